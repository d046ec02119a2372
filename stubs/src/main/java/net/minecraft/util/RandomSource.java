package net.minecraft.util;

import java.util.Random;

/**
 * Stand-in for Minecraft's RandomSource, on java.util.Random.
 */
public class RandomSource extends Random {
    public static RandomSource create() {
        return new RandomSource();
    }
}
