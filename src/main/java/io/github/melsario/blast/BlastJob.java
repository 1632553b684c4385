package io.github.melsario.blast;

import io.github.melsario.MelsaRioConfig;
import io.github.melsario.charge.ChargeSpec;
import io.github.melsario.charge.Detonation;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * One detonation's block pass, spread over as many ticks as its budget needs.
 *
 * <p>Removal and block-update cascades are deliberately separated: blocks are
 * first removed without neighbour updates, and a second phase then updates
 * around the holes on the rim, so the whole excavation is in place before
 * anything reacts to it. The collected drops are spawned once at the end.
 */
public final class BlastJob {
    /**
     * {@code UPDATE_CLIENTS | UPDATE_KNOWN_SHAPE}: send to clients, update no
     * neighbours and shapes on this call (settled once at the end).
     */
    private static final int REMOVE_FLAGS = Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE;

    /**
     * Only moves forward, from REMOVING to SETTLING to DONE.
     */
    private enum Phase {
        REMOVING,
        SETTLING,
        DONE
    }

    /** Removal targets, as packed positions. */
    private final long[] targets;
    /** What was actually taken, in removal order, for the settle pass. */
    private final long[] removedPositions;

    private final ChargeSpec spec;
    private final int radius;
    private final Vec3 center;
    private final @Nullable UUID ownerId;

    private final DropAccumulator drops;
    private final boolean dropDecay;
    private final FoundryExplosion explosion;

    private Phase phase = Phase.REMOVING;
    private int cursor;
    private int settleCursor;
    private int removedCount;

    private BlastJob(long[] targets, Detonation detonation, boolean dropDecay) {
        this.targets = targets;
        // Each target is taken at most once, so removedCount never exceeds targets.length.
        this.removedPositions = new long[targets.length];
        this.spec = detonation.spec();
        this.radius = detonation.radius();
        this.center = detonation.center();
        // Only the id is kept and looked up again on each tick, so a player who has left resolves
        // to null rather than to a held reference.
        this.ownerId = detonation.owner() == null ? null : detonation.owner().getUUID();
        // The drop cap is read once here and stays fixed for the life of this job.
        this.drops = new DropAccumulator(MelsaRioConfig.MAX_DROP_STACKS.get());
        this.dropDecay = dropDecay;
        this.explosion = FoundryExplosion.of(detonation);
    }

    /**
     * Collect a detonation's targets, or return {@code null} when block damage
     * is turned off in the config or the shape was empty.
     */
    public static @Nullable BlastJob create(Detonation detonation) {
        // With block damage off, no job is made at all.
        if (!MelsaRioConfig.BLOCK_DAMAGE.get()) return null;

        ServerLevel level = detonation.level();
        BlockPos origin = detonation.pos();
        int radius = detonation.radius();

        PosBuffer buffer = new PosBuffer(radius * 3 + 2);
        detonation.spec().shape().collect(level, origin, radius, detonation.facing(), buffer);
        if (buffer.isEmpty()) return null;

        // Read once, so a later change to the game rule does not affect this job.
        boolean decay = level.getGameRules().get(GameRules.BLOCK_EXPLOSION_DROP_DECAY);
        return new BlastJob(buffer.flatten(), detonation, decay);
    }

    public boolean isDone() {
        return phase == Phase.DONE;
    }

    public int plannedBlocks() {
        return targets.length;
    }

    /**
     * Run this job for at most {@code budget} units and return what it spent.
     * Zero therefore means "nothing this tick", not "finished".
     */
    public int advance(ServerLevel level, int budget) {
        return switch (phase) {
            case REMOVING -> remove(level, budget);
            case SETTLING -> settle(level, budget);
            case DONE -> 0;
        };
    }

    private int remove(ServerLevel level, int budget) {
        Player owner = resolveOwner(level);
        RandomSource random = level.getRandom();
        BlockState air = Blocks.AIR.defaultBlockState();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Under DECAYED with the drop-decay rule on, a block drops with chance 1/radius, so radius
        // 8 gives 0.125. The max(1, …) keeps a radius of 0 from dividing by zero.
        float dropChance = switch (spec.drops()) {
            case NONE -> 0.0F;
            case FULL -> 1.0F;
            case DECAYED -> dropDecay ? 1.0F / Math.max(1, radius) : 1.0F;
        };

        int spent = 0;
        // Every target costs one unit whether it is taken or skipped, so the cursor always moves
        // and spent never exceeds budget.
        while (spent < budget && cursor < targets.length) {
            long packed = targets[cursor++];
            spent++;
            pos.set(BlockPos.getX(packed), BlockPos.getY(packed), BlockPos.getZ(packed));
            // Unloaded positions are skipped for good and never reach the settle pass.
            if (!level.isLoaded(pos)) continue;

            BlockState state = level.getBlockState(pos);
            if (!spec.filter().mayRemove(level, pos, state)) continue;
            if (!Protection.mayBreak(level, pos, state, owner, explosion)) {
                continue;
            }

            // Drops are gathered before the block is replaced, while its state and block entity
            // are still there. With a chance of 1.0 the roll always passes, since nextFloat is
            // below 1.
            if (dropChance > 0.0F && random.nextFloat() <= dropChance) {
                BlockEntity blockEntity = state.hasBlockEntity() ? level.getBlockEntity(pos) : null;
                for (ItemStack stack : Block.getDrops(state, level, pos, blockEntity)) {
                    drops.add(stack);
                }
            }
            // Recorded for the settle pass. Skipped targets are not recorded.
            level.setBlock(pos, air, REMOVE_FLAGS);
            removedPositions[removedCount++] = packed;
        }
        // The switch happens in the call that uses the last target, and settling starts on the
        // next call.
        if (cursor >= targets.length) phase = Phase.SETTLING;
        return spent;
    }

    private int settle(ServerLevel level, int budget) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        BlockPos.MutableBlockPos probe = new BlockPos.MutableBlockPos();
        int spent = 0;
        // Each settled position costs one unit, whether or not it is on the rim.
        while (spent < budget && settleCursor < removedCount) {
            long packed = removedPositions[settleCursor++];
            spent++;
            int x = BlockPos.getX(packed);
            int y = BlockPos.getY(packed);
            int z = BlockPos.getZ(packed);
            pos.set(x, y, z);
            if (!level.isLoaded(pos)) continue;

            // One neighbour and shape update on the hole lets water, sand, redstone and
            // the rest react once. Interior holes are skipped: every block
            // around them is air, so nothing there can react.
            boolean onRim = false;
            for (Direction face : BlastShape.FACES) {
                probe.set(x + face.getStepX(), y + face.getStepY(), z + face.getStepZ());
                if (!level.getBlockState(probe).isAir()) {
                    onRim = true;
                    break;
                }
            }
            if (onRim) {
                level.updateNeighborsAt(pos.immutable(), Blocks.AIR);
                Blocks.AIR.defaultBlockState().updateNeighbourShapes(level, pos, Block.UPDATE_ALL);
            }
        }

        // With nothing removed, this finishes on the first call while spending zero. Drops are
        // spawned once, at the blast centre.
        if (settleCursor >= removedCount) {
            drops.spawn(level, center);
            phase = Phase.DONE;
        }
        return spent;
    }

    private @Nullable Player resolveOwner(ServerLevel level) {
        // Null when no player with that id is found in this level.
        return ownerId == null ? null : level.getPlayerByUUID(ownerId);
    }
}
