package net.fabricmc.fabric.api.networking.v1;

import java.util.Collection;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Stand-in for Fabric API's PlayerLookup.
 */
public final class PlayerLookup {
    public static Collection<ServerPlayer> world(ServerLevel world) {
        return List.copyOf(world.players());
    }
}
