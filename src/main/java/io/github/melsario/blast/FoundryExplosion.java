package io.github.melsario.blast;

import io.github.melsario.charge.Detonation;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * The Explosion view of a detonation, so code that reacts to explosions can
 * react to a foundry blast the way it reacts to any other.
 */
public record FoundryExplosion(ServerLevel level, Vec3 center, float radius,
		@Nullable LivingEntity indirectSource, @Nullable Entity directSource,
		Explosion.BlockInteraction interaction) implements Explosion {
	public static FoundryExplosion of(Detonation detonation) {
		return new FoundryExplosion(detonation.level(), detonation.center(), detonation.radius(),
				detonation.owner(), detonation.owner(), BlockInteraction.DESTROY_WITH_DECAY);
	}

	@Override
	public BlockInteraction getBlockInteraction() {
		return interaction;
	}

	@Override
	public @Nullable LivingEntity getIndirectSourceEntity() {
		return indirectSource;
	}

	@Nullable
	public Entity getDirectSourceEntity() {
		return directSource;
	}

	@Override
	public boolean canTriggerBlocks() {
		return false; // our crater is the block pass; nothing chains off blocks we already took
	}

	@Override
	public boolean shouldAffectBlocklikeEntities() {
		return interaction.shouldAffectBlocklikeEntities();
	}
}
