// Stand-in for Minecraft's BlockModelResolver: puts a block state's model into a render state (none for air).
package net.minecraft.client.renderer.block;

import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.world.level.block.state.BlockState;

public class BlockModelResolver {
    public void update(BlockModelRenderState target, BlockState state, BlockDisplayContext context) {
        target.state = state.isAir() ? null : state;
    }
}
