package com.zalrano.simplehomes;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class HomeFavoritesManager {

    // Mapa: Player UUID -> Home Name
    // Przechowywane jako lowercase dla spójności
    private static final Map<UUID, String> favorites = new ConcurrentHashMap<>();

    public static void setFavorite(UUID playerId, String homeName) {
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
        String fav = favorites.get(playerId);
        if (fav != null && fav.equalsIgnoreCase(homeName)) {
            favorites.remove(playerId);
        }
    }
}
