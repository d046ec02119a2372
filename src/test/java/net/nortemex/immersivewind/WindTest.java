/*
 * Runs the mod in a test game joined once in "remote" mode and checks wind behaviour through the
 * static WindManager fields and the text returned by TestGame.output(). Main.tick() advances the
 * server and Minecraft.getInstance().tick() the client, while WindSyncPayloads are sent directly
 * or through WindNetworking.sendWindUpdate. All tests share the static wind fields and the one
 * connection, so each resets what it depends on, and the tests that rejoin end on "remote" again
 * for the tests that follow.
 */
package net.nortemex.immersivewind;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.nortemex.immersivewind.config.ModConfig;
import net.nortemex.immersivewind.network.WindNetworking;
import net.nortemex.immersivewind.network.WindNetworking.WindSyncPayload;
import net.nortemex.immersivewind.wind.WindManager;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WindTest {
    @BeforeAll
    static void start() throws Exception {
        // Joins once for the whole class; the tests below send to this connection's player, and
        // the mod-detection test shows that this mode answers the mod ping.
        TestGame.start("remote", null);
    }

    @BeforeEach
    void settings() {
        // Debug mode makes the mod print the "Received wind update" lines that the sync tests
        // search for; unlocking both is needed because the drift test leaves both locks on.
        ModConfig.setDebugMode(true);
        ModConfig.setLockWindDirection(false);
        ModConfig.setLockWindStrength(false);
    }

    @Test
    void serverWindDriftsTheShorterWayAndLocksHoldIt() {
        // From 350 the target 10 is 20 degrees away going up through 359 and 0, but 340 going
        // down, so each tick should add one: 351 after one tick and 10 after twenty.
        WindManager.currentWindDirection = 350;
        WindManager.targetWindDirection = 10;
        WindManager.currentWindStrength = 5;
        WindManager.targetWindStrength = 8;
        Main.tick();
        assertEquals(351, WindManager.currentWindDirection);
        for (int i = 1; i < 20; i++) {
            Main.tick();
        }
        assertEquals(10, WindManager.currentWindDirection, "past 359 to 0, one degree a tick");
        assertEquals(6, WindManager.currentWindStrength, "one step of strength every 20 ticks");
        for (int i = 0; i < 400; i++) {
            int direction = WindManager.currentWindDirection;
            Main.tick();
            // The result is 0, 1 or 2 only for a change of -1, 0 or +1 degree, with the wrap
            // counted: old 359 and new 0 gives floorMod(-358, 360) = 2, while a jump of +2 gives 3
            // and fails.
            assertTrue(Math.floorMod(WindManager.currentWindDirection - direction + 1, 360) <= 2);
            assertTrue(WindManager.targetWindDirection >= 0 && WindManager.targetWindDirection < 360);
            assertTrue(WindManager.targetWindStrength >= 1 && WindManager.targetWindStrength <= 30);
        }
        // After 420 ticks in all, wind still at 10 with target 10 would mean no new target was
        // chosen.
        assertTrue(WindManager.currentWindDirection != 10 || WindManager.targetWindDirection != 10, "a new target is picked");

        ModConfig.setLockWindDirection(true);
        ModConfig.setLockedWindDirection(123);
        ModConfig.setLockWindStrength(true);
        ModConfig.setLockedWindStrength(17);
        // Every one of these ticks, starting with the first, must hold both current and target at
        // the locked values.
        for (int i = 0; i < 40; i++) {
            Main.tick();
            assertEquals(List.of(123, 123, 17, 17), List.of(WindManager.currentWindDirection, WindManager.targetWindDirection,
                    WindManager.currentWindStrength, WindManager.targetWindStrength));
        }
    }

    @Test
    void syncReachesWindManagerWithEachFieldInPlace() {
        WindNetworking.WindNetworkingClient.resetConnectionState();
        ServerPlayNetworking.send(Minecraft.getInstance().getConnection().player, new WindSyncPayload(10, 20, 3, 7));
        // Called after the send and before the client tick, so the four distinct values asserted
        // below only match if the payload is applied during that tick with each field in its own
        // place.
        WindManager.receiveWindFromServer(0, 0, 0, 0);
        Minecraft.getInstance().tick();
        assertEquals(List.of(10, 20, 3, 7), List.of(WindManager.currentWindDirection, WindManager.targetWindDirection,
                WindManager.currentWindStrength, WindManager.targetWindStrength));
        assertTrue(TestGame.output().contains("Received wind update - Dir: 10 -> 20, Str: 3 -> 7"));
    }

    @Test
    void serverAndClientEachPassOneUpdateASecond() throws InterruptedException {
        var connection = Minecraft.getInstance().getConnection();
        // Lets a second pass so that the once-a-second limits hit by earlier sends no longer
        // apply.
        Thread.sleep(1000);
        TestGame.output();
        // The client gate is reset before each send, so only the server side can hold back the
        // second and third updates within this second.
        for (int i = 0; i < 3; i++) {
            WindNetworking.WindNetworkingClient.resetConnectionState();
            WindNetworking.sendWindUpdate(connection.server.overworld());
            Minecraft.getInstance().tick();
        }
        // split gives one more piece than there are matches, as long as the text does not end with
        // the phrase, so length - 1 counts the updates received.
        assertEquals(1, TestGame.output().split("Received wind update").length - 1, "the server sends once a second");

        // The client takes the first update and drops the rest within a second, queued or not.
        WindNetworking.WindNetworkingClient.resetConnectionState();
        ServerPlayNetworking.send(connection.player, new WindSyncPayload(1, 1, 1, 1));
        ServerPlayNetworking.send(connection.player, new WindSyncPayload(2, 2, 2, 2));
        Minecraft.getInstance().tick();
        ServerPlayNetworking.send(connection.player, new WindSyncPayload(3, 3, 3, 3));
        Minecraft.getInstance().tick();
        assertEquals(1, WindManager.targetWindDirection);
    }

    @Test
    void modDetectionByPongTimeoutOrSingleplayer() throws InterruptedException {
        // Each rejoin's output is read right after it, so that each string holds the lines of one
        // join only.
        TestGame.rejoin("remote");
        String remote = TestGame.output();
        assertTrue(remote.contains("Received mod ping from client, sending pong"));
        assertTrue(remote.contains("(Multiplayer Server): INSTALLED"));

        TestGame.rejoin("integrated");
        String singleplayer = TestGame.output();
        assertTrue(singleplayer.contains("(Singleplayer): INSTALLED"));
        assertFalse(singleplayer.contains("Received mod ping"), "no ping in singleplayer");

        TestGame.rejoin("vanilla");
        // The loop ticks until NOT INSTALLED appears, and together with the check after it this
        // places the timeout between 5 and 6 seconds after the join.
        long joined = System.currentTimeMillis();
        while (!TestGame.output().contains("(Multiplayer Server): NOT INSTALLED")) {
            assertTrue(System.currentTimeMillis() - joined < 6000, "a ping unanswered for 5 s times out");
            TestGame.ticks(1);
        }
        assertTrue(System.currentTimeMillis() - joined > 5000);
        // Leaves the game on a server that runs the mod, for the tests that follow.
        TestGame.rejoin("remote");
    }

    @Test
    void debugLinesShowOnlyInDebugMode() throws InterruptedException {
        // Rain is needed for the "Rain spawned" debug line checked below.
        TestGame.type("weather rain");
        ModConfig.setDebugMode(false);
        TestGame.rejoin("remote");
        TestGame.ticks(60);
        String quiet = TestGame.output();
        assertTrue(quiet.contains("INSTALLED"));
        assertFalse(quiet.contains("[ImmersiveWind Debug]") || quiet.contains("Received"), quiet);

        ModConfig.setDebugMode(true);
        TestGame.rejoin("remote");
        TestGame.ticks(60);
        String debug = TestGame.output();
        assertTrue(debug.contains("[ImmersiveWind Debug] Rain spawned: "));
        assertTrue(debug.contains("Received mod ping from client, sending pong"));
        assertTrue(debug.contains("Received wind update"));
    }
}
