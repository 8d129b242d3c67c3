/*
 * Creates the mod's single network channel, registers its two request packets and offers send
 * helpers in either direction. init must run before any send; until then the helpers only log an
 * error and drop the message.
 */
package com.zalrano.simplehomes.network;

import com.zalrano.simplehomes.SimpleHomes;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.SimpleChannel;

public class NetworkHandler {
    private static final int PROTOCOL_VERSION = 1;
    /**
     * Null until init, then set once and never replaced.
     */
    private static SimpleChannel INSTANCE;

    public static void init() {
        SimpleHomes.LOGGER.info("NetworkHandler.init() called");
        // Repeated init calls do nothing, so the packets are registered only once.
        if (INSTANCE == null) {
            INSTANCE = ChannelBuilder.named("simplehomes:main")
                    .networkProtocolVersion(PROTOCOL_VERSION)
                    .clientAcceptedVersions((status, version) -> true)
                    .serverAcceptedVersions((status, version) -> true)
                    .simpleChannel();

            register();
            SimpleHomes.LOGGER.info("NetworkHandler initialized and packets registered");
        }
    }

    private static void register() {
        SimpleHomes.LOGGER.info("Registering network packets");
        // Message ids follow registration order: TeleportHomePacket is 0 and DeleteHomePacket is
        // 1. Both sides must register in this order, and new packets belong at the end.
        int id = 0;
        INSTANCE.messageBuilder(TeleportHomePacket.class, id++)
                .encoder(TeleportHomePacket::write)
                .decoder(TeleportHomePacket::new)
                .consumerMainThread(TeleportHomePacket::handle)
                .add();

        INSTANCE.messageBuilder(DeleteHomePacket.class, id++)
                .encoder(DeleteHomePacket::write)
                .decoder(DeleteHomePacket::new)
                .consumerMainThread(DeleteHomePacket::handle)
                .add();

        SimpleHomes.LOGGER.info("All network packets registered successfully");
    }

    public static <T> void sendToServer(T message) {
        if (INSTANCE != null) {
            INSTANCE.send(message, PacketDistributor.SERVER.noArg());
            SimpleHomes.LOGGER.info("Sent packet to server: " + message.getClass().getSimpleName());
        } else {
            SimpleHomes.LOGGER.error("NetworkHandler not initialized! Cannot send packet to server.");
        }
    }

    /**
     * Sends to one player's connection and logs the player's name with the packet type.
     */
    public static <T> void sendToPlayer(T message, ServerPlayer player) {
        if (INSTANCE != null) {
            INSTANCE.send(message, PacketDistributor.PLAYER.with(player));
            SimpleHomes.LOGGER.info("Sent packet to player " + player.getName().getString() + ": " + message.getClass().getSimpleName());
        } else {
            SimpleHomes.LOGGER.error("NetworkHandler not initialized! Cannot send packet to player.");
        }
    }
}
