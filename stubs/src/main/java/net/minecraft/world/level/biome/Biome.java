package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;

/**
 * Stand-in for Minecraft's Biome: only its precipitation.
 */
public class Biome {
    public enum Precipitation { NONE, RAIN, SNOW }

    private final Precipitation precipitation;

    public Biome(Precipitation precipitation) {
        this.precipitation = precipitation;
    }

    /**
     * Ignores pos; Minecraft snows at cold positions.
     */
    public Precipitation getPrecipitationAt(BlockPos pos) {
        return precipitation;
    }
}
