/*
 * Tests, in a Host test world, the rules under a blast's block pass. These cover the per-level
 * engine's shared per-tick budget and queue cap, game rules and protection checks, drops pooled
 * into capped stacks, the cells each shape collects, the buffer's order, and the pulses of fields.
 * Tests set the config as JSON through Host.config, and the after-each hook stops the host and
 * clears the config with null so nothing carries into the next test.
 */
package io.github.melsario;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.melsario.blast.BlastEngine;
import io.github.melsario.blast.BlastShape;
import io.github.melsario.blast.Detonator;
import io.github.melsario.blast.DropAccumulator;
import io.github.melsario.blast.Field;
import io.github.melsario.blast.FoundryExplosion;
import io.github.melsario.blast.PosBuffer;
import io.github.melsario.blast.Protection;
import io.github.melsario.charge.ChargeSpec;
import io.github.melsario.charge.Charges;
import io.github.melsario.charge.Detonation;
import io.github.melsario.registry.ModItems;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The rules the block pass rests on: the engine's budget and queue, protection, drops, shapes and fields. */
class BlastRulesTest {
    /** Refuses any block at this height, as a claim mod would. */
    private static final int CLAIMED_Y = 70;

    static {
        // A BEFORE break hook that returns false refuses the break, so every player break at y 70
        // is refused; the claimed-block checks below rest on this.
        PlayerBlockBreakEvents.BEFORE.register((level, player, pos, state, blockEntity) -> pos.getY() != CLAIMED_Y);
    }

    /**
     * JUnit makes a new instance for each test method, so each test gets its own Host and level.
     */
    private final Host host = new Host();
    private final ServerLevel level = host.level;

    @AfterEach
    void stop() {
        // Stopping the host drops any queued blasts, and null clears the config for the next test.
        host.stop();
        Host.config(null);
    }

    /**
     * The centre sits at the middle of the block's x and z and at its own y, facing north.
     */
    private Detonation at(ChargeSpec spec, int x, int y, int z, int radius, Player owner) {
        return new Detonation(level, new BlockPos(x, y, z), new Vec3(x + 0.5, y, z + 0.5), owner, spec, radius,
                Direction.NORTH, 0);
    }

    /**
     * Counts air cells in x0..x1, y 50..63, z -10..10. The halves -40..0 and 1..40 keep the blast
     * at x -20 apart from the one at x 20.
     */
    private int holes(int x0, int x1) {
        int holes = 0;
        for (int x = x0; x <= x1; x++)
            for (int y = 50; y <= 63; y++)
                for (int z = -10; z <= 10; z++) if (host.air(x, y, z)) holes++;
        return holes;
    }

    @Test
    void engineSharesOneBudgetAcrossBlastsInOrderAndCapsItsQueue() {
        // Budget of 64 blocks a tick, with room for only two queued blasts, so the third submit is
        // refused.
        Host.config("{\"limits\": {\"blocksPerTick\": 64, \"maxQueuedBlasts\": 2}}");
        host.floor(40);
        BlastEngine engine = BlastEngine.forLevel(level);
        assertTrue(engine.submit(at(Charges.QUARRY, -20, 60, 0, 3, null)));
        assertTrue(engine.submit(at(Charges.QUARRY, 20, 60, 0, 3, null)));
        assertFalse(engine.submit(at(Charges.QUARRY, 0, 60, 0, 3, null)));
        // After one tick the first blast has used the whole shared budget of 64, and the second
        // has cut nothing, so blasts run in the order they were submitted.
        host.tick(1);
        assertEquals(64, holes(-40, 0));
        assertEquals(0, holes(1, 40));
        host.tick(30);
        // A quarry of radius 3 cuts a 7 by 7 by 7 cube, 343 blocks. At 64 a tick that takes six
        // ticks a blast, well inside the 30 given.
        assertEquals(7 * 7 * 7, holes(-40, 0));
        assertEquals(7 * 7 * 7, holes(1, 40));
        assertEquals(0, engine.queuedBlasts());

        assertTrue(engine.submit(at(Charges.QUARRY, 0, 55, 0, 3, null)));
        // A blast submitted after the queue emptied is accepted again.
        host.stop(); // server stop drops what is queued
        assertEquals(0, BlastEngine.forLevel(level).queuedBlasts());
    }

    @Test
    void nothingBreaksWithBlockDamageOffOrAnEmptyShape() {
        // With block damage off, submit refuses the blast outright.
        Host.config("{\"damage\": {\"blockDamage\": false}}");
        host.floor(10);
        assertFalse(BlastEngine.forLevel(level).submit(at(Charges.QUARRY, 0, 60, 0, 3, null)));
        Host.config(null);
        // Under default settings the storm charge is refused too, and one tick later nothing has
        // been cut.
        assertFalse(BlastEngine.forLevel(level).submit(at(Charges.STORM, 0, 60, 0, 3, null)));
        host.tick(1);
        assertEquals(0, holes(-5, 5));
    }

    @Test
    void gameRulesDecideWhetherAChargeGoesOff() {
        Player owner = host.player(0.5, 64, 0.5, 0.0F, ModItems.DETONATOR.get());
        // With default rules an ownerless charge may go off. Turning mob griefing off stops
        // ownerless charges but not one a player owns.
        assertTrue(Protection.mayDetonate(level, null));
        level.getGameRules().set(GameRules.MOB_GRIEFING, false);
        assertFalse(Protection.mayDetonate(level, null));
        assertTrue(Protection.mayDetonate(level, owner));
        // With respectMobGriefing off, ownerless charges pass again, but with TNT explosions off
        // even the player's charge is refused.
        Host.config("{\"protection\": {\"respectMobGriefing\": false}}");
        assertTrue(Protection.mayDetonate(level, null));
        level.getGameRules().set(GameRules.TNT_EXPLODES, false);
        assertFalse(Protection.mayDetonate(level, owner));

        host.floor(10);
        // A charge fired under that rule neither cuts blocks nor plays a sound.
        Detonator.fire(at(Charges.QUARRY, 0, 60, 0, 3, owner));
        host.tick(1);
        assertEquals(0, holes(-5, 5));
        assertTrue(level.sounds.isEmpty());
    }

    @Test
    void protectionKeepsHardUnbreakableEntityAndClaimedBlocks() {
        Player owner = host.player(0.5, 64, 0.5, 0.0F, ModItems.DETONATOR.get());
        var blast = FoundryExplosion.of(at(Charges.DEMOLITION, 0, 60, 0, 3, owner));
        BlockPos pos = new BlockPos(0, 60, 0);
        // A block with explosion resistance -1, which mayBreak must refuse.
        BlockState unbreakable = new Block(BlockBehaviour.Properties.of().explosionResistance(-1.0F)).defaultBlockState();
        assertTrue(Protection.mayBreak(level, pos, Blocks.STONE.defaultBlockState(), owner, blast));
        // Air, obsidian, bedrock and a chest are each kept under default protection. The supplier
        // puts the failing block's name in the message.
        for (Block kept : List.of(Blocks.AIR, Blocks.OBSIDIAN, Blocks.BEDROCK, Blocks.CHEST)) {
            assertFalse(Protection.mayBreak(level, pos, kept.defaultBlockState(), owner, blast), kept::toString);
        }
        assertFalse(Protection.mayBreak(level, pos, unbreakable, owner, blast));
        // At y 70 the hook refuses the owner's break, but the same stone may break in a blast with
        // no owner.
        BlockPos claimed = new BlockPos(0, CLAIMED_Y, 0);
        assertFalse(Protection.mayBreak(level, claimed, Blocks.STONE.defaultBlockState(), owner, blast));
        assertTrue(Protection.mayBreak(level, claimed, Blocks.STONE.defaultBlockState(), null, blast));

        // With block-entity protection and the claim check off, and the resistance ceiling at
        // 1201, the chest, the claimed stone and obsidian all break.
        Host.config("{\"protection\": {\"protectBlockEntities\": false, \"respectProtection\": false,"
                + " \"resistanceCeiling\": 1201}}");
        assertTrue(Protection.mayBreak(level, pos, Blocks.CHEST.defaultBlockState(), owner, blast));
        assertTrue(Protection.mayBreak(level, claimed, Blocks.STONE.defaultBlockState(), owner, blast));
        assertTrue(Protection.mayBreak(level, pos, Blocks.OBSIDIAN.defaultBlockState(), owner, blast));
    }

    @Test
    void dropsArePackedIntoStacksUnderTheCap() {
        // Cap of two stacks. A hundred stone fill one stack of 64 and 36 of a second, and the
        // empty dirt stack is accepted without taking a stack.
        DropAccumulator drops = new DropAccumulator(2);
        for (int i = 0; i < 100; i++) assertTrue(drops.add(new ItemStack(Blocks.STONE.asItem())));
        assertTrue(drops.add(new ItemStack(Blocks.DIRT.asItem(), 0)));
        assertEquals(2, drops.stackCount());
        // The detonator would need a third stack, so it is refused. Of 30 more stone, 28 fill the
        // second stack to 64 and 2 are discarded.
        assertFalse(drops.add(new ItemStack(ModItems.DETONATOR.get())));
        assertFalse(drops.add(new ItemStack(Blocks.STONE.asItem(), 30)));
        assertEquals(1 + 2, drops.discarded()); // the detonator, and the stone past the second stack's room
        // Spawning leaves two item entities of 64 each.
        drops.spawn(level, new Vec3(0.5, 64, 0.5));
        assertEquals(List.of(64, 64), host.all(ItemEntity.class).stream().map(e -> e.getItem().getCount()).toList());
    }

    @Test
    void dropPoliciesAndTheDecayRuleDecideWhatSurvives() {
        // 245 is 7 by 7 across five of the cube's layers.
        assertEquals(7 * 7 * 5, dropsOf(Charges.QUARRY)); // FULL: every stone of the cube that was in the floor
        assertEquals(0, dropsOf(Charges.INCENDIARY)); // NONE
        // The timer's drops with decay on must be above zero and under half of its drops with
        // decay off.
        int decayed = dropsOf(Charges.TIMER);
        level.getGameRules().set(GameRules.BLOCK_EXPLOSION_DROP_DECAY, false);
        int undecayed = dropsOf(Charges.TIMER);
        assertTrue(decayed > 0 && decayed < undecayed / 2, decayed + " of " + undecayed);
    }

    private int dropsOf(ChargeSpec spec) {
        // Clears old item entities and relays the floor, so each call counts only its own drops
        // one tick after firing.
        host.all(ItemEntity.class).forEach(ItemEntity::discard);
        host.floor(6);
        Detonator.fire(at(spec, 0, 62, 0, 3, null));
        host.tick(1);
        return host.all(ItemEntity.class).stream().mapToInt(e -> e.getItem().getCount()).sum();
    }

    /**
     * Collects around (0, 100, 0) and shifts y back by 100, so the set holds offsets from the
     * origin.
     */
    private static Set<BlockPos> collect(BlastShape shape, Level level, int radius, Direction facing) {
        PosBuffer out = new PosBuffer(1);
        shape.collect(level, new BlockPos(0, 100, 0), radius, facing, out);
        return Arrays.stream(out.flatten())
                .mapToObj(p -> new BlockPos(BlockPos.getX(p), BlockPos.getY(p) - 100, BlockPos.getZ(p)))
                .collect(Collectors.toSet());
    }

    @Test
    void shapesCutWhatTheyDescribe() {
        // A tunnel at radius 2 facing west holds 7 × 3 × 3 = 63 cells. It reaches x -6 and holds
        // nothing at x 1.
        Set<BlockPos> tunnel = collect(BlastShape.tunnel(1, 1, 3), level, 2, Direction.WEST);
        assertEquals(7 * 3 * 3, tunnel.size());
        assertTrue(tunnel.contains(new BlockPos(-6, 1, 1)) && !tunnel.contains(new BlockPos(1, 0, 0)));
        // Facing down it reaches y -6, and no cell rises above the origin.
        Set<BlockPos> down = collect(BlastShape.tunnel(1, 1, 3), level, 2, Direction.DOWN);
        assertTrue(down.contains(new BlockPos(1, -6, 1)) && down.stream().allMatch(p -> p.getY() <= 0));

        // The ring at radius 7 holds x 6 up to height 3 but not height 4, and it holds neither x 4
        // nor the centre.
        Set<BlockPos> ring = collect(BlastShape.ring(2, 3), level, 7, Direction.NORTH);
        assertTrue(ring.contains(new BlockPos(6, 3, 0)) && !ring.contains(new BlockPos(4, 0, 0)));
        assertFalse(ring.contains(new BlockPos(0, 0, 0)) || ring.contains(new BlockPos(6, 4, 0)));

        // Solid stone with one air cell at offset (5, 0, 0). The cavity at radius 4 takes the
        // centre, x -4 and x 3, but not x 4, the cell beside that air.
        host.fill(Blocks.STONE, -6, 94, -6, 6, 106, 6);
        level.setBlock(new BlockPos(5, 100, 0), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL); // a cave beside the rim
        Set<BlockPos> cavity = collect(BlastShape.cavity(), level, 4, Direction.NORTH);
        assertTrue(cavity.contains(new BlockPos(0, 0, 0)) && cavity.contains(new BlockPos(-4, 0, 0)));
        assertFalse(cavity.contains(new BlockPos(4, 0, 0)));
        assertTrue(cavity.contains(new BlockPos(3, 0, 0)));

        Set<BlockPos> pyramid = collect(BlastShape.pyramid(), level, 2, Direction.NORTH);
        // Radius 2 gives layers of 1, 9 and 25 cells.
        assertEquals(1 + 9 + 25, pyramid.size());
        // y 100 down to -64 inclusive is 165 cells.
        assertEquals(165, collect(BlastShape.columnDown(), level, 3, Direction.NORTH).size()); // y 100 down to -64
    }

    @Test
    void posBufferRunsTheCraterInsideOut() {
        PosBuffer buffer = new PosBuffer(1);
        // The entry added at rank -1 is not stored, so the size is 23. flatten puts rank 0 first
        // in insertion order, then rank 1, then rank 5.
        buffer.add(30L, 5);
        buffer.add(10L, 0);
        buffer.add(new BlockPos(1, 2, 3), 1);
        buffer.add(99L, -1);
        for (long i = 0; i < 20; i++) buffer.add(100L + i, 0);
        assertEquals(23, buffer.size());
        long[] order = buffer.flatten();
        assertEquals(10L, order[0]);
        assertArrayEquals(new long[] {BlockPos.asLong(1, 2, 3), 30L}, new long[] {order[21], order[22]});
    }

    @Test
    void fieldsPulseAtTheirCadenceUntilTheyExpire() {
        List<Integer> pulses = new ArrayList<>();
        // With the arguments 7 and 3, pulses come only at ages 3 and 6 within ten ticks.
        Field.add(level, Vec3.ZERO, 3.0, 7, 3, (lvl, field) -> pulses.add(field.age()));
        host.tick(10);
        assertEquals(List.of(3, 6), pulses);
        // Seventy fields are added, but only 64 pulse in the next tick.
        for (int i = 0; i < 70; i++) Field.add(level, Vec3.ZERO, 1.0, 5, 1, (lvl, field) -> pulses.add(-1));
        host.tick(1);
        assertEquals(2 + 64, pulses.size()); // capped at 64 a level
    }
}
