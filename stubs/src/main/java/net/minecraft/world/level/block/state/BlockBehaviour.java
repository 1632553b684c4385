// Stand-in for Minecraft's BlockBehaviour: a block's properties and its default state.
package net.minecraft.world.level.block.state;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;

public abstract class BlockBehaviour {
    private final Properties properties;
    private final BlockState defaultState;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
        this.defaultState = new BlockState((Block) this, properties, properties.fluid);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    /** A liquid's flowing (not source) state. */
    public BlockState flowingBlockState() {
        return new BlockState((Block) this, properties, FluidState.FLOWING);
    }

    public float getExplosionResistance() {
        return properties.explosionResistance;
    }

    @Override
    public String toString() {
        return properties.id == null ? super.toString() : properties.id.location().toString();
    }

    public static class Properties {
        float explosionResistance;
        boolean air;
        boolean blockEntity;
        boolean falls;
        boolean waterloggable;
        FluidState fluid = FluidState.EMPTY;
        final Set<TagKey<Block>> tags = new HashSet<>();
        ResourceKey<Block> id;

        public static Properties of() {
            return new Properties();
        }

        /**
         * Ignores the colour, as instrument, sound and ignitedByLava also ignore theirs; Minecraft
         * keeps each of these on the properties.
         */
        public Properties mapColor(MapColor color) {
            return this;
        }

        public Properties instrument(NoteBlockInstrument instrument) {
            return this;
        }

        /**
         * Sets only the explosion resistance; Minecraft's strength also sets the destroy time to
         * the same value.
         */
        public Properties strength(float strength) {
            return explosionResistance(strength);
        }

        public Properties explosionResistance(float resistance) {
            this.explosionResistance = resistance;
            return this;
        }

        public Properties sound(SoundType sound) {
            return this;
        }

        public Properties ignitedByLava() {
            return this;
        }

        public Properties setId(ResourceKey<Block> id) {
            this.id = id;
            return this;
        }

        public Properties air() {
            this.air = true;
            return this;
        }

        public Properties liquid() {
            this.fluid = FluidState.SOURCE;
            return this;
        }

        /** The block holds a block entity. */
        public Properties blockEntity() {
            // Minecraft has no such setting: there a state has a block entity when its block
            // implements EntityBlock.
            this.blockEntity = true;
            return this;
        }

        /** The block falls when the cell below it is empty, as sand does. */
        public Properties falls() {
            this.falls = true;
            return this;
        }

        /** The block has {@code waterlogged}. */
        public Properties waterloggable() {
            this.waterloggable = true;
            return this;
        }

        public Properties tag(TagKey<Block> tag) {
            tags.add(tag);
            return this;
        }
    }
}
