package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

/**
 * Stand-in for Minecraft's Particle: position, motion, age, opacity and spin, ticked by the
 * ParticleEngine until it is removed. Nothing is drawn.
 */
public abstract class Particle {
    protected final ClientLevel level;
    protected final RandomSource random = RandomSource.create();
    protected double xo;
    protected double yo;
    protected double zo;
    protected double x;
    protected double y;
    protected double z;
    protected double xd;
    protected double yd;
    protected double zd;
    protected boolean onGround;
    protected int age;
    protected int lifetime;
    protected float alpha = 1.0F;
    protected float roll;
    protected float oRoll;
    private boolean removed;

    /**
     * Motion is kept exactly as passed, and lifetime starts at 0; the game's constructor jitters
     * the motion and picks a random lifetime.
     */
    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this.level = level;
        this.xo = this.x = x;
        this.yo = this.y = y;
        this.zo = this.z = z;
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
    }

    public abstract void tick();

    public abstract ParticleRenderType getRenderType();

    public void remove() {
        removed = true;
    }

    public boolean isAlive() {
        return !removed;
    }
}
