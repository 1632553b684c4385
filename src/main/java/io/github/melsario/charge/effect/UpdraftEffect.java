/*
 * Throws exposed blocks near the charge into the air as falling blocks. Each try samples a cell
 * around the detonation. It skips unloaded, air, block-entity and protected cells, and any with a
 * non-air block above. The remaining block becomes a falling entity with upward speed lift plus a
 * random extra. The loop stops after maxBlocks launches or maxBlocks * 6 tries.
 */
package io.github.melsario.charge.effect;

import io.github.melsario.blast.FoundryExplosion;
import io.github.melsario.blast.Protection;
import io.github.melsario.charge.ChargeEffect;
import io.github.melsario.charge.Detonation;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Launches nearby exposed blocks upward as falling blocks that hurt what they land on. */
public record UpdraftEffect(int maxBlocks, double lift) implements ChargeEffect {

    @Override
    public void apply(Detonation detonation) {
        ServerLevel level = detonation.level();
        RandomSource random = level.getRandom();
        Player owner = detonation.owner() instanceof Player p ? p : null;
        FoundryExplosion blast = FoundryExplosion.of(detonation);
        int launched = 0;
        int attempts = 0;
        int r = detonation.radius();
        while (launched < maxBlocks && attempts++ < maxBlocks * 6) {
            // The vertical range is narrower than the horizontal one: for r 4 the y offset is 0..4
            // minus 2, that is -2..2.
            BlockPos from = detonation.pos().offset(
                    random.nextInt(r * 2 + 1) - r,
                    random.nextInt(r + 1) - r / 2,
                    random.nextInt(r * 2 + 1) - r);
            if (!level.isLoaded(from)) {
                continue;
            }
            BlockState state = level.getBlockState(from);
            if (state.isAir() || state.hasBlockEntity() || !Protection.mayBreak(level, from, state, owner, blast)) {
                continue;
            }
            // Only blocks with air directly above are launched, so buried blocks stay in place.
            if (!level.getBlockState(from.above()).isAir()) {
                continue;
            }
            FallingBlockEntity falling = FallingBlockEntity.fall(level, from, state);
            // Sideways speed stays within ±0.15 on each axis, and vertical speed lies between lift
            // and lift + 0.35.
            falling.setDeltaMovement(new Vec3(
                    (random.nextDouble() - 0.5) * 0.3,
                    lift + random.nextDouble() * 0.35,
                    (random.nextDouble() - 0.5) * 0.3));
            // The falling block damages entities it lands on, 2 per block fallen and at most 12.
            falling.setHurtsEntities(2.0f, 12);
            launched++;
        }
    }
}
