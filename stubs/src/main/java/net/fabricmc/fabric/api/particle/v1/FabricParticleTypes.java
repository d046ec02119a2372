package net.fabricmc.fabric.api.particle.v1;

import net.minecraft.core.particles.SimpleParticleType;

/**
 * Stand-in for Fabric API's FabricParticleTypes.
 */
public final class FabricParticleTypes {
    public static SimpleParticleType simple() {
        // Fabric's version passes alwaysSpawn false; this stub's particle type has no such flag.
        return new SimpleParticleType();
    }
}
