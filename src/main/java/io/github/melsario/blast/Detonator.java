/*
 * Checks whether the owner may detonate, hands the detonation to the level's BlastEngine, then
 * applies the immediate effects in a fixed order: sound and particles, entity damage and
 * knockback, scattered fire, then each ChargeEffect of the spec. The class keeps no state of its
 * own; every input comes from the Detonation.
 */
package io.github.melsario.blast;

import io.github.melsario.MelsaRioConfig;
import io.github.melsario.charge.ChargeEffect;
import io.github.melsario.charge.ChargeSpec;
import io.github.melsario.charge.Detonation;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Fires a charge: queue terrain erosion into the {@link BlastEngine}, then
 * apply the immediate, player-facing half (blast sound, shove wave, scorch)
 * plus every {@link ChargeEffect} of the spec.
 */
public final class Detonator {
	private Detonator() {
	}

	public static void fire(Detonation detonation) {
		ServerLevel level = detonation.level();

		// A refusal returns before the engine submit, so the blocks, the entities and the spec
		// effects are all left untouched.
		if (!Protection.mayDetonate(level, detonation.owner())) {
			return; // protected: the whole charge fizzles
		}

		BlastEngine.forLevel(level).submit(detonation);
		playSignature(detonation);
		shoveEntities(detonation);
		scatterFire(detonation);
		for (ChargeEffect effect : detonation.spec().effects()) {
			effect.apply(detonation);
		}
	}

	private static void playSignature(Detonation detonation) {
		ServerLevel level = detonation.level();
		ChargeSpec spec = detonation.spec();
		Vec3 at = detonation.center();

		level.playSound(null, at.x, at.y, at.z, spec.blastSound(), SoundSource.BLOCKS, spec.blastVolume(),
				spec.blastPitch());
		// the burst crown, then a plume scaled to the radius
		level.sendParticles(spec.burstParticle(), at.x, at.y, at.z, 1, 0, 0, 0, 0);
		// The plume holds 12 particles per block of radius, capped at 160 (radius 5 gives 60;
		// radius 14 and up hit the cap), spread 0.35 × radius on each axis.
		level.sendParticles(spec.fuseParticle(), at.x, at.y, at.z, Math.min(160, 12 * detonation.radius()),
				detonation.radius() * 0.35, detonation.radius() * 0.35, detonation.radius() * 0.35, 0.04);
	}

	private static void shoveEntities(Detonation detonation) {
		ChargeSpec spec = detonation.spec();
		if (spec.damage() <= 0 && spec.knockback() <= 0) return;

		ServerLevel level = detonation.level();
		Vec3 at = detonation.center();
		double reach = detonation.radius() * 1.5; // the shock ring outruns the crater
		// The query box is a cube of side 2 × reach, so its corners reach past the sphere; the
		// distance check below trims the hits to the sphere.
		AABB box = AABB.ofSize(at, reach * 2, reach * 2, reach * 2);
		DamageSource source = level.damageSources().explosion(null, detonation.owner());
		double multiplier = MelsaRioConfig.DAMAGE_MULTIPLIER.get();

		for (Entity entity : level.getEntities(null, box)) {
			if (!entity.isAlive()) continue;
			boolean isPlayer = entity instanceof Player;
			if (isPlayer ? !MelsaRioConfig.PLAYER_DAMAGE.get() : !MelsaRioConfig.ENTITY_DAMAGE.get()) continue;

			// aim the shock at the body's center, not its feet
			Vec3 offset = entity.position().add(0, entity.getBbHeight() * 0.5, 0).subtract(at);
			double distance = offset.length();
			// A near-zero distance is skipped because the push below divides the offset by it.
			if (distance > reach || distance <= 1.0e-4) continue;

			// With radius 5, reach is 7.5; an entity 3.75 away has falloff 0.5, so it takes 0.25 ×
			// damage × scale and is pushed 0.45 × knockback.
			double falloff = 1.0 - distance / reach; // damage falls off quadratically
			if (spec.damage() > 0) {
				double scale = multiplier * (isPlayer ? MelsaRioConfig.PLAYER_DAMAGE_MULTIPLIER.get() : 1.0);
				float amount = (float) (spec.damage() * falloff * falloff * scale);
				if (amount > 0) entity.hurtServer(level, source, amount);
			}
			if (spec.knockback() != 0) {
				Vec3 push = offset.scale(1.0 / distance).scale(falloff * spec.knockback() * 0.9);
				entity.setDeltaMovement(entity.getDeltaMovement().add(push));
				// This marks the new velocity to be sent to clients.
				entity.hurtMarked = true;
			}
		}
	}

	private static void scatterFire(Detonation detonation) {
		if (!detonation.spec().fire() || !MelsaRioConfig.ALLOW_FIRE.get()) return;
		ServerLevel level = detonation.level();
		RandomSource random = level.getRandom();
		BlockPos origin = detonation.pos();
		int radius = detonation.radius();

		// Radius 5 makes 25 tries; from radius 10 the cap of 96 applies. For radius 5 the vertical
		// offset runs from −2 to 3.
		int attempts = Math.min(96, radius * radius);
		for (int i = 0; i < attempts; i++) {
			BlockPos at = origin.offset(random.nextInt(radius * 2 + 1) - radius,
					random.nextInt(radius + 1) - radius / 2, random.nextInt(radius * 2 + 1) - radius);
			// Unloaded, occupied, or unsupported spots are skipped, so fewer fires than tries may
			// be placed.
			if (!level.isLoaded(at) || !level.getBlockState(at).isAir()) continue;
			if (level.getBlockState(at.below()).isAir()) continue; // fire needs something to burn
			level.setBlockAndUpdate(at, Blocks.FIRE.defaultBlockState());
		}
	}

	/**
	 * This is the same cube query as the shove, without the sphere trim or the liveness filter.
	 */
	public static List<Entity> entitiesAround(ServerLevel level, Vec3 center, double reach) {
		return level.getEntities(null, AABB.ofSize(center, reach * 2, reach * 2, reach * 2));
	}
}
