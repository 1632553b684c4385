/*
 * Leaves a poison cloud at the blast centre whose radius is the blast radius times radiusScale.
 * Field.add keeps the callback running for durationTicks. Each run poisons living entities inside
 * the sphere, adds wither near the core, and puffs smoke above the centre.
 */
package io.github.melsario.charge.effect;

import io.github.melsario.blast.Field;
import io.github.melsario.charge.ChargeEffect;
import io.github.melsario.charge.Detonation;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

/** Leaves a lingering poison cloud that wears on anything caught in it over time. */
public record FalloutEffect(int durationTicks, double radiusScale) implements ChargeEffect {

    @Override
    public void apply(Detonation detonation) {
        double radius = detonation.radius() * radiusScale;
        Field.add(detonation.level(), detonation.center(), radius, durationTicks, 20, (level, field) -> {
            // The cube query is trimmed to a true sphere by the distance check below.
            AABB box = AABB.ofSize(field.center(), field.radius() * 2, field.radius() * 2, field.radius() * 2);
            for (Entity entity : level.getEntities(null, box)) {
                if (entity instanceof LivingEntity living) {
                    double dist = living.position().distanceTo(field.center());
                    if (dist > field.radius()) {
                        continue;
                    }
                    int amplifier = dist < field.radius() * 0.35 ? 1 : 0;
                    living.addEffect(new MobEffectInstance(MobEffects.POISON, 100, amplifier));
                    if (amplifier > 0) {
                        living.addEffect(new MobEffectInstance(MobEffects.WITHER, 60, 0));
                    }
                }
            }
            level.sendParticles(ParticleTypes.SMOKE, field.center().x, field.center().y + 1, field.center().z,
                    30, field.radius() * 0.5, 1.5, field.radius() * 0.5, 0.01);
        });
    }
}
