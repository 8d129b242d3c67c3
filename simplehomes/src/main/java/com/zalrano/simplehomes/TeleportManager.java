/*
 * Runs delayed teleports to homes and to the /back location. startTeleport checks the cooldown,
 * any pending teleport and the dimension, then queues a TeleportTask. tick, called every server
 * tick, cancels tasks whose player left, died or moved, and carries out those whose delay has
 * passed. A finished home teleport records the departure point, which teleportBack can return to
 * within BACK_EXPIRE_MS. All maps are keyed by player UUID, and the configured cooldown value is
 * both the warm-up delay and the gap required after a finished teleport.
 */
package com.zalrano.simplehomes;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;

public class TeleportManager {
    /**
     * Holds at most one queued teleport per player.
     */
    private static final Map<UUID, TeleportTask> pendingTeleports = new ConcurrentHashMap<>();
    /**
     * Holds the time of each player's last completed teleport. The entry is removed whenever a
     * teleport is cancelled, so a failed attempt never starts a cooldown.
     */
    private static final Map<UUID, Long> lastTeleportTimes = new ConcurrentHashMap<>();
    /**
     * backLocations and backLocationTimes are written and removed together, and a /back entry
     * counts only when both are present.
     */
    private static final Map<UUID, HomeData> backLocations = new ConcurrentHashMap<>();
    private static final Map<UUID, Long> backLocationTimes = new ConcurrentHashMap<>();
    private static final long BACK_EXPIRE_MS = 60_000L; // 60 seconds TTL for /back

    public static void startTeleport(ServerPlayer player, HomeData homeData, String homeName) {
        // This value is in seconds and serves as both the warm-up delay and the cooldown.
        int teleportDelaySeconds = ConfigManager.getConfig().cooldown;
        long currentTime = System.currentTimeMillis();

        if (lastTeleportTimes.containsKey(player.getUUID())) {
            long lastTeleportTime = lastTeleportTimes.get(player.getUUID());
            // Elapsed time is counted in whole seconds, rounded down. For example, with a cooldown
            // of 5 and 3.7 s since the last teleport, elapsed is 3 and the message reports 2
            // seconds left.
            long timeElapsed = (currentTime - lastTeleportTime) / 1000;
            if (timeElapsed < teleportDelaySeconds) {
                long timeLeft = teleportDelaySeconds - timeElapsed;
                player.sendSystemMessage(Component.translatable("message.simplehomes.teleport.fail_cooldown", timeLeft).withColor(0xFF5555));
                return;
            }
        }

        // A second request is dropped rather than replacing the task already queued.
        if (pendingTeleports.containsKey(player.getUUID())) {
            player.sendSystemMessage(Component.translatable("message.simplehomes.teleport.fail_already_teleporting").withColor(0xFF5555));
            return;
        }

        boolean allowCrossDimension = ConfigManager.getConfig().allowCrossDimensionTeleport;
        // This early check gives quick feedback. tick checks again when the delay ends, because
        // the setting may have changed in the meantime.
        if (!allowCrossDimension && !player.level().dimension().equals(homeData.getDimension())) {
            player.sendSystemMessage(Component.translatable("message.simplehomes.teleport.fail_wrong_dimension").withColor(0xFF5555));
            return;
        }

        // The marker name set by teleportBack selects the /back wording.
        if (homeName.equals("§7[back]")) {
            player.sendSystemMessage(Component.translatable("message.simplehomes.back.start", teleportDelaySeconds).withColor(0x55FFFF));
        } else {
            player.sendSystemMessage(Component.translatable("message.simplehomes.teleport.start", homeName, teleportDelaySeconds).withColor(0x55FFFF));
        }
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ENDER_PEARL_THROW, SoundSource.PLAYERS, 1.0F, 1.2F);

        // The due time is in epoch milliseconds: a cooldown of 3 at time T gives T + 3000. The
        // task also captures the player's current position as the reference for the movement
        // check.
        pendingTeleports.put(player.getUUID(), new TeleportTask(player, homeData, currentTime + teleportDelaySeconds * 1000L, homeName));
    }

    // Saves the player's current position as the /back location, stamped with the current time
    public static void saveBackLocation(ServerPlayer player) {
        backLocations.put(player.getUUID(), new HomeData(player.blockPosition(), player.level().dimension()));
        backLocationTimes.put(player.getUUID(), System.currentTimeMillis());
    }

    // Saves the player's current position as the /back location with an explicit timestamp
    public static void saveBackLocation(ServerPlayer player, long timestamp) {
        backLocations.put(player.getUUID(), new HomeData(player.blockPosition(), player.level().dimension()));
        backLocationTimes.put(player.getUUID(), timestamp);
    }

    /**
     * Returns false only when there is no unexpired /back location. True means a teleport was
     * attempted; startTeleport may still have refused it and told the player why.
     */
    public static boolean teleportBack(ServerPlayer player) {
        UUID uuid = player.getUUID();
        HomeData back = backLocations.get(uuid);
        Long savedTime = backLocationTimes.get(uuid);
        if (back != null && savedTime != null) {
            // Expired entries are dropped here, when they are read, rather than by a timer.
            if (System.currentTimeMillis() - savedTime > BACK_EXPIRE_MS) {
                backLocations.remove(uuid);
                backLocationTimes.remove(uuid);
                return false;
            }
            // Reset cooldown and cancel any queued teleport
            lastTeleportTimes.remove(uuid);
            pendingTeleports.remove(uuid);
            // With the cooldown and pending task just cleared, the only refusal startTeleport can
            // still give is a dimension mismatch.
            startTeleport(player, back, "§7[back]");
            // Keep the /back location when startTeleport refused (it said why)
            if (pendingTeleports.containsKey(uuid)) {
                // A queued /back consumes the saved location, so a second /back during or after it
                // finds nothing.
                backLocations.remove(uuid);
                backLocationTimes.remove(uuid);
            }
            return true;
        }
        return false;
    }

    /**
     * Each task is removed from the map once it is cancelled or carried out, and kept while it is
     * still waiting.
     */
    public static void tick(MinecraftServer server) {
        long currentTime = System.currentTimeMillis();
        // removeIf on the concurrent map's entry set deletes each entry for which the lambda
        // returns true.
        pendingTeleports.entrySet().removeIf(entry -> {
            TeleportTask task = entry.getValue();
            ServerPlayer player = server.getPlayerList().getPlayer(entry.getKey());

            // Offline or dying players lose their task silently, and no cooldown starts.
            if (player == null || player.isDeadOrDying()) {
                lastTeleportTimes.remove(entry.getKey());
                return true;
            }
            // Movement is checked before the due time, so moving at any point during the delay
            // cancels the teleport.
            if (task.hasMoved(player)) {
                player.sendSystemMessage(Component.translatable("message.simplehomes.teleport.fail_moved").withColor(0xFF5555));
                player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.NOTE_BLOCK_BASS, SoundSource.PLAYERS, 1.0F, 0.5F);
                lastTeleportTimes.remove(entry.getKey());
                return true;
            }
            if (currentTime >= task.teleportTime) {
                HomeData homeData = task.homeData;
                BlockPos pos = homeData.getPos();
                HomeData backBeforeTeleport = null;
                // A /back teleport records no departure point, so it leaves no new /back location
                // behind.
                if (!task.homeName.equals("§7[back]")) {
                    backBeforeTeleport = new HomeData(player.blockPosition(), player.level().dimension());
                }

                // Checked again here because the setting can change during the delay.
                boolean allowCrossDimension = ConfigManager.getConfig().allowCrossDimensionTeleport;
                if (!player.level().dimension().equals(homeData.getDimension())) {
                    if (!allowCrossDimension) {
                        player.sendSystemMessage(Component.translatable("message.simplehomes.teleport.fail_wrong_dimension").withColor(0xFF5555));
                        lastTeleportTimes.remove(entry.getKey());
                        return true;
                    }
                    // Null when the stored dimension is not loaded on this server, which is
                    // treated like a forbidden crossing.
                    ServerLevel targetLevel = server.getLevel(homeData.getDimension());
                    if (targetLevel == null) {
                        player.sendSystemMessage(Component.translatable("message.simplehomes.teleport.fail_wrong_dimension").withColor(0xFF5555));
                        lastTeleportTimes.remove(entry.getKey());
                        return true;
                    }
                    // Adding 0.5 to x and z centres the player on the block, so block (10, 64, -3)
                    // becomes (10.5, 64, -2.5).
                    Vec3 targetPos = new Vec3(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
                    // Uses zero velocity and keeps the player's current yaw and pitch; DO_NOTHING
                    // runs no extra action after arrival.
                    TeleportTransition transition = new TeleportTransition(
                        targetLevel,
                        targetPos,
                        Vec3.ZERO,
                        player.getYRot(),
                        player.getXRot(),
                        TeleportTransition.DO_NOTHING
                    );
                    player.teleport(transition);
                } else {
                    // A move within the same dimension uses the simpler positional teleport with
                    // the same centring.
                    player.teleportTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
                }

                if (backBeforeTeleport != null) {
                    backLocations.put(entry.getKey(), backBeforeTeleport);
                    // Stamped with this tick's time, so the new /back location expires 60 s after
                    // arrival.
                    backLocationTimes.put(entry.getKey(), currentTime);
                }

                if (task.homeName.equals("§7[back]")) {
                    player.sendSystemMessage(Component.translatable("message.simplehomes.back.success").withColor(0x55FF55));
                } else {
                    player.sendSystemMessage(Component.translatable("message.simplehomes.teleport.success").withColor(0x55FF55));
                }
                player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0F, 1.0F);

                // IMPORTANT: set cooldown AFTER a successful teleport
                lastTeleportTimes.put(entry.getKey(), currentTime);
                return true;
            }
            return false;
        });
    }

    /**
     * A snapshot of one queued teleport. The player is looked up again by UUID each tick rather
     * than held here.
     */
    private static class TeleportTask {
        private final Vec3 startPos;
        private final HomeData homeData;
        private final long teleportTime;
        private final String homeName;
        TeleportTask(ServerPlayer player, HomeData homeData, long teleportTime, String homeName) {
            this.startPos = player.position();
            this.homeData = homeData;
            this.teleportTime = teleportTime;
            this.homeName = homeName;
        }
        boolean hasMoved(ServerPlayer player) {
            // Squared distance, so 0.1 allows about 0.316 blocks of drift before cancelling.
            // Turning the view changes no position and is allowed.
            return player.position().distanceToSqr(startPos) > 0.1;
        }
    }
}
