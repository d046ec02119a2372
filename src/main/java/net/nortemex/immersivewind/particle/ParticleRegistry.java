/*
 * Creates three simple particle types and, when registerParticles runs, enters each into the
 * game's particle registry under the mod's namespace.
 */
package net.nortemex.immersivewind.particle;

import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.nortemex.immersivewind.wind.WindMod;

/**
 * The mod's particle types, registered under "immersivewind:".
 */
public class ParticleRegistry {
    public static final SimpleParticleType RAIN_PARTICLE = FabricParticleTypes.simple();
    public static final SimpleParticleType SNOW_FLAKE = FabricParticleTypes.simple();
    public static final SimpleParticleType IW_FOG = FabricParticleTypes.simple();

    public static void registerParticles() {
        register("rain_particle", RAIN_PARTICLE);
        register("snow_flake", SNOW_FLAKE);
        register("iw_fog", IW_FOG);
    }

    private static void register(String name, SimpleParticleType type) {
        // The id is the mod id plus the name, so rain_particle becomes
        // immersivewind:rain_particle, which is the key StartTest looks it up by.
        Registry.register(BuiltInRegistries.PARTICLE_TYPE, ResourceLocation.fromNamespaceAndPath(WindMod.MOD_ID, name), type);
    }
}
