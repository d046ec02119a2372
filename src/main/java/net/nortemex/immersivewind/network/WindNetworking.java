/*
 * Defines the wind mod's three custom packets and the server and client logic that exchanges them.
 * The server answers each client ping with a pong and broadcasts the WindManager wind state to a
 * level's players at most once per second. On the client, a ping/pong handshake with a five-second
 * timeout records whether the server runs the mod; a local server is assumed to have it. Incoming
 * wind syncs are throttled, then handed to WindManager on the client thread. register() must run
 * before any receiver is registered or any packet is sent, because Fabric only accepts payload
 * types it already knows.
 */
package net.nortemex.immersivewind.network;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.nortemex.immersivewind.config.ModConfig;
import net.nortemex.immersivewind.wind.WindManager;
import net.nortemex.immersivewind.wind.WindMod;

public class WindNetworking {
    public static final ResourceLocation WIND_SYNC = ResourceLocation.fromNamespaceAndPath("immersivewind", "wind_sync");
    public static final ResourceLocation IW_PING = ResourceLocation.fromNamespaceAndPath("immersivewind", "iw_ping");
    public static final ResourceLocation IW_PONG = ResourceLocation.fromNamespaceAndPath("immersivewind", "iw_pong");
    /**
     * One timestamp shared by every sendWindUpdate call, whatever the level. Starting at 0 means
     * the first call always sends.
     */
    private static final AtomicLong lastServerSendTime = new AtomicLong(0);

    /**
     * Sent on the wire as four 32-bit ints, 16 bytes in all, in declaration order. decode must
     * read them in the same order that encode writes them.
     */
    public record WindSyncPayload(int currentDir, int targetDir, int currentStr, int targetStr) implements CustomPacketPayload {
        public static final Type<WindSyncPayload> ID = new Type<>(WIND_SYNC);
        public static final StreamCodec<FriendlyByteBuf, WindSyncPayload> CODEC = new StreamCodec<>() {
            @Override
            public WindSyncPayload decode(FriendlyByteBuf buf) {
                // Java evaluates constructor arguments left to right, so the reads line up with
                // the write order in encode.
                return new WindSyncPayload(buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt());
            }

            @Override
            public void encode(FriendlyByteBuf buf, WindSyncPayload v) {
                buf.writeInt(v.currentDir);
                buf.writeInt(v.targetDir);
                buf.writeInt(v.currentStr);
                buf.writeInt(v.targetStr);
            }
        };

        @Override
        public Type<WindSyncPayload> type() {
            return ID;
        }
    }

    public record ModPingPayload() implements CustomPacketPayload {
        public static final Type<ModPingPayload> ID = new Type<>(IW_PING);
        /**
         * A unit codec writes no bytes and decodes to the same instance each time, so the packet's
         * arrival is the whole message.
         */
        public static final StreamCodec<FriendlyByteBuf, ModPingPayload> CODEC = StreamCodec.unit(new ModPingPayload());

        @Override
        public Type<ModPingPayload> type() {
            return ID;
        }
    }

    public record ModPongPayload() implements CustomPacketPayload {
        public static final Type<ModPongPayload> ID = new Type<>(IW_PONG);
        public static final StreamCodec<FriendlyByteBuf, ModPongPayload> CODEC = StreamCodec.unit(new ModPongPayload());

        @Override
        public Type<ModPongPayload> type() {
            return ID;
        }
    }

    /**
     * Ping travels client to server; pong and wind sync travel server to client. Both sides must
     * call this before they register receivers or send.
     */
    public static void register() {
        WindMod.LOGGER.info("Registering Wind networking...");

        PayloadTypeRegistry.playS2C().register(WindSyncPayload.ID, WindSyncPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ModPingPayload.ID, ModPingPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ModPongPayload.ID, ModPongPayload.CODEC);
        WindMod.LOGGER.info("Networking registered successfully!");
    }

    public static void registerServerHandlers() {
        // The server keeps no state here; it simply answers every ping, and the client treats the
        // pong as proof that the mod is installed.
        ServerPlayNetworking.registerGlobalReceiver(ModPingPayload.ID, (payload, ctx) -> {
            if (ModConfig.getDebugMode()) {
                WindMod.LOGGER.info("Received mod ping from client, sending pong");
            }
            ServerPlayNetworking.send(ctx.player(), new ModPongPayload());
        });
    }

    /**
     * Uses wall-clock time, so calls less than 1000 ms after the last send do nothing. For
     * example, sends at t, skips at t+400, sends again at t+1000.
     */
    public static void sendWindUpdate(ServerLevel world) {
        long currentTime = System.currentTimeMillis();

        if (currentTime - lastServerSendTime.get() >= 1000) {
            // Reads the static wind fields once, so the payload and the log line carry the same
            // snapshot.
            int curDir = WindManager.currentWindDirection;
            int tgtDir = WindManager.targetWindDirection;
            int curStr = WindManager.currentWindStrength;
            int tgtStr = WindManager.targetWindStrength;

            WindSyncPayload payload = new WindSyncPayload(curDir, tgtDir, curStr, tgtStr);
            // Only players in the given level receive this broadcast, yet the timestamp is stamped
            // for every level.
            for (ServerPlayer player : PlayerLookup.world(world)) {
                ServerPlayNetworking.send(player, payload);
            }

            lastServerSendTime.set(currentTime);
            WindMod.LOGGER.debug("Sent wind update - Dir: {} -> {}, Str: {} -> {}", curDir, tgtDir, curStr, tgtStr);
        }
    }

    @Environment(EnvType.CLIENT)
    public static class WindNetworkingClient {
        /**
         * Written on the thread that receives packets and read elsewhere, hence volatile.
         * isUpdating stays true while an accepted sync waits to run on the client thread.
         */
        private static volatile long lastUpdateTime = 0;
        private static final AtomicBoolean isUpdating = new AtomicBoolean(false);
        private static volatile boolean serverHasMod = false;
        private static volatile boolean pingSent = false;
        private static volatile long pingSentTime = 0;
        private static final long PING_TIMEOUT = 5000;

        private static final long UPDATE_INTERVAL_MS = 1000;

        public static void setServerHasMod(boolean hasMod, String context) {
            serverHasMod = hasMod;
            WindMod.LOGGER.info("Immersive Winds mod status detected ({}): {}",
                    context, hasMod ? "INSTALLED" : "NOT INSTALLED");
        }

        /**
         * Restores every field to its initial value, so the next connection pings again and its
         * first wind sync is accepted at once.
         */
        public static void resetConnectionState() {
            serverHasMod = false;
            pingSent = false;
            pingSentTime = 0;
            lastUpdateTime = 0;
            isUpdating.set(false);
            WindMod.LOGGER.debug("Client connection state reset");
        }

        /**
         * A local server gets no packet and is simply marked as having the mod. Otherwise a single
         * ping goes out per connection; pingSent blocks repeats until a timeout or a reset clears
         * it.
         */
        public static void sendPingToServer(Minecraft client) {
            if (client.isLocalServer()) {
                setServerHasMod(true, "Singleplayer");
                return;
            }

            if (client.getConnection() != null && !client.isLocalServer() && !pingSent) {
                ClientPlayNetworking.send(new ModPingPayload());
                pingSent = true;
                pingSentTime = System.currentTimeMillis();
            }
        }

        /**
         * Fires only while a ping is outstanding and no pong has come back. With a ping sent at
         * 10000 ms, a check at 15001 fires, since 5001 > 5000, but a check at 15000 does not.
         * Clearing pingSent lets sendPingToServer try again.
         */
        public static void checkPingTimeout(Minecraft client) {
            if (client.getConnection() != null && !client.isLocalServer() &&
                    pingSent && !serverHasMod && System.currentTimeMillis() - pingSentTime > PING_TIMEOUT) {
                setServerHasMod(false, "Multiplayer Server");
                pingSent = false;
            }
        }

        public static void init() {
            WindMod.LOGGER.info("Initializing client-side wind networking...");

            ClientPlayNetworking.registerGlobalReceiver(ModPongPayload.ID, (payload, context) -> {
                // Once this sets serverHasMod, checkPingTimeout can no longer declare the mod
                // missing.
                setServerHasMod(true, "Multiplayer Server");
            });

            ClientPlayNetworking.registerGlobalReceiver(WindSyncPayload.ID, (payload, ctx) -> {
                // A packet that arrives while another is queued, or within 1 s of the last
                // accepted one, is dropped and never retried.
                if (!tryBeginUpdate()) return;

                // The finally block clears the flag even if handling throws. Without it, every
                // later sync would be refused.
                ctx.client().execute(() -> {
                    try {
                        handleWindSync(payload.currentDir(), payload.targetDir(), payload.currentStr(), payload.targetStr());
                    } finally {
                        isUpdating.set(false);
                    }
                });
            });

            WindMod.LOGGER.info("Client-side wind networking initialized!");
        }

        /**
         * The cheap checks run first, and compareAndSet then makes sure only one concurrent caller
         * wins. Only that winner stamps lastUpdateTime. With lastUpdateTime at 2000, a packet at
         * 2600 is refused (600 < 1000) and one at 3000 is accepted.
         */
        private static boolean tryBeginUpdate() {
            if (isUpdating.get()) return false;
            long now = System.currentTimeMillis();
            if (now - lastUpdateTime < UPDATE_INTERVAL_MS) return false;
            if (!isUpdating.compareAndSet(false, true)) return false;
            lastUpdateTime = now;
            return true;
        }

        private static void handleWindSync(int curDir, int tgtDir, int curStr, int tgtStr) {
            if (ModConfig.getDebugMode()) {
                WindMod.LOGGER.info("Received wind update - Dir: {} -> {}, Str: {} -> {}", curDir, tgtDir, curStr, tgtStr);
            }
            // WindManager receives current direction, current strength, target direction, target
            // strength, which is not the order the payload uses.
            WindManager.receiveWindFromServer(curDir, curStr, tgtDir, tgtStr);
        }
    }
}
