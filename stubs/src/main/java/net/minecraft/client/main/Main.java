/*
 * Unlike the game's Main, no launch options are parsed. Only the first argument is read, as the
 * server kind.
 */
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.terraformersmc.modmenu.api.ModMenuApi;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.biome.Biome;
import net.nortemex.immersivewind.wind.WindManager;

/**
 * Stand-in for the game's start. It does Fabric Loader's part (the entrypoints that fabric.mod.json
 * names: main, then client, and modmenu), starts a server with one flat world, joins it as a player
 * standing on the ground, and then takes typed commands, one a line, running ticks at the game's
 * pace of 20 a second. The argument picks the server: integrated (the default), remote, or vanilla
 * (a remote server that does not run the mod).
 */
public class Main {
    private static final int GROUND_HEIGHT = 64;
    private static final String COMMANDS = "Commands: weather clear|rain|thunder [rain level], precipitation rain|snow|none, "
            + "run TICKS, menu, set LABEL VALUE, save, close, rejoin, quit";
    private static final Minecraft client = Minecraft.getInstance();
    private static ClientLevel level = new ClientLevel(GROUND_HEIGHT);
    private static ModMenuApi modMenu;
    private static MinecraftServer server;
    private static boolean integrated;
    private static ClothConfigScreen screen;

    public static void main(String[] args) throws Exception {
        boot();
        start(args.length > 0 ? args[0] : "integrated");
        System.out.println(COMMANDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && command(line.trim()); ) {
        }
        leave();
    }

    /** Fabric Loader's part: creates the entrypoints that fabric.mod.json names and initializes them. */
    public static void boot() throws ReflectiveOperationException {
        JsonObject entrypoints = ResourceManager.readJson("fabric.mod.json").getAsJsonObject("entrypoints");
        for (Object main : create(entrypoints, "main")) {
            ((ModInitializer) main).onInitialize();
        }
        for (Object client : create(entrypoints, "client")) {
            ((ClientModInitializer) client).onInitializeClient();
        }
        modMenu = (ModMenuApi) create(entrypoints, "modmenu").get(0);
    }

    private static List<Object> create(JsonObject entrypoints, String name) throws ReflectiveOperationException {
        List<Object> created = new ArrayList<>();
        for (JsonElement className : entrypoints.getAsJsonArray(name)) {
            // Only plain class names with a no-argument constructor work here. Fabric Loader also
            // takes entries as objects with an adapter and a value, and Class::member references.
            created.add(Class.forName(className.getAsString()).getDeclaredConstructor().newInstance());
        }
        return created;
    }

    /** Starts a server of the given kind and joins it. */
    public static void start(String mode) {
        integrated = mode.equals("integrated");
        server = new MinecraftServer(!mode.equals("vanilla"));
        join();
    }

    public static void join() {
        ServerPlayer serverPlayer = new ServerPlayer(0.5, GROUND_HEIGHT, 0.5);
        server.overworld().players().add(serverPlayer);
        // A new client world each time, as in the game, which drops the old world's particles.
        level = new ClientLevel(level);
        client.level = level;
        client.particleEngine.setLevel(level);
        client.player = new LocalPlayer(0.5, GROUND_HEIGHT, 0.5);
        client.connection = new ClientPacketListener(server, serverPlayer);
        client.localServer = integrated;
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(client.connection, ClientPlayNetworking::send, client);
    }

    /** Leaves the world: the disconnect hooks run, and every sound stops. */
    public static void leave() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(client.connection, client);
        server.overworld().players().remove(client.connection.player);
        client.getSoundManager().stop();
        client.connection = null;
        client.player = null;
        client.level = null;
        client.localServer = false;
    }

    /** One game tick: the server's, then the client's. */
    public static void tick() {
        // Server and client tick in turn on one thread here; in the game the integrated server
        // runs on a thread of its own.
        server.tickServer();
        client.tick();
    }

    /** Runs one typed command; false for quit. */
    public static boolean command(String line) throws InterruptedException {
        System.out.println("> " + line);
        String[] words = line.split("\\s+");
        try {
            switch (words[0]) {
                case "weather" -> level.setWeather(words.length > 2 ? Float.parseFloat(words[2]) : words[1].equals("clear") ? 0 : 1,
                        words[1].equals("thunder") ? 1 : 0);
                case "precipitation" -> level.setPrecipitation(Biome.Precipitation.valueOf(words[1].toUpperCase()));
                case "run" -> run(Integer.parseInt(words[1]));
                case "menu" -> {
                    screen = (ClothConfigScreen) modMenu.getModConfigScreenFactory().create(null);
                    System.out.println("== " + screen.getTitle().getString() + " ==");
                    for (ConfigCategory category : screen.getCategories()) {
                        System.out.println("[" + category.getCategoryKey().getString() + "]");
                        show(category.getEntries(), "  ");
                    }
                }
                case "set" -> {
                    AbstractConfigListEntry<?> entry = find(line.substring(4, line.lastIndexOf(' ')).trim());
                    entry.change(words[words.length - 1]);
                    show(List.of(entry), "  ");
                }
                case "save" -> screen.saveAll();
                case "close" -> screen = null;
                case "rejoin" -> {
                    leave();
                    join();
                }
                case "quit" -> {
                    return false;
                }
                default -> System.out.println(COMMANDS);
            }
        } catch (RuntimeException e) {
            System.out.println("Could not run '" + line + "': " + e);
        }
        return true;
    }

    private static void run(int ticks) throws InterruptedException {
        long next = System.currentTimeMillis();
        for (int tick = 1; tick <= ticks; tick++) {
            tick();
            if (tick % 20 == 0) {
                status();
            }
            next += 50;
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
        }
    }

    /** The status line: the wind, the live particles of each type, and the sounds that play. */
    private static void status() {
        StringBuilder line = new StringBuilder("wind " + WindManager.getWindDirection() + "° strength "
                + WindManager.getWindStrength() + " | particles");
        for (Map.Entry<ParticleType<?>, List<Particle>> live : client.particleEngine.liveParticles().entrySet()) {
            line.append(' ').append(BuiltInRegistries.PARTICLE_TYPE.getKey(live.getKey())).append('=').append(live.getValue().size());
        }
        line.append(" | sounds");
        for (SoundInstance sound : client.getSoundManager().playing()) {
            line.append(' ').append(sound.getLocation());
        }
        System.out.println(line);
    }

    private static void show(List<AbstractConfigListEntry<?>> entries, String indent) {
        for (AbstractConfigListEntry<?> entry : entries) {
            System.out.println(indent + entry.getFieldName().getString()
                    + (entry.getValue() == null ? "" : ": " + entry.getShownText().getString()));
            show(entry.getChildren(), indent + "  ");
        }
    }

    private static AbstractConfigListEntry<?> find(String label) {
        List<AbstractConfigListEntry<?>> entries = new ArrayList<>();
        screen.getCategories().forEach(category -> entries.addAll(category.getEntries()));
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getFieldName().getString().equals(label)) {
                return entries.get(i);
            }
            entries.addAll(entries.get(i).getChildren());
        }
        throw new IllegalArgumentException("No entry labelled " + label);
    }
}
