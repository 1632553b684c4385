// Stand-in for Minecraft's MinecraftServer: one overworld level, and a stop that fires SERVER_STOPPED.
package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(Level.OVERWORLD);

    public ServerLevel overworld() {
        return overworld;
    }

    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
    }
}
