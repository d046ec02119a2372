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
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.nortemex.immersivewind.wind.WindManager;

/**
 * Particle class for single model snowflakes that supports animated textures
 */
public class SnowFlakeParticle extends TextureSheetParticle {
    private final SpriteSet spriteProvider;
    
    // Simple global counter used to cap the number of live snowflakes
    private static int activeParticleCount = 0;
    // The level counted in. The engine drops every particle without remove() when the level changes.
    private static ClientLevel countedLevel;
    /**
     * Shared by every snowflake on the client. The Factory refuses new flakes once this count
     * reaches 3000.
     */
    private static final int MAX_ACTIVE_PARTICLES = 3000;
    
    // Single model specific properties
    private final float rotationSpeed; // Speed the snowflake rotates

    /**
     * Each constructed flake adds one to the shared count, and remove() gives it back. Every exit
     * from tick() therefore goes through remove().
     */
    protected SnowFlakeParticle(ClientLevel world, double x, double y, double z, double xd, double yd, double zd, SpriteSet spriteProvider) {
        super(world, x, y, z, xd, yd, zd);
        
        // Track particle count globally
        incrementParticleCount();
        
        this.spriteProvider = spriteProvider;
        
        // Base particle properties
        this.setSprite(this.spriteProvider.get(this.random));
        
        // Slightly smaller size for single model snowflakes
        this.quadSize = 0.07F + (random.nextFloat() * 0.01F);
        
        // Short randomized lifetime
        this.lifetime = 30 + random.nextInt(20);
        
        // Start with alpha 0 and fade in
        this.alpha = 0.0F;
        
        // Small random horizontal drift
        this.xd = xd + (random.nextFloat() * 2 - 1) * 0.01f;
        // Vertical speed is used as passed. The Factory always passes -0.03, so flakes sink 0.03
        // blocks per tick whatever the spawner asked for.
        this.yd = yd;
        this.zd = zd + (random.nextFloat() * 2 - 1) * 0.01f;
        
        // Random rotation speed for more natural movement
        this.rotationSpeed = (random.nextBoolean() ? 0.1F : -0.1F) * random.nextFloat() * 0.2F;
        
        // Set initial rotation
        this.roll = random.nextFloat() * (float) Math.PI * 2.0F;
    }
    
    /**
     * Checks run in order: distance, fluid, solid block, then age. Any removal returns before the
     * flake moves, so a removed flake never advances.
     */
    @Override
    public void tick() {
        // Store previous position for interpolation
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;
        
        // Store previous roll for interpolation
        this.oRoll = this.roll;
        
        // Update roll (rotation)
        this.roll += this.rotationSpeed;
        
        // Apply wind influence every few ticks for better performance
        if (age % 5 == 0) {
            float windDirection = WindManager.getWindDirection();
            int windStrength = WindManager.getWindStrength();
            
            // Runs every fifth tick, starting at age 0. Each update multiplies horizontal speed by
            // 0.9 and adds windStrength × 0.00005 along the heading, so speed settles at
            // windStrength × 0.0005. Strength 36 settles near 0.018 blocks per tick, and a faster
            // spawn speed decays toward it.
            float windFactorX = Mth.cos((float) Math.toRadians(windDirection)) * windStrength * 0.00005f;
            float windFactorZ = Mth.sin((float) Math.toRadians(windDirection)) * windStrength * 0.00005f;
            
            // Gradual change in direction for natural movement
            this.xd = this.xd * 0.9f + windFactorX;
            this.zd = this.zd * 0.9f + windFactorZ;
        }
        
        // Check distance to player for removal optimization
        LocalPlayer player = Minecraft.getInstance().player;
        if (player != null) {
            double dx = this.x - player.getX();
            double dy = this.y - player.getY();
            double dz = this.z - player.getZ();
            // 400 is 20 squared: flakes more than 20 blocks from the player, or over 10 blocks
            // below the player's feet, are dropped. Without a local player only the block and age
            // checks apply.
            double distSq = dx * dx + dy * dy + dz * dz;
            
            // Remove particles too far from player or too far below
            if (distSq > 400.0 || this.y < player.getY() - 10.0) {
                this.remove();
                return;
            }
        }
        
        // Check if in fluid or solid block
        BlockPos blockPos = BlockPos.containing(this.x, this.y, this.z);
        if (!this.level.getFluidState(blockPos).isEmpty()) {
            this.remove();
            return;
        }
        
        BlockState blockState = this.level.getBlockState(blockPos);
        if (blockState.isRedstoneConductor(this.level, blockPos)) {
            this.remove();
            return;
        }
        
        if (this.age < this.lifetime && !this.onGround) {
            this.alpha = this.calculateAlpha();
            // Position moves by adding velocity directly, with no block collision. The fluid and
            // isRedstoneConductor checks above are what end a flake that enters terrain.
            this.x += this.xd;
            this.y += this.yd;
            this.z += this.zd;
            
            // Update sprite for animation
            this.setSpriteFromAge(this.spriteProvider);
            
            this.age++;
        } else {
            this.remove();
        }
    }
    
    // Simplified alpha calculation
    private float calculateAlpha() {
        // Simple fade-in and fade-out
        if (age < 10) return age * 0.03f;
        // Fade-in gives age × 0.03, e.g. 0.27 at age 9. Here the last ten ticks fall linearly from
        // 0.3, so age 39 of a 40-tick life gives 0.03. Lifetime is at least 30, so the two ramps
        // never overlap.
        if (age > lifetime - 10) return 0.3f * (lifetime - age) / 10.0f;
        return 0.3f;
    }
    
    @Override
    public void remove() {
        // Decrement particle count when this particle is removed
        super.remove();
        decrementParticleCount();
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    // Particle count management methods
    private static synchronized void incrementParticleCount() {
        activeParticleCount++;
    }
    
    private static synchronized void decrementParticleCount() {
        // Floors at zero, so extra removals cannot make the count negative.
        activeParticleCount = Math.max(0, activeParticleCount - 1);
    }
    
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
            // Return null if we've reached the particle limit
            if (!SnowFlakeParticle.canSpawnMoreParticles()) {
                // At the cap no flake is created for this request.
                return null;
            }
            
            // Vertical speed is fixed at -0.03 here; the yd the caller passes is ignored.
            return new SnowFlakeParticle(world, x, y, z, xd, -0.03, zd, this.spriteProvider);
        }
    }
}
