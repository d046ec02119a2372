package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;

/**
 * Stand-in for Minecraft's LocalPlayer: the client's own player.
 */
public class LocalPlayer extends Player {
    public LocalPlayer(double x, double y, double z) {
        super(x, y, z);
    }
}
