package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in for Minecraft's SoundInstance: one playing of a sound event.
 */
public interface SoundInstance {
    ResourceLocation getLocation();

    boolean isLooping();
}
