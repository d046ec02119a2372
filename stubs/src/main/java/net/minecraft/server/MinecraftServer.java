package net.minecraft.server;

import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.level.ServerLevel;

/**
 * Stand-in for Minecraft's server, with one world. A server that does not run the mod neither calls
 * the mod's tick hooks nor answers its payloads.
 */
public class MinecraftServer {
    public final boolean runsMod;
    private final ServerLevel overworld = new ServerLevel();

    public MinecraftServer(boolean runsMod) {
        this.runsMod = runsMod;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public Iterable<ServerLevel> getAllLevels() {
        return List.of(overworld);
    }

    public void tickServer() {
        if (runsMod) {
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        }
    }
}
