// Stand-in for Minecraft's ByteBufCodecs: the two codecs the mod names.
package net.minecraft.network.codec;

public interface ByteBufCodecs {
    StreamCodec<Object, Integer> VAR_INT = new StreamCodec<>() {
    };
    StreamCodec<Object, String> STRING_UTF8 = new StreamCodec<>() {
    };
}
