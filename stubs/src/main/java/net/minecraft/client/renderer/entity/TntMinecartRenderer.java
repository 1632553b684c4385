// Stand-in for Minecraft's TntMinecartRenderer: hands a solid block, the current pose and the white flag to the collector.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockModelRenderState;

public final class TntMinecartRenderer {
    private TntMinecartRenderer() {}

    public static void submitWhiteSolidBlock(BlockModelRenderState model, PoseStack poseStack,
            SubmitNodeCollector collector, int lightCoords, boolean white, int outlineColor) {
        collector.blocks.add(new SubmitNodeCollector.SolidBlock(model.state(), poseStack.last(), white));
    }
}
