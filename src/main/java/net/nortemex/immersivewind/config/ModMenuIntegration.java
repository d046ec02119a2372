/*
 * Builds the in-game settings screen for the wind mod through the Mod Menu and Cloth Config APIs.
 * Each time the screen opens, it creates five tabs and fills them with toggles and sliders that
 * start from the current ModConfig and ParticleWhitelist values. Every entry has a save consumer
 * that writes the new value back through a ModConfig setter and then calls ModConfig.saveConfig,
 * and the builder's own saving runnable saves once more when the screen is saved. The particle tab
 * is not fixed: it is generated from the live particle registry, grouped by namespace, with one
 * whitelist toggle per particle type.
 */
package net.nortemex.immersivewind.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.nortemex.immersivewind.sounds.ModSounds;
import net.nortemex.immersivewind.wind.WindMod;

/**
 * Mod Menu finds this class and asks it for a factory, so the config screen exists only where Mod
 * Menu is installed.
 */
public class ModMenuIntegration implements ModMenuApi {
    
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // The lambda runs each time the screen is opened, so every entry reads the config values
        // current at that moment, not those from game start.
        return parent -> {
            // The saving runnable runs once per save, after the per-entry consumers below have
            // already written and saved their own values.
            ConfigBuilder builder = ConfigBuilder.create()
                    .setTitle(Component.literal("Immersive Winds " + WindMod.VERSION))
                    .setParentScreen(parent)
                    .setSavingRunnable(ModConfig::saveConfig);

            // Create main categories
            ConfigCategory wind = builder.getOrCreateCategory(Component.literal("Wind"));
            // Tabs show in the order they are created here, so reordering these lines reorders the
            // tabs.
            ConfigCategory blockEntities = builder.getOrCreateCategory(Component.literal("Block Entities"));
            ConfigCategory weather = builder.getOrCreateCategory(Component.literal("Weather"));
            ConfigCategory particles = builder.getOrCreateCategory(Component.literal("Particles"));
            ConfigCategory advanced = builder.getOrCreateCategory(Component.literal("Advanced"));

            // One entry builder is shared by all five category builders below.
            var entryBuilder = builder.entryBuilder();

            buildWindCategory(wind, entryBuilder);
            buildBlockEntitiesCategory(blockEntities, entryBuilder);
            buildWeatherCategory(weather, entryBuilder);
            buildParticlesCategory(particles, entryBuilder);
            buildAdvancedCategory(advanced, entryBuilder);

            return builder.build();
        };
    }

    private void buildWindCategory(ConfigCategory wind, ConfigEntryBuilder entryBuilder) {
        // Wind settings
        wind.addEntry(entryBuilder.startTextDescription(Component.literal("Wind Settings")).build());
        
        // The toggle starts from the stored flag, and its default of true is what Cloth Config's
        // reset button restores.
        wind.addEntry(entryBuilder.startBooleanToggle(
                Component.literal("Enable Wind Sound"),
                ModConfig.getEnableWind()
        ).setDefaultValue(true)
                .setTooltip(Component.literal("Enable wind sound"))
                .setSaveConsumer(newValue -> {
                    // The flag is stored and saved before the sound is started or stopped, so the
                    // sound calls below see the new value.
                    ModConfig.setEnableWind(newValue);
                    ModConfig.saveConfig();
                    
                    // Start or stop the wind sound right away
                    if (newValue) {
                        // Minecraft.getInstance() is the client singleton, and its player field is
                        // null while no world is loaded.
                        var client = net.minecraft.client.Minecraft.getInstance();
                        if (client.player != null) {
                            // Playback starts only when a player exists; with no world loaded the
                            // flag is just saved.
                            ModSounds.playWindSound(client.player);
                        }
                    } else {
                        // This runs after setEnableWind(false), so any check it makes against the
                        // flag already reads the disabled value.
                        ModSounds.stopSoundsIfDisabled();
                    }
                })
                .build());
                
        wind.addEntry(entryBuilder.startBooleanToggle(
                Component.literal("Enable Wind Wisps"),
                ModConfig.getEnableWindWisps()
        ).setDefaultValue(true)
                .setTooltip(Component.literal("Enable wind wisp particles"))
                .setSaveConsumer(newValue -> {
                    ModConfig.setEnableWindWisps(newValue);
                    ModConfig.saveConfig();
                })
                .build());

        // Wind locking section
        addSectionSeparator(wind, entryBuilder, "Wind Locking Controls");

        wind.addEntry(entryBuilder.startBooleanToggle(
                Component.literal("Lock Wind Direction"),
                ModConfig.getLockWindDirection()
        ).setDefaultValue(false)
                .setTooltip(Component.literal("Prevent wind direction from changing automatically\n• Enable this to manually set a fixed wind direction"))
                .setSaveConsumer(newValue -> {
                    ModConfig.setLockWindDirection(newValue);
                    ModConfig.saveConfig();
                })
                .build());

        // The slider holds whole degrees from 0 to 359. Its label shows the compass point from
        // getCardinalDirection, so 100 displays as "100° (S)".
        wind.addEntry(entryBuilder.startIntSlider(
                Component.literal("Wind Direction"),
                ModConfig.getLockedWindDirection(),
                0, 359
        ).setDefaultValue(0)
                .setTextGetter(value -> Component.literal(value + "° (" + getCardinalDirection(value) + ")"))
                .setTooltip(Component.literal("Set the wind direction when locked\n• 0° = East\n• 90° = South\n• 180° = West\n• 270° = North\n\n⚠ Only works when 'Lock Wind Direction' is enabled"))
                .setSaveConsumer(newValue -> {
                    // The lock flag is read when this consumer runs. If the lock is off at that
                    // point, the slider's new value is thrown away and the stored direction stays
                    // unchanged.
                    if (ModConfig.getLockWindDirection()) {
                        ModConfig.setLockedWindDirection(newValue);
                        ModConfig.saveConfig();
                    }
                })
                .build());

        wind.addEntry(entryBuilder.startBooleanToggle(
                Component.literal("Lock Wind Strength"),
                ModConfig.getLockWindStrength()
        ).setDefaultValue(false)
                .setTooltip(Component.literal("Prevent wind strength from changing automatically\n• Enable this to manually set a fixed wind strength"))
                .setSaveConsumer(newValue -> {
                    ModConfig.setLockWindStrength(newValue);
                    ModConfig.saveConfig();
                })
                .build());

        // The strength range is 1 to 30 with a default of 5. The label uses
        // getWindStrengthDescription, so 5 displays as "5 (Light)".
        wind.addEntry(entryBuilder.startIntSlider(
                Component.literal("Wind Strength"),
                ModConfig.getLockedWindStrength(),
                1, 30
        ).setDefaultValue(5)
                .setTextGetter(value -> Component.literal(value + " (" + getWindStrengthDescription(value) + ")"))
                .setTooltip(Component.literal("Set the wind strength when locked\n• 1 = No wind\n• 1-10 = Mild wind\n• 10-20 = Moderate wind\n• 20-30 = Heavy wind\n\n⚠ Only works when 'Lock Wind Strength' is enabled"))
                .setSaveConsumer(newValue -> {
                    // Same rule as the direction slider: the new strength is stored only if the
                    // strength lock is on when this runs.
                    if (ModConfig.getLockWindStrength()) {
                        ModConfig.setLockedWindStrength(newValue);
                        ModConfig.saveConfig();
                    }
                })
                .build());
    }

    private void buildBlockEntitiesCategory(ConfigCategory blockEntities, ConfigEntryBuilder entryBuilder) {
        // The category has a title line, then one separated section containing a single toggle.
        blockEntities.addEntry(entryBuilder.startTextDescription(Component.literal("Block Entity Animation Settings")).build());

        // Lanterns section
        addSectionSeparator(blockEntities, entryBuilder, "Lanterns");

        // The toggle only writes the flag here; nothing in this method applies the change to
        // lanterns already rendered.
        blockEntities.addEntry(entryBuilder.startBooleanToggle(
                Component.literal("Enable Swaying Lanterns"),
                ModConfig.getEnableSwayingLanterns()
        ).setDefaultValue(true)
                .setTooltip(Component.literal("Make lanterns sway in the wind\n• Affects only vanilla lanterns\n\n⚠ Requires reload (F3 + T or F3 + A)"))
                .setSaveConsumer(newValue -> {
                    ModConfig.setEnableSwayingLanterns(newValue);
                    ModConfig.saveConfig();
                })
                .build());
    }

    /**
     * The weather tab is built from three sections in a fixed order (rain, visibility, fog). Each
     * adds its own separator, so calling them in another order moves the headers with them.
     */
    private void buildWeatherCategory(ConfigCategory weather, ConfigEntryBuilder entryBuilder) {
        buildRainSection(weather, entryBuilder);
        buildRainVisibilitySection(weather, entryBuilder);
        buildFogSection(weather, entryBuilder);
    }

    private void buildRainSection(ConfigCategory weather, ConfigEntryBuilder entryBuilder) {
        // Only the first section adds the category title, which is why buildRainSection must stay
        // first.
        weather.addEntry(entryBuilder.startTextDescription(Component.literal("Weather Customization")).build());
        
        // Rain config
        addSectionSeparator(weather, entryBuilder, "Rain Configuration");
        
        // The stored size is cast to int to fit the integer slider, so any fractional part is
        // dropped when the screen opens. For example, 10.7 shows as 10 and would be saved back as
        // 10.
        weather.addEntry(entryBuilder.startIntSlider(
                Component.literal("Rain Box Spawn Size"),
                (int) ModConfig.getRainBoxSize(),
                1, 15
        ).setDefaultValue(10)
                .setTextGetter(value -> Component.literal(value + " blocks"))
                .setTooltip(Component.literal("Size of the rain simulation around the player"))
                .setSaveConsumer(newValue -> {
                    ModConfig.setRainBoxSize(newValue);
                    ModConfig.saveConfig();
                })
                .build());

        // The height uses the same int cast and 1 to 15 range as the box size, with a default of
        // 15.
        weather.addEntry(entryBuilder.startIntSlider(
                Component.literal("Rain Spawn Height"),
                (int) ModConfig.getRainBoxHeight(),
                1, 15
        ).setDefaultValue(15)
                .setTextGetter(value -> Component.literal(value + " blocks"))
                .setTooltip(Component.literal("Height of the rain starting area\n• Higher values = Rain appears from higher up"))
                .setSaveConsumer(newValue -> {
                    ModConfig.setRainBoxHeight(newValue);
                    ModConfig.saveConfig();
                })
                .build());

        // The count runs from 5 to 150. A stored value outside that range is handed to the slider
        // as is, and the slider's handling of it decides what is shown.
        weather.addEntry(entryBuilder.startIntSlider(
                Component.literal("Rain Particle Amount"),
                (int) ModConfig.getRainParticleCount(),
                5, 150
        ).setDefaultValue(70)
                .setTextGetter(value -> Component.literal(value + " particles"))
                .setTooltip(Component.literal("Number of particles to spawn\n• Particles are spread based on Rain Box size"))
                .setSaveConsumer(newValue -> {
                    ModConfig.setRainParticleCount(newValue);
                    ModConfig.saveConfig();
                })
                .build());
    }

    private void buildRainVisibilitySection(ConfigCategory weather, ConfigEntryBuilder entryBuilder) {
        // Rain visibility
        addSectionSeparator(weather, entryBuilder, "Rain Visibility");

        // This flag is only stored here. The opacity slider below is independent and is saved
        // whatever this toggle holds.
        weather.addEntry(entryBuilder.startBooleanToggle(
                Component.literal("Enable Light-Based Opacity"),
                ModConfig.getEnableRainBasedAlphaLighting()
        ).setDefaultValue(false)
                .setTooltip(Component.literal("Make rain particles brighter near light\n• Enable for more realistic rain lighting effects"))
                .setSaveConsumer(newValue -> {
                    ModConfig.setEnableRainBasedAlphaLighting(newValue);
                    ModConfig.saveConfig();
                })
                .build());

        // The opacity is stored as a 0 to 1 float but shown as a whole percent. Math.round on the
        // float product gives an int, so a stored 0.6 becomes slider value 60.
        weather.addEntry(entryBuilder.startIntSlider(
                Component.literal("Rain Opacity"),
                Math.round(ModConfig.getRainAlpha() * 100),
                0, 100
        ).setDefaultValue(80)
                .setTextGetter(value -> Component.literal(value + "%"))
                .setTooltip(Component.literal("Base opacity of rain particles\n• 0% = Invisible\n• 60% = Default\n• 100% = Fully opaque\n\n⚠ Only applies when Light-Based Opacity is disabled"))
                .setSaveConsumer(newValue -> {
                    // Dividing by 100.0f maps the percent back to a fraction, so 80 is saved as
                    // 0.8f.
                    ModConfig.setRainAlpha(newValue / 100.0f);
                    ModConfig.saveConfig();
                })
                .build());
    }

    private void buildFogSection(ConfigCategory weather, ConfigEntryBuilder entryBuilder) {
        // Fog configuration
        addSectionSeparator(weather, entryBuilder, "Fog Configuration");

        // The multiplier is shown in tenths. (int) truncates, so a stored 0.25 opens as 2 and is
        // saved back as 0.2, and the slider range of 0 to 50 covers multipliers 0.0 to 5.0.
        weather.addEntry(entryBuilder.startIntSlider(
                Component.literal("Fog Intensity"),
                (int) (ModConfig.getFogRainMultiplier() * 10),
                0, 50
        ).setDefaultValue(2)
                .setTextGetter(value -> Component.literal(String.format("%.1fx", value / 10.0f)))
                .setTooltip(Component.literal("Fog intensity during rain"))
                .setSaveConsumer(newValue -> {
                    ModConfig.setFogRainMultiplier(newValue / 10.0f);
                    ModConfig.saveConfig();
                })
                .build());

        // This follows the same tenths mapping as the rain multiplier, with a default of 5,
        // meaning 0.5x.
        weather.addEntry(entryBuilder.startIntSlider(
                Component.literal("Fog Thunder Intensity"),
                (int) (ModConfig.getFogThunderMultiplier() * 10),
                0, 50
        ).setDefaultValue(5)
                .setTextGetter(value -> Component.literal(String.format("%.1fx", value / 10.0f)))
                .setTooltip(Component.literal("Fog intensity during thunder"))
                .setSaveConsumer(newValue -> {
                    ModConfig.setFogThunderMultiplier(newValue / 10.0f);
                    ModConfig.saveConfig();
                })
                .build());
    }

    /**
     * The tab has two fixed toggles followed by whitelist subcategories generated from the
     * particle registry. Its length therefore grows with every particle type that installed mods
     * register.
     */
    private void buildParticlesCategory(ConfigCategory particles, ConfigEntryBuilder entryBuilder) {
        // Particle features
        particles.addEntry(entryBuilder.startTextDescription(Component.literal("Particle System Configuration")).build());

        particles.addEntry(entryBuilder.startBooleanToggle(
                Component.literal("Enable Rain Hit Particles"),
                ModConfig.getEnableRainHitParticles()
        ).setDefaultValue(true)
                .setTooltip(Component.literal("Show splash particles when rain hits surfaces"))
                .setSaveConsumer(newValue -> {
                    ModConfig.setEnableRainHitParticles(newValue);
                    ModConfig.saveConfig();
                })
                .build());

        particles.addEntry(entryBuilder.startBooleanToggle(
                Component.literal("Enable Drip Splash Particles"),
                ModConfig.getEnableDripSplashParticles()
        ).setDefaultValue(true)
                .setTooltip(Component.literal("Show splash particles from water drops from blocks"))
                .setSaveConsumer(newValue -> {
                    ModConfig.setEnableDripSplashParticles(newValue);
                    ModConfig.saveConfig();
                })
                .build());

        // Particle whitelist system
        addSectionSeparator(particles, entryBuilder, "Particle Whitelist System");

        particles.addEntry(entryBuilder.startTextDescription(Component.literal("Control which particles are affected by wind")).build());

        // Group particles by namespace
        Map<String, List<ParticleInfo>> particlesByNamespace = groupParticlesByNamespace();

        // Create subcategory for each namespace
        for (Map.Entry<String, List<ParticleInfo>> entry : particlesByNamespace.entrySet()) {
            String namespace = entry.getKey();
            List<ParticleInfo> namespaceParticles = entry.getValue();

            // The header upper-cases the namespace, so "minecraft" shows as "MINECRAFT Particles".
            var subCategoryBuilder = entryBuilder.startSubCategory(Component.literal(namespace.toUpperCase() + " Particles"));

            // Add a description for the subcategory
            String namespaceDescription = getNamespaceDescription(namespace);
            if (!namespaceDescription.isEmpty()) {
                subCategoryBuilder.add(entryBuilder.startTextDescription(Component.literal(namespaceDescription)).build());
            }

            // Add toggles for each particle in this namespace
            for (ParticleInfo particle : namespaceParticles) {
                // The toggle starts from the current whitelist state, while the reset default
                // comes from the default whitelist. A particle the player has changed therefore
                // differs from its reset value.
                boolean isWhitelisted = ParticleWhitelist.isWhitelisted(particle.registryId);

                // Each loop pass captures its own ParticleInfo in the lambda below, so each toggle
                // writes only its own registry id.
                var toggleEntry = entryBuilder.startBooleanToggle(
                        Component.literal(particle.displayName),
                        isWhitelisted
                ).setDefaultValue(ParticleWhitelist.getDefaultWhitelist().contains(particle.registryId))
                        .setTooltip(Component.literal("Particle ID: " + particle.registryId))
                        .setSaveConsumer(newValue -> {
                            // A true value adds the id and false removes it. Whether adding a
                            // present id or removing an absent one has any effect depends on
                            // ParticleWhitelist.
                            if (newValue) {
                                ParticleWhitelist.addWhitelist(particle.registryId);
                            } else {
                                ParticleWhitelist.removeWhitelist(particle.registryId);
                            }
                            // The config is saved after every toggle's change, so whitelist edits
                            // are persisted through ModConfig along with the other settings.
                            ModConfig.saveConfig();
                        })
                        .build();

                subCategoryBuilder.add(toggleEntry);
            }

            // The subcategory is added only after all of its toggles, because building it freezes
            // its contents.
            particles.addEntry(subCategoryBuilder.build());
        }
    }

    /**
     * The advanced tab holds two debug flags plus text-only description lines, which store
     * nothing.
     */
    private void buildAdvancedCategory(ConfigCategory advanced, ConfigEntryBuilder entryBuilder) {
        // Debug configuration
        advanced.addEntry(entryBuilder.startTextDescription(Component.literal("Debug and Technical Options")).build());

        advanced.addEntry(entryBuilder.startTextDescription(Component.literal("WARNING: Debug modes can cause performance issues!")).build());

        // The toggle defaults to false, and its save consumer stores and saves the value like the
        // other toggles.
        advanced.addEntry(entryBuilder.startBooleanToggle(
                Component.literal("Enable Debug Mode"),
                ModConfig.getDebugMode()
        ).setDefaultValue(false)
                .setTooltip(Component.literal("Use this for extra info in crash logs\n• Use for only debugging\n• Submit a GitHub Issue if needed"))
                .setSaveConsumer(newValue -> {
                    ModConfig.setDebugMode(newValue);
                    ModConfig.saveConfig();
                })
                .build());

        // This is independent of the general debug toggle above; either can be on without the
        // other.
        advanced.addEntry(entryBuilder.startBooleanToggle(
                Component.literal("Enable Particle Debug"),
                ModConfig.getParticleDebugMode()
        ).setDefaultValue(false)
                .setTooltip(Component.literal("DO NOT ENABLE FOR CRASH LOGS\nDO NOT SUBMIT LOGS WITH THIS\n• Shows detailed particle information\n• Used for testing whitelist settings"))
                .setSaveConsumer(newValue -> {
                    ModConfig.setParticleDebugMode(newValue);
                    ModConfig.saveConfig();
                })
                .build());

        // Support info
        addSectionSeparator(advanced, entryBuilder, "Support Information");
        // This is a plain description entry, shown as text only, with no clickable action.
        advanced.addEntry(entryBuilder.startTextDescription(Component.literal("Having issues? \nReport issues at: tracker.example/windmod/issues")).build());
    }

    /**
     * A separator is two entries: an empty line for spacing, then the section name framed by heavy
     * horizontal bars.
     */
    private void addSectionSeparator(ConfigCategory category, ConfigEntryBuilder entryBuilder, String sectionName) {
        category.addEntry(entryBuilder.startTextDescription(Component.literal("")).build());
        category.addEntry(entryBuilder.startTextDescription(Component.literal("━━━ " + sectionName + " ━━━")).build());
    }

    /**
     * The namespace is compared in lower case, so "Minecraft" and "minecraft" map to the same
     * text. Any other namespace gets a generated sentence that includes it.
     */
    private String getNamespaceDescription(String namespace) {
        return switch (namespace.toLowerCase()) {
            case "minecraft" -> "Core Minecraft particles";
            case "immersivewind" -> "Particles added by this mod (can ignore)";
            default -> "Particles from " + namespace + " mod";
        };
    }

    /**
     * This holds one registry entry for the whitelist UI. registryId is the full "namespace:path"
     * string used as the whitelist key, and displayName is the title-cased path shown on the
     * toggle.
     */
    private static class ParticleInfo {
        final String registryId;
        final String displayName;

        ParticleInfo(String registryId, String displayName) {
            this.registryId = registryId;
            this.displayName = displayName;
        }
    }

    /**
     * Particles are first collected into a HashMap, which has no order, and then copied into a
     * TreeMap so callers iterate namespaces in sorted order.
     */
    private Map<String, List<ParticleInfo>> groupParticlesByNamespace() {
        Map<String, List<ParticleInfo>> particlesByNamespace = new HashMap<>();

        BuiltInRegistries.PARTICLE_TYPE.forEach(particleType -> {
            // An entry whose key comes back null is skipped, so it gets no toggle.
            ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(particleType);
            if (id != null) {
                String namespace = id.getNamespace();
                String registryId = id.toString();

                // Only the path part is formatted, so "minecraft:falling_water" shows as "Falling
                // Water" inside the MINECRAFT group.
                String displayName = formatDisplayName(id.getPath());

                // computeIfAbsent creates each namespace's list the first time that namespace is
                // seen, then appends to it.
                particlesByNamespace.computeIfAbsent(namespace, k -> new ArrayList<>())
                        .add(new ParticleInfo(registryId, displayName));
            }
        });

        for (List<ParticleInfo> particles : particlesByNamespace.values()) {
            // Lists are sorted case-insensitively by display name, so toggle order is alphabetical
            // within each namespace regardless of registration order.
            particles.sort((a, b) -> a.displayName.compareToIgnoreCase(b.displayName));
        }

        // Copying into a TreeMap gives namespace keys their natural ascending order.
        return new TreeMap<>(particlesByNamespace);
    }

    /**
     * The path is split on underscores. Each word is title-cased (first character upper-case, the
     * rest lower-case) and the words are rejoined with spaces, so "SOUL_fire_flame" becomes "Soul
     * Fire Flame".
     */
    private String formatDisplayName(String path) {
        return Arrays.stream(path.split("_"))
                .map(word -> Character.toUpperCase(word.charAt(0)) + word.substring(1).toLowerCase())
                .reduce((a, b) -> a + " " + b)
                .orElse(path);
    }

    /**
     * The 0 to 359 circle is split into eight 45 degree sectors centred on 0, 45, 90 and so on.
     * East wraps around zero, so 340 and 10 both give "E", and 100 falls in 67.5 to 112.5, giving
     * "S".
     */
    private String getCardinalDirection(int angle) {
        if (angle >= 337.5 || angle < 22.5) return "E";
        else if (angle >= 22.5 && angle < 67.5) return "SE";
        else if (angle >= 67.5 && angle < 112.5) return "S";
        else if (angle >= 112.5 && angle < 157.5) return "SW";
        else if (angle >= 157.5 && angle < 202.5) return "W";
        else if (angle >= 202.5 && angle < 247.5) return "NW";
        else if (angle >= 247.5 && angle < 292.5) return "N";
        else if (angle >= 292.5 && angle < 337.5) return "NE";
        return "";
    }

    /**
     * 1 gives "None", 2 to 10 give "Light", 11 to 20 give "Moderate", and anything above 20 gives
     * "Strong". The bounds are inclusive, so 10 is Light and 20 is Moderate.
     */
    private String getWindStrengthDescription(int strength) {
        if (strength == 1) return "None";
        else if (strength <= 10) return "Light";
        else if (strength <= 20) return "Moderate";
        else return "Strong";
    }
}
