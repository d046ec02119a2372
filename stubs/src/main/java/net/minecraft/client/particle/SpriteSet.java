package net.minecraft.client.particle;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

/**
 * Stand-in for Minecraft's SpriteSet: the textures that a particle's JSON lists.
 */
public interface SpriteSet {
    ResourceLocation get(int age, int lifetime);

    ResourceLocation get(RandomSource random);
}
