package net.nortemex.immersivewind.wind;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.level.ServerLevel;
import net.nortemex.immersivewind.config.ModConfig;
import net.nortemex.immersivewind.network.WindNetworking;
import net.nortemex.immersivewind.particle.ParticleRegistry;
import net.nortemex.immersivewind.sounds.ModSounds;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The main entrypoint: loads the settings, registers the particle types, the wind sound and the
 * payloads, and moves the wind on every server tick.
 */
public class WindMod implements ModInitializer {
    public static final String MOD_ID = "immersivewind";
    public static final String VERSION = "1.0.0";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        ModConfig.loadConfig();
        ParticleRegistry.registerParticles();
        ModSounds.registerSounds();
        WindNetworking.register();
        WindNetworking.registerServerHandlers();

        // The wind steps once per server tick. sendWindUpdate is called for every world on every
        // tick, and its own throttle decides what is sent.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            WindManager.tickServerWind();
            for (ServerLevel world : server.getAllLevels()) {
                WindNetworking.sendWindUpdate(world);
            }
        });

        LOGGER.info("Immersive Winds {} initialized", VERSION);
    }
}
