/*
 * Particles are ticked and dropped by type here, with no cap on their number.
 */
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.RandomSource;

/**
 * Stand-in for Minecraft's ParticleEngine: a provider for each particle type, made with the sprites
 * that assets/NAMESPACE/particles/NAME.json lists, as the game does; it ticks the live particles and
 * drops the removed ones, and drops them all, with no call to them, when the world changes. Nothing
 * is drawn.
 */
public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final Map<ParticleType<?>, List<Particle>> live = new LinkedHashMap<>();

    public <T extends ParticleOptions> void register(ParticleType<T> type, Function<SpriteSet, ParticleProvider<T>> registration) {
        ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        JsonObject json = ResourceManager.readJson("assets/" + id.getNamespace() + "/particles/" + id.getPath() + ".json");
        JsonArray textures = json == null ? null : json.getAsJsonArray("textures");
        if (textures == null) {
            throw new IllegalStateException("Missing texture list for particle " + id);
        }
        List<ResourceLocation> sprites = new ArrayList<>();
        for (JsonElement texture : textures) {
            ResourceLocation sprite = ResourceLocation.parse(texture.getAsString());
            if (!ResourceManager.exists("assets/" + sprite.getNamespace() + "/textures/particle/" + sprite.getPath() + ".png")) {
                throw new IllegalStateException("Missing texture " + sprite + " for particle " + id);
            }
            sprites.add(sprite);
        }
        providers.put(type, registration.apply(new SpriteSet() {
            @Override
            public ResourceLocation get(int age, int lifetime) {
                return sprites.get(age * (sprites.size() - 1) / lifetime);
            }

            @Override
            public ResourceLocation get(RandomSource random) {
                return sprites.get(random.nextInt(sprites.size()));
            }
        }));
    }

    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle createParticle(T options, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.getType());
        Particle particle = provider == null ? null
                : provider.createParticle(options, Minecraft.getInstance().level, x, y, z, xd, yd, zd);
        if (particle != null) {
            // A new particle joins the live list at once. The game instead queues it for the next
            // tick and keeps at most 16384 per sheet, dropping the oldest.
            live.computeIfAbsent(options.getType(), type -> new ArrayList<>()).add(particle);
        }
        return particle;
    }

    public void setLevel(ClientLevel level) {
        // The level passed in is not kept. Particles are made in the client's current level, which
        // is read at creation.
        live.clear();
    }

    public void tick() {
        for (List<Particle> particles : live.values()) {
            particles.removeIf(particle -> {
                particle.tick();
                return !particle.isAlive();
            });
        }
    }

    /** The live particles of each type that has had any. */
    public Map<ParticleType<?>, List<Particle>> liveParticles() {
        return Collections.unmodifiableMap(live);
    }

    public String countParticles() {
        return String.valueOf(live.values().stream().mapToInt(List::size).sum());
    }
}
