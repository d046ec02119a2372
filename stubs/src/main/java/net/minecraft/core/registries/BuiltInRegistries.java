package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/**
 * Stand-in for Minecraft's built-in registries. As in the game, the particle registry already holds
 * the game's own particle types (a handful of them here) before any mod registers its own.
 */
public class BuiltInRegistries {
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = new Registry<>();
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>();

    static {
        for (String name : List.of("ash", "campfire_cosy_smoke", "cloud", "dripping_water", "flame",
                "large_smoke", "rain", "smoke", "snowflake", "white_ash")) {
            Registry.register(PARTICLE_TYPE, ResourceLocation.parse(name), new SimpleParticleType());
        }
    }
}
