/*
 * Checks sharing a home with another player: inviting, accepting one or several pending invites,
 * leaving, listing, and teleporting to a shared home. Both sides get a message, so each reply is
 * found by its player's bracketed name in the same output. Since join adds a running number to
 * every name, two calls with 'host' still give two players.
 */
package com.zalrano.simplehomes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class InviteTest extends ServerTest {

    @Test
    void inviteTellsBothAndRefusesAnOfflinePlayerOneselfAndAnUnknownHome() {
        String owner = join("host");
        String guest = join("guest");
        run(owner + " /sethome base");

        String out = run(owner + " /homeinvite " + guest + " base");
        assertTrue(out.contains("[" + owner + "] Invited " + guest + " to home 'base'."), out);
        assertTrue(out.contains("[" + guest + "] " + owner + " invited you to home 'base'."), out);
        // A name that is not online is refused with its own message.
        assertTrue(run(owner + " /homeinvite nobody base").contains("Gracz 'nobody' nie jest online."));
        assertTrue(run(owner + " /homeinvite " + owner + " base").contains("You cannot invite yourself."));
        assertTrue(run(owner + " /homeinvite " + guest + " nope").contains("Home 'nope' not found."));
    }

    @Test
    void inviteWarnsBothWhenTheGuestHasAHomeOfThatName() {
        String owner = join("host");
        String guest = join("guest");
        run(owner + " /sethome base", guest + " /sethome base");

        String out = run(owner + " /homeinvite " + guest + " base");
        // A guest's own home of the same name brings a warning to each side.
        assertTrue(out.contains("[" + owner + "] Warning: " + guest + " already has a home named 'base'."), out);
        assertTrue(out.contains("[" + guest + "] Warning: you already have a home named 'base'"), out);
    }

    @Test
    void acceptTakesTheOnePendingInviteAndTellsTheOwner() {
        String owner = join("host");
        String guest = join("guest");
        assertTrue(run(guest + " /homeaccept").contains("You have no pending invites."));

        run(owner + " /sethome base", owner + " /homeinvite " + guest + " base");
        String out = run(guest + " /homeaccept");
        assertTrue(out.contains("[" + guest + "] You accepted the invite to home 'base' of " + owner + "."), out);
        assertTrue(out.contains("[" + owner + "] " + guest + " accepted your invite to home 'base'."), out);
        // Accepting uses the invite up, so a second accept finds none.
        assertTrue(run(guest + " /homeaccept").contains("You have no pending invites."));
    }

    @Test
    void acceptWithSeveralPendingListsThemAndTakesOneByTheInvitersName() {
        String first = join("host");
        String second = join("host");
        String guest = join("guest");
        run(first + " /sethome base", second + " /sethome cave",
                first + " /homeinvite " + guest + " base", second + " /homeinvite " + guest + " cave");

        String list = run(guest + " /homeaccept");
        // With two invites pending, a bare accept lists them, each as inviter → home, instead of
        // choosing one.
        assertTrue(list.contains("Masz kilka zaproszeń"), list);
        assertTrue(list.contains("- " + first + " → base") && list.contains("- " + second + " → cave"), list);
        assertTrue(run(guest + " /homeaccept nobody").contains("Nie masz zaproszenia od gracza 'nobody'."));
        // The inviter's name is matched ignoring case, while the reply names it as joined.
        assertTrue(run(guest + " /homeaccept " + second.toUpperCase()).contains("You accepted the invite to home 'cave' of " + second));
        // Once one is taken, the single remaining invite is accepted without a name.
        assertTrue(run(guest + " /homeaccept").contains("You accepted the invite to home 'base' of " + first));
    }

    @Test
    void leaveGivesUpAccessAndTellsTheOwner() {
        String owner = join("host");
        String guest = join("guest");
        run(owner + " /sethome base", owner + " /homeinvite " + guest + " base", guest + " /homeaccept");

        String out = run(guest + " /homeleave base");
        assertTrue(out.contains("[" + guest + "] You left home 'base' of " + owner + "."), out);
        assertTrue(out.contains("[" + owner + "] " + guest + " left your home 'base'."), out);
        // After leaving, the same home name no longer resolves for the guest.
        assertTrue(run(guest + " /homeleave base").contains("You are not invited to a home named 'base'."));
    }

    @Test
    void inviteListShowsOwnHomesWithGuestsAndReachableHomes() {
        String owner = join("host");
        String guest = join("guest");
        run(owner + " /sethome base", owner + " /sethome lonely", owner + " /homeinvite " + guest + " base", guest + " /homeaccept");

        String own = run(owner + " /homeinvitelist");
        // The owner sees each of its homes with its guests, or 'no guests'; the guest sees owner »
        // home for each home it can reach.
        assertTrue(own.contains("● base → " + guest) && own.contains("● lonely → no guests"), own);
        assertTrue(run(guest + " /homeinvitelist").contains("● " + owner + " » base"));
    }

    @Test
    void guestTeleportsToAnInvitedHomeWhileTheOwnerIsOffline() {
        run("/essentialhomes set cooldown 0");
        String owner = join("host");
        String guest = join("guest");
        // 'leave name' disconnects the owner before the guest uses the home.
        run(owner + " moves 30 64 30", owner + " /sethome base", owner + " /homeinvite " + guest + " base",
                guest + " /homeaccept", "leave " + owner);

        run(guest + " /home base");
        tick();
        // The guest lands on the centre of the owner's block, 30 plus 0.5 on X and Z.
        assertEquals(new Vec3(30.5, 64, 30.5), player(guest).position());
    }
}
