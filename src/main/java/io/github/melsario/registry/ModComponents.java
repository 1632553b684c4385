/*
 * Registers two data component types, an integer fuse length and a selected charge string, each
 * with a save codec and a network codec; both fields stay null until register() runs.
 */
package io.github.melsario.registry;

import com.mojang.serialization.Codec;

import io.github.melsario.MelsaRio;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;

public final class ModComponents {
    public static Registered<DataComponentType<Integer>> FUSE_TICKS;
    public static Registered<DataComponentType<String>> SELECTED_CHARGE;

    private ModComponents() {}

    public static void register() {
        // The saved form accepts only 1 to 12,000, so a value such as 0 or 12,001 fails to encode
        // or decode, while the network codec sends any int as a VarInt.
        FUSE_TICKS = new Registered<>(Registry.register(
                BuiltInRegistries.DATA_COMPONENT_TYPE,
                MelsaRio.id("fuse_ticks"),
                DataComponentType.<Integer>builder()
                        .persistent(Codec.intRange(1, 12_000))
                        .networkSynchronized(ByteBufCodecs.VAR_INT)
                        .build()));
        SELECTED_CHARGE = new Registered<>(Registry.register(
                BuiltInRegistries.DATA_COMPONENT_TYPE,
                MelsaRio.id("selected_charge"),
                DataComponentType.<String>builder()
                        .persistent(Codec.STRING)
                        .networkSynchronized(ByteBufCodecs.STRING_UTF8)
                        .build()));
    }
}
