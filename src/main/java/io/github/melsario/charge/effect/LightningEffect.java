/*
 * Spawns a set number of lightning bolts at random columns around a detonation, each on the
 * topmost motion-blocking surface there, optionally visual only.
 */
package io.github.melsario.charge.effect;

import io.github.melsario.charge.ChargeEffect;
import io.github.melsario.charge.Detonation;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/** Calls down lightning bolts across the blast area. */
public record LightningEffect(int strikes, boolean visualOnly) implements ChargeEffect {

    @Override
    public void apply(Detonation detonation) {
        ServerLevel level = detonation.level();
        RandomSource random = level.getRandom();
        // Clamping to 1 keeps a random spread at radius zero or below: span 1 gives offsets -1..1,
        // span 3 gives nextInt(7) - 3, so -3..3.
        int span = Math.max(1, detonation.radius());
        // A strike count of zero or less spawns nothing.
        for (int i = 0; i < strikes; i++) {
            BlockPos target = detonation.pos().offset(
                    random.nextInt(span * 2 + 1) - span, 0,
                    random.nextInt(span * 2 + 1) - span);
            // Replaces the detonation's height with the column's top surface.
            target = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, target);
            LightningBolt bolt = EntityTypes.LIGHTNING_BOLT.create(level, EntitySpawnReason.TRIGGERED);
            // A failed create skips that strike.
            if (bolt != null) {
                bolt.snapTo(Vec3.atBottomCenterOf(target));
                bolt.setVisualOnly(visualOnly);
                level.addFreshEntity(bolt);
            }
        }
    }
}
