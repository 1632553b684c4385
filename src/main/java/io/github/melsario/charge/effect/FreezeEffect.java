/*
 * Turns fluids within a sphere around the charge into solid blocks, then leaves a slowing field.
 * The triple loop visits every cell of the cube of half-width radius and keeps only those inside
 * the sphere. In those cells, water becomes ice, source lava becomes obsidian and flowing lava
 * becomes basalt. It then sends snowflakes and registers a Field callback for chillTicks that
 * gives Slowness II to living entities in its box.
 */
package io.github.melsario.charge.effect;

import io.github.melsario.blast.Field;
import io.github.melsario.charge.ChargeEffect;
import io.github.melsario.charge.Detonation;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Freezes the area: water turns to ice, lava is quenched to obsidian (sources) or basalt, and a
 * chillfield slows anything caught in it.
 */
public record FreezeEffect(int chillTicks) implements ChargeEffect {

    private static final int SET_FLAGS = Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE;

    @Override
    public void apply(Detonation detonation) {
        ServerLevel level = detonation.level();
        int r = detonation.radius();
        // Comparing squared distances avoids a square root per cell; for r 2, the offset (2, 1, 0)
        // gives 5 > 4 and is skipped.
        int r2 = r * r;
        BlockPos origin = detonation.pos();

        // One mutable position is reused for every cell instead of allocating one per cell.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (dx * dx + dy * dy + dz * dz > r2) {
                        continue;
                    }
                    pos.set(origin.getX() + dx, origin.getY() + dy, origin.getZ() + dz);
                    if (!level.isLoaded(pos)) {
                        continue;
                    }
                    BlockState state = level.getBlockState(pos);
                    // Cells without fluid are skipped cheaply; waterlogged blocks pass this check
                    // but match neither WATER nor LAVA, so they are left alone.
                    if (state.getFluidState().isEmpty()) {
                        continue;
                    }
                    if (state.is(Blocks.WATER)) {
                        level.setBlock(pos, Blocks.ICE.defaultBlockState(), SET_FLAGS);
                    } else if (state.is(Blocks.LAVA)) {
                        boolean source = state.getFluidState().isSource();
                        level.setBlock(pos, source ? Blocks.OBSIDIAN.defaultBlockState()
                                : Blocks.BASALT.defaultBlockState(), SET_FLAGS);
                    }
                }
            }
        }
        level.sendParticles(ParticleTypes.SNOWFLAKE, detonation.center().x, detonation.center().y,
                detonation.center().z, 80, r * 0.5, r * 0.5, r * 0.5, 0.02);
        // The lambda parameter is named lvl because Java forbids it from reusing the enclosing
        // local name level.
        Field.add(level, detonation.center(), r, chillTicks, 20, (lvl, field) -> {
            AABB box = AABB.ofSize(field.center(), field.radius() * 2, field.radius() * 2, field.radius() * 2);
            // There is no distance check here, so entities in the box corners, outside the sphere,
            // are slowed too.
            for (Entity entity : lvl.getEntities(null, box)) {
                if (entity instanceof LivingEntity living) {
                    living.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 1));
                }
            }
        });
    }
}
