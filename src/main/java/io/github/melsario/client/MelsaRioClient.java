/*
 * Attaches a renderer to the primed charge entity type at client start, reading the entity type
 * that ModEntityTypes registers.
 */
package io.github.melsario.client;

import io.github.melsario.entity.ModEntityTypes;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.renderer.entity.EntityRenderers;

/** Client bootstrap: renderer registration only. */
@Environment(EnvType.CLIENT)
public final class MelsaRioClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // PRIMED_CHARGE is a static field that stays null until ModEntityTypes.register runs, so
        // this line depends on that call happening first.
        EntityRenderers.register(ModEntityTypes.PRIMED_CHARGE.get(), FoundryChargeRenderer::new);
    }
}
