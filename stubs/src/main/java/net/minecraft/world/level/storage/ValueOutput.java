// Stand-in for Minecraft's ValueOutput: where an entity writes its save data.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

public interface ValueOutput {
    void putBoolean(String key, boolean value);

    void putByte(String key, byte value);

    void putShort(String key, short value);

    void putInt(String key, int value);

    <T> void store(String key, Codec<T> codec, T value);
}
