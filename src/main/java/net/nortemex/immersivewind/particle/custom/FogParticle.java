/*
 * Client-side fog particle that fades in, drifts with the wind and fades out over 40 ticks. The
 * fade starts when the particle gets too far from or too close to the player, drops more than 10
 * blocks below them, enters fluid, lands, sits inside a redstone-conducting block or reaches its
 * lifetime. Every instance shares one synchronized counter: the constructor increments it,
 * remove() decrements it, and the Factory checks it so it refuses to build a particle once the cap
 * is reached.
 */
package net.nortemex.immersivewind.particle.custom;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.nortemex.immersivewind.wind.WindManager;

public class FogParticle extends TextureSheetParticle {
    private final SpriteSet spriteProvider;

    // Static counter for active fog particles
    private static int activeParticleCount = 0;
    // The level counted in. The engine drops every particle without remove() when the level changes.
    private static ClientLevel countedLevel;
    private static final int MAX_ACTIVE_PARTICLES = 6000;

    private final float rotationSpeed;
    /**
     * -1 means not fading. 0 marks the tick a fade is triggered, when the current alpha is
     * captured as the starting point.
     */
    private int fadeOutTicks = -1;
    private float fadeStartAlpha;
    private static final int FADE_OUT_DURATION = 40;

    protected FogParticle(ClientLevel world, double x, double y, double z,
                          double xd, double yd, double zd, SpriteSet spriteProvider) {
        super(world, x, y, z, xd, yd, zd);

        // Increment the active particle count when a new particle is created
        incrementParticleCount();

        this.spriteProvider = spriteProvider;
        this.setSprite(this.spriteProvider.get(this.random));

        // Particles falling faster than 0.1 per tick get larger quads, 2.5 to 3.0; the rest are
        // 1.5 to 1.51. Lifetime ranges from 30 to 49 ticks.
        if (yd < -0.1) {
            this.quadSize = 2.5F + this.random.nextFloat() * 0.5F;
        } else {
            this.quadSize = 1.5F + this.random.nextFloat() * 0.01F;
        }

        this.lifetime = 30 + this.random.nextInt(20);

        this.alpha = 0.0F;
        this.xd = xd + (this.random.nextFloat() * 2.0F - 1.0F) * 0.01F;
        this.yd = yd;
        this.zd = zd + (this.random.nextFloat() * 2.0F - 1.0F) * 0.01F;
        // Spin is at most 0.02 radians per tick in either direction. For example, true and 0.5
        // give 0.1 × 0.5 × 0.2 = 0.01.
        this.rotationSpeed = (this.random.nextBoolean() ? 0.1F : -0.1F) * this.random.nextFloat() * 0.2F;
        this.roll = this.random.nextFloat() * ((float)Math.PI * 2F);
    }

    @Override
    public void tick() {
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;

        this.oRoll = this.roll;
        this.roll += this.rotationSpeed;

        // Every fifth tick, unless fading, velocity keeps 90% of itself and gains a wind push.
        // Direction 0 at strength 100 adds 1 × 100 × 0.00005 = 0.005 to xd and nothing to zd.
        if (this.age % 5 == 0 && this.fadeOutTicks < 0) {
            float windDirection = WindManager.getWindDirection();
            int windStrength = WindManager.getWindStrength();

            float windFactorX = Mth.cos((float)Math.toRadians(windDirection)) * windStrength * 0.00005F;
            float windFactorZ = Mth.sin((float)Math.toRadians(windDirection)) * windStrength * 0.00005F;

            this.xd = this.xd * 0.9F + windFactorX;
            this.zd = this.zd * 0.9F + windFactorZ;
        }

        Minecraft client = Minecraft.getInstance();
        if (client.player != null) {
            double dx = this.x - client.player.getX();
            double dy = this.y - client.player.getY();
            double dz = this.z - client.player.getZ();
            double distSq = dx * dx + dy * dy + dz * dz;

            // The distances are squared: 500 is about 22.4 blocks and 20 about 4.5 blocks. distSq
            // > 0 leaves out an exact overlap with the player.
            if ((distSq > 500.0 || (distSq > 0 && distSq < 20.0) || this.y < client.player.getY() - 10.0)
                    && this.fadeOutTicks < 0) {
                this.fadeOutTicks = 0;
            }
        }

        BlockPos blockPos = BlockPos.containing(this.x, this.y, this.z);
        if ((!this.level.getFluidState(blockPos).isEmpty() || this.age >= this.lifetime || this.onGround)
                && this.fadeOutTicks < 0) {
            this.fadeOutTicks = 0;
        }

        // Adds the redstone-conductor test, which matches full solid blocks.
        BlockState blockState = this.level.getBlockState(blockPos);
        if ((!this.level.getFluidState(blockPos).isEmpty() || this.age >= this.lifetime || this.onGround || blockState.isRedstoneConductor(this.level, blockPos))
                && this.fadeOutTicks < 0) {
            this.fadeOutTicks = 0;
        }

        // The counter already reads 1 when alpha is computed, so the first faded frame is the
        // start alpha × 39/40. At 40 the particle is removed, and the return skips movement and
        // aging.
        if (this.fadeOutTicks >= 0) {
            if (this.fadeOutTicks == 0) {
                this.fadeStartAlpha = this.alpha;
            }
            this.fadeOutTicks++;
            if (this.fadeOutTicks >= FADE_OUT_DURATION) {
                this.remove();
                return;
            }
        }

        this.alpha = calculateAlpha();

        this.x += this.xd;
        this.y += this.yd;
        this.z += this.zd;

        // Picks the sprite frame from age relative to lifetime.
        this.setSpriteFromAge(spriteProvider);
        ++this.age;
    }

    /**
     * Peak opacity is 0.3. For example, age 5 gives 0.15. The fade falls from the opacity it began
     * at, so from 0.3 fade tick 20 gives 0.3 × 0.5 = 0.15.
     */
    private float calculateAlpha() {
        // Fade-in rises by 0.03 per tick, reaching 0.27 at age 9. The end ramp gives 0.3 × 5 / 10
        // = 0.15 for lifetime 40 at age 35.
        if (this.fadeOutTicks >= 0) {
            float fadeProgress = 1.0F - ((float) this.fadeOutTicks / FADE_OUT_DURATION);
            return this.fadeStartAlpha * fadeProgress;
        } else if (this.age < 10) {
            return this.age * 0.03F;
        } else if (this.age > this.lifetime - 10) {
            return 0.3F * (this.lifetime - this.age) / 10.0F;
        } else {
            return 0.3F;
        }
    }

    @Override
    public void remove() {
        super.remove();
        // Decrement the active particle count when particle is removed
        decrementParticleCount();
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    // Thread-safe particle counting methods
    private static synchronized void incrementParticleCount() {
        activeParticleCount++;
    }

    private static synchronized void decrementParticleCount() {
        // Clamped at zero, so an extra remove() can never drive the count negative.
        activeParticleCount = Math.max(0, activeParticleCount - 1);
    }

    /**
     * Called by Factory before each construction. It returns false once 6000 particles are counted
     * in the current level.
     */
    public static synchronized boolean canSpawnMoreParticles() {
        if (Minecraft.getInstance().level != countedLevel) {
            countedLevel = Minecraft.getInstance().level;
            activeParticleCount = 0;
        }
        return activeParticleCount < MAX_ACTIVE_PARTICLES;
    }

    @Environment(EnvType.CLIENT)
    public static class Factory implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet spriteProvider;

        public Factory(SpriteSet spriteSet) {
            this.spriteProvider = spriteSet;
        }

        @Override
        public Particle createParticle(SimpleParticleType particleType, ClientLevel world,
                                       double x, double y, double z, double xd, double yd, double zd) {
            // Check if we can spawn more particles before creating the new one
            if (!FogParticle.canSpawnMoreParticles()) {
                // Returning null means no particle is spawned for this request.
                return null;
            }
            return new FogParticle(world, x, y, z, xd, yd, zd, this.spriteProvider);
        }
    }
}
