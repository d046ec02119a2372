package net.nortemex.immersivewind.config;

import java.util.Set;

/**
 * The particle types that wind carries, by their full "namespace:path" id. The set is saved with
 * ModConfig; with none saved it is the default set.
 */
public class ParticleWhitelist {
    private static final Set<String> DEFAULT_WHITELIST = Set.of(
            "minecraft:smoke",
            "minecraft:large_smoke",
            "minecraft:campfire_cosy_smoke",
            "minecraft:cloud",
            "minecraft:white_ash"
    );

    public static boolean isWhitelisted(String particleId) {
        return ModConfig.getParticleWhitelist().contains(particleId);
    }

    public static Set<String> getDefaultWhitelist() {
        return DEFAULT_WHITELIST;
    }

    public static void addWhitelist(String particleId) {
        ModConfig.getParticleWhitelist().add(particleId);
    }

    public static void removeWhitelist(String particleId) {
        ModConfig.getParticleWhitelist().remove(particleId);
    }
}
