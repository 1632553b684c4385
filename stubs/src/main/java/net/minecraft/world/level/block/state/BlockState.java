// Stand-in for Minecraft's BlockState: a block with its fluid (a block's default state, or a liquid's flowing one).
package net.minecraft.world.level.block.state;

import com.mojang.serialization.Codec;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;

public final class BlockState {
    public static final Codec<BlockState> CODEC = new Codec<>() {
    };

    private final Block block;
    private final BlockBehaviour.Properties properties;
    private final FluidState fluid;

    BlockState(Block block, BlockBehaviour.Properties properties, FluidState fluid) {
        this.block = block;
        this.properties = properties;
        this.fluid = fluid;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean is(TagKey<Block> tag) {
        return properties.tags.contains(tag);
    }

    public boolean isAir() {
        return properties.air;
    }

    public boolean hasBlockEntity() {
        return properties.blockEntity;
    }

    public FluidState getFluidState() {
        return fluid;
    }

    @Override
    public String toString() {
        return block + (fluid == FluidState.FLOWING ? "[flowing]" : "");
    }
}
