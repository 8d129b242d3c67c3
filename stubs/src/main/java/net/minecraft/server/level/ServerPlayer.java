// Stand-in for Minecraft's player on the server (the host is not available here): where it stands, and its
// chat, printed as "[NAME] text".
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer {
    private final MinecraftServer server;
    private final String name;
    private final UUID uuid;
    private ServerLevel level;
    private Vec3 position;
    private float yRot;
    private float xRot;
    /**
     * Starts at 0 and changes only through setPermissionLevel; Minecraft instead reads a player's
     * level from the server's operator list.
     */
    private int permissionLevel;
    private final List<Component> chat = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, String name, UUID uuid, ServerLevel level, Vec3 position) {
        this.server = server;
        this.name = name;
        this.uuid = uuid;
        this.level = level;
        this.position = position;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public ServerLevel level() {
        return level;
    }

    public Vec3 position() {
        return position;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position.x(), position.y(), position.z());
    }

    public double getX() {
        return position.x();
    }

    public double getY() {
        return position.y();
    }

    public double getZ() {
        return position.z();
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    // The stand-in world has no damage: a player is never dying
    public boolean isDeadOrDying() {
        return false;
    }

    public void teleportTo(double x, double y, double z) {
        moveTo(level, new Vec3(x, y, z));
    }

    public ServerPlayer teleport(TeleportTransition transition) {
        yRot = transition.yRot();
        xRot = transition.xRot();
        moveTo(transition.newLevel(), transition.position());
        transition.postTeleportTransition().onTransition(this);
        return this;
    }

    public void moveTo(ServerLevel level, Vec3 position) {
        this.level = level;
        this.position = position;
        server.print(null, Component.literal(name + " is at " + position.x() + " " + position.y() + " " + position.z()
                + " in " + level.dimension().identifier()));
    }

    /**
     * Minecraft sends this to the client as a system chat packet; here the message is stored for
     * getChat and printed.
     */
    public void sendSystemMessage(Component message) {
        chat.add(message);
        server.print(name, message);
    }

    // What the player's client has shown in chat, with the styles it can click
    public List<Component> getChat() {
        return chat;
    }

    // The player's connection: the client gets the packet's bytes
    public void receivePacket(String channel, int id, FriendlyByteBuf buffer) {
        server.print(null, Component.literal(name + "'s client got packet " + id + " of " + buffer.readableBytes() + " bytes on " + channel));
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, permissionLevel);
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }
}
