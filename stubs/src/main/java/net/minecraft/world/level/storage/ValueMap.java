// Stand-in for the game's tag-backed ValueOutput and ValueInput: one map, written by a save and read by a load.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Keeps each value as given, ignoring the codec, so a load returns the very object the save stored
 * rather than a decoded copy.
 */
public final class ValueMap implements ValueOutput, ValueInput {
    private final Map<String, Object> values = new HashMap<>();

    @Override
    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    @Override
    public void putByte(String key, byte value) {
        values.put(key, value);
    }

    @Override
    public void putShort(String key, short value) {
        values.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        values.put(key, value);
    }

    @Override
    public <T> void store(String key, Codec<T> codec, T value) {
        values.put(key, value);
    }

    @Override
    public boolean getBooleanOr(String key, boolean fallback) {
        return values.get(key) instanceof Boolean value ? value : fallback;
    }

    @Override
    public byte getByteOr(String key, byte fallback) {
        return values.get(key) instanceof Byte value ? value : fallback;
    }

    @Override
    public short getShortOr(String key, short fallback) {
        return values.get(key) instanceof Short value ? value : fallback;
    }

    @Override
    public int getIntOr(String key, int fallback) {
        return values.get(key) instanceof Integer value ? value : fallback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Optional<T> read(String key, Codec<T> codec) {
        return Optional.ofNullable((T) values.get(key));
    }
}
