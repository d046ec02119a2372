package net.minecraft.core.particles;

/**
 * Stand-in for Minecraft's ParticleOptions: what a spawn asks for, starting with its type.
 */
public interface ParticleOptions {
    ParticleType<?> getType();
}
