/*
 * Drives the settings screen through typed commands in a game joined to an integrated server. It
 * checks what the screen prints, what lands in the saved file and what ModConfig holds afterwards.
 * Restarts are imitated by changing values in memory and calling loadConfig, and the wind sound is
 * counted by its id among the sounds playing.
 */
package net.nortemex.immersivewind;

import static net.nortemex.immersivewind.TestGame.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.stream.StreamSupport;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.registries.BuiltInRegistries;
import net.nortemex.immersivewind.config.ModConfig;
import net.nortemex.immersivewind.sounds.ModSounds;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SettingsTest {
    @BeforeAll
    static void start() throws Exception {
        TestGame.start("integrated", null);
    }

    @Test
    void screenShowsSavedValuesAfterReopeningAndRestarting() throws Exception {
        String screen = type("menu");
        assertInOrder(screen, "[Wind]", "[Block Entities]", "[Weather]", "[Particles]", "[Advanced]");
        assertInOrder(screen, "Wind Strength: 5 (Light)", "Rain Opacity: 80%", "Fog Intensity: 0.2x");

        // Screen values are scaled: Rain Opacity 53 is saved as rainAlpha 0.53, and Fog Intensity
        // 7 shows as 0.7x.
        type("set Rain Opacity 53", "set Fog Intensity 7", "set Rain Box Spawn Size 12", "set Enable Debug Mode true", "save", "close");
        String file = Files.readString(TestGame.configFile());
        assertTrue(file.contains("\"rainAlpha\": 0.53") && file.contains("\"debugMode\": true"), file);
        List<String> saved = List.of("Rain Box Spawn Size: 12 blocks", "Rain Opacity: 53%", "Fog Intensity: 0.7x", "Enable Debug Mode: true");
        assertInOrder(type("menu"), saved.toArray(String[]::new));

        // A restart reads the file again.
        ModConfig.setRainAlpha(0.1F);
        ModConfig.setDebugMode(false);
        ModConfig.loadConfig();
        assertInOrder(type("close", "menu"), saved.toArray(String[]::new));
    }

    @Test
    void windSlidersSaveOnlyWhileTheirLockIsOn() throws Exception {
        // With both locks off, moving the sliders and saving leaves the locked values at their
        // defaults, 0 and 5.
        type("menu", "set Wind Direction 90", "set Wind Strength 20", "save");
        assertEquals(0, ModConfig.getLockedWindDirection());
        assertEquals(5, ModConfig.getLockedWindStrength());

        // Turning the lock on and moving the slider in the same save must still store 90.
        type("set Lock Wind Direction true", "set Wind Direction 90", "save");
        assertEquals(90, ModConfig.getLockedWindDirection(), "lock and slider in one save");
        assertEquals(5, ModConfig.getLockedWindStrength());
        assertTrue(type("menu").contains("Wind Direction: 90° (S)"));

        type("set Lock Wind Direction false", "set Wind Direction 180", "save");
        assertEquals(90, ModConfig.getLockedWindDirection());
    }

    @Test
    void whitelistHasOneToggleAParticleByNamespaceAndIsKept() throws Exception {
        String screen = type("menu");
        String particles = screen.substring(screen.indexOf("[Particles]"), screen.indexOf("[Advanced]"));
        assertInOrder(particles, "IMMERSIVEWIND Particles", "Iw Fog: false", "Rain Particle: false", "Snow Flake: false",
                "MINECRAFT Particles", "Flame: false", "Smoke: true");
        // A toggle line is indented four spaces and ends in true or false; one is expected per
        // registered particle type.
        long toggles = particles.lines().filter(line -> line.startsWith("    ") && line.matches(".*: (true|false)")).count();
        assertEquals(StreamSupport.stream(BuiltInRegistries.PARTICLE_TYPE.spliterator(), false).count(), toggles);

        type("set Flame true", "set Smoke false", "save", "close");
        String file = Files.readString(TestGame.configFile());
        // The file stores whitelist entries as full ids, so removing smoke drops its id from the
        // file.
        assertTrue(file.contains("\"minecraft:flame\"") && !file.contains("\"minecraft:smoke\""), file);
        ModConfig.loadConfig();
        assertInOrder(type("menu"), "Flame: true", "Smoke: false");
    }

    @Test
    void windSoundFollowsTheToggle() throws Exception {
        assertEquals(1, windSounds(), "started on joining");
        type("menu", "set Enable Wind Sound false", "save");
        assertEquals(0, windSounds(), "stopped at once");
        // Two saves in a row must not start a second sound, since playWindSound skips when one is
        // already active.
        type("set Enable Wind Sound true", "save", "save");
        assertEquals(1, windSounds(), "started once");
        ModConfig.setEnableWind(false);
        // One client tick runs stopSoundsIfDisabled without going through the screen's save.
        Main.tick();
        assertEquals(0, windSounds(), "the client tick checks the setting too");
        ModConfig.setEnableWind(true);
        type("save");
        type("set Enable Wind Sound false", "save", "close", "rejoin");
        assertEquals(0, windSounds(), "none on joining while off");
        type("menu", "set Enable Wind Sound true", "save", "close");
    }

    private static long windSounds() {
        return Minecraft.getInstance().getSoundManager().playing().stream()
                .filter(sound -> sound.getLocation().equals(ModSounds.WIND_ID)).count();
    }

    /**
     * Each search starts where the previous part was found, so the parts must appear in the given
     * order; a part repeated in the list can match the same occurrence again.
     */
    private static void assertInOrder(String text, String... parts) {
        int from = 0;
        for (String part : parts) {
            from = text.indexOf(part, from);
            assertFalse(from < 0, "missing or out of order: " + part + " in\n" + text);
        }
    }
}
