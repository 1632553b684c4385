/*
 * Sets up the mod once at startup by loading the config, registering its game content, and hooking
 * the blast engine into the server's level ticks and shutdown.
 */
package io.github.melsario;

import io.github.melsario.blast.BlastEngine;
import io.github.melsario.entity.ModEntityTypes;
import io.github.melsario.registry.ModBlocks;
import io.github.melsario.registry.ModComponents;
import io.github.melsario.registry.ModCreativeTabs;
import io.github.melsario.registry.ModItems;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Common initialisation, shared by the dedicated server and the integrated server. */
public final class MelsaRio implements ModInitializer {
    public static final String MOD_ID = "melsario";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // The config is loaded before any registration runs.
        MelsaRioConfig.load();
        ModComponents.register();
        ModBlocks.register();
        ModItems.register();
        ModEntityTypes.register();
        ModCreativeTabs.register();

        // Runs at the end of each server level's tick, once per level.
        ServerTickEvents.END_LEVEL_TICK.register(BlastEngine::onLevelTick);
        // Resets the engine when a server stops, so the next server started in the same process
        // begins from a reset engine.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> BlastEngine.reset());
    }

    /**
     * For example, id("charge") gives the identifier melsario:charge.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
