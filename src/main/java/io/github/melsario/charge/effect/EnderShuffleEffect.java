/*
 * Moves solid blocks around the charge to random air cells nearby. Each try picks a random cell in
 * the cube of half-width radius around the detonation. It skips unloaded, air, block-entity and
 * protected cells, then picks a random destination within scatter of that cell. The block moves
 * only if the destination is loaded, air and inside build height. The loop stops after maxBlocks
 * moves or maxBlocks * 8 tries, whichever comes first, and one teleport sound plays at the end
 * even if nothing moved.
 */
package io.github.melsario.charge.effect;

import io.github.melsario.blast.FoundryExplosion;
import io.github.melsario.blast.Protection;
import io.github.melsario.charge.ChargeEffect;
import io.github.melsario.charge.Detonation;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Relocates nearby blocks to random empty spots close by. */
public record EnderShuffleEffect(int maxBlocks, int scatter) implements ChargeEffect {

    /**
     * Clients see the change, but neighbours are not notified, so moving a block does not make the
     * blocks around it react.
     */
    private static final int FLAGS = Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE;

    @Override
    public void apply(Detonation detonation) {
        ServerLevel level = detonation.level();
        RandomSource random = level.getRandom();
        // Owners that are not players become null for the protection check.
        Player owner = detonation.owner() instanceof Player p ? p : null;
        FoundryExplosion blast = FoundryExplosion.of(detonation);

        int moved = 0;
        int attempts = 0;
        // Radius and scatter must not be negative, because nextInt rejects a bound below 1; radius
        // 0 always samples the detonation cell itself.
        int r = detonation.radius();
        // Failed samples still count as tries, so with maxBlocks 5 the loop ends after at most 40
        // samples even if nothing can move.
        while (moved < maxBlocks && attempts++ < maxBlocks * 8) {
            BlockPos from = detonation.pos().offset(
                    random.nextInt(r * 2 + 1) - r,
                    random.nextInt(r * 2 + 1) - r,
                    random.nextInt(r * 2 + 1) - r);
            if (!level.isLoaded(from)) {
                continue;
            }
            BlockState state = level.getBlockState(from);
            // Only the block state is copied by setBlock, so cells with block entities are left
            // out.
            if (state.isAir() || state.hasBlockEntity() || !Protection.mayBreak(level, from, state, owner, blast)) {
                continue;
            }
            // Vertical scatter uses integer halving: scatter 4 gives 0..4 minus 2, that is -2..2,
            // while scatter 3 gives -1..2.
            BlockPos to = from.offset(
                    random.nextInt(scatter * 2 + 1) - scatter,
                    random.nextInt(scatter + 1) - scatter / 2,
                    random.nextInt(scatter * 2 + 1) - scatter);
            if (level.isLoaded(to) && level.getBlockState(to).isAir()
                    && to.getY() >= level.getMinY() && to.getY() <= level.getMaxY()) {
                // Clearing the source first is harmless because the destination already had to be
                // air, so it can never be the same cell.
                level.setBlock(from, Blocks.AIR.defaultBlockState(), FLAGS);
                level.setBlock(to, state, FLAGS);
                moved++;
                level.sendParticles(ParticleTypes.PORTAL, to.getX() + 0.5, to.getY() + 0.5, to.getZ() + 0.5,
                        6, 0.3, 0.3, 0.3, 0.05);
            }
        }
        level.playSound(null, detonation.center().x, detonation.center().y, detonation.center().z,
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.BLOCKS, 3f, 0.7f);
    }
}
