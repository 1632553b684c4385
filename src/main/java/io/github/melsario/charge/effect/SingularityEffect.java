package io.github.melsario.charge.effect;

import io.github.melsario.blast.Field;
import io.github.melsario.charge.ChargeEffect;
import io.github.melsario.charge.Detonation;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Pulls entities toward the centre for a few ticks, then releases them with an outward pulse, an
 * explosion sound and particles. Built on {@link Field}: while inside the hold window it yanks
 * everything in range toward the centre; when the window closes it flips to a heavy outward kick.
 */
public record SingularityEffect(int holdTicks, double pullStrength, double releaseStrength) implements ChargeEffect {

    @Override
    public void apply(Detonation detonation) {
        // The field reaches 1.5 times the blast radius.
        double radius = detonation.radius() * 1.5;
        Vec3 c = detonation.center();
        Field.add(detonation.level(), c, radius, holdTicks, 2, (level, field) -> {
            // The field flips to the outward kick once two or fewer ticks remain. Every earlier
            // call pulls inward.
            boolean releasing = field.remaining() <= 2;
            AABB box = AABB.ofSize(field.center(), field.radius() * 2, field.radius() * 2, field.radius() * 2);
            for (Entity entity : level.getEntities(null, box)) {
                Vec3 toCentre = field.center().subtract(entity.position());
                double d = toCentre.length();
                // Under 0.5 blocks is skipped, which keeps the division by d away from zero.
                // Entities beyond the radius are in the box's corners.
                if (d < 0.5 || d > field.radius()) {
                    continue;
                }
                // Linear falloff. With radius 6, an entity at d = 1.5 gets 0.75 of full strength.
                double falloff = 1.0 - d / field.radius();
                // The unit vector toward the centre is negated for release, so the same falloff
                // drives both directions.
                Vec3 push = releasing
                        ? toCentre.scale(-1.0 / d).scale(releaseStrength * falloff)   // outward
                        : toCentre.scale(1.0 / d).scale(pullStrength * falloff);      // inward
                entity.setDeltaMovement(entity.getDeltaMovement().add(push));
                // Forces the new velocity to be sent to clients, including players.
                entity.hurtMarked = true;
            }
            // The explosion sound and emitter only play on release calls. Hold calls show the
            // swirling particles instead.
            if (releasing) {
                level.playSound(null, field.center().x, field.center().y, field.center().z,
                        SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 3f, 0.6f);
                level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, field.center().x, field.center().y,
                        field.center().z, 1, 0, 0, 0, 0);
            } else {
                level.sendParticles(ParticleTypes.REVERSE_PORTAL, field.center().x, field.center().y,
                        field.center().z, 24, field.radius() * 0.4, field.radius() * 0.4, field.radius() * 0.4, 0.35);
            }
        });
    }
}
