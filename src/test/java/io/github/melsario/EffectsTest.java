/*
 * Tests what a detonation does besides its crater, firing charges straight through Detonator.fire
 * and checking mobs, players, blocks and particles in a Host world. It covers the shove and the
 * damage switches, fire, fluid clearing, lightning, fission's column and poison field, pulls and
 * throws, and the ender shuffle. Each test gets a fresh host, and the after-each hook stops it and
 * clears the config.
 */
package io.github.melsario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.melsario.blast.Detonator;
import io.github.melsario.charge.ChargeSpec;
import io.github.melsario.charge.Charges;
import io.github.melsario.charge.Detonation;
import io.github.melsario.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** What a detonation does besides its crater: the shove, fire, and each charge effect. */
class EffectsTest {
    /**
     * A fresh Host for each test method.
     */
    private final Host host = new Host();

    @AfterEach
    void stop() {
        // Null clears the config for the next test.
        host.stop();
        Host.config(null);
    }

    /** Fires a charge at a block, with its radius clamped as a primed charge would. */
    private void fire(ChargeSpec spec, int x, int y, int z) {
        // The centre sits at the block's x and z middle. There is no owner, and the charge faces
        // north.
        Detonator.fire(new Detonation(host.level, new BlockPos(x, y, z), new Vec3(x + 0.5, y, z + 0.5), null, spec,
                MelsaRioConfig.clampRadius(spec.radius()), Direction.NORTH, 0));
    }

    private long count(Block block) {
        // Counts one block type in x and z -20..20, y 40..80.
        long found = 0;
        for (int x = -20; x <= 20; x++)
            for (int y = 40; y <= 80; y++)
                for (int z = -20; z <= 20; z++) if (host.level.getBlockState(new BlockPos(x, y, z)).is(block)) found++;
        return found;
    }

    @Test
    void shoveFollowsTheDamageSwitchesAndMultipliers() {
        // With player damage off and a multiplier of 2, the mob 2 blocks away is hurt more than
        // the one 4 away and is pushed toward +x. The player is untouched, and a mob 8.5 away is
        // out of reach.
        Host.config("{\"damage\": {\"playerDamage\": false, \"damageMultiplier\": 2}}");
        Mob near = host.mob(2.5, 64, 0.5);
        Mob far = host.mob(4.5, 64, 0.5);
        Mob outside = host.mob(9.0, 64, 0.5);
        Player player = host.player(-2.5, 64, 0.5, 0.0F, ModItems.DETONATOR.get());
        fire(Charges.DEMOLITION, 0, 64, 0);
        assertTrue(20.0F - near.getHealth() > 20.0F - far.getHealth() && far.getHealth() < 20.0F);
        assertTrue(near.getDeltaMovement().x > 0.0 && near.hurtMarked);
        assertEquals(20.0F, player.getHealth());
        assertEquals(20.0F, outside.getHealth()); // beyond 1.5 x radius
        // With entity damage off and player damage back on, the new mob is spared but the player
        // is hurt.
        Host.config("{\"damage\": {\"entityDamage\": false}}");
        Mob spared = host.mob(2.5, 64, 0.5);
        fire(Charges.DEMOLITION, 0, 64, 0);
        assertEquals(20.0F, spared.getHealth());
        assertTrue(player.getHealth() < 20.0F);
    }

    @Test
    void fireChargesSetFireUnlessFireIsOff() {
        host.floor(10);
        // Fire appears, and once the air above the floor is cleared, allowFire off keeps any from
        // forming.
        fire(Charges.INCENDIARY, 0, 64, 0);
        assertTrue(count(Blocks.FIRE) > 0);
        host.fill(Blocks.AIR, -10, 64, -10, 10, 70, 10);
        Host.config("{\"damage\": {\"allowFire\": false}}");
        fire(Charges.INCENDIARY, 0, 64, 0);
        assertEquals(0, count(Blocks.FIRE));
    }

    @Test
    void hydroLeavesADryPocketWiderThanItsCrater() {
        // Water over x and z -12..12 and y 45..70, with stone 8 north, flowing lava 8 east and a
        // waterlogged chest 7 west of the blast.
        host.fill(Blocks.WATER, -12, 45, -12, 12, 70, 12);
        host.level.setBlock(new BlockPos(0, 57, -8), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        host.level.setBlock(new BlockPos(8, 57, 0), Blocks.LAVA.flowingBlockState(), Block.UPDATE_ALL);
        BlockPos chest = new BlockPos(-7, 57, 0);
        host.level.setBlock(chest, Blocks.CHEST.defaultBlockState().setValue(BlockStateProperties.WATERLOGGED, true),
                Block.UPDATE_ALL);
        // At 8.4, cells 8 away and (0, 63, 5), about 7.8 away, are drained. The cell 9 away stays
        // water, the stone stays because it holds no fluid, and the chest stays a chest, drained.
        fire(Charges.HYDRO, 0, 57, 0); // radius 6, pocket 8.4
        host.tick(1);
        BlockState drained = host.level.getBlockState(chest);
        assertTrue(drained.is(Blocks.CHEST) && drained.getFluidState().isEmpty());
        assertTrue(host.air(0, 57, 8) && host.air(8, 57, 0) && host.air(0, 63, 5));
        assertSame(Blocks.WATER, host.level.getBlockState(new BlockPos(0, 57, 9)).getBlock());
        assertSame(Blocks.STONE, host.level.getBlockState(new BlockPos(0, 57, -8)).getBlock());
        assertTrue(host.level.particles.stream().anyMatch(p -> p.what() == ParticleTypes.BUBBLE));
    }

    @Test
    void stormCallsLightningOntoTheGround() {
        host.floor(10);
        // Seven bolts, each at floor height 64 and none visual only.
        fire(Charges.STORM, 0, 64, 0);
        List<LightningBolt> bolts = host.all(LightningBolt.class);
        assertEquals(7, bolts.size());
        assertTrue(bolts.stream().allMatch(bolt -> bolt.getY() == 64.0 && !bolt.isVisualOnly()));
    }

    @Test
    void fissionRaisesAColumnAndLeavesAPoisonField() {
        Mob mob = host.mob(20.5, 64, 0.5);
        fire(Charges.FISSION, 0, 64, 0);
        // the plume, then the column's 26 layers
        assertEquals(1 + 26, host.level.particles.stream().filter(p -> p.what() == ParticleTypes.LARGE_SMOKE).count());
        // After 20 ticks a mob 20 blocks out has poison alone, while one placed 3 blocks in has
        // poison and wither.
        host.tick(20);
        assertEquals(List.of("poison"), mob.getActiveEffects().stream().map(e -> e.effect().value().name()).toList());
        Mob close = host.mob(3.5, 64, 0.5);
        host.tick(20);
        assertEquals(List.of("poison", "wither"),
                close.getActiveEffects().stream().map(e -> e.effect().value().name()).toList());
    }

    @Test
    void singularityPullsInThenThrowsOut() {
        // The singularity gives no push at once. After two ticks the mob is drawn toward -x, the
        // pull grows through tick 41, and at tick 42 its x velocity rises above the held value.
        Mob mob = host.mob(4.5, 64, 0.5);
        fire(Charges.SINGULARITY, 0, 64, 0);
        assertEquals(0.0, mob.getDeltaMovement().x); // no knockback of its own
        host.tick(2);
        double pulled = mob.getDeltaMovement().x;
        assertTrue(pulled < 0.0);
        host.tick(39);
        double held = mob.getDeltaMovement().x;
        host.tick(1);
        assertTrue(mob.getDeltaMovement().x > held && held < pulled);
    }

    @Test
    void implosionPullsInwardAndUpdraftThrowsBlocksUp() {
        // The implosion moves the mob toward the centre at once.
        Mob mob = host.mob(5.5, 64, 0.5);
        fire(Charges.IMPLOSION, 0, 64, 0);
        assertTrue(mob.getDeltaMovement().x < 0.0);

        host.floor(10);
        // Each block the updraft throws is stone moving up at 0.75 or more, and its old cell is
        // air. After 200 ticks none is left falling.
        fire(Charges.UPDRAFT, 0, 64, 0);
        List<FallingBlockEntity> thrown = host.all(FallingBlockEntity.class);
        assertFalse(thrown.isEmpty());
        for (FallingBlockEntity block : thrown) {
            assertTrue(block.getDeltaMovement().y >= 0.75 && block.getBlockState().is(Blocks.STONE));
            assertTrue(host.air((int) Math.floor(block.getX()), (int) block.getY(), (int) Math.floor(block.getZ())));
        }
        host.tick(200);
        assertTrue(host.all(FallingBlockEntity.class).isEmpty());
        // Even with block-entity protection off, a chest floor throws nothing.
        Host.config("{\"protection\": {\"protectBlockEntities\": false}}");
        host.fill(Blocks.CHEST, -5, 63, -5, 5, 63, 5).fill(Blocks.AIR, -5, 64, -5, 5, 70, 5);
        fire(Charges.UPDRAFT, 0, 64, 0);
        assertTrue(host.all(FallingBlockEntity.class).isEmpty()); // a chest is not thrown
    }

    @Test
    void enderShufflesBlocksWithoutDestroyingThem() {
        // The ender charge leaves the stone count unchanged but opens holes at y 63. With
        // protection off, a chest layer stays all chests.
        host.floor(12);
        long stone = count(Blocks.STONE);
        fire(Charges.ENDER, 0, 63, 0);
        assertEquals(stone, count(Blocks.STONE));
        int holes = 0;
        for (int x = -6; x <= 6; x++)
            for (int z = -6; z <= 6; z++) if (host.air(x, 63, z)) holes++;
        assertTrue(holes > 0);
        Host.config("{\"protection\": {\"protectBlockEntities\": false}}");
        host.fill(Blocks.CHEST, -6, 63, -6, 6, 63, 6);
        fire(Charges.ENDER, 0, 63, 0);
        for (int x = -6; x <= 6; x++)
            for (int z = -6; z <= 6; z++) assertTrue(host.level.getBlockState(new BlockPos(x, 63, z)).is(Blocks.CHEST));
    }
}
