// Stand-in for Minecraft's Blocks: the blocks the mod names and a world needs, with the game's resistances, tags and items.
package net.minecraft.world.level.block;

import net.fabricmc.fabric.api.tag.convention.v2.ConventionalBlockTags;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

/**
 * Only withItem blocks get an item, and Block.getDrops drops just that, so leaves, ice and bedrock
 * drop nothing; the game gives each an item and uses loot tables.
 */
public final class Blocks {
    public static final Block AIR = block("air", Properties.of().air());
    /**
     * Stone drops itself here; the game's drops cobblestone.
     */
    public static final Block STONE = withItem("stone", Properties.of().explosionResistance(6.0F)
            .tag(BlockTags.BASE_STONE_OVERWORLD));
    public static final Block DIRT = withItem("dirt", Properties.of().explosionResistance(0.5F).tag(BlockTags.DIRT));
    public static final Block SAND = withItem("sand", Properties.of().explosionResistance(0.5F).tag(BlockTags.SAND)
            .falls());
    public static final Block GRAVEL = withItem("gravel", Properties.of().explosionResistance(0.6F)
            .tag(ConventionalBlockTags.GRAVELS).falls());
    public static final Block IRON_ORE = withItem("iron_ore", Properties.of().explosionResistance(3.0F)
            .tag(ConventionalBlockTags.ORES));
    public static final Block OAK_LEAVES = block("oak_leaves", Properties.of().explosionResistance(0.2F)
            .tag(BlockTags.LEAVES));
    /**
     * The game's wheat crop has wheat_seeds as its item, not a wheat BlockItem.
     */
    public static final Block WHEAT = withItem("wheat", Properties.of().tag(BlockTags.CROPS));
    public static final Block CHEST = withItem("chest", Properties.of().explosionResistance(2.5F).blockEntity()
            .waterloggable());
    public static final Block BEDROCK = block("bedrock", Properties.of().explosionResistance(3_600_000.0F));
    public static final Block OBSIDIAN = withItem("obsidian", Properties.of().explosionResistance(1200.0F));
    public static final Block BASALT = withItem("basalt", Properties.of().explosionResistance(4.2F)
            .tag(BlockTags.BASE_STONE_NETHER));
    public static final Block ICE = block("ice", Properties.of().explosionResistance(0.5F));
    public static final Block WATER = block("water", Properties.of().explosionResistance(100.0F).liquid());
    public static final Block LAVA = block("lava", Properties.of().explosionResistance(100.0F).liquid());
    public static final Block FIRE = block("fire", Properties.of());
    public static final Block TNT = withItem("tnt", Properties.of());

    private Blocks() {}

    private static Block block(String name, Properties properties) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("minecraft", name));
        return Registry.register(BuiltInRegistries.BLOCK, key, new Block(properties.setId(key)));
    }

    private static Block withItem(String name, Properties properties) {
        Block block = block(name, properties);
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("minecraft", name));
        Registry.register(BuiltInRegistries.ITEM, key, new BlockItem(block, new Item.Properties().setId(key)));
        return block;
    }
}
