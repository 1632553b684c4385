/*
 * Adds velocity toward the blast centre to every entity within 1.5 times the radius, weaker with
 * distance, then shows reverse-portal particles.
 */
package io.github.melsario.charge.effect;

import io.github.melsario.charge.ChargeEffect;
import io.github.melsario.charge.Detonation;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Pulls everything in the vicinity toward the blast point instead of blasting outward. */
public record InwardPullEffect(double strength) implements ChargeEffect {

    @Override
    public void apply(Detonation detonation) {
        Vec3 c = detonation.center();
        double range = detonation.radius() * 1.5;
        AABB box = AABB.ofSize(c, range * 2, range * 2, range * 2);
        for (Entity entity : detonation.level().getEntities(null, box)) {
            Vec3 toward = c.subtract(entity.position());
            double dist = toward.length();
            // Skipping entities closer than 0.5 also keeps the division by dist away from zero.
            if (dist < 0.5 || dist > range) {
                continue;
            }
            // Pull falls linearly to zero at the edge: with range 6, an entity 3 away gets half of
            // strength.
            double pull = strength * (1.0 - dist / range);
            entity.setDeltaMovement(entity.getDeltaMovement().add(toward.scale(1.0 / dist).scale(pull)));
            // Marks the entity so the server sends its new velocity to clients.
            entity.hurtMarked = true;
        }
        detonation.level().sendParticles(ParticleTypes.REVERSE_PORTAL, c.x, c.y, c.z,
                60, range * 0.4, range * 0.4, range * 0.4, 0.4);
    }
}
