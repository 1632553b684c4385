package io.github.melsario.client;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.melsario.charge.ChargeSpec;
import io.github.melsario.charge.FuseMode;
import io.github.melsario.entity.FoundryPrimedTnt;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.TntMinecartRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.util.Mth;

/**
 * Renders a flying charge the way vanilla renders primed TNT: the normal block model,
 * scaled up near detonation, with white flashing while the fuse runs.
 *
 * <ul>
 *   <li>TIMED / ADJUSTABLE - flashes while the fuse is burning (vanilla: {@code fuse / 5 % 2}).
 *   <li>PROXIMITY - flashes quickly while the trigger is live, unlit while still arming.
 *   <li>REMOTE - blinks on a fixed slow cycle; never counts down.
 * </ul>
 */
@Environment(EnvType.CLIENT)
public class FoundryChargeRenderer extends EntityRenderer<FoundryPrimedTnt, FoundryChargeRenderState> {
    private static final BlockDisplayContext BLOCK_DISPLAY_CONTEXT = BlockDisplayContext.create();
    private final BlockModelResolver blockModelResolver;

    public FoundryChargeRenderer(EntityRendererProvider.Context context) {
        super(context);
        shadowRadius = 0.5F;
        blockModelResolver = context.getBlockModelResolver();
    }

    @Override
    public FoundryChargeRenderState createRenderState() {
        return new FoundryChargeRenderState();
    }

    @Override
    public void extractRenderState(FoundryPrimedTnt entity, FoundryChargeRenderState state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        ChargeSpec spec = entity.spec();
        float fuse = entity.getFuse() - partialTicks + 1.0F;
        boolean armed = entity.isArmed();
        // Only an armed, non-remote charge is counting down and therefore swells.
        boolean countingDown = spec.fuseMode() != FuseMode.REMOTE && armed;

        state.lit = switch (spec.fuseMode()) {
            // REMOTE never counts down, so it blinks on the renderer's own clock.
            case REMOTE -> (int) (state.ageInTicks / 10.0F) % 2 == 0;
            // Idle stays unlit; a live trigger flashes.
            case PROXIMITY -> armed && (int) (fuse / 3.0F) % 2 == 0;
            case TIMED, ADJUSTABLE -> fuse >= 0.0F && (int) (fuse / 5.0F) % 2 == 0;
        };

        state.swell = countingDown ? swellAt(fuse) : 0.0F;

        blockModelResolver.update(state.blockModel, entity.getBlockState(), BLOCK_DISPLAY_CONTEXT);
    }

    @Override
    public void submit(FoundryChargeRenderState state, PoseStack poseStack, SubmitNodeCollector collector,
            CameraRenderState camera) {
        poseStack.pushPose();
        poseStack.translate(0.0F, 0.5F, 0.0F);
        if (state.swell > 0.0F) {
            float scale = 1.0F + state.swell;
            poseStack.scale(scale, scale, scale);
        }
        poseStack.translate(-0.5F, -0.5F, -0.5F);
        if (!state.blockModel.isEmpty()) {
            TntMinecartRenderer.submitWhiteSolidBlock(
                    state.blockModel, poseStack, collector, state.lightCoords, state.lit, state.outlineColor);
        }
        poseStack.popPose();
        super.submit(state, poseStack, collector, camera);
    }

    /** Swell only in the last ten ticks of fuse. */
    private static float swellAt(float fuse) {
        if (fuse >= 10.0F) {
            return 0.0F;
        }
        float t = Mth.clamp(1.0F - fuse / 10.0F, 0.0F, 1.0F);
        t *= t; // ^4 ease curve
        t *= t;
        return t * 0.3F;
    }
}
