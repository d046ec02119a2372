package net.minecraft.world.level.levelgen;

/**
 * Stand-in for Minecraft's Heightmap: the one kind the mod reads.
 */
public class Heightmap {
    public enum Types { MOTION_BLOCKING }
}
