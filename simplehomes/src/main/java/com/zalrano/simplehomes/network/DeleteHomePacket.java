/*
 * A client-to-server request to delete one of the sender's homes by name, carried as a single UTF
 * string. On the server it deletes the home and then clears the favorite and invites tied to that
 * name.
 */
package com.zalrano.simplehomes.network;

import com.zalrano.simplehomes.HomeFavoritesManager;
import com.zalrano.simplehomes.HomeInviteManager;
import com.zalrano.simplehomes.HomeManager;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.event.network.CustomPayloadEvent;

public class DeleteHomePacket {

    private final String homeName;

    public DeleteHomePacket(String homeName) {
        this.homeName = homeName;
    }

    /**
     * Decoder used by the channel; it reads the field in the same order write emits it.
     */
    public DeleteHomePacket(FriendlyByteBuf buffer) {
        this(buffer.readUtf());
    }

    public void write(FriendlyByteBuf buffer) {
        buffer.writeUtf(this.homeName);
    }

    public static void handle(DeleteHomePacket packet, CustomPayloadEvent.Context context) {
        // The work runs on the server main thread. A null sender means no player sent the packet,
        // so it is ignored.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                // Cleanup runs only when a home was actually deleted, so an unknown name leaves
                // favorites and invites untouched.
                if (HomeManager.delHome(player, packet.homeName)) {
                    // Clear favorite if needed and any invites for this home
                    HomeFavoritesManager.clearIfEquals(player.getUUID(), packet.homeName);
                    HomeInviteManager.clearHomeInvites(player.getUUID(), packet.homeName);

                    player.sendSystemMessage(Component.translatable("message.simplehomes.delete.success", packet.homeName).withColor(0xFFFF55));
                    player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.GENERIC_EXTINGUISH_FIRE, SoundSource.PLAYERS, 1.0F, 0.8F);
                } else {
                    player.sendSystemMessage(Component.translatable("message.simplehomes.delete.fail_not_found", packet.homeName));
                }
            }
        });
        // The packet is marked handled immediately, before the queued work runs.
        context.setPacketHandled(true);
    }
}
