// Stand-in for Minecraft's BlockModelRenderState: the block state whose model is to be drawn, if any.
package net.minecraft.client.renderer.block;

import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class BlockModelRenderState {
    @Nullable BlockState state;

    public boolean isEmpty() {
        return state == null;
    }

    public @Nullable BlockState state() {
        return state;
    }
}
