package io.github.melsario.charge;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** Everything an effect is allowed to know about the moment it fires. */
public record Detonation(
        ServerLevel level,
        BlockPos pos,
        Vec3 center,                 // where the blast is measured from
        @Nullable LivingEntity owner,
        ChargeSpec spec,
        int radius,
        Direction facing,
        int chainDepth               // how many charges deep the chain already is
) {
}
