package io.github.melsario.charge.effect;

import io.github.melsario.MelsaRioConfig;
import io.github.melsario.block.FoundryTntBlock;
import io.github.melsario.charge.ChargeEffect;
import io.github.melsario.charge.Detonation;
import io.github.melsario.entity.FoundryPrimedTnt;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Detonates nearby foundry charges, effectively chaining/synchronizing explosions. The chain is
 * depth-limited via {@code Detonation.chainDepth()} to stop runaway loops, and primed charges get a
 * short fuse so they go off in an organized wave rather than instantly.
 */
public record RelayEffect(int reach, int spacingTicks) implements ChargeEffect {

    @Override
    public void apply(Detonation detonation) {
        int nextDepth = detonation.chainDepth() + 1;
        // Checked before any scanning, so a chain stops at the configured depth without doing
        // further work.
        if (nextDepth > MelsaRioConfig.MAX_CHAIN_DEPTH.get()) {
            return;
        }
        ServerLevel level = detonation.level();
        BlockPos origin = detonation.pos();
        // The reach is capped by the configured maximum radius.
        int r = Math.min(reach, MelsaRioConfig.MAX_RADIUS.get());
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    int d2 = dx * dx + dy * dy + dz * dz;
                    if (d2 > r * r) {
                        continue;
                    }
                    pos.set(origin.getX() + dx, origin.getY() + dy, origin.getZ() + dz);
                    if (!level.isLoaded(pos)) {
                        continue;
                    }
                    BlockState state = level.getBlockState(pos);
                    if (!(state.getBlock() instanceof FoundryTntBlock charge)) {
                        continue;
                    }
                    // Stagger detonation: nearer blocks go first, increasing per-ring.
                    int fuse = 2 + (int) (Math.sqrt(d2) * spacingTicks);
                    // pos keeps changing during the scan, so prime gets a fixed copy.
                    BlockPos at = pos.immutable();
                    // The block is removed only when prime reports success. Otherwise it stays in
                    // place.
                    if (charge.prime(level, at, detonation.owner(), nextDepth, fuse)) {
                        level.removeBlock(at, false);
                    }
                }
            }
        }
        // Also speed up already-primed foundry charges nearby so they join the wave.
        AABB box = AABB.ofSize(detonation.center(), r * 2.0, r * 2.0, r * 2.0);
        for (Entity e : level.getEntities(null, box)) {
            // Only charges from shallower chain depths are hurried. Charges just primed above, at
            // nextDepth, keep their staggered fuses.
            if (e instanceof FoundryPrimedTnt other && other.chainDepth() < nextDepth) {
                // Fuses only ever shorten, never lengthen, and are capped at 6 ticks.
                other.setFuse(Math.min(other.getFuse(), 6));
            }
        }
    }
}
