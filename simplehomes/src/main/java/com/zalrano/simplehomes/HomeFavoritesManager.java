/*
 * Keeps one favorite home name per player in a concurrent in-memory map, persisted as a compressed
 * NBT compound under the world's data folder, keyed by UUID string. load replaces the map from
 * disk and save writes the whole map back; the other methods touch only memory, so changes last
 * across restarts only once save runs.
 */
package com.zalrano.simplehomes;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

public class HomeFavoritesManager {
    // Mapa: Player UUID -> Home Name
    // Przechowywane jako lowercase dla spójności
    private static final Map<UUID, String> favorites = new ConcurrentHashMap<>();

    private static File getSaveFile(MinecraftServer server) {
        return server.getWorldPath(LevelResource.ROOT).resolve("data/simplehomes_favorites.dat").toFile();
    }

    public static void load(MinecraftServer server) {
        File file = getSaveFile(server);
        if (!file.exists()) {
            favorites.clear();
            return;
        }

        // Clearing first means a failed read leaves the map empty rather than holding stale
        // entries.
        favorites.clear();
        try {
            CompoundTag rootTag = NbtIo.readCompressed(file.toPath(), NbtAccounter.unlimitedHeap());

            for (String uuidStr : rootTag.keySet()) {
                // Keys whose value is not a string give an empty Optional and are skipped.
                rootTag.getString(uuidStr).ifPresent(homeName -> favorites.put(UUID.fromString(uuidStr), homeName));
            }

            SimpleHomes.LOGGER.info("Załadowano ulubione domy dla {} graczy.", favorites.size());
        } catch (IOException e) {
            SimpleHomes.LOGGER.error("Nie udało się załadować ulubionych domów!", e);
        }
    }

    public static void save(MinecraftServer server) {
        CompoundTag rootTag = new CompoundTag();

        favorites.forEach((uuid, homeName) -> rootTag.putString(uuid.toString(), homeName));

        try {
            File file = getSaveFile(server);
            // Creates the data folder when the world has none yet.
            file.getParentFile().mkdirs();
            NbtIo.writeCompressed(rootTag, file.toPath());
        } catch (IOException e) {
            SimpleHomes.LOGGER.error("Nie udało się zapisać ulubionych domów!", e);
        }
    }

    public static void setFavorite(UUID playerId, String homeName) {
        // Stored lowercase, so setting "Base" makes getFavorite return "base"; a null homeName
        // throws here.
        favorites.put(playerId, homeName.toLowerCase());
    }

    public static String getFavorite(UUID playerId) {
        return favorites.get(playerId);
    }

    public static void removeFavorite(UUID playerId) {
        favorites.remove(playerId);
    }

    public static boolean hasFavorite(UUID playerId) {
        return favorites.containsKey(playerId);
    }

    // Metoda pomocnicza: czyści ulubiony dom gracza, jeśli to ten o podanej nazwie
    public static void clearIfEquals(UUID playerId, String homeName) {
        String favorite = favorites.get(playerId);
        // Ignoring case lets "BASE" clear a stored "base"; with no favorite, nothing is removed.
        if (favorite != null && favorite.equalsIgnoreCase(homeName)) {
            favorites.remove(playerId);
        }
    }
}
