/*
 * Tests the rules a single charge rests on, each in its own Host world. They cover config parsing
 * and its fallbacks, lighting a charge block, the relay's chained priming, fuse modes, the motion
 * of each charge, the renderer's lit flag and swell, and fuse labels. The after-each hook stops
 * the host and clears the config.
 */
package io.github.melsario;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.melsario.block.FoundryTntBlock;
import io.github.melsario.charge.ChargeSpec;
import io.github.melsario.charge.Charges;
import io.github.melsario.client.FoundryChargeRenderState;
import io.github.melsario.client.FoundryChargeRenderer;
import io.github.melsario.entity.FoundryPrimedTnt;
import io.github.melsario.entity.ModEntityTypes;
import io.github.melsario.item.FuseTunerItem;
import io.github.melsario.registry.ModBlocks;

import java.nio.file.Files;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The rules a charge rests on: config fallbacks, the relay's depth, fuse modes, motions and the flash. */
class ChargeRulesTest {
    /**
     * A fresh Host for each test method.
     */
    private final Host host = new Host();

    @AfterEach
    void stop() {
        // Null clears the config so later tests start from defaults.
        host.stop();
        Host.config(null);
    }

    @Test
    void configFallsBackToDefaultsForMissingBadOrLowValues() throws Exception {
        // A maxRadius of 0 comes back as 1, and clampRadius caps 16 at that 1. A damage section
        // given as a number rather than an object leaves its keys at their defaults: 4096 blocks a
        // tick and a player multiplier of 1.2.
        Host.config("{\"limits\": {\"maxRadius\": 0}, \"damage\": 7}");
        assertEquals(1, MelsaRioConfig.MAX_RADIUS.get());
        assertEquals(1, MelsaRioConfig.clampRadius(16.0F));
        assertEquals(4096, MelsaRioConfig.BLOCKS_PER_TICK.get());
        assertEquals(1.2, MelsaRioConfig.PLAYER_DAMAGE_MULTIPLIER.get());
        // A string where a number belongs falls back to the default of 24.
        Host.config("{\"limits\": {\"maxRadius\": \"ten\"}}");
        assertEquals(24, MelsaRioConfig.MAX_RADIUS.get());
        Host.config("{\"limits\": {\"maxRadius\": 0}}");
        // Unreadable JSON stays on disk as written. Every setting returns to its default rather
        // than keeping the earlier maxRadius of 0, so 4.5 comes back as 5 under a cap of 24.
        Host.config("{ not json");
        assertEquals("{ not json", Files.readString(FabricLoader.getInstance().getConfigDir().resolve("melsario.json")));
        assertEquals(24, MelsaRioConfig.MAX_RADIUS.get());
        assertEquals(5, MelsaRioConfig.clampRadius(4.5F));
        assertTrue(MelsaRioConfig.disabledCharges().isEmpty());
    }

    @Test
    void chargeBlockLightsOnlyOnTheServerAndFacesNorthWithoutAnOwner() {
        FoundryTntBlock shaft = ModBlocks.of(Charges.SHAFT).get();
        // prime refuses a plain Level, which is not a ServerLevel.
        assertFalse(shaft.prime(new Level(Level.OVERWORLD, true), new BlockPos(0, 64, 0), null, 0, 0));
        // On the server with no owner, the charge faces north, keeps the shaft's own fuse because
        // 0 was passed, and sits at the block's x and z centre.
        assertTrue(shaft.prime(host.level, new BlockPos(3, 64, 3), null, 0, 0));
        FoundryPrimedTnt charge = host.all(FoundryPrimedTnt.class).get(0);
        assertEquals(Direction.NORTH, charge.facing());
        assertEquals(Charges.SHAFT.fuseTicks(), charge.getFuse());
        assertEquals(new Vec3(3.5, 64, 3.5).toString(), charge.position().toString());
    }

    @Test
    void relayPrimesChargesAroundItInAWaveUpToTheChainDepth() {
        // Caps the chain depth at 2. A relay primed at depth 1 with a 1-tick fuse goes off on the
        // first tick.
        Host.config("{\"limits\": {\"maxChainDepth\": 2}}");
        host.level.setBlock(new BlockPos(2, 64, 0), FoundryTntBlock.stateOf(Charges.DEMOLITION), Block.UPDATE_ALL);
        host.level.setBlock(new BlockPos(0, 64, 6), FoundryTntBlock.stateOf(Charges.QUARRY), Block.UPDATE_ALL);
        FoundryPrimedTnt waiting = host.prime(Charges.DEMOLITION, -3.5, 64, 0.5, 200);
        FoundryPrimedTnt.prime(host.level, Charges.RELAY, 0.5, 64, 0.5, null, Direction.NORTH, 1, 1);
        host.tick(1);
        // Both charge blocks in reach become air and are primed at depth 2, with fuses of 8 and 20
        // compared after sorting. The charge already lit with 200 ticks is cut to 6.
        assertTrue(host.air(2, 64, 0) && host.air(0, 64, 6));
        List<FoundryPrimedTnt> wave = host.all(FoundryPrimedTnt.class).stream().filter(c -> c != waiting).toList();
        assertEquals(List.of(8, 20), wave.stream().map(FoundryPrimedTnt::getFuse).sorted().toList());
        assertTrue(wave.stream().allMatch(c -> c.chainDepth() == 2));
        assertEquals(6, waiting.getFuse());

        // A relay already at depth 2 leaves the block beside it unprimed.
        host.level.setBlock(new BlockPos(26, 64, 0), FoundryTntBlock.stateOf(Charges.DEMOLITION), Block.UPDATE_ALL);
        FoundryPrimedTnt.prime(host.level, Charges.RELAY, 20.5, 64, 0.5, null, Direction.NORTH, 2, 1);
        host.tick(1);
        assertFalse(host.air(26, 64, 0));
    }

    @Test
    void fuseModesDecideWhetherTheCountdownRuns() {
        host.floor(30);
        // Remote holds its fuse of 5 and never arms. Proximity, given 0, gets a fuse of 20 and
        // waits unarmed. The timer, given 3, goes off within the ten ticks.
        FoundryPrimedTnt remote = host.prime(Charges.REMOTE, 0.5, 64, 0.5, 5);
        FoundryPrimedTnt proximity = host.prime(Charges.PROXIMITY, 20.5, 64, 0.5, 0);
        FoundryPrimedTnt timer = host.prime(Charges.TIMER, -20.5, 64, 0.5, 3);
        host.tick(10);
        assertTrue(timer.isRemoved());
        assertEquals(5, remote.getFuse());
        assertFalse(proximity.isArmed() || remote.isArmed());
        assertEquals(20, proximity.getFuse());
        // A mob 2 blocks away arms the proximity charge within a tick. Its 20-tick fuse then runs
        // down: the charge is still there after 19 more ticks and gone after the 20th, while the
        // remote charge stays.
        host.mob(22.5, 64, 0.5);
        host.tick(1);
        assertTrue(proximity.isArmed());
        host.tick(19);
        assertFalse(proximity.isRemoved());
        host.tick(1);
        assertTrue(proximity.isRemoved() && !remote.isRemoved());
    }

    @Test
    void motionsCarryChargesTheirOwnWay() {
        host.floor(30);
        // A water column under the hydro charge, from y 58 up to 63.
        host.fill(Blocks.WATER, 10, 58, 10, 10, 63, 10);
        FoundryPrimedTnt rocket = host.prime(Charges.ROCKET, 0.5, 64, 0.5, 0);
        FoundryPrimedTnt meteor = host.prime(Charges.METEOR, -10.5, 64, 0.5, 0);
        FoundryPrimedTnt adhesive = host.prime(Charges.ADHESIVE, 0.5, 64, 20.5, 0);
        FoundryPrimedTnt hydro = host.prime(Charges.HYDRO, 10.5, 64, 10.5, 0);
        FoundryPrimedTnt ballistic = host.prime(Charges.DEMOLITION, 20.5, 64, 0.5, 0);
        // The meteor starts 48 blocks above where it was primed.
        assertEquals(112.0, meteor.getY());
        host.tick(1);
        assertTrue(ballistic.getY() > 64.0 && rocket.getY() > 64.0);
        double peak = 0.0;
        int ticks = 1;
        double meteorY = 0.0;
        // Tracks the rocket's peak and tick count until it is removed, and records the meteor's y
        // on the tick it goes off.
        while (!rocket.isRemoved()) {
            peak = Math.max(peak, rocket.getY());
            host.tick(1);
            ticks++;
            if (meteorY == 0.0 && meteor.isRemoved()) meteorY = meteor.getY(); // where it went off
        }
        // The rocket goes off before its own fuse runs out, after climbing past y 80, and within
        // 0.1 of its peak.
        assertTrue(ticks < Charges.ROCKET.fuseTicks() && peak > 80.0 && rocket.getY() >= peak - 0.1);
        assertTrue(meteor.isRemoved());
        // The meteor went off at floor level, 64.
        assertEquals(64.0, meteorY);
        // The adhesive charge neither moves nor keeps any motion.
        assertEquals(Vec3.ZERO.toString(), adhesive.getDeltaMovement().toString());
        assertEquals(new Vec3(0.5, 64, 20.5).toString(), adhesive.position().toString());
        // The hydro charge sinks to the bottom of the water column.
        assertEquals(58.0, hydro.getY());
    }

    /** One frame of a charge: whether it is lit, and its swell. */
    private float[] frame(ChargeSpec spec, int fuse, int age, boolean arm) {
        // Builds the registered renderer and extracts one render state at partial tick 0.
        var renderer = (FoundryChargeRenderer) EntityRenderers.create(ModEntityTypes.PRIMED_CHARGE.get());
        FoundryPrimedTnt charge = host.prime(spec, 0.5, 64, 0.5, fuse);
        charge.tickCount = age;
        // arm can only switch arming on, never off.
        charge.setArmed(charge.isArmed() || arm);
        FoundryChargeRenderState state = renderer.createRenderState();
        renderer.extractRenderState(charge, state, 0.0F);
        return new float[] {state.lit ? 1 : 0, state.swell};
    }

    @Test
    void rendererLightsAndSwellsByFuseMode() {
        // A timed charge flashes unlit-free at fuse 20 and swells unlit at fuse 6. Proximity stays
        // dark until armed, then lights and swells. Remote is lit at age 0, dark at age 10, and
        // never swells.
        assertArrayEquals(new float[] {1, 0}, frame(Charges.DEMOLITION, 20, 0, false)); // flashing, not swelling yet
        float[] timed = frame(Charges.DEMOLITION, 6, 0, false);
        assertTrue(timed[0] == 0 && timed[1] > 0);
        assertArrayEquals(new float[] {0, 0}, frame(Charges.PROXIMITY, 1, 0, false)); // still arming
        float[] live = frame(Charges.PROXIMITY, 1, 0, true);
        assertTrue(live[0] == 1 && live[1] > 0);
        assertArrayEquals(new float[] {1, 0}, frame(Charges.REMOTE, 1, 0, false)); // blinks on its own clock
        assertArrayEquals(new float[] {0, 0}, frame(Charges.REMOTE, 1, 10, false)); // and never swells
    }

    @Test
    void fuseLabelsShowSecondsThenMinutes() {
        // 1199 ticks shows as 59s, so partial seconds are dropped, and minutes appear from 1200
        // ticks.
        assertEquals(List.of("1s", "59s", "1m", "1m 15s", "5m"),
                List.of(20, 1199, 1200, 1500, 6000).stream().map(FuseTunerItem::formatFuse).toList());
    }
}
