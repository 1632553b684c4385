package io.github.melsario.charge.effect;

import io.github.melsario.charge.ChargeEffect;
import io.github.melsario.charge.Detonation;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

/** Turns the blast into a rising column of particles (a "mushroom stem") with an enlarged cap. */
public record ColumnEffect(ParticleOptions particle, int height, double capScale) implements ChargeEffect {

    @Override
    public void apply(Detonation detonation) {
        ServerLevel level = detonation.level();
        Vec3 c = detonation.center();
        double radius = detonation.radius();
        for (int i = 0; i < height; i++) {
            double t = (double) i / height;
            double y = c.y + i * 1.5;
            // Narrow stem, wider cap near the top.
            double spread = t < 0.65 ? radius * 0.25 : radius * capScale * (t - 0.6) * 2.5;
            level.sendParticles(particle, c.x, y, c.z, 18, spread, 0.6, spread, 0.01);
        }
    }
}
