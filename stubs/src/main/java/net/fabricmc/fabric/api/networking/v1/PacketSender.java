package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Stand-in for Fabric API's PacketSender: sends payloads over one connection.
 */
public interface PacketSender {
    void sendPacket(CustomPacketPayload payload);
}
