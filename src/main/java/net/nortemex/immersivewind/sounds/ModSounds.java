package net.nortemex.immersivewind.sounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.nortemex.immersivewind.config.ModConfig;
import net.nortemex.immersivewind.wind.WindMod;

/**
 * The wind sound: one looping sound at the player, playing while Enable Wind Sound is on.
 */
public class ModSounds {
    public static final ResourceLocation WIND_ID = ResourceLocation.fromNamespaceAndPath(WindMod.MOD_ID, "wind");
    public static final SoundEvent WIND = SoundEvent.createVariableRangeEvent(WIND_ID);

    /**
     * The wind sound last started, or null. At most one plays at a time.
     */
    private static WindSoundInstance windSound;

    public static void registerSounds() {
        Registry.register(BuiltInRegistries.SOUND_EVENT, WIND_ID, WIND);
    }

    /**
     * Starts the wind sound at the player when the setting is on and it is not already playing.
     */
    public static void playWindSound(Player player) {
        SoundManager soundManager = Minecraft.getInstance().getSoundManager();
        if (ModConfig.getEnableWind() && (windSound == null || !soundManager.isActive(windSound))) {
            windSound = new WindSoundInstance(player);
            soundManager.play(windSound);
        }
    }

    public static void stopSoundsIfDisabled() {
        if (!ModConfig.getEnableWind() && windSound != null) {
            Minecraft.getInstance().getSoundManager().stop(windSound);
            windSound = null;
        }
    }

    private static class WindSoundInstance extends AbstractTickableSoundInstance {
        private final Player player;

        WindSoundInstance(Player player) {
            super(WIND, SoundSource.AMBIENT, RandomSource.create());
            this.player = player;
            this.looping = true;
        }

        @Override
        public void tick() {
            // The sound follows the player.
            this.x = player.getX();
            this.y = player.getY();
            this.z = player.getZ();
        }
    }
}
