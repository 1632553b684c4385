package io.github.melsario.blast;

import io.github.melsario.MelsaRioConfig;
import io.github.melsario.charge.Detonation;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/**
 * Per-dimension block-modification manager, ticked every server tick.
 *
 * <p>Budgeting is global across blasts in a level rather than per blast, so
 * the blocks changed per tick stay bounded however many blasts are running.
 * A blast that would overflow the queue is rejected outright.
 */
public final class BlastEngine {
    private static final Map<ResourceKey<Level>, BlastEngine> ENGINES = new HashMap<>();

    private final ArrayDeque<BlastJob> jobs = new ArrayDeque<>();

    private BlastEngine() {
    }

    public static BlastEngine forLevel(ServerLevel level) {
        return ENGINES.computeIfAbsent(level.dimension(), key -> new BlastEngine());
    }

    public static void reset() {
        ENGINES.clear();
        Field.reset();
    }

    /**
     * Queue a detonation. Returns {@code false} when the queue is full or the
     * blast had nothing to do; either way its block pass will not happen.
     */
    public boolean submit(Detonation detonation) {
        if (jobs.size() >= MelsaRioConfig.MAX_QUEUED_BLASTS.get()) return false;
        BlastJob job = BlastJob.create(detonation);
        if (job == null) return false;
        jobs.addLast(job);
        return true;
    }

    public int queuedBlasts() {
        return jobs.size();
    }

    public static void onLevelTick(ServerLevel level) {
        Field.tick(level);
        BlastEngine engine = ENGINES.get(level.dimension());
        if (engine != null && !engine.jobs.isEmpty()) engine.tick(level);
    }

    private void tick(ServerLevel level) {
        int budget = MelsaRioConfig.BLOCKS_PER_TICK.get();
        while (budget > 0 && !jobs.isEmpty()) {
            BlastJob job = jobs.peekFirst();
            int spent = job.advance(level, budget);
            budget -= spent;
            if (job.isDone()) {
                jobs.pollFirst();
            } else if (spent == 0) {
                break; // no progress made: come back next tick
            }
        }
    }
}
