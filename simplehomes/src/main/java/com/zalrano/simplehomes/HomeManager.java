/*
 * Holds each player's homes in a static map keyed by UUID and then by home name, and persists it
 * as a compressed NBT file with one compound per player; each home's contents are written and read
 * by HomeData. setHome, delHome, getHome and renameHome lower-case the name they receive, so
 * lookups ignore case as long as the stored keys are lower case. The getters return copies of the
 * per-player maps.
 */
package com.zalrano.simplehomes;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

public class HomeManager {
    /**
     * The outer map is concurrent, but the per-player maps created in load and setHome are plain
     * HashMaps.
     */
    private static final Map<UUID, Map<String, HomeData>> homes = new ConcurrentHashMap<>();
    // --- REZULTATY OPERACJI ---
    public enum RenameResult {
        SUCCESS,
        OLD_NOT_FOUND,
        NEW_ALREADY_EXISTS
    }


    public enum SetHomeResult {
        SUCCESS,
        ALREADY_EXISTS,
        LIMIT_REACHED
    }

    private static File getSaveFile(MinecraftServer server) {
        // Resolves to data/simplehomes.dat under the world root; save creates the data folder if
        // it is missing.
        return server.getWorldPath(LevelResource.ROOT).resolve("data/simplehomes.dat").toFile();
    }

    public static void load(MinecraftServer server) {
        File file = getSaveFile(server);
        if (!file.exists()) {

            homes.clear();
            return;
        }

        // Clearing before the read means an IOException leaves no homes loaded.
        homes.clear();
        try {
            CompoundTag rootTag = NbtIo.readCompressed(file.toPath(), NbtAccounter.unlimitedHeap());

            for (String uuidStr : rootTag.keySet()) {
                UUID uuid = UUID.fromString(uuidStr);
                CompoundTag playerHomesTag = rootTag.getCompoundOrEmpty(uuidStr);
                Map<String, HomeData> playerHomes = new HashMap<>();

                for (String homeName : playerHomesTag.keySet()) {
                    CompoundTag homeTag = playerHomesTag.getCompoundOrEmpty(homeName);
                    playerHomes.put(homeName, HomeData.load(homeTag));
                }
                homes.put(uuid, playerHomes);
            }
            SimpleHomes.LOGGER.info("Załadowano domy dla {} graczy.", homes.size());
        } catch (IOException e) {
            SimpleHomes.LOGGER.error("Nie udało się załadować domów!", e);
        }
    }

    public static void save(MinecraftServer server) {
        CompoundTag rootTag = new CompoundTag();

        homes.forEach((uuid, playerHomes) -> {
            CompoundTag playerHomesTag = new CompoundTag();
            // Keys are written as they are held in memory, so names stay lower case across a save
            // and load.
            playerHomes.forEach((name, data) -> playerHomesTag.put(name, data.save(new CompoundTag())));
            rootTag.put(uuid.toString(), playerHomesTag);
        });

        try {
            File file = getSaveFile(server);
            file.getParentFile().mkdirs();
            NbtIo.writeCompressed(rootTag, file.toPath());

        } catch (IOException e) {
            SimpleHomes.LOGGER.error("Nie udało się zapisać domów!", e);
        }
    }

    /**
     * A duplicate is checked before the limit. With maxHomes 3 and homes a, b, c, setHome("A")
     * returns ALREADY_EXISTS and setHome("d") returns LIMIT_REACHED. computeIfAbsent leaves an
     * empty map for the player even when the request is rejected. The player's current block
     * position and dimension are stored.
     */
    public static SetHomeResult setHome(ServerPlayer player, String name) {
        Map<String, HomeData> playerHomes = homes.computeIfAbsent(player.getUUID(), k -> new HashMap<>());
        String nameLower = name.toLowerCase();

        if (playerHomes.containsKey(nameLower)) {
            return SetHomeResult.ALREADY_EXISTS;
        }

        int maxHomes = ConfigManager.getConfig().maxHomes;
        if (playerHomes.size() >= maxHomes) {
            return SetHomeResult.LIMIT_REACHED;
        }

        playerHomes.put(nameLower, new HomeData(player.blockPosition(), player.level().dimension()));
        return SetHomeResult.SUCCESS;
    }

    public static boolean delHome(ServerPlayer player, String name) {
        Map<String, HomeData> playerHomes = homes.get(player.getUUID());
        if (playerHomes != null) {
            // Nazwy domów są zapisywane małymi literami (patrz setHome)
            return playerHomes.remove(name.toLowerCase()) != null;
        }
        return false;
    }

    /**
     * An empty Optional covers both a player with no homes and a missing name, since map turns a
     * null lookup into empty.
     */
    public static Optional<HomeData> getHome(ServerPlayer player, String name) {
        return Optional.ofNullable(homes.get(player.getUUID()))
                .map(playerHomes -> playerHomes.get(name.toLowerCase()));
    }

    public static Optional<HomeData> getHome(UUID uuid, String name) {
        return Optional.ofNullable(homes.get(uuid))
                .map(playerHomes -> playerHomes.get(name.toLowerCase()));
    }

    public static Map<String, HomeData> getPlayerHomes(ServerPlayer player) {
        // Copies only the map; the HomeData values are the same objects as in the store.
        return new HashMap<>(homes.getOrDefault(player.getUUID(), new HashMap<>()));
    }

    public static Map<String, HomeData> getPlayerHomes(UUID uuid) {
        return new HashMap<>(homes.getOrDefault(uuid, new HashMap<>()));
    }

    /**
     * Because both names are lower-cased first, renaming "Base" to "BASE" finds the new key
     * already present and returns NEW_ALREADY_EXISTS. A successful rename keeps the home count
     * unchanged, so the limit in setHome is unaffected.
     */
    public static RenameResult renameHome(ServerPlayer player, String oldName, String newName) {
        Map<String, HomeData> playerHomes = homes.get(player.getUUID());
        if (playerHomes == null) {
            return RenameResult.OLD_NOT_FOUND; // Player has no homes
        }

        String oldNameLower = oldName.toLowerCase();
        String newNameLower = newName.toLowerCase();

        HomeData homeData = playerHomes.get(oldNameLower);
        if (homeData == null) {
            return RenameResult.OLD_NOT_FOUND; // Old name does not exist
        }

        if (playerHomes.containsKey(newNameLower)) {
            return RenameResult.NEW_ALREADY_EXISTS; // New name is already taken
        }

        // Move the home data from the old key to the new key
        playerHomes.remove(oldNameLower);
        playerHomes.put(newNameLower, homeData);
        return RenameResult.SUCCESS;
    }
}
