// Stand-in for Mojang's serialization Codec: a marker only, since the stand-in keeps saved values as Java objects.
package com.mojang.serialization;

public interface Codec<A> {
    Codec<String> STRING = new Codec<>() {
    };

    static Codec<Integer> intRange(int min, int max) {
        return new Codec<>() {
        };
    }
}
