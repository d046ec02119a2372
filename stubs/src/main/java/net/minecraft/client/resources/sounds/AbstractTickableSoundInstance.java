package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/**
 * Stand-in for Minecraft's AbstractTickableSoundInstance: a sound that the sound manager ticks while
 * it plays, until it stops itself.
 */
public abstract class AbstractTickableSoundInstance implements SoundInstance {
    private final ResourceLocation location;
    protected boolean looping;
    protected double x;
    protected double y;
    protected double z;
    private boolean stopped;

    /**
     * The source and random are ignored here; the game's sound instance keeps both.
     */
    protected AbstractTickableSoundInstance(SoundEvent event, SoundSource source, RandomSource random) {
        this.location = event.getLocation();
    }

    @Override
    public ResourceLocation getLocation() {
        return location;
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    public boolean isStopped() {
        return stopped;
    }

    protected final void stop() {
        stopped = true;
    }

    public abstract void tick();
}
