/*
 * A client-to-server request to teleport to one of the sender's homes by name. The server looks
 * the home up and passes it to TeleportManager, which applies the delay, cooldown and dimension
 * rules.
 */
package com.zalrano.simplehomes.network;

import com.zalrano.simplehomes.HomeManager;
import com.zalrano.simplehomes.TeleportManager;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

public class TeleportHomePacket {

    private final String homeName;

    public TeleportHomePacket(String homeName) {
        this.homeName = homeName;
    }

    /**
     * Decodes the name emitted by write.
     */
    public TeleportHomePacket(FriendlyByteBuf buffer) {
        this(buffer.readUtf());
    }

    public void write(FriendlyByteBuf buffer) {
        buffer.writeUtf(this.homeName);
    }

    public static void handle(TeleportHomePacket packet, CustomPayloadEvent.Context context) {
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                // An unknown name gets a not-found message. A found home starts a delayed
                // teleport, and startTeleport reports any refusal itself.
                HomeManager.getHome(player, packet.homeName).ifPresentOrElse(
                        homeData -> TeleportManager.startTeleport(player, homeData, packet.homeName),
                        () -> player.sendSystemMessage(Component.translatable("message.simplehomes.teleport.fail_not_found", packet.homeName))
                );
            }
        });
        context.setPacketHandled(true);
    }
}
