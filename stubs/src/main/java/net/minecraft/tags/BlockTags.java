// Stand-in for Minecraft's BlockTags: the tags the mod asks about.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

/**
 * Bare names, filled through the properties in Blocks; the game's tags load their members from
 * data packs.
 */
public final class BlockTags {
    public static final TagKey<Block> BASE_STONE_NETHER = new TagKey<>("minecraft:base_stone_nether");
    public static final TagKey<Block> BASE_STONE_OVERWORLD = new TagKey<>("minecraft:base_stone_overworld");
    public static final TagKey<Block> CROPS = new TagKey<>("minecraft:crops");
    public static final TagKey<Block> DIRT = new TagKey<>("minecraft:dirt");
    public static final TagKey<Block> FLOWERS = new TagKey<>("minecraft:flowers");
    public static final TagKey<Block> LEAVES = new TagKey<>("minecraft:leaves");
    public static final TagKey<Block> REPLACEABLE_BY_TREES = new TagKey<>("minecraft:replaceable_by_trees");
    public static final TagKey<Block> SAND = new TagKey<>("minecraft:sand");
    public static final TagKey<Block> TERRACOTTA = new TagKey<>("minecraft:terracotta");

    private BlockTags() {}
}
