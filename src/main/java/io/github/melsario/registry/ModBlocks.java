/*
 * Creates and registers one charge block for each spec from Charges.all(), wrapping each in
 * Registered and keeping it in an insertion-ordered map keyed by spec id. register() must run
 * before of() or charges() are used, and before ModItems.register(), which looks blocks up here by
 * spec.
 */
package io.github.melsario.registry;

import io.github.melsario.MelsaRio;
import io.github.melsario.block.FoundryTntBlock;
import io.github.melsario.charge.ChargeSpec;
import io.github.melsario.charge.Charges;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;

/** Registers one foundry charge block per charge spec. */
public final class ModBlocks {
    /**
     * LinkedHashMap keeps spec order, so charges() yields blocks in the order Charges.all() listed
     * them; a repeated spec id replaces the earlier entry.
     */
    private static final Map<String, Registered<FoundryTntBlock>> CHARGES = new LinkedHashMap<>();

    private ModBlocks() {}

    public static void register() {
        for (ChargeSpec spec : Charges.all()) {
            ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, MelsaRio.id(spec.blockName()));
            // The same key is set on the properties and used for registration, so the block's id
            // and its registry entry match; zero strength makes the block break instantly.
            var properties = BlockBehaviour.Properties.of()
                    .mapColor(spec.mapColor())
                    .instrument(NoteBlockInstrument.BASS)
                    .strength(0.0F)
                    .sound(SoundType.GRASS)
                    .ignitedByLava()
                    .setId(key);
            var block = new FoundryTntBlock(spec, properties);
            Registry.register(BuiltInRegistries.BLOCK, key, block);
            CHARGES.put(spec.id(), new Registered<>(block));
        }
    }

    public static Registered<FoundryTntBlock> of(ChargeSpec spec) {
        // Returns null for a spec whose id was never registered here.
        return CHARGES.get(spec.id());
    }

    public static Collection<Registered<FoundryTntBlock>> charges() {
        return CHARGES.values();
    }
}
