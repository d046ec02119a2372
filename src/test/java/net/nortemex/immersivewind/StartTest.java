/*
 * Starts the game against a remote server with a saved file that sets rainAlpha,
 * lockedWindStrength and the whitelist. It then checks that both entrypoints ran: the settings
 * loaded, the types and the sound registered, and the server tick hooked. It also checks the
 * providers, the join hook and the client tick.
 */
package net.nortemex.immersivewind;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.nortemex.immersivewind.config.ModConfig;
import net.nortemex.immersivewind.config.ParticleWhitelist;
import net.nortemex.immersivewind.particle.ParticleRegistry;
import net.nortemex.immersivewind.particle.custom.FogParticle;
import net.nortemex.immersivewind.particle.custom.RainParticle;
import net.nortemex.immersivewind.particle.custom.SnowFlakeParticle;
import net.nortemex.immersivewind.sounds.ModSounds;
import net.nortemex.immersivewind.wind.WindManager;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StartTest {
    @BeforeAll
    static void start() throws Exception {
        TestGame.start("remote", "{\"rainAlpha\": 0.53, \"lockedWindStrength\": 17, \"particleWhitelist\": [\"minecraft:flame\"]}");
    }

    @Test
    void mainEntrypointRegistersEverythingAndLoadsSavedSettings() {
        assertEquals(0.53F, ModConfig.getRainAlpha());
        assertEquals(17, ModConfig.getLockedWindStrength());
        assertEquals(10, ModConfig.getRainBoxSize(), "an unsaved setting keeps its default");
        assertTrue(ParticleWhitelist.isWhitelisted("minecraft:flame"));
        // The saved whitelist replaces the default one instead of adding to it, so smoke is out.
        assertFalse(ParticleWhitelist.isWhitelisted("minecraft:smoke"));

        assertSame(ParticleRegistry.RAIN_PARTICLE, BuiltInRegistries.PARTICLE_TYPE.get(ResourceLocation.parse("immersivewind:rain_particle")));
        assertSame(ParticleRegistry.SNOW_FLAKE, BuiltInRegistries.PARTICLE_TYPE.get(ResourceLocation.parse("immersivewind:snow_flake")));
        assertSame(ParticleRegistry.IW_FOG, BuiltInRegistries.PARTICLE_TYPE.get(ResourceLocation.parse("immersivewind:iw_fog")));
        assertSame(ModSounds.WIND, BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("immersivewind:wind")));

        // The server tick is hooked: the wind moves.
        WindManager.currentWindDirection = 0;
        WindManager.targetWindDirection = 90;
        Main.tick();
        assertEquals(1, WindManager.currentWindDirection);
    }

    @Test
    void clientEntrypointRegistersProvidersReceiversAndHooks() throws InterruptedException {
        var engine = Minecraft.getInstance().particleEngine;
        // With the default box height of 15, this drop gets a lifetime of (15 + 2) / 0.5 = 34
        // ticks.
        assertInstanceOf(RainParticle.class, engine.createParticle(ParticleRegistry.RAIN_PARTICLE, 0, 70, 0, 0, -0.5, 0));
        assertInstanceOf(SnowFlakeParticle.class, engine.createParticle(ParticleRegistry.SNOW_FLAKE, 0, 70, 0, 0, 0, 0));
        assertInstanceOf(FogParticle.class, engine.createParticle(ParticleRegistry.IW_FOG, 0, 70, 0, 0, 0, 0));

        // The join hook pinged the remote server and the pong receiver ran; it also started the wind sound.
        assertTrue(TestGame.output().contains("(Multiplayer Server): INSTALLED"));
        // The wind sound is expected first among the sounds playing.
        assertEquals(ModSounds.WIND_ID, Minecraft.getInstance().getSoundManager().playing().get(0).getLocation());

        // The client tick spawns the weather.
        TestGame.type("weather rain");
        // Two ticks 20 ms apart get past the spawner's 15 ms throttle at least once.
        TestGame.ticks(2);
        assertFalse(TestGame.live(ParticleRegistry.RAIN_PARTICLE).isEmpty());
    }
}
