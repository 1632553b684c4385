/*
 * Client-only event hook that attaches a renderer, built by FoundryChargeRenderer's constructor,
 * to the primed charge entity type when NeoForge fires its renderer registration event.
 */
package io.github.melsario.client;

import io.github.melsario.entity.ModEntityTypes;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = "melsario", value = Dist.CLIENT)
public final class FoundryClient {
	private FoundryClient() {
	}

	@SubscribeEvent
	public static void onRegisterRenderers(final EntityRenderersEvent.RegisterRenderers event) {
		// The entity type is looked up inside the handler, by which time entity type registration
		// has already run.
		event.registerEntityRenderer(ModEntityTypes.PRIMED_CHARGE.get(), FoundryChargeRenderer::new);
	}
}
