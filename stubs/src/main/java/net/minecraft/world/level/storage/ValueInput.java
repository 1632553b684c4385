// Stand-in for Minecraft's ValueInput: where an entity reads its save data back.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Optional;

public interface ValueInput {
    boolean getBooleanOr(String key, boolean fallback);

    byte getByteOr(String key, byte fallback);

    short getShortOr(String key, short fallback);

    int getIntOr(String key, int fallback);

    <T> Optional<T> read(String key, Codec<T> codec);
}
