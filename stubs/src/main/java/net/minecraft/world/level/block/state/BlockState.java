// Stand-in for Minecraft's BlockState: a block with its fluid (a block's default state, a liquid's flowing one, or waterlogged).
package net.minecraft.world.level.block.state;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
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

    /**
     * Any property gives waterloggable here; Minecraft answers for the property asked.
     */
    public boolean hasProperty(BooleanProperty property) {
        return properties.waterloggable;
    }

    /** Waterlogged or drained: the block with a water source in its cell, or without. */
    public BlockState setValue(BooleanProperty property, boolean value) {
        return new BlockState(block, properties, value ? FluidState.SOURCE : FluidState.EMPTY);
    }

    /**
     * Tells the six neighbours that the block at {@code pos} changed shape: a falling block with
     * nothing under it any more falls (at once, where the game waits two ticks).
     */
    public void updateNeighbourShapes(Level level, BlockPos pos, int flags) {
        for (Direction face : Direction.values()) {
            BlockPos at = pos.offset(face.getStepX(), face.getStepY(), face.getStepZ());
            BlockState neighbour = level.getBlockState(at);
            if (neighbour.properties.falls && level.getBlockState(at.below()).isAir()) {
                FallingBlockEntity.fall(level, at, neighbour);
            }
        }
    }

    @Override
    public String toString() {
        return block + (fluid == FluidState.FLOWING ? "[flowing]" : "");
    }
}
