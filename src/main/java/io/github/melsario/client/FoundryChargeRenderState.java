package io.github.melsario.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.renderer.block.BlockModelRenderState;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

/** Frame snapshot for a flying charge (a single cuboid, like vanilla TNT). */
@Environment(EnvType.CLIENT)
public class FoundryChargeRenderState extends EntityRenderState {
    public final BlockModelRenderState blockModel = new BlockModelRenderState();
    public boolean lit;
    public float swell;
}
