package net.nortemex.immersivewind.particle.spawners;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.nortemex.immersivewind.config.ModConfig;
import net.nortemex.immersivewind.particle.ParticleRegistry;
import net.nortemex.immersivewind.particle.custom.FogParticle;
import net.nortemex.immersivewind.particle.custom.SnowFlakeParticle;
import net.nortemex.immersivewind.wind.WindManager;

/**
 * All fields are static and unsynchronized, including MUTABLE_POS, which every spawn pass reuses.
 */
public class WeatherParticleSpawner {
    // Shared cached position for spawn checks
    private static final BlockPos.MutableBlockPos MUTABLE_POS = new BlockPos.MutableBlockPos();
    private static final double SPAWN_HEIGHT_BELOW = 5.0;
    
    // Throttling parameters for particle spawning (run every 15ms)
    private static long lastSpawnTime = 0;
    private static final long SPAWN_INTERVAL = 15; // 15 milliseconds
    
    // Debugging counters - track rain particle production only
    private static long lastDebugPrintTime = 0;
    private static final long DEBUG_PRINT_INTERVAL = 500; // Print every 500ms
    private static int rainParticlesSpawnedSinceLastPrint = 0;
    private static int spawnCyclesSinceLastPrint = 0;

    // Method for atmospheric weather (sparse, sky-like particles)
    public static void spawnAtmosphericWeather(ClientLevel world, float rainGradient) {
        Minecraft client = Minecraft.getInstance();
        
        // Don't spawn particles if the game is paused
        if (client.isPaused()) return;
        
        // Check if it's time to spawn particles based on our interval
        long currentTime = System.currentTimeMillis();
        // The throttle uses wall-clock time, not ticks: at most one cycle per 15 ms, about 66 per
        // second. lastSpawnTime is set before the player and rain checks, so a cycle that exits
        // early still uses up its slot.
        if (currentTime - lastSpawnTime < SPAWN_INTERVAL) return;
        lastSpawnTime = currentTime;
        
        // Track that we've done another spawn cycle
        spawnCyclesSinceLastPrint++;
        
        // Debug print every DEBUG_PRINT_INTERVAL milliseconds
        if (currentTime - lastDebugPrintTime >= DEBUG_PRINT_INTERVAL) {
            // Get total particle count from client debug string
            int totalParticles = parseParticleCount(client.particleEngine.countParticles());
            
            // This block runs before the player check, so the counters reset every 500 ms even
            // with debug mode off or no player present.
            if (ModConfig.getDebugMode()) {
                System.out.println("[ImmersiveWind Debug] Rain spawned: " + 
                    rainParticlesSpawnedSinceLastPrint + 
                    " (over " + spawnCyclesSinceLastPrint + " cycles) | " +
                    "Total particles: " + totalParticles);
            }
            
            lastDebugPrintTime = currentTime;
            rainParticlesSpawnedSinceLastPrint = 0;
            spawnCyclesSinceLastPrint = 0;
        }
        
        Player player = client.player;
        // Nothing spawns without a player. The 0.01 gradient floor below skips faint rain
        // entirely.
        if (player == null) return;
        
        // Exit early if rain gradient is too low
        if (rainGradient <= 0.01f) return;
        
        // Check for wind influence
        float windDirection = WindManager.getWindDirection();
        float windStrength = WindManager.getWindStrength();
        
        float windAngleRad = (float) Math.toRadians(windDirection);
        
        // Wind offset per tick used to tilt the rain diagonally
        float windInfluenceX = Mth.cos(windAngleRad) * (windStrength / 36.0f) * 0.4f;
        // Tilt per tick is windStrength / 36 × 0.4: strength 36 gives 0.4 blocks, strength 18
        // gives 0.2.
        float windInfluenceZ = Mth.sin(windAngleRad) * (windStrength / 36.0f) * 0.4f;
        
        // Apply particle effects for regular particles (separate from rain particles)
        double xd = Mth.cos((float) Math.toRadians(windDirection)) * 0.01f * windStrength;
        // Starting velocity for snow and fog is 0.01 × windStrength, e.g. 0.36 blocks per tick at
        // strength 36.
        double zd = Mth.sin((float) Math.toRadians(windDirection)) * 0.01f * windStrength;
        
        // Use rainGradient as atmospheric intensity for rain particles
        spawnRainParticles(world, player, rainGradient, windInfluenceX, windInfluenceZ);
        
        // Rain uses the tilt offsets to place drops, while snow and fog take xd/zd as starting
        // velocity.
        spawnSnowAndFog(world, player, rainGradient, xd, zd);
    }
    
    // Helper method to extract numeric particle count from debug string
    private static int parseParticleCount(String debugString) {
        // Prefers the number after a "Particles:" token. Otherwise every digit in the string is
        // joined and parsed. A string with no digits, or digits beyond int range, throws and
        // yields -1.
        try {
            // Look for a "Particles: X" token pair
            String[] parts = debugString.split(" ");
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].equals("Particles:") && i + 1 < parts.length) {
                    return Integer.parseInt(parts[i + 1]);
                }
            }
            // Otherwise use all digits in the string
            return Integer.parseInt(debugString.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return -1; // Return -1 if we can't parse
        }
    }
    
    // Method for rain particles only - spawns rain offset against the wind for diagonal movement
    private static void spawnRainParticles(ClientLevel world, Player player, float rainGradient, float windInfluenceX, float windInfluenceZ) {
        // Get config values
        float horizontalRadius = ModConfig.getRainBoxSize();
        float verticalRange = ModConfig.getRainBoxHeight();
        RandomSource random = RandomSource.create();
        
        // Calculate volume scaling based on configured vs reference dimensions
        float referenceRadius = 10.0f;  // Reference horizontal radius
        float referenceHeight = 15.0f;  // Reference vertical range
        // The reference is the cylinder π × 10² × 15. A configured radius of 20 and height of 15
        // give volumeScale 4, so attempts grow with the rain box's volume.
        float referenceVolume = (float)Math.PI * referenceRadius * referenceRadius * referenceHeight;
        
        // Calculate current volume based on configured dimensions
        float currentVolume = (float)Math.PI * horizontalRadius * horizontalRadius * verticalRange;
        
        // Calculate volume ratio for particle count scaling
        float volumeScale = currentVolume / referenceVolume;
        
        // Base number of particles on volume and apply rain intensity using a quadratic curve
        // This makes particle count increase much more dramatically as rain increases
        int spawnAttempts = (int)(ModConfig.getRainParticleCount() * volumeScale * rainGradient * rainGradient);
        
        // Keep the number of particles within a reasonable range
        spawnAttempts = Mth.clamp(spawnAttempts, 5, 150);
        
        // Attempts are rainParticleCount × volumeScale × gradient², e.g. 100 × 1 × 0.5² = 25. The
        // clamp keeps this between 5 and 150, so any gradient above 0.01 still makes 5 attempts.
        int particlesSpawned = 0;
        
        for (int i = 0; i < spawnAttempts; i++) {
            // Random position within spherical volume
            float theta = random.nextFloat() * (float)Math.PI * 2;
            // acos(2u − 1) with a cube-root distance picks a point uniform in a ball of
            // horizontalRadius. Only its X and Z are kept, so drops cluster horizontally toward
            // the player; height comes separately from offsetY.
            float phi = (float)Math.acos(2 * random.nextFloat() - 1);
            float distance = (float)Math.pow(random.nextFloat(), 1/3.0) * horizontalRadius;
            
            float offsetX = distance * Mth.sin(phi) * Mth.cos(theta);
            float offsetZ = distance * Mth.sin(phi) * Mth.sin(theta);
            // offsetY lies in [0, verticalRange), so drops start at or above eye level and
            // fallDistance is never negative.
            float offsetY = random.nextFloat() * verticalRange;
            
            // Calculate spawn position with precise diagonal accounting
            double spawnX = player.getX() + offsetX;
            double spawnY = player.getEyeY() + offsetY;
            double spawnZ = player.getZ() + offsetZ;
            
            // Calculate how long it will take for particle to fall from spawn to player's head
            // (assuming player is at eye level)
            double fallDistance = spawnY - player.getEyeY();
            double fallVelocity = -0.5; // Keep Y velocity constant
            
            // Adjust X and Z positions BACKWARDS by the appropriate wind displacement
            double fallTime = fallDistance / Math.abs(fallVelocity); // Ticks until particle reaches player
            // The spawn is shifted upwind by drift × fall time. An offsetY of 10 at 0.5 blocks per
            // tick falls for 20 ticks, so a windInfluenceX of 0.2 moves the spawn 4 blocks against
            // the wind. This holds only while fallVelocity matches the Y velocity passed to the
            // particle below.
            spawnX -= windInfluenceX * fallTime;
            spawnZ -= windInfluenceZ * fallTime;
            
            // Check if we can spawn a rain particle at this position
            BlockPos spawnPos = BlockPos.containing(spawnX, spawnY, spawnZ);
            // Precipitation is tested at the wind-shifted point, before the jitter. Attempts where
            // it is not RAIN add nothing, so particlesSpawned can fall below spawnAttempts.
            Biome biome = world.getBiome(spawnPos).value();
            if (biome.getPrecipitationAt(spawnPos) == Biome.Precipitation.RAIN) {
                // Add minimal randomness to position
                spawnX += (random.nextDouble() - 0.5) * 0.3;
                spawnZ += (random.nextDouble() - 0.5) * 0.3;
                
                // Add small random variations to velocity for natural look
                world.addParticle(
                    ParticleRegistry.RAIN_PARTICLE,
                    spawnX,
                    spawnY,
                    spawnZ,
                    (random.nextDouble() - 0.5) * 0.02, // Small random X variation
                    fallVelocity, // Y velocity (constant)
                    (random.nextDouble() - 0.5) * 0.02  // Small random Z variation
                );
                particlesSpawned++;
            }
        }
        
        // Update counter with actual particles spawned
        rainParticlesSpawnedSinceLastPrint += particlesSpawned;
    }
    
    // Method for snow and fog particles only - uses non-wind-compensated positions
    private static void spawnSnowAndFog(ClientLevel world, Player player, float rainGradient, double xd, double zd) {
        // Base number of particles to spawn
        int snowParticlesToSpawn = (int)(15.0f * rainGradient);
        // Truncated: a gradient of 0.5 gives 7 of each.
        int fogParticlesToSpawn = (int)(15.0f * rainGradient);
        
        // Multiply particle counts if raining or thundering
        if (world.isThundering()) {
            // Thunder is checked first and wins over rain. A gradient of 0.5 gives 420 snow when
            // thundering, 210 when raining and 7 otherwise. Fog uses the configured multipliers
            // instead of fixed factors.
            snowParticlesToSpawn *= 60;
            fogParticlesToSpawn = (int)(fogParticlesToSpawn * ModConfig.getFogThunderMultiplier()); // Use config value
        } else if (world.isRaining()) {
            snowParticlesToSpawn *= 30;
            fogParticlesToSpawn = (int)(fogParticlesToSpawn * ModConfig.getFogRainMultiplier()); // Use config value
        }
        
        // Check if we can spawn more of each particle type
        boolean canSpawnSnow = SnowFlakeParticle.canSpawnMoreParticles();
        // Both limits are read once per cycle, so a pass that starts below the cap runs its whole
        // count. For snow, the Factory still refuses each flake at the cap.
        boolean canSpawnFog = FogParticle.canSpawnMoreParticles();
        
        // Fog Y velocities for rain and snow biomes
        double rainFogVelY = -0.45; // Slightly slower than regular rain speed
        double snowFogVelY = 0.0;   // Actual velocity for snow
        
        // 1. SPHERICAL DISTRIBUTION FOR SNOW AND FOG (larger area)
        if (canSpawnSnow) spawnSnowInSphere(world, player, snowParticlesToSpawn, xd, zd);
        if (canSpawnFog) spawnFogInSphere(world, player, fogParticlesToSpawn, xd, zd, rainFogVelY, snowFogVelY);
        
        // 2. RING DISTRIBUTION FOR SNOW AND FOG (further from the player)
        if (canSpawnSnow) spawnSnowInRing(world, player, (int)(snowParticlesToSpawn * 1.5), xd, zd);
        // Ring passes get 1.5 times the base count, truncated: 420 becomes 630.
        if (canSpawnFog) spawnFogInRing(world, player, (int)(fogParticlesToSpawn * 1.5), xd, zd, rainFogVelY, snowFogVelY);
    }
    
    /**
     * Flakes appear only where precipitation at the point is SNOW. The 0.0 vertical speed passed
     * here is replaced by -0.03 in SnowFlakeParticle.Factory.
     */
    private static void spawnSnowInSphere(ClientLevel world, Player player, int count, double xd, double zd) {
        RandomSource random = RandomSource.create();
        for (int i = 0; i < count; i++) {
            // Random position around player using polar coordinates
            double spawnAngle = random.nextFloat() * Math.PI * 2;
            // The square root spreads points evenly over the disc's area. Adding 2 keeps each
            // point between 2 and rainBoxSize + 2 blocks from the player horizontally.
            double spawnDist = Math.sqrt(random.nextDouble()) * ModConfig.getRainBoxSize() + 2; // Minimum 2 blocks away
            
            // Calculate position with distance from player
            double spawnX = player.getX() + Math.cos(spawnAngle) * spawnDist;
            double spawnZ = player.getZ() + Math.sin(spawnAngle) * spawnDist;
            
            // Adjust Y position to be around player's height with some vertical variance
            double spawnY = player.getY() + random.nextDouble() * (ModConfig.getRainBoxHeight() + SPAWN_HEIGHT_BELOW) - SPAWN_HEIGHT_BELOW; // 5 blocks below to height above
            
            // Check if position is below ground
            MUTABLE_POS.set(Mth.floor(spawnX), Mth.floor(spawnY), Mth.floor(spawnZ));
            // spawnY runs from 5 blocks below the feet to rainBoxHeight above them. Points under
            // the column's MOTION_BLOCKING height are skipped.
            int groundY = world.getHeight(Heightmap.Types.MOTION_BLOCKING, MUTABLE_POS.getX(), MUTABLE_POS.getZ());
            if (spawnY < groundY) continue; // Skip if we're underground
            
            // Check if we can spawn a snow particle at this position
            Biome biome = world.getBiome(MUTABLE_POS).value();
            
            // Apply in-place logic based on biome
            if (biome.getPrecipitationAt(MUTABLE_POS) == Biome.Precipitation.SNOW) {
                // For snow biomes, spawn snow particles with animated snowflakes
                Minecraft.getInstance().particleEngine.createParticle(
                    ParticleRegistry.SNOW_FLAKE,
                    spawnX,
                    spawnY,
                    spawnZ,
                    xd,  // Wind influence
                    0.0, // No Y motion
                    zd   // Wind influence
                );
            }
        }
    }
    
    /**
     * Uses the same disc sampling as spawnSnowInSphere. The precipitation type picks the fall
     * speed, and points with neither rain nor snow get nothing.
     */
    private static void spawnFogInSphere(ClientLevel world, Player player, int count, double xd, double zd, double rainFogVelY, double snowFogVelY) {
        RandomSource random = RandomSource.create();
        for (int i = 0; i < count; i++) {
            // Random position around player using polar coordinates
            double spawnAngle = random.nextFloat() * Math.PI * 2;
            double spawnDist = Math.sqrt(random.nextDouble()) * ModConfig.getRainBoxSize() + 2; // Minimum 2 blocks away
            
            // Calculate position with distance from player
            double spawnX = player.getX() + Math.cos(spawnAngle) * spawnDist;
            double spawnZ = player.getZ() + Math.sin(spawnAngle) * spawnDist;
            
            // Adjust Y position to be around player's height with some vertical variance
            double spawnY = player.getY() + random.nextDouble() * (ModConfig.getRainBoxHeight() + SPAWN_HEIGHT_BELOW) - SPAWN_HEIGHT_BELOW; // 5 blocks below to height above
            
            // Check if position is below ground
            MUTABLE_POS.set(Mth.floor(spawnX), Mth.floor(spawnY), Mth.floor(spawnZ));
            int groundY = world.getHeight(Heightmap.Types.MOTION_BLOCKING, MUTABLE_POS.getX(), MUTABLE_POS.getZ());
            if (spawnY < groundY) continue; // Skip if we're underground
            
            // Check biome to determine particle type
            Biome biome = world.getBiome(MUTABLE_POS).value();
            Biome.Precipitation precipitation = biome.getPrecipitationAt(MUTABLE_POS);
            
            // In rain biomes a fog point survives with probability 0.05 × the fog rain multiplier:
            // multiplier 2 keeps 10%, and 20 or more keeps all. When raining, the count was
            // already scaled by the same multiplier in spawnSnowAndFog.
            if (precipitation == Biome.Precipitation.RAIN) {
                // For rain biomes, spawn only a configurable fraction of fog particles
                // Higher multiplier = more fog particles
                if (random.nextFloat() > 0.05f * ModConfig.getFogRainMultiplier()) continue;
                
                Minecraft.getInstance().particleEngine.createParticle(
                    ParticleRegistry.IW_FOG,
                    spawnX,
                    spawnY,
                    spawnZ,
                    xd,     // Wind influence
                    rainFogVelY, // Rain fog velocity
                    zd      // Wind influence
                );
            } else if (precipitation == Biome.Precipitation.SNOW) {
                // For snow biomes, spawn fog particles
                Minecraft.getInstance().particleEngine.createParticle(
                    ParticleRegistry.IW_FOG,
                    spawnX,
                    spawnY,
                    spawnZ,
                    xd,      // Wind influence
                    snowFogVelY, // No Y motion
                    zd       // Wind influence
                );
            }
        }
    }
    
    /**
     * Distance is (0.3 + 0.7u) × rainBoxSize + 2, so a box size of 10 gives 5 to 12 blocks,
     * leaving the innermost area to the disc pass. Unlike the disc pass, this pass also skips
     * points in an isRedstoneConductor block or in fluid.
     */
    private static void spawnSnowInRing(ClientLevel world, Player player, int count, double xd, double zd) {
        RandomSource random = RandomSource.create();
        for (int i = 0; i < count; i++) {
            // Generate position in a ring around the player
            double spawnAngle = random.nextFloat() * Math.PI * 2; // Full circle
            double spawnDist = (0.3 + 0.7 * random.nextDouble()) * ModConfig.getRainBoxSize() + 2;
            
            // Calculate position with distance from player
            double spawnX = player.getX() + Math.cos(spawnAngle) * spawnDist;
            double spawnZ = player.getZ() + Math.sin(spawnAngle) * spawnDist;
            
            // Adjust Y position to be around player's height
            double spawnY = player.getY() + random.nextDouble() * (ModConfig.getRainBoxHeight() + SPAWN_HEIGHT_BELOW) - SPAWN_HEIGHT_BELOW;
            
            // Check if position is below ground
            MUTABLE_POS.set(Mth.floor(spawnX), Mth.floor(spawnY), Mth.floor(spawnZ));
            int groundY = world.getHeight(Heightmap.Types.MOTION_BLOCKING, MUTABLE_POS.getX(), MUTABLE_POS.getZ());
            if (spawnY < groundY) continue; // Skip if we're underground
            
            // Check blockstate
            BlockState blockState = world.getBlockState(MUTABLE_POS);
            // These are the checks a SnowFlakeParticle makes on its first tick, so such points are
            // rejected before any flake is created.
            if (blockState.isRedstoneConductor(world, MUTABLE_POS)) continue;
            if (!blockState.getFluidState().isEmpty()) continue;
            
            // Check biome for precipitation type
            Biome biome = world.getBiome(MUTABLE_POS).value();
            
            // Same biome check as the spherical spawner
            if (biome.getPrecipitationAt(MUTABLE_POS) == Biome.Precipitation.SNOW) {
                // Spawn snow particle with animated snowflakes
                Minecraft.getInstance().particleEngine.createParticle(
                    ParticleRegistry.SNOW_FLAKE,
                    spawnX,
                    spawnY,
                    spawnZ,
                    xd,   // Wind influence
                    0.0,  // No Y motion
                    zd    // Wind influence
                );
            }
        }
    }
    
    /**
     * Fog version of the ring pass, with the same distance band and block checks, and the same
     * rain-biome fraction as spawnFogInSphere.
     */
    private static void spawnFogInRing(ClientLevel world, Player player, int count, double xd, double zd, double rainFogVelY, double snowFogVelY) {
        RandomSource random = RandomSource.create();
        for (int i = 0; i < count; i++) {
            // Generate position in a ring around the player
            double spawnAngle = random.nextFloat() * Math.PI * 2; // Full circle
            double spawnDist = (0.3 + 0.7 * random.nextDouble()) * ModConfig.getRainBoxSize() + 2;
            
            // Calculate position with distance from player
            double spawnX = player.getX() + Math.cos(spawnAngle) * spawnDist;
            double spawnZ = player.getZ() + Math.sin(spawnAngle) * spawnDist;
            
            // Adjust Y position to be around player's height
            double spawnY = player.getY() + random.nextDouble() * (ModConfig.getRainBoxHeight() + SPAWN_HEIGHT_BELOW) - SPAWN_HEIGHT_BELOW;
            
            // Check if position is below ground
            MUTABLE_POS.set(Mth.floor(spawnX), Mth.floor(spawnY), Mth.floor(spawnZ));
            int groundY = world.getHeight(Heightmap.Types.MOTION_BLOCKING, MUTABLE_POS.getX(), MUTABLE_POS.getZ());
            if (spawnY < groundY) continue; // Skip if we're underground
            
            // Check blockstate
            BlockState blockState = world.getBlockState(MUTABLE_POS);
            if (blockState.isRedstoneConductor(world, MUTABLE_POS)) continue;
            if (!blockState.getFluidState().isEmpty()) continue;
            
            // Check biome for precipitation type
            Biome biome = world.getBiome(MUTABLE_POS).value();
            Biome.Precipitation precipitation = biome.getPrecipitationAt(MUTABLE_POS);
            
            // Same biome logic as the spherical spawner
            if (precipitation == Biome.Precipitation.RAIN) {
                // For rain biomes, spawn only a configurable fraction of fog particles
                if (random.nextFloat() > 0.05f * ModConfig.getFogRainMultiplier()) continue;
                
                Minecraft.getInstance().particleEngine.createParticle(
                    ParticleRegistry.IW_FOG,
                    spawnX,
                    spawnY,
                    spawnZ,
                    xd,     // Wind influence
                    rainFogVelY, // Rain fog velocity
                    zd      // Wind influence
                );
            } else if (precipitation == Biome.Precipitation.SNOW) {
                // For snow biomes, spawn fog particles
                Minecraft.getInstance().particleEngine.createParticle(
                    ParticleRegistry.IW_FOG,
                    spawnX,
                    spawnY,
                    spawnZ,
                    xd,      // Wind influence
                    snowFogVelY, // No Y motion
                    zd       // Wind influence
                );
            }
        }
    }
}
