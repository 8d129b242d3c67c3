/*
 * Checks the mod's start and stop: the config file and network channel set up on start, the data
 * files written on stop under the world's data folder, and what the next start shows from them.
 * Because state lives in static maps shared across tests, the restart tests check what a new start
 * reads from the files, including files that cannot be read.
 */
package com.zalrano.simplehomes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.SimpleChannel;

import org.junit.jupiter.api.Test;

class SimpleHomesTest extends ServerTest {

    @Test
    void startSetsUpRegistersLoadsAndTicksThenStopSavesAll() throws Exception {
        Path config = world.resolve("config/EssentialHomes.json");
        assertTrue(Files.readString(config).contains("\"cooldown\": 5"));
        assertNotNull(SimpleChannel.byName("simplehomes:main"));

        String player = join("starter");
        assertTrue(run(player + " /sethome base").contains("Home 'base' set."));
        run("/essentialhomes set cooldown 0", player + " moves 8 64 8", player + " /home base");
        // With cooldown 0, the teleport happens on the very next tick.
        assertTrue(tick().contains("Teleported!"));
        assertEquals(new Vec3(0.5, 64, 0.5), player(player).position());

        stopServer();
        for (String file : new String[] {"simplehomes.dat", "simplehomes_invites.dat", "simplehomes_favorites.dat"}) {
            assertTrue(Files.exists(world.resolve("data").resolve(file)), file);
        }
    }

    @Test
    void homesInvitesAndFavoritesComeBackAfterARestart() throws Exception {
        String owner = join("keeper");
        String guest = join("visitor");
        run(owner + " moves 3 70 -4", owner + " /sethome base", owner + " /homefavorite set base",
                owner + " /homeinvite " + guest + " base", guest + " /homeaccept");

        restart();
        // Only the guest is back online here, so the owner's name cannot come from a joined
        // player.
        run("join " + guest);
        assertTrue(run(guest + " /homeinvitelist").contains(owner + " » base"), "owner's name from the cache");
        run("join " + owner);
        assertTrue(run(owner + " /homelist").contains("★ base (Overworld, X:3, Y:70, Z:-4)"));
    }

    @Test
    void unreadableDataFilesLeaveNoHomesOrFavoritesOfAnEarlierWorld() throws Exception {
        String player = join("wanderer");
        run(player + " /sethome base", player + " /homefavorite set base");
        stopServer();
        // A second world folder, with only the homes and favorites files present and unreadable,
        // must not show what the first world stored.
        world = world.resolve("other");
        Files.createDirectories(world.resolve("data"));
        Files.writeString(world.resolve("data/simplehomes.dat"), "not nbt");
        Files.writeString(world.resolve("data/simplehomes_favorites.dat"), "not nbt");

        startServer();
        run("join " + player);
        assertTrue(run(player + " /homelist").contains("You have no homes."));
        run(player + " /sethome base");
        // No star here means the earlier favorite 'base' did not carry over to the new home of the
        // same name.
        assertFalse(run(player + " /homelist").contains("★"));
    }

    @Test
    void malformedConfigIsReplacedByDefaults() throws Exception {
        Path config = world.resolve("config/EssentialHomes.json");
        run("/essentialhomes set maxHomes 9");
        stopServer();
        // A truncated JSON file; the next start must fall back to maxHomes 5 rather than the 9 set
        // before, and write the defaults back.
        Files.writeString(config, "{ \"maxHomes\": ");

        startServer();
        assertTrue(run("/essentialhomes get maxHomes").contains("maxHomes = 5"));
        assertTrue(Files.readString(config).contains("\"maxHomes\": 5"));
    }
}
