package net.nortemex.immersivewind;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.particles.ParticleType;

/**
 * Starts the game as the README's start command does, in a new temporary game folder, and keeps
 * what it prints. Each test class runs in a JVM of its own, so it starts the game once.
 */
public final class TestGame {
    private static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();

    /** Starts the game with these saved settings (or none) and joins a server of the given kind. */
    public static void start(String mode, String savedSettings) throws Exception {
        Path gameDir = Files.createTempDirectory("immersivewind-test");
        System.setProperty("fabric.gameDir", gameDir.toString());
        if (savedSettings != null) {
            Files.writeString(Files.createDirectories(gameDir.resolve("config")).resolve("immersivewind.json"), savedSettings);
        }
        PrintStream capture = new PrintStream(OUTPUT, true, StandardCharsets.UTF_8);
        System.setOut(capture);
        System.setErr(capture);
        Main.boot();
        Main.start(mode);
    }

    /** Leaves the world and joins a new server of the given kind. */
    public static void rejoin(String mode) {
        Main.leave();
        Main.start(mode);
    }

    public static Path configFile() {
        return FabricLoader.getInstance().getConfigDir().resolve("immersivewind.json");
    }

    /** Types the commands into the game; returns all it printed since the last look. */
    public static String type(String... commands) throws InterruptedException {
        for (String command : commands) {
            Main.command(command);
        }
        return output();
    }

    public static synchronized String output() {
        String printed = OUTPUT.toString(StandardCharsets.UTF_8);
        OUTPUT.reset();
        return printed;
    }

    /** Game ticks 20 ms apart: faster than the game, slower than the spawner's 15 ms throttle. */
    public static void ticks(int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            Main.tick();
            Thread.sleep(20);
        }
    }

    public static List<Particle> live(ParticleType<?> type) {
        return Minecraft.getInstance().particleEngine.liveParticles().getOrDefault(type, List.of());
    }

    /** A numeric field of an object, or a static one of a class, read past its access. */
    public static double field(Object owner, String name) throws ReflectiveOperationException {
        Class<?> type = owner instanceof Class<?> ownerClass ? ownerClass : owner.getClass();
        while (true) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return ((Number) field.get(owner instanceof Class<?> ? null : owner)).doubleValue();
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
                if (type == null) {
                    throw e;
                }
            }
        }
    }
}
