/*
 * Clears water and lava from a sphere around a detonation, its radius being the blast radius times
 * the record's scale, then puffs bubble particles at the blast centre. apply walks every cell of
 * the sphere's bounding cube and keeps only loaded cells inside the sphere. Among those, a
 * waterlogged block is drained in place and any other block holding fluid becomes air.
 */
package io.github.melsario.charge.effect;

import io.github.melsario.charge.ChargeEffect;
import io.github.melsario.charge.Detonation;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/** Pushes the water and lava around the blast away, leaving a dry pocket wider than the crater. */
public record DisplaceFluidEffect(double radiusScale) implements ChargeEffect {

    /**
     * Clients get each change, but neighbours are not notified and their shapes are not updated.
     */
    private static final int SET_FLAGS = Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE;

    @Override
    public void apply(Detonation detonation) {
        ServerLevel level = detonation.level();
        double radius = detonation.radius() * radiusScale;
        // r is the half-width of the cube to search. A radius of 6 scaled by 1.4 gives 8.4, so r
        // is 9 and the sphere test below trims the corners.
        int r = (int) Math.ceil(radius);
        BlockPos origin = detonation.pos();

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    // Squared distances avoid a square root. At radius 8.4, offset (0, 0, 9) is
                    // skipped because 81 > 70.56, while (0, 0, 8) is kept because 64 ≤ 70.56.
                    if (dx * dx + dy * dy + dz * dz > radius * radius) {
                        continue;
                    }
                    pos.set(origin.getX() + dx, origin.getY() + dy, origin.getZ() + dz);
                    // Cells in unloaded chunks are skipped rather than read, so the pocket can
                    // stop short at a chunk edge.
                    if (!level.isLoaded(pos)) {
                        continue;
                    }
                    BlockState state = level.getBlockState(pos);
                    if (!state.getFluidState().isEmpty()) {
                        // a waterlogged block keeps standing, drained; a liquid goes
                        level.setBlock(pos, state.hasProperty(BlockStateProperties.WATERLOGGED)
                                ? state.setValue(BlockStateProperties.WATERLOGGED, false)
                                : Blocks.AIR.defaultBlockState(), SET_FLAGS);
                    }
                }
            }
        }
        // Bubbles spread over about a third of the radius on each axis.
        level.sendParticles(ParticleTypes.BUBBLE, detonation.center().x, detonation.center().y,
                detonation.center().z, 60, radius * 0.3, radius * 0.3, radius * 0.3, 0.2);
    }
}
