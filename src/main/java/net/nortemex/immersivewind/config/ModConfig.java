/*
 * Keeps every setting in one static ModConfig instance that the static getters and setters read
 * and write, and moves it to and from immersivewind.json in the loader's config folder with Gson.
 * loadConfig replaces the instance with what the file holds, or with fresh defaults, and
 * saveConfig writes the whole instance back. Setters change memory only, so a change is lost
 * unless saveConfig runs before the next loadConfig. ParticleWhitelist reaches the whitelist
 * through the package-private getter and edits it in place.
 */
package net.nortemex.immersivewind.config;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import net.fabricmc.loader.api.FabricLoader;
import net.nortemex.immersivewind.wind.WindMod;

/**
 * The mod's settings, kept in config/immersivewind.json with the particle whitelist. The defaults
 * are the settings screen's default values.
 */
public class ModConfig {
    /**
     * Pretty printing puts a space after each colon, so a saved file holds lines such as
     * "rainAlpha": 0.53.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static ModConfig config = new ModConfig();

    private boolean enableWind = true;
    private boolean enableWindWisps = true;
    private boolean lockWindDirection = false;
    /**
     * Degrees, applied by WindManager only while lockWindDirection is true; 90 shows on the screen
     * as south.
     */
    private int lockedWindDirection = 0;
    private boolean lockWindStrength = false;
    private int lockedWindStrength = 5;
    private boolean enableSwayingLanterns = true;
    private float rainBoxSize = 10;
    /**
     * With the default 15, a drop falling 0.5 blocks a tick lives (15 + 2) / 0.5 = 34 ticks in
     * RainParticle.
     */
    private float rainBoxHeight = 15;
    /**
     * Spawn attempts per cycle at full rain. The spawner scales this by the square of the rain
     * level, so at level 0.5 it makes 70 × 0.25 = 17.5 attempts, taken as 17.
     */
    private float rainParticleCount = 70;
    private boolean enableRainBasedAlphaLighting = false;
    private float rainAlpha = 0.8F;
    private float fogRainMultiplier = 0.2F;
    private float fogThunderMultiplier = 0.5F;
    private boolean enableRainHitParticles = true;
    private boolean enableDripSplashParticles = true;
    private boolean debugMode = false;
    private boolean particleDebugMode = false;
    /**
     * A mutable copy of the default set, because ParticleWhitelist adds and removes ids on it
     * directly and Set.of gives an immutable set. The TreeSet keeps the ids sorted when this
     * default is written out.
     */
    private Set<String> particleWhitelist = new TreeSet<>(ParticleWhitelist.getDefaultWhitelist());

    private static Path getConfigPath() {
        return FabricLoader.getInstance().getConfigDir().resolve("immersivewind.json");
    }

    /**
     * Reads the saved settings. With no file, or one that cannot be read, the defaults apply.
     */
    public static void loadConfig() {
        Path path = getConfigPath();
        // Reset first, so that a read that fails leaves the defaults rather than the previous
        // settings.
        config = new ModConfig();
        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path)) {
                // Gson builds the object with the no-argument constructor and then sets only the
                // keys the file has, so a file with just rainAlpha keeps every other default.
                config = GSON.fromJson(reader, ModConfig.class);
            } catch (IOException | JsonParseException e) {
                WindMod.LOGGER.error("Could not read {}, using the default settings", path, e);
            }
        }
    }

    public static void saveConfig() {
        // Writes the current instance whole, so a save also writes settings that were never
        // changed; a failure is only logged and the caller is not told.
        try {
            Files.writeString(getConfigPath(), GSON.toJson(config));
        } catch (IOException e) {
            WindMod.LOGGER.error("Could not save the settings", e);
        }
    }

    /**
     * The live set, not a copy: ParticleWhitelist's changes to it are what the next save writes.
     */
    static Set<String> getParticleWhitelist() { return config.particleWhitelist; }

    public static boolean getEnableWind() { return config.enableWind; }
    public static void setEnableWind(boolean value) { config.enableWind = value; }

    public static boolean getEnableWindWisps() { return config.enableWindWisps; }
    public static void setEnableWindWisps(boolean value) { config.enableWindWisps = value; }

    public static boolean getLockWindDirection() { return config.lockWindDirection; }
    public static void setLockWindDirection(boolean value) { config.lockWindDirection = value; }

    public static int getLockedWindDirection() { return config.lockedWindDirection; }
    public static void setLockedWindDirection(int value) { config.lockedWindDirection = value; }

    public static boolean getLockWindStrength() { return config.lockWindStrength; }
    public static void setLockWindStrength(boolean value) { config.lockWindStrength = value; }

    public static int getLockedWindStrength() { return config.lockedWindStrength; }
    public static void setLockedWindStrength(int value) { config.lockedWindStrength = value; }

    public static boolean getEnableSwayingLanterns() { return config.enableSwayingLanterns; }
    public static void setEnableSwayingLanterns(boolean value) { config.enableSwayingLanterns = value; }

    public static float getRainBoxSize() { return config.rainBoxSize; }
    public static void setRainBoxSize(float value) { config.rainBoxSize = value; }

    public static float getRainBoxHeight() { return config.rainBoxHeight; }
    public static void setRainBoxHeight(float value) { config.rainBoxHeight = value; }

    public static float getRainParticleCount() { return config.rainParticleCount; }
    public static void setRainParticleCount(float value) { config.rainParticleCount = value; }

    public static boolean getEnableRainBasedAlphaLighting() { return config.enableRainBasedAlphaLighting; }
    public static void setEnableRainBasedAlphaLighting(boolean value) { config.enableRainBasedAlphaLighting = value; }

    public static float getRainAlpha() { return config.rainAlpha; }
    public static void setRainAlpha(float value) { config.rainAlpha = value; }

    public static float getFogRainMultiplier() { return config.fogRainMultiplier; }
    public static void setFogRainMultiplier(float value) { config.fogRainMultiplier = value; }

    public static float getFogThunderMultiplier() { return config.fogThunderMultiplier; }
    public static void setFogThunderMultiplier(float value) { config.fogThunderMultiplier = value; }

    public static boolean getEnableRainHitParticles() { return config.enableRainHitParticles; }
    public static void setEnableRainHitParticles(boolean value) { config.enableRainHitParticles = value; }

    public static boolean getEnableDripSplashParticles() { return config.enableDripSplashParticles; }
    public static void setEnableDripSplashParticles(boolean value) { config.enableDripSplashParticles = value; }

    public static boolean getDebugMode() { return config.debugMode; }
    public static void setDebugMode(boolean value) { config.debugMode = value; }

    public static boolean getParticleDebugMode() { return config.particleDebugMode; }
    public static void setParticleDebugMode(boolean value) { config.particleDebugMode = value; }
}
