package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;

/**
 * Stand-in for Minecraft's ServerPlayer: a joined client's player on the server.
 */
public class ServerPlayer extends Player {
    public ServerPlayer(double x, double y, double z) {
        super(x, y, z);
    }
}
