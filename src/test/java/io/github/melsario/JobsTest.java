/*
 * Runs each of the mod's jobs end to end on the Host harness: the mod's entrypoints run once, in
 * Host's static block, while every test gets its own server and level. A test builds blocks,
 * players, mobs and primed charges through Host, drives them by calling item methods and ticking
 * the level, then reads back blocks, entities, sounds and player messages. Config is process-wide,
 * so a test that writes it relies on the after-each hook to reset it.
 */
package io.github.melsario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;

import io.github.melsario.block.FoundryTntBlock;
import io.github.melsario.charge.ChargeSpec;
import io.github.melsario.charge.Charges;
import io.github.melsario.client.FoundryChargeRenderState;
import io.github.melsario.client.FoundryChargeRenderer;
import io.github.melsario.entity.FoundryPrimedTnt;
import io.github.melsario.entity.ModEntityTypes;
import io.github.melsario.item.ChargeBlockItem;
import io.github.melsario.item.FuseTunerItem;
import io.github.melsario.registry.ModItems;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.ValueMap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** One test a job of shared/jobs.md, each from where the job starts. */
class JobsTest {
    private static final InteractionHand MAIN = InteractionHand.MAIN_HAND;
    /**
     * JUnit makes a new JobsTest for each test method, so this field gives every test a fresh
     * server and level.
     */
    private final Host host = new Host();

    /**
     * Runs after every test, pass or fail. Host.config(null) deletes the config file and reloads
     * it, so a test that writes settings leaves nothing for the next one, and the manifest test
     * sees the defaults.
     */
    @AfterEach
    void stop() {
        host.stop();
        Host.config(null);
    }

    /**
     * Only the stack and the line sink are passed; the other three arguments are null, so any
     * tooltip code these tests reach must not need them.
     */
    private static List<String> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        stack.getItem().appendHoverText(stack, null, null, lines::add, null);
        return lines.stream().map(Component::getString).toList();
    }

    private static List<String> texts(List<Component> messages) {
        return messages.stream().map(Component::getString).toList();
    }

    private static Identifier id(String path) {
        return MelsaRio.id(path);
    }

    /**
     * assertSame requires each of the 26 specs to be the very object held by both its block and
     * its block item under the same name. A spec that was copied, or a block or item built from a
     * different spec, fails here.
     */
    @Test
    void modStartRegistersTheContentAndWritesTheConfig() throws Exception {
        List<ChargeSpec> all = Charges.all();
        assertEquals(26, all.size());
        for (ChargeSpec spec : all) {
            var block = assertInstanceOf(FoundryTntBlock.class, BuiltInRegistries.BLOCK.getValue(id(spec.blockName())));
            assertSame(spec, block.spec());
            assertSame(spec, assertInstanceOf(ChargeBlockItem.class,
                    BuiltInRegistries.ITEM.getValue(id(spec.blockName()))).spec());
        }
        for (String tool : List.of("detonator", "charge_wand", "fuse_tuner", "foundry_manifest")) {
            assertTrue(BuiltInRegistries.ITEM.keySet().contains(id(tool)), tool);
        }
        assertTrue(BuiltInRegistries.DATA_COMPONENT_TYPE.keySet().containsAll(List.of(id("fuse_ticks"), id("selected_charge"))));
        assertSame(ModEntityTypes.PRIMED_CHARGE.get(), BuiltInRegistries.ENTITY_TYPE.getValue(id("primed_charge")));
        assertTrue(BuiltInRegistries.CREATIVE_MODE_TAB.keySet().contains(id("main")));
        String config = Files.readString(FabricLoader.getInstance().getConfigDir().resolve("melsario.json"));
        assertTrue(config.contains("_readme") && config.contains("blocksPerTick"));
    }

    /**
     * A fuse of 2 puts the charge near its end, so the state is lit and swelling. The drawn block
     * is scaled to 1 + swell and flagged white. get(0) expects the block to be the first thing
     * submit draws.
     */
    @Test
    void clientRendererDrawsTheChargeSwollenAndWhiteNearTheEnd() {
        var renderer = (FoundryChargeRenderer) EntityRenderers.create(ModEntityTypes.PRIMED_CHARGE.get());
        FoundryPrimedTnt charge = host.prime(Charges.QUARRY, 0.5, 64, 0.5, 2);
        FoundryChargeRenderState state = renderer.createRenderState();
        renderer.extractRenderState(charge, state, 0.0F);
        assertTrue(state.lit);
        assertTrue(state.swell > 0.0F);

        SubmitNodeCollector collector = new SubmitNodeCollector();
        renderer.submit(state, new PoseStack(), collector, new CameraRenderState());
        SubmitNodeCollector.SolidBlock drawn = collector.blocks.get(0);
        assertSame(FoundryTntBlock.stateOf(Charges.QUARRY), drawn.state());
        assertEquals(1.0F + state.swell, drawn.pose().scaleX(), 1e-6);
        assertTrue(drawn.white());
    }

    /**
     * Out-of-range values are clamped both ways and the result is written back: maxRadius 500
     * falls to 64, blocksPerTick 1 rises to 64 and damageMultiplier -2 becomes 0.0. The rewritten
     * file keeps all five sections.
     */
    @Test
    void configIsClampedRewrittenAndItsDisabledChargesRefuse() throws Exception {
        Host.config("{\"limits\": {\"maxRadius\": 500, \"blocksPerTick\": 1}, \"damage\": {\"damageMultiplier\": -2},"
                + " \"content\": {\"disabledCharges\": [\"FISSION\"]}}");
        assertEquals(64, MelsaRioConfig.MAX_RADIUS.get());
        assertEquals(64, MelsaRioConfig.BLOCKS_PER_TICK.get());
        assertEquals(0.0, MelsaRioConfig.DAMAGE_MULTIPLIER.get());
        JsonObject written = JsonParser.parseString(Files.readString(
                FabricLoader.getInstance().getConfigDir().resolve("melsario.json"))).getAsJsonObject();
        for (String section : List.of("_readme", "limits", "damage", "protection", "content")) {
            assertTrue(written.has(section), section);
        }
        assertEquals(64, written.getAsJsonObject("limits").get("maxRadius").getAsInt());

        BlockPos pos = new BlockPos(0, 64, 0);
        host.level.setBlock(pos, FoundryTntBlock.stateOf(Charges.FISSION), Block.UPDATE_ALL);
        Player player = host.player(0.5, 64, -2.5, 0.0F, ModItems.FUSE_TUNER.get());
        // The tuner gives PASS on a disabled charge, and the block keeps its spec instead of being
        // lit.
        assertEquals(InteractionResult.PASS, ModItems.FUSE_TUNER.get().useOn(new UseOnContext(host.level, player, MAIN, pos)));
        assertSame(Charges.FISSION, ((FoundryTntBlock) host.level.getBlockState(pos).getBlock()).spec());
        FoundryPrimedTnt primed = host.prime(Charges.FISSION, 0.5, 64, 0.5, 1);
        host.tick(1);
        assertTrue(primed.isRemoved());
        // An empty sound list shows that the disabled charge was dropped on its first tick, not
        // detonated. Index 1 of the tooltip is the warning that follows the description line.
        assertTrue(host.level.sounds.isEmpty()); // vanished without going off
        assertEquals("Disabled on this server", tooltip(new ItemStack(ModItems.of(Charges.FISSION).get())).get(1));
    }

    @Test
    void fuseTunerCyclesItsSettingAndLightsAPlacedCharge() {
        Player player = host.player(0.5, 64, -2.5, 0.0F, ModItems.FUSE_TUNER.get()); // facing south
        ItemStack tuner = player.getItemInHand(MAIN);
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            tuner.getItem().use(host.level, player, MAIN);
            seen.add(FuseTunerItem.formatFuse(FuseTunerItem.fuseOf(tuner)));
        }
        // Each use in the air steps to the next of nine settings, 1s through 5m, and then wraps.
        // Ten uses from a fresh tuner show 5s first and 5s again nine steps later.
        assertEquals(List.of("5s", "10s", "30s", "1m", "2m", "5m", "1s", "2s", "3s", "5s"), seen);
        assertEquals("Fuse set to 5s", player.overlayMessages().get(0).getString());
        assertEquals("Fuse: 5s", tooltip(tuner).get(0));

        BlockPos pos = new BlockPos(0, 64, 0);
        host.level.setBlock(pos, FoundryTntBlock.stateOf(Charges.SHAFT), Block.UPDATE_ALL);
        UseOnContext onCharge = new UseOnContext(host.level, player, MAIN, pos);
        // Yaw 0 faces south. The placed charge becomes a primed entity with the player's facing
        // and the chosen fuse in ticks: 5s at 20 ticks a second is 100. The stone below is not a
        // charge, so the tuner gives PASS there.
        assertEquals(InteractionResult.SUCCESS, tuner.getItem().useOn(onCharge));
        assertTrue(host.air(0, 64, 0));
        FoundryPrimedTnt charge = host.all(FoundryPrimedTnt.class).get(0);
        assertEquals(100, charge.getFuse());
        assertSame(Charges.SHAFT, charge.spec());
        assertEquals(Direction.SOUTH, charge.facing());
        assertEquals("Lit with a 5s fuse", player.overlayMessages().get(player.overlayMessages().size() - 1).getString());
        assertEquals(InteractionResult.PASS,
                tuner.getItem().useOn(new UseOnContext(host.level, player, MAIN, new BlockPos(0, 63, 0))));
    }

    /**
     * Explosion damage, even 100, is refused. The saved values carry fuse, spec, facing, chain
     * depth and owner, and loading resolves the owner to the same live player.
     */
    @Test
    void primedChargeCountsDownCannotBeHurtAndSurvivesSaveAndLoad() {
        Player owner = host.player(5.5, 64, 0.5, 0.0F, ModItems.DETONATOR.get());
        FoundryPrimedTnt charge = FoundryPrimedTnt.prime(host.level, Charges.RELAY, 0.5, 64, 0.5, owner,
                Direction.EAST, 2, 30);
        assertFalse(charge.hurtServer(host.level, host.level.damageSources().explosion(null, null), 100.0F));

        ValueMap saved = new ValueMap();
        charge.saveWithoutId(saved);
        FoundryPrimedTnt loaded = ModEntityTypes.PRIMED_CHARGE.get().create(host.level, EntitySpawnReason.TRIGGERED);
        loaded.load(saved);
        assertEquals(30, loaded.getFuse());
        assertSame(Charges.RELAY, loaded.spec());
        assertEquals(Direction.EAST, loaded.facing());
        assertEquals(2, loaded.chainDepth());
        assertTrue(loaded.isArmed());
        assertSame(owner, loaded.getOwner());

        // Only the first charge ticks, because the loaded copy is never added to the level. A
        // 30-tick fuse leaves 1 after 29 ticks and goes off on the 30th.
        host.tick(29);
        assertEquals(1, charge.getFuse());
        assertFalse(charge.isRemoved());
        host.tick(1);
        assertTrue(charge.isRemoved());
    }

    /**
     * The QUARRY charge clears x and z from -5 to 5 through y 59 to 63, plus the stone at (3, 69,
     * 3). The items sum to 11*11*5 + 1 = 606 because every one of those stones drops. The pig
     * three blocks east is hurt and pushed toward +x, and the sand resting on the removed stone
     * falls.
     */
    @Test
    void detonationHurtsShovesAndDigsItsCraterWithDrops() {
        host.floor(10);
        Mob pig = host.mob(3.5, 64, 0.5);
        host.level.setBlock(new BlockPos(3, 69, 3), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL); // in the cube
        host.level.setBlock(new BlockPos(3, 70, 3), Blocks.SAND.defaultBlockState(), Block.UPDATE_ALL); // on it, above the cube
        host.prime(Charges.QUARRY, 0.5, 64, 0.5, 1);
        host.tick(1);

        assertTrue(pig.getHealth() < 20.0F);
        assertTrue(pig.getDeltaMovement().x > 0.0);
        assertSame(SoundEvents.GENERIC_EXPLODE.value(), host.level.sounds.get(0).what());
        assertTrue(host.air(0, 63, 0) && host.air(5, 59, 5));
        assertFalse(host.air(6, 63, 0));
        int dropped = host.all(ItemEntity.class).stream().mapToInt(e -> e.getItem().getCount()).sum();
        assertEquals(11 * 11 * 5 + 1, dropped); // full drops: every stone of the cube
        assertTrue(host.air(3, 70, 3)); // the sand fell
    }

    /**
     * Facing east, the tunnel is one layer high at y 63 and three wide, z -1 to 1, reaching x 15.
     * The blocks at x 16 and x -1, z 2 and y 62 stay. The iron ore at (6, 63, 0) lies inside the
     * tunnel and is spared.
     */
    @Test
    void shaftTunnelFollowsItsFacingAndSparesOre() {
        host.floor(20);
        host.level.setBlock(new BlockPos(6, 63, 0), Blocks.IRON_ORE.defaultBlockState(), Block.UPDATE_ALL);
        FoundryPrimedTnt.prime(host.level, Charges.SHAFT, 0.5, 64, 0.5, null, Direction.EAST, 0, 1);
        host.tick(1);
        assertTrue(host.air(15, 63, 1) && host.air(1, 63, -1));
        assertFalse(host.air(16, 63, 0) || host.air(-1, 63, 0) || host.air(5, 63, 2) || host.air(5, 62, 0));
        assertSame(Blocks.IRON_ORE, host.level.getBlockState(new BlockPos(6, 63, 0)).getBlock());
    }

    /**
     * Within 20 ticks the water turns to ice, the lava source blocks to obsidian and the flowing
     * lava at (0, 63, 2) to basalt. The pig two blocks away gets slowness as its first effect.
     */
    @Test
    void cryoFreezesWaterAndLavaAndSlows() {
        host.fill(Blocks.WATER, -2, 60, -2, 2, 63, -1).fill(Blocks.LAVA, -2, 60, 1, 2, 63, 2);
        host.level.setBlock(new BlockPos(0, 63, 2), Blocks.LAVA.flowingBlockState(), Block.UPDATE_ALL);
        Mob pig = host.mob(2.5, 64, 0.5);
        host.prime(Charges.CRYO, 0.5, 64, 0.5, 1);
        host.tick(20);
        assertSame(Blocks.ICE, host.level.getBlockState(new BlockPos(0, 62, -2)).getBlock());
        assertSame(Blocks.OBSIDIAN, host.level.getBlockState(new BlockPos(0, 62, 2)).getBlock());
        assertSame(Blocks.BASALT, host.level.getBlockState(new BlockPos(0, 63, 2)).getBlock());
        assertEquals("slowness", pig.getActiveEffects().get(0).effect().value().name());
    }

    /**
     * A plain use sets off only remote charges in range: the one about 14 blocks away goes, while
     * the timed charge and the one 100 blocks out stay. Sneaking widens this to every primed
     * charge in range, so the timed one goes next. A third sneaking use finds nothing in range.
     * Each use leaves exactly one overlay message.
     */
    @Test
    void detonatorSetsOffRemoteChargesAndSneakingSetsOffAll() {
        Player player = host.player(0.5, 64, 0.5, 0.0F, ModItems.DETONATOR.get());
        Item detonator = ModItems.DETONATOR.get();
        FoundryPrimedTnt remote = host.prime(Charges.REMOTE, 10.5, 64, 10.5, 0);
        FoundryPrimedTnt timed = host.prime(Charges.DEMOLITION, -10.5, 64, -10.5, 500);
        FoundryPrimedTnt far = host.prime(Charges.REMOTE, 100.5, 64, 0.5, 0);

        detonator.use(host.level, player, MAIN);
        assertTrue(remote.isRemoved());
        assertFalse(timed.isRemoved() || far.isRemoved());
        assertTrue(host.level.sounds.stream().anyMatch(s -> s.what() == SoundEvents.LEVER_CLICK));
        player.setShiftKeyDown(true);
        detonator.use(host.level, player, MAIN);
        assertTrue(timed.isRemoved());
        detonator.use(host.level, player, MAIN);
        assertFalse(far.isRemoved());
        assertEquals(List.of("Charges set off: 1", "Charges set off: 1", "No charges in range"),
                texts(player.overlayMessages()));
        assertEquals(List.of("Sets off every primed remote charge within 48 blocks",
                "Sneak to set off every primed charge in range"), tooltip(new ItemStack(detonator)));
    }

    /**
     * With no config file the defaults show: radius 24 and 4096 blocks a tick. Messages are
     * cleared so that the second list holds only the METEOR card. The air below the charge gives
     * PASS.
     */
    @Test
    void manifestPrintsTheSettingsAndInspectsACharge() {
        Player player = host.player(0.5, 64, -2.5, 0.0F, ModItems.FOUNDRY_MANIFEST.get());
        Item manifest = ModItems.FOUNDRY_MANIFEST.get();
        manifest.use(host.level, player, MAIN);
        assertEquals(List.of("TNT Foundry", "Max radius: 24", "Blocks per tick: 4096", "Blasts queued here: 0",
                "Block damage: on", "Player damage: on", "Respect protection: on", "Protect block entities: on"),
                texts(player.systemMessages()));

        player.systemMessages().clear();
        BlockPos pos = new BlockPos(0, 64, 0);
        host.level.setBlock(pos, FoundryTntBlock.stateOf(Charges.METEOR), Block.UPDATE_ALL);
        assertEquals(InteractionResult.SUCCESS, manifest.useOn(new UseOnContext(host.level, player, MAIN, pos)));
        assertEquals(List.of("Meteor TNT", "Falls as a meteor, with a long fuse and fire.", "Designed radius: 8",
                "Effective radius: 8", "Fuse: 20s", "Drops: none"), texts(player.systemMessages()));
        assertEquals(InteractionResult.PASS, manifest.useOn(new UseOnContext(host.level, player, MAIN, pos.below())));
    }

    /**
     * Yaw 270 faces east. Each sneaking use moves the selection one step: the first picks Shaft,
     * 26 uses reach Demolition and the 27th wraps back to Shaft, one full turn of the catalogue. A
     * plain use then launches Shaft from eye height, facing east, with an 80-tick fuse while a
     * fresh tuner is in the off hand.
     */
    @Test
    void wandCyclesTheCatalogueAndLaunchesTheSelectedCharge() {
        Player player = host.player(0.5, 64, 0.5, 270.0F, ModItems.CHARGE_WAND.get()); // facing east
        ItemStack wand = player.getItemInHand(MAIN);
        player.setShiftKeyDown(true);
        wand.getItem().use(host.level, player, MAIN);
        assertEquals("Selected Shaft TNT", player.overlayMessages().get(0).getString());
        for (int i = 1; i < Charges.all().size(); i++) wand.getItem().use(host.level, player, MAIN);
        assertEquals("Selected: Demolition TNT", tooltip(wand).get(0));
        wand.getItem().use(host.level, player, MAIN);
        assertEquals("Selected: Shaft TNT", tooltip(wand).get(0));

        player.setShiftKeyDown(false);
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.FUSE_TUNER.get()));
        wand.getItem().use(host.level, player, MAIN);
        FoundryPrimedTnt launched = host.all(FoundryPrimedTnt.class).get(0);
        assertSame(Charges.SHAFT, launched.spec());
        assertEquals(80, launched.getFuse());
        assertEquals(player.getEyeY(), launched.getY(), 1e-9);
        assertEquals(Direction.EAST, launched.facing());

        // Lower-case "shaft" still disables SHAFT; together with "FISSION" and "Fission" in the
        // other tests, this shows that names match regardless of case. The launch is refused, no
        // second entity appears, and the refusal message is red.
        Host.config("{\"content\": {\"disabledCharges\": [\"shaft\"]}}");
        wand.getItem().use(host.level, player, MAIN);
        assertEquals(List.of(launched), host.all(FoundryPrimedTnt.class));
        var refusal = (MutableComponent) player.overlayMessages().get(player.overlayMessages().size() - 1);
        assertEquals("Disabled on this server", refusal.getString());
        assertEquals(List.of(ChatFormatting.RED), refusal.getStyle());
    }

    /**
     * The same stack gains lines once the config changes, so the tooltip is computed on each call,
     * not stored in the stack. The cap line names the new maxRadius of 10.
     */
    @Test
    void chargeTooltipShowsTheSpecAndWarnsWhenDisabledOrCapped() {
        ItemStack fission = new ItemStack(ModItems.of(Charges.FISSION).get());
        assertEquals(List.of("The big one: long fuse, fire, a smoke column and fallout."), tooltip(fission));
        Host.config("{\"limits\": {\"maxRadius\": 10}, \"content\": {\"disabledCharges\": [\"Fission\"]}}");
        assertEquals(List.of("The big one: long fuse, fire, a smoke column and fallout.", "Disabled on this server",
                "Radius capped to 10 by the server"), tooltip(fission));
    }

    /**
     * The tab holds the four tools in this order, then one item per spec in Charges.all() order,
     * and nothing else.
     */
    @Test
    void creativeTabListsTheToolsThenEveryChargeInCatalogueOrder() {
        var tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(id("main"));
        List<Item> expected = new ArrayList<>(List.of(ModItems.FOUNDRY_MANIFEST.get(), ModItems.CHARGE_WAND.get(),
                ModItems.DETONATOR.get(), ModItems.FUSE_TUNER.get()));
        Charges.all().forEach(spec -> expected.add(ModItems.of(spec).get()));
        assertEquals(expected, tab.getDisplayItems().stream().map(ItemStack::getItem).toList());
        assertEquals("TNT Foundry", tab.getDisplayName().getString());
    }

    /**
     * Ids ending in _tnt get block keys and all other mod items get item keys.
     * Component.translatable returns the key itself when no text exists, so assertNotEquals
     * catches a missing entry. The count is 26 charges + 4 tools + 2 extra keys = 32. No text may
     * still contain "melsario.", which would be a raw key showing.
     */
    @Test
    void everyNameAndTooltipHasEnglishText() {
        List<String> keys = new ArrayList<>(List.of("entity.melsario.primed_charge", "itemGroup.melsario"));
        List<String> texts = new ArrayList<>();
        for (Identifier item : BuiltInRegistries.ITEM.keySet()) {
            if (!item.namespace().equals(MelsaRio.MOD_ID)) continue;
            keys.add((item.path().endsWith("_tnt") ? "block." : "item.") + item.namespace() + "." + item.path());
            texts.addAll(tooltip(new ItemStack(BuiltInRegistries.ITEM.getValue(item))));
        }
        for (String key : keys) {
            texts.add(Component.translatable(key).getString());
            assertNotEquals(key, Component.translatable(key).getString());
        }
        assertEquals(26 + 4 + 2, keys.size());
        assertTrue(texts.stream().noneMatch(text -> text.contains("melsario.")), texts::toString);
    }
}
