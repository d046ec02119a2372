package net.minecraft.core.particles;

/**
 * Stand-in for Minecraft's ParticleType: the key under which providers and registries hold a kind of particle.
 */
public abstract class ParticleType<T extends ParticleOptions> {
}
