/*
 * Checks the weather particles in a game on an integrated server. It covers where rain spawns and
 * lands, how snow and fog counts follow the weather and stop at their caps, and how flakes and fog
 * drift, fade and die. It also tests the spawner's count, floor, pause and throttle rules. Before
 * each test the wind is locked and every particle is ticked away. Spawn counts are taken as the
 * change in live particles over one direct spawner call.
 */
package net.nortemex.immersivewind;

import static net.nortemex.immersivewind.TestGame.field;
import static net.nortemex.immersivewind.TestGame.live;
import static net.nortemex.immersivewind.particle.ParticleRegistry.IW_FOG;
import static net.nortemex.immersivewind.particle.ParticleRegistry.RAIN_PARTICLE;
import static net.nortemex.immersivewind.particle.ParticleRegistry.SNOW_FLAKE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.particles.ParticleType;
import net.nortemex.immersivewind.config.ModConfig;
import net.nortemex.immersivewind.particle.custom.FogParticle;
import net.nortemex.immersivewind.particle.custom.SnowFlakeParticle;
import net.nortemex.immersivewind.particle.spawners.WeatherParticleSpawner;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WeatherTest {
    private static final Minecraft client = Minecraft.getInstance();
    private static final ParticleEngine engine = client.particleEngine;

    @BeforeAll
    static void start() throws Exception {
        TestGame.start("integrated", null);
    }

    /** Wind locked to blow toward +x at strength 30, clear weather, and no particles left alive. */
    @BeforeEach
    void calm() throws InterruptedException {
        // Direction 0 makes the rain's per-tick wind push cos 0 × (30 / 36) × 0.4 ≈ 0.33 blocks
        // toward +x, and nothing along z.
        ModConfig.setLockWindDirection(true);
        ModConfig.setLockedWindDirection(0);
        ModConfig.setLockWindStrength(true);
        ModConfig.setLockedWindStrength(30);
        TestGame.type("weather clear", "precipitation rain");
        // One tick lets the server tick copy the locked values into the current wind.
        Main.tick();
        // Ticks the engine until it reports no particles, giving up after 200 ticks.
        for (int i = 0; i < 200 && !engine.countParticles().equals("0"); i++) {
            engine.tick();
        }
    }

    @Test
    void rainIsAimedUpwindAndDriftsOntoThePlayer() throws Exception {
        TestGame.ticks(3);
        assertEquals("0", engine.countParticles(), "no rain in clear weather");

        TestGame.type("weather rain");
        TestGame.ticks(1);
        List<Particle> drops = new ArrayList<>(live(RAIN_PARTICLE));
        assertFalse(drops.isEmpty());
        double upwind = 0;
        for (Particle drop : drops) {
            // Against a wind toward +x the spawner shifts drops to lower x, so the mean offset is
            // negative.
            upwind += field(drop, "x") - client.player.getX();
        }
        assertTrue(upwind / drops.size() < -2, "spawns are shifted against the wind");

        Map<Particle, Double> landing = new HashMap<>();
        for (int tick = 0; tick < 40; tick++) {
            engine.tick();
            for (Particle drop : drops) {
                // Each drop's horizontal distance from the player is recorded once, on the first
                // tick it is at or below eye level.
                if (!landing.containsKey(drop) && field(drop, "y") <= client.player.getEyeY()) {
                    landing.put(drop, Math.hypot(field(drop, "x") - client.player.getX(), field(drop, "z") - client.player.getZ()));
                }
            }
        }
        assertEquals(drops.size(), landing.size(), "every drop falls to eye level");
        // With the default box size of 10, a drop counts as landed within 11 blocks.
        assertTrue(landing.values().stream().allMatch(distance -> distance < ModConfig.getRainBoxSize() + 1), "and lands in the rain box");
    }

    @Test
    void snowAndFogFollowPrecipitationAndWeatherWithinTheirCaps() throws Exception {
        // In rain precipitation only a fraction of fog spawns, none at Fog Intensity 0.
        TestGame.type("weather rain");
        // With Fog Intensity at 0 no fog spawns in rain; at 5 some does.
        ModConfig.setFogRainMultiplier(0.0F);
        assertEquals(0, spawned(IW_FOG, 1.0F));
        ModConfig.setFogRainMultiplier(5.0F);
        assertTrue(spawned(IW_FOG, 1.0F) > 0);

        TestGame.type("precipitation snow", "weather rain");
        int rainSnow = spawned(SNOW_FLAKE, 1.0F);
        TestGame.type("weather thunder");
        int thunderSnow = spawned(SNOW_FLAKE, 1.0F);
        assertTrue(rainSnow > 100 && thunderSnow > 1.5 * rainSnow, rainSnow + " in rain, " + thunderSnow + " in thunder");

        ModConfig.setFogThunderMultiplier(5.0F);
        int snowPeak = 0;
        int fogPeak = 0;
        for (int tick = 0; tick < 80; tick++) {
            TestGame.ticks(1);
            snowPeak = Math.max(snowPeak, live(SNOW_FLAKE).size());
            fogPeak = Math.max(fogPeak, live(IW_FOG).size());
        }
        // The caps: snowflakes peak at exactly 3000 and fog at exactly 6000 over 80 ticks of
        // thunder.
        assertEquals(3000, snowPeak);
        assertEquals(6000, fogPeak);

        // Rejoining drops every particle with no remove(); the caps count again from the new world's.
        TestGame.type("rejoin");
        assertTrue(spawned(SNOW_FLAKE, 1.0F) > 0);
        // The static counters must equal the live counts after rejoining, even though the old
        // world's particles were dropped without remove().
        assertEquals(live(SNOW_FLAKE).size(), field(SnowFlakeParticle.class, "activeParticleCount"));
        assertEquals(live(IW_FOG).size(), field(FogParticle.class, "activeParticleCount"));
    }

    @Test
    void snowflakeAndFogDriftFadeAndAreRemoved() throws Exception {
        // Direction 90 has sin 1 and cos 0, so the wind now pushes toward +z, which the messages
        // call south.
        ModConfig.setLockedWindDirection(90);
        Main.tick();
        double x = client.player.getX();
        double z = client.player.getZ();
        Particle flake = engine.createParticle(SNOW_FLAKE, x + 3, 70, z, 0, 0, 0);
        Particle fog = engine.createParticle(IW_FOG, x + 8, 66, z, 0, 0, 0);
        // The buried particles sit at height 60, which the test takes to be inside solid ground.
        Particle buriedFlake = engine.createParticle(SNOW_FLAKE, x + 3, 60, z, 0, 0, 0);
        Particle buriedFog = engine.createParticle(IW_FOG, x + 8, 60, z, 0, 0, 0);

        double flakeStartZd = field(flake, "zd");
        double fogStartZd = field(fog, "zd");
        List<Double> flakeAlpha = new ArrayList<>();
        List<Double> fogAlpha = new ArrayList<>();
        for (int tick = 1; flake.isAlive() || fog.isAlive(); tick++) {
            engine.tick();
            if (flake.isAlive()) {
                flakeAlpha.add(field(flake, "alpha"));
            }
            if (fog.isAlive()) {
                fogAlpha.add(field(fog, "alpha"));
            }
            assertFalse(buriedFlake.isAlive(), "a flake in a solid block is removed at once");
            assertEquals(tick < 40, buriedFog.isAlive(), "fog in a solid block fades for 40 ticks");
            if (tick == 25) {
                // Five wind steps: 0.9^5 of the start speed is left, and the wind has added 0.006 southward.
                assertTrue(field(flake, "zd") - 0.59 * flakeStartZd > 0.005, "the flake drifts south with the wind");
                assertTrue(field(fog, "zd") - 0.59 * fogStartZd > 0.005, "the fog drifts south with the wind");
            }
            assertTrue(tick < 100);
        }
        // 0.3F + 0.0 widens the float 0.3F to the same double that field() returns for a float
        // field; a literal 0.3 would differ in its last digits and never match.
        assertTrue(flakeAlpha.get(2) < flakeAlpha.get(5) && flakeAlpha.contains(0.3F + 0.0));
        assertTrue(flakeAlpha.get(flakeAlpha.size() - 1) < 0.3, "fades out");
        // From the last time the fog alpha was 0.3 on, the list must equal its own descending
        // sort, that is, it never rises.
        List<Double> fogFade = fogAlpha.subList(fogAlpha.lastIndexOf(0.3F + 0.0), fogAlpha.size());
        assertEquals(fogFade.stream().sorted(Comparator.reverseOrder()).toList(), fogFade, "the fog fades out and never brightens");
        assertEquals(0, field(SnowFlakeParticle.class, "activeParticleCount"));
        assertEquals(0, field(FogParticle.class, "activeParticleCount"));
    }

    @Test
    void spawnerRulesGradientFloorCountPauseAndThrottle() throws InterruptedException {
        TestGame.type("weather rain");
        assertEquals(0, spawned(RAIN_PARTICLE, 0.01F), "no rain at or below the 0.01 floor");
        assertEquals(5, spawned(RAIN_PARTICLE, 0.02F), "at least 5 attempts");
        assertEquals(17, spawned(RAIN_PARTICLE, 0.5F), "70 x 0.5 squared");
        ModConfig.setRainBoxSize(20);
        // At box size 20 and full rain, the count reaches the cap of 150.
        assertEquals(150, spawned(RAIN_PARTICLE, 1.0F), "at most 150 attempts");
        ModConfig.setRainBoxSize(10);

        client.paused = true;
        assertEquals(0, spawned(RAIN_PARTICLE, 1.0F), "nothing while paused");
        client.paused = false;

        // This call starts a fresh 15 ms window, so the direct call right after it falls inside
        // the throttle and adds nothing.
        spawned(RAIN_PARTICLE, 1.0F);
        int before = live(RAIN_PARTICLE).size();
        WeatherParticleSpawner.spawnAtmosphericWeather(client.level, 1.0F);
        assertEquals(before, live(RAIN_PARTICLE).size(), "one cycle in 15 ms");
    }

    /** How many particles of the type one spawn cycle adds, past the spawner's 15 ms throttle. */
    private static int spawned(ParticleType<?> type, float rainGradient) throws InterruptedException {
        // Sleeping 16 ms puts this call past the spawner's 15 ms throttle from any earlier call.
        Thread.sleep(16);
        int before = live(type).size();
        WeatherParticleSpawner.spawnAtmosphericWeather(client.level, rainGradient);
        return live(type).size() - before;
    }
}
