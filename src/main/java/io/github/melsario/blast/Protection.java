package io.github.melsario.blast;

import io.github.melsario.MelsaRioConfig;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;

import org.jspecify.annotations.Nullable;

/**
 * Decides whether a charge may go off and which blocks it may break.
 *
 * <p>Foundry honors the {@code tntExplodes} and {@code mobGriefing} gamerules, and for owned charges
 * asks {@link PlayerBlockBreakEvents#BEFORE} so protection mods can keep blocks standing.
 */
public final class Protection {
    private Protection() {}

    /** False when the detonation itself should be a no-op (gamerules, mob griefing). */
    public static boolean mayDetonate(ServerLevel level, @Nullable LivingEntity owner) {
        if (!level.getGameRules().get(GameRules.TNT_EXPLODES)) return false;
        if (owner == null && MelsaRioConfig.RESPECT_MOB_GRIEFING.get()
                && !level.getGameRules().get(GameRules.MOB_GRIEFING)) return false;
        return true;
    }

    /**
     * False if this particular block must survive. When the charge has a known owner, the decision
     * is delegated to {@link PlayerBlockBreakEvents#BEFORE}, so land-claim and area mods answer for us.
     */
    public static boolean mayBreak(ServerLevel level, BlockPos pos, BlockState state, @Nullable Player owner,
            Explosion explosion) {
        if (state.isAir()) return false;

        final float resistance = state.getBlock().getExplosionResistance();
        // blocks at or above the configured ceiling are not the blast's to rearrange
        if (resistance >= MelsaRioConfig.RESISTANCE_CEILING.get()) return false;
        // negative resistance means unbreakable
        if (resistance < 0f) return false;

        if (MelsaRioConfig.PROTECT_BLOCK_ENTITIES.get() && state.hasBlockEntity()) return false;

        if (MelsaRioConfig.RESPECT_PROTECTION.get() && owner != null) {
            return PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(level, owner, pos, state, null);
        }
        return true;
    }
}
