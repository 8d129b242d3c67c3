/*
 * Checks the commands on a player's own homes: set, go to, favorite, list, info, rename and
 * delete. Each test joins players under unique names, moves them with 'name moves x y z
 * [dimension]', and reads the server's printed replies, while teleports complete only on a later
 * tick. Homes are keyed by lower-case name, so lookups and duplicate checks ignore case, while
 * replies echo the name as typed.
 */
package com.zalrano.simplehomes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class HomeCommandsTest extends ServerTest {

    @Test
    void setHomeSavesBlockPositionAndDimensionUnderLowerCaseName() {
        String player = join("builder");
        // Coordinates are stored as the block position: X 10.7 floors to 10 and Z -5.2 floors to
        // -6, as the info lines below expect.
        run(player + " moves 10.7 70 -5.2 minecraft:the_nether");
        assertTrue(run(player + " /sethome Cave").contains("Home 'Cave' set."));

        String info = run(player + " /homeinfo cave");
        assertTrue(info.contains("Location: Nether"), info);
        assertTrue(info.contains("Coordinates: X:10, Y:70, Z:-6"), info);
    }

    @Test
    void setHomeRefusesAnExistingNameAndAFullLimit() {
        run("/essentialhomes set maxHomes 2");
        String player = join("collector");
        run(player + " /sethome one");
        // 'ONE' clashes with 'one', though the reply keeps the typed case.
        assertTrue(run(player + " /sethome ONE").contains("A home named 'ONE' already exists."));
        run(player + " /sethome two");
        // With maxHomes at 2, the third home is refused.
        assertTrue(run(player + " /sethome three").contains("You have reached the limit of 2 homes."));
    }

    @Test
    void homeWithoutNameGoesToTheFavorite() {
        run("/essentialhomes set cooldown 0");
        String player = join("homebody");
        assertTrue(run(player + " /home").contains("You have no favorite home."));

        run(player + " moves 7 64 7", player + " /sethome base", player + " /homefavorite set base", player + " moves 0 64 0");
        // The teleport runs on the next tick and lands on the block's centre, 7 plus 0.5 on X and
        // Z.
        run(player + " /home");
        tick();
        assertEquals(new Vec3(7.5, 64, 7.5), player(player).position());
    }

    @Test
    void favoriteIsStarredAndMustBeAnOwnHome() {
        String player = join("fan");
        run(player + " /sethome base", player + " /sethome other");
        assertTrue(run(player + " /homefavorite set nope").contains("Home 'nope' not found."));
        assertTrue(run(player + " /homefavorite set Base").contains("Home 'Base' is now your favorite."));

        String list = run(player + " /homelist");
        // The favorite is marked with a star before its name; the trailing space keeps 'base' from
        // matching a longer name.
        assertTrue(list.contains("- ★ base "), list);
        assertTrue(list.contains("- other "), list);
    }

    @Test
    void homeListShowsEachHomeWithClickToTeleportAndToDelete() {
        String player = join("lister");
        assertTrue(run(player + " /homelist").contains("You have no homes."));

        run(player + " moves 1 2 3 minecraft:the_nether", player + " /sethome base");
        assertTrue(run(player + " /homelist").contains("- base (Nether, X:1, Y:2, Z:3) [x]"));
        // The list's last chat message holds one sibling per action for the single home: the first
        // runs the teleport on click, the second only puts the delete command in the chat box.
        List<Component> chat = player(player).getChat();
        List<Component> entries = chat.get(chat.size() - 1).getSiblings();
        assertEquals(new ClickEvent.RunCommand("/home base"), entries.get(0).getStyle().getClickEvent());
        assertEquals(new ClickEvent.SuggestCommand("/delhome base"), entries.get(1).getStyle().getClickEvent());
    }

    @Test
    void homeInfoShowsPlaceFavoriteAndGuestsByName() {
        String owner = join("informer");
        String guest = join("guest");
        run(owner + " moves 4 65 -8", owner + " /sethome base", owner + " /homeinvite " + guest + " base");

        String info = run(owner + " /homeinfo base");
        assertTrue(info.contains("Location: Overworld\nCoordinates: X:4, Y:65, Z:-8\nFavorite: No"), info);
        // Guests are listed by name even though this invite was never accepted.
        assertTrue(info.contains("  - " + guest), info);
        run(owner + " /homefavorite set base");
        assertTrue(run(owner + " /homeinfo base").contains("Favorite: Yes ★"));
        assertTrue(run(owner + " /homeinfo nope").contains("Home 'nope' not found."));
    }

    @Test
    void renameMovesTheHomeAndItsFavoriteMark() {
        String player = join("renamer");
        run(player + " /sethome base", player + " /sethome other", player + " /homefavorite set base");
        assertTrue(run(player + " /renhome base home").contains("Home 'base' renamed to 'home'."));
        // The star follows the home to its new name.
        assertTrue(run(player + " /homelist").contains("- ★ home "));

        assertTrue(run(player + " /renhome base x").contains("Home 'base' not found."));
        assertTrue(run(player + " /renhome home other").contains("A home named 'other' already exists."));
    }

    @Test
    void deleteRemovesTheHomeWithItsFavoriteMarkAndInvites() throws Exception {
        String owner = join("deleter");
        String guest = join("guest");
        run(owner + " /sethome base", owner + " /homefavorite set base", owner + " /homeinvite " + guest + " base",
                guest + " /homeaccept");

        assertTrue(run(owner + " /delhome base").contains("Home 'base' deleted."));
        assertTrue(run(owner + " /home").contains("You have no favorite home."));
        assertTrue(run(guest + " /homeinvitelist").contains("No invites from other players."));
        run(owner + " /sethome base");
        // Re-creating 'base' must not bring back the guest of the deleted home.
        assertFalse(run(owner + " /homeinfo base").contains(guest));
        assertTrue(run(owner + " /delhome nope").contains("Home 'nope' not found."));

        // A fresh dispatcher with only these commands registered runs the command directly, so its
        // result code can be read: a home not found gives 0 rather than an exception.
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        HomeCommands.register(dispatcher);
        assertEquals(0, dispatcher.execute("delhome nope", player(owner).createCommandSourceStack()));
    }
}
