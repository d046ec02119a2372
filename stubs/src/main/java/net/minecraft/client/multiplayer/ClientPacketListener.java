package net.minecraft.client.multiplayer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Stand-in for Minecraft's client connection: the server it joined and the player that stands for
 * this client there.
 */
public class ClientPacketListener {
    public final MinecraftServer server;
    public final ServerPlayer player;

    public ClientPacketListener(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }
}
