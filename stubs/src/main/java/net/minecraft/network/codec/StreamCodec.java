// Stand-in for Minecraft's StreamCodec: a marker, as the stand-in sends nothing over a network.
package net.minecraft.network.codec;

public interface StreamCodec<B, V> {
}
