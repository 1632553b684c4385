// Stand-in for Minecraft's LevelReader: reading blocks and the build height.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelReader {
    BlockState getBlockState(BlockPos pos);

    int getMinY();

    int getMaxY();
}
