// Stand-in for Minecraft's DataComponentType: an identity that keys a value on an item stack.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import net.minecraft.network.codec.StreamCodec;

public interface DataComponentType<T> {
    static <T> Builder<T> builder() {
        return new Builder<>();
    }

    /**
     * Both codecs are ignored in this stub. Minecraft uses them to save the value and to send it
     * to clients.
     */
    final class Builder<T> {
        public Builder<T> persistent(Codec<T> codec) {
            return this;
        }

        public Builder<T> networkSynchronized(StreamCodec<?, T> codec) {
            return this;
        }

        public DataComponentType<T> build() {
            return new DataComponentType<>() {
            };
        }
    }
}
