// Stand-in for Minecraft's SubmitNodeCollector: keeps what a renderer submits, for the host to read.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.block.state.BlockState;

public class SubmitNodeCollector {
    /** A solid block drawn at a pose, white or not. */
    public record SolidBlock(BlockState state, PoseStack.Pose pose, boolean white) {
    }

    public final List<SolidBlock> blocks = new ArrayList<>();
}
