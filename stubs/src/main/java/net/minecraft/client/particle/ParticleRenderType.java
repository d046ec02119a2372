package net.minecraft.client.particle;

/**
 * Stand-in for Minecraft's ParticleRenderType: the sheet the mod's particles are drawn on.
 */
public enum ParticleRenderType {
    PARTICLE_SHEET_TRANSLUCENT
}
