/*
 * Keeps, in static memory, which players each owner has invited to each named home, plus a reverse
 * index of unanswered invitations per invited player and a cache of player names by UUID.
 * invitePlayer checks through HomeManager that the home exists, then writes both maps with the
 * home name lower-cased. Access is granted in the owner map at that moment, while acceptInvite
 * only consumes one entry of the reverse index. hasAccess, removeAccess, getInvitedPlayers,
 * getAccessibleHomes and the clear methods read or change only the owner map. save and load move
 * the owner map and the name cache to and from one compressed NBT file.
 */
package com.zalrano.simplehomes;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

public class HomeInviteManager {
    // Mapa: Owner UUID -> (Home Name -> Set of Invited Player UUIDs)
    private static final Map<UUID, Map<String, Set<UUID>>> invitations = new ConcurrentHashMap<>();

    // Mapa: Invited Player UUID -> (Owner UUID -> Home Name)
    // Dzięki temu szybko sprawdzimy, czy ktoś dostał zaproszenie i do czego
    private static final Map<UUID, Map<UUID, String>> pendingInvites = new ConcurrentHashMap<>();
    /**
     * Lets names be shown for offline players; filled by invitePlayer and by load.
     */
    private static final Map<UUID, String> playerNames = new ConcurrentHashMap<>();

    private static File getSaveFile(MinecraftServer server) {
        // Resolves to data/simplehomes_invites.dat inside the world folder; save creates the data
        // folder if needed.
        return server.getWorldPath(LevelResource.ROOT).resolve("data/simplehomes_invites.dat").toFile();
    }

    public static void cachePlayerName(UUID uuid, String name) {
        playerNames.put(uuid, name);
    }

    public static String getCachedName(UUID uuid) {
        // Falls back to "Unknown" for a UUID never cached, so callers never get null.
        return playerNames.getOrDefault(uuid, "Unknown");
    }

    public static void load(MinecraftServer server) {
        File file = getSaveFile(server);
        // With no file, the invitations and names held in memory are dropped rather than kept from
        // an earlier load.
        if (!file.exists()) {
            invitations.clear();
            playerNames.clear();
            return;
        }

        try {
            CompoundTag rootTag = NbtIo.readCompressed(file.toPath(), NbtAccounter.unlimitedHeap());
            if (rootTag == null) {
                SimpleHomes.LOGGER.warn("Plik zaproszeń był pusty lub uszkodzony. Resetowanie do pustego stanu.");
                invitations.clear();
                playerNames.clear();
                return;
            }
            invitations.clear();
            playerNames.clear();

            // The names section sits under a reserved top-level key, and a missing section reads
            // as an empty compound. A key that is not a valid UUID is skipped silently, and
            // getString yields an empty Optional for a non-string value, so that entry is skipped
            // too.
            CompoundTag namesTag = rootTag.getCompoundOrEmpty("__playerNames__");
            for (String uuidStr : namesTag.keySet()) {
                try {
                    UUID uuid = UUID.fromString(uuidStr);
                    namesTag.getString(uuidStr).ifPresent(name -> playerNames.put(uuid, name));
                } catch (IllegalArgumentException ignored) {}
            }

            // Every other top-level key is treated as an owner UUID; bad keys are logged and
            // skipped, not fatal.
            for (String ownerUuidString : rootTag.keySet()) {
                if (ownerUuidString.equals("__playerNames__")) {
                    continue;
                }

                UUID ownerId;
                try {
                    ownerId = UUID.fromString(ownerUuidString);
                } catch (IllegalArgumentException e) {
                    SimpleHomes.LOGGER.warn("Pominięto nieprawidłowy UUID gracza: {}", ownerUuidString);
                    continue;
                }

                CompoundTag ownerTag = rootTag.getCompoundOrEmpty(ownerUuidString);
                Map<String, Set<UUID>> ownerHomes = new ConcurrentHashMap<>();

                for (String homeName : ownerTag.keySet()) {
                    // A home whose value is not a list loads as an empty list, so the home is
                    // still kept with no invited players.
                    ListTag invitedList = ownerTag.getList(homeName).orElseGet(ListTag::new);
                    Set<UUID> invitedPlayers = ConcurrentHashMap.newKeySet();

                    for (int i = 0; i < invitedList.size(); i++) {
                        // Non-string list entries produce an empty Optional and are skipped;
                        // string entries that do not parse as UUIDs are logged and skipped.
                        invitedList.getString(i).ifPresent(invitedUuidString -> {
                            try {
                                invitedPlayers.add(UUID.fromString(invitedUuidString));
                            } catch (IllegalArgumentException e) {
                                SimpleHomes.LOGGER.warn("Pominięto nieprawidłowy UUID zaproszonego: {}", invitedUuidString);
                            }
                        });
                    }

                    // Home names are kept exactly as stored, which are the lower-cased keys
                    // written by save.
                    ownerHomes.put(homeName, invitedPlayers);
                }

                invitations.put(ownerId, ownerHomes);
            }

            SimpleHomes.LOGGER.info("Załadowano zaproszenia dla {} graczy.", invitations.size());
        } catch (IOException e) {
            SimpleHomes.LOGGER.error("Nie udało się załadować zaproszeń! Resetowanie do pustego stanu.", e);
            invitations.clear();
            playerNames.clear();
        } catch (Exception e) {
            SimpleHomes.LOGGER.error("Plik zaproszeń jest uszkodzony! Resetowanie do pustego stanu.", e);
            invitations.clear();
            playerNames.clear();
        }
    }

    /**
     * Builds the whole tag tree first, e.g. {"__playerNames__": {uuid: name}, "<owner uuid>":
     * {"base": ["<uuid>", ...]}}. A UUID string never equals the reserved key, so the sections
     * cannot collide. A failed write is only logged, and memory is left unchanged.
     */
    public static void save(MinecraftServer server) {
        CompoundTag rootTag = new CompoundTag();

        CompoundTag namesTag = new CompoundTag();
        playerNames.forEach((uuid, name) -> namesTag.putString(uuid.toString(), name));
        rootTag.put("__playerNames__", namesTag);

        invitations.forEach((ownerId, ownerHomes) -> {
            CompoundTag ownerTag = new CompoundTag();
            ownerHomes.forEach((homeName, invitedPlayers) -> {
                ListTag invitedList = new ListTag();
                invitedPlayers.forEach(uuid -> invitedList.add(StringTag.valueOf(uuid.toString())));
                ownerTag.put(homeName, invitedList);
            });
            rootTag.put(ownerId.toString(), ownerTag);
        });

        try {
            File file = getSaveFile(server);
            file.getParentFile().mkdirs();
            NbtIo.writeCompressed(rootTag, file.toPath());
        } catch (IOException e) {
            SimpleHomes.LOGGER.error("Nie udało się zapisać zaproszeń!", e);
        }
    }

    /**
     * Returns false only when the owner has no home by that name; getHome lower-cases the name
     * itself. Both names are cached so they can later be shown when the players are offline. The
     * reverse index holds one home per owner, so a second invite from the same owner to another
     * home replaces the pending home name. The earlier home stays in the owner map.
     */
    public static boolean invitePlayer(ServerPlayer owner, ServerPlayer invitedPlayer, String homeName) {
        UUID ownerId = owner.getUUID();
        UUID invitedId = invitedPlayer.getUUID();

        // Sprawdź czy dom istnieje
        if (HomeManager.getHome(owner, homeName).isEmpty()) {
            return false;
        }

        cachePlayerName(ownerId, owner.getName().getString());
        cachePlayerName(invitedId, invitedPlayer.getName().getString());

        // Dodaj do struktury właściciela
        invitations.computeIfAbsent(ownerId, k -> new ConcurrentHashMap<>())
                .computeIfAbsent(homeName.toLowerCase(), k -> ConcurrentHashMap.newKeySet())
                .add(invitedId);

        // Dodaj do zaproszeń dla gracza, żeby łatwo go znaleźć
        pendingInvites.computeIfAbsent(invitedId, k -> new ConcurrentHashMap<>())
                .put(ownerId, homeName.toLowerCase());

        return true;
    }

    // Klasa pomocnicza dla wyniku akceptacji
    public static class AcceptResult {
        public final boolean success;
        public final UUID ownerId;
        public final String homeName;

        public AcceptResult(boolean success, UUID ownerId, String homeName) {
            this.success = success;
            this.ownerId = ownerId;
            this.homeName = homeName;
        }
    }

    /**
     * Returns a failure when the player has nothing pending, or when a given ownerId has sent them
     * no invite. With ownerId null, the first entry in the map's iteration order is taken; a
     * ConcurrentHashMap gives no particular order, so with several owners the choice is not
     * predictable. In both branches, an inner map left empty is removed, so the null-or-empty
     * check at the top stays accurate.
     */
    public static AcceptResult acceptInvite(ServerPlayer player, UUID ownerId) {
        UUID playerId = player.getUUID();
        Map<UUID, String> playerInvites = pendingInvites.get(playerId);

        if (playerInvites == null || playerInvites.isEmpty()) {
            return new AcceptResult(false, null, null);
        }

        if (ownerId != null) {
            String homeName = playerInvites.get(ownerId);
            if (homeName == null) {
                return new AcceptResult(false, null, null);
            }
            playerInvites.remove(ownerId);
            if (playerInvites.isEmpty()) {
                pendingInvites.remove(playerId);
            }
            return new AcceptResult(true, ownerId, homeName);
        }

        // Weź pierwsze dostępne zaproszenie
        Map.Entry<UUID, String> invite = playerInvites.entrySet().iterator().next();
        UUID foundOwnerId = invite.getKey();
        String homeName = invite.getValue();

        // Usuń z listy oczekujących
        playerInvites.remove(foundOwnerId);
        if (playerInvites.isEmpty()) {
            pendingInvites.remove(playerId);
        }

        return new AcceptResult(true, foundOwnerId, homeName);
    }

    public static Map<UUID, String> getPendingInvites(UUID playerId) {
        // Returns a copy in both cases, so callers can change the result without touching pending
        // state.
        Map<UUID, String> invites = pendingInvites.get(playerId);
        if (invites == null) {
            return new ConcurrentHashMap<>();
        }
        return new ConcurrentHashMap<>(invites);
    }

    /**
     * False when the owner or home is unknown; the name is lower-cased to match the stored keys.
     */
    public static boolean hasAccess(UUID playerId, UUID ownerId, String homeName) {
        Map<String, Set<UUID>> ownerHomes = invitations.get(ownerId);
        if (ownerHomes == null) {
            return false;
        }

        Set<UUID> invitedPlayers = ownerHomes.get(homeName.toLowerCase());
        return invitedPlayers != null && invitedPlayers.contains(playerId);
    }

    /**
     * True only if the player was actually in the set. An emptied set stays under its home name
     * and is still saved as an empty list.
     */
    public static boolean removeAccess(UUID ownerId, String homeName, UUID playerId) {
        Map<String, Set<UUID>> ownerHomes = invitations.get(ownerId);
        if (ownerHomes == null) {
            return false;
        }

        Set<UUID> invitedPlayers = ownerHomes.get(homeName.toLowerCase());
        if (invitedPlayers == null) {
            return false;
        }

        return invitedPlayers.remove(playerId);
    }

    // Zwraca domy do których gracz ma dostęp (od innych właścicieli)
    public static Map<UUID, Set<String>> getAccessibleHomes(UUID playerId) {
        // Scans every owner and every home, so the cost grows with all stored invitations. The
        // inner sets are plain HashSets, created only for owners where a match was found.
        Map<UUID, Set<String>> accessibleHomes = new ConcurrentHashMap<>();

        invitations.forEach((ownerId, homes) -> {
            homes.forEach((homeName, invitedPlayers) -> {
                if (invitedPlayers.contains(playerId)) {
                    accessibleHomes.computeIfAbsent(ownerId, k -> new HashSet<>()).add(homeName);
                }
            });
        });

        return accessibleHomes;
    }

    public static Set<UUID> getInvitedPlayers(UUID ownerId, String homeName) {
        Map<String, Set<UUID>> ownerHomes = invitations.get(ownerId);
        if (ownerHomes == null) {
            return new HashSet<>();
        }

        Set<UUID> invitedPlayers = ownerHomes.get(homeName.toLowerCase());
        // Always a fresh copy, empty when the owner or home is unknown.
        return invitedPlayers != null ? new HashSet<>(invitedPlayers) : new HashSet<>();
    }

    // Czyści wszystkie zaproszenia dla danego domu
    public static void clearHomeInvites(UUID ownerId, String homeName) {
        Map<String, Set<UUID>> ownerHomes = invitations.get(ownerId);
        if (ownerHomes != null) {
            // Drops the whole home entry, so hasAccess returns false for everyone previously
            // invited to it.
            ownerHomes.remove(homeName.toLowerCase());
        }
    }

    // Czyści wszystkie zaproszenia do domów danego właściciela
    public static void clearPlayerInvites(UUID ownerId) {
        invitations.remove(ownerId);
    }
}
