/*
 * On joining, the client pings the server and starts the wind sound; on leaving, it resets the
 * connection state. After every client tick it checks the ping timeout and stops the wind sound if
 * the setting is off. While a world is loaded, it also runs the weather spawner with the current
 * rain level.
 */
package net.nortemex.immersivewind.wind;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.nortemex.immersivewind.network.WindNetworking.WindNetworkingClient;
import net.nortemex.immersivewind.particle.ParticleRegistry;
import net.nortemex.immersivewind.particle.custom.FogParticle;
import net.nortemex.immersivewind.particle.custom.RainParticle;
import net.nortemex.immersivewind.particle.custom.SnowFlakeParticle;
import net.nortemex.immersivewind.particle.spawners.WeatherParticleSpawner;
import net.nortemex.immersivewind.sounds.ModSounds;

/**
 * The client entrypoint: the particle providers, the client networking, and the hooks for joining,
 * leaving and each client tick.
 */
@Environment(EnvType.CLIENT)
public class WindModClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Each provider's createParticle is what the particle engine calls for that type, so these
        // calls decide which class a spawned particle is.
        ParticleFactoryRegistry.getInstance().register(ParticleRegistry.RAIN_PARTICLE, RainParticle.Factory::new);
        ParticleFactoryRegistry.getInstance().register(ParticleRegistry.SNOW_FLAKE, SnowFlakeParticle.Factory::new);
        ParticleFactoryRegistry.getInstance().register(ParticleRegistry.IW_FOG, FogParticle.Factory::new);

        WindNetworkingClient.init();

        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            WindNetworkingClient.sendPingToServer(client);
            // playWindSound starts nothing while Enable Wind is off, and nothing if a wind sound
            // is still playing.
            ModSounds.playWindSound(client.player);
        });
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> WindNetworkingClient.resetConnectionState());

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            WindNetworkingClient.checkPingTimeout(client);
            // The periodic check of the Enable Wind Sound setting.
            ModSounds.stopSoundsIfDisabled();
            // The level is null when no world is loaded; getRainLevel(1.0F) gives the rain
            // strength the spawner uses as its gradient.
            if (client.level != null) {
                WeatherParticleSpawner.spawnAtmosphericWeather(client.level, client.level.getRainLevel(1.0F));
            }
        });
    }
}
