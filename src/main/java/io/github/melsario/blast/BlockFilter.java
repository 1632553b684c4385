package io.github.melsario.blast;

import net.fabricmc.fabric.api.tag.convention.v2.ConventionalBlockTags;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

/** Which blocks an effect is allowed to consume. */
@FunctionalInterface
public interface BlockFilter {
	boolean mayRemove(LevelReader level, BlockPos pos, BlockState state);

	default BlockFilter and(BlockFilter other) {
		return (level, pos, state) -> this.mayRemove(level, pos, state) && other.mayRemove(level, pos, state);
	}

	/** Eat-everything appetite. */
	static BlockFilter anything() {
		return (level, pos, state) -> true;
	}

	static BlockFilter sparingOres() {
		return (level, pos, state) -> !state.is(ConventionalBlockTags.ORES);
	}

	/**
	 * Biomass burns, minerals don't — deforestation. Built from the vanilla
	 * tags for crops, leaves, flowers and the replaceable-by-trees foliage.
	 */
	static BlockFilter onlyGrowth() {
		return (level, pos, state) -> state.is(BlockTags.CROPS)
				|| state.is(BlockTags.LEAVES)
				|| state.is(BlockTags.FLOWERS)
				|| state.is(BlockTags.REPLACEABLE_BY_TREES);
	}

	static BlockFilter sparingFluids() {
		return (level, pos, state) -> state.getFluidState().isEmpty();
	}

	/** Melts natural terrain but spares anything man-made. */
	static BlockFilter naturalOnly() {
		return (level, pos, state) -> state.is(BlockTags.BASE_STONE_OVERWORLD)
				|| state.is(BlockTags.BASE_STONE_NETHER)
				|| state.is(BlockTags.DIRT)
				|| state.is(BlockTags.SAND)
				|| state.is(ConventionalBlockTags.GRAVELS)
				|| state.is(BlockTags.TERRACOTTA);
	}
}
