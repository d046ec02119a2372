package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for Minecraft's SoundManager. As in the game, a sound plays only when its namespace's
 * sounds.json names its event and each file listed there exists; nothing is heard. A sound that
 * does not loop ends after one tick.
 */
public class SoundManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("SoundManager");
    private final List<SoundInstance> playing = new ArrayList<>();

    public void play(SoundInstance sound) {
        ResourceLocation id = sound.getLocation();
        JsonObject sounds = ResourceManager.readJson("assets/" + id.getNamespace() + "/sounds.json");
        JsonObject event = sounds == null ? null : sounds.getAsJsonObject(id.getPath());
        if (event == null) {
            LOGGER.warn("Unable to play unknown soundEvent: {}", id);
            return;
        }
        for (JsonElement name : event.getAsJsonArray("sounds")) {
            ResourceLocation file = ResourceLocation.parse(name.getAsString());
            if (!ResourceManager.exists("assets/" + file.getNamespace() + "/sounds/" + file.getPath() + ".ogg")) {
                LOGGER.warn("File {} does not exist, cannot play {}", file, id);
                return;
            }
        }
        playing.add(sound);
    }

    public boolean isActive(SoundInstance sound) {
        return playing.contains(sound);
    }

    public void stop(SoundInstance sound) {
        playing.remove(sound);
    }

    /** Stops every sound, as leaving a world does. */
    public void stop() {
        playing.clear();
    }

    public List<SoundInstance> playing() {
        return Collections.unmodifiableList(playing);
    }

    public void tick() {
        playing.removeIf(sound -> {
            if (sound instanceof AbstractTickableSoundInstance tickable) {
                tickable.tick();
                return tickable.isStopped();
            }
            return !sound.isLooping();
        });
    }
}
