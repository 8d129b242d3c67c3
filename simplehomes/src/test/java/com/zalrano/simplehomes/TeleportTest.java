/*
 * Checks timed teleports: /home waits out the cooldown and then moves the player on a tick, moving
 * in the meantime cancels it, and /back returns to where the last home teleport started. Most
 * tests set the cooldown and cross-dimension switch by console command first, since the default
 * cooldown of 5 seconds would hold the teleport past the next tick.
 */
package com.zalrano.simplehomes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class TeleportTest extends ServerTest {

    @Test
    void homeTeleportsWhenTheCooldownHasPassedAndRefusesAnUnknownName() {
        run("/essentialhomes set cooldown 0");
        String player = join("traveller");
        run(player + " /sethome base", player + " moves 100 70 -20");
        assertTrue(run(player + " /home base").contains("Teleporting to 'base' in 0 seconds."));
        assertTrue(tick().contains("[" + player + "] Teleported!"));
        // The home was set at the join point, so the player lands on its block centre, 0.5, 64,
        // 0.5.
        assertEquals(new Vec3(0.5, 64, 0.5), player(player).position());

        assertTrue(run(player + " /home nowhere").contains("Home 'nowhere' not found."));
    }

    @Test
    void movingCancelsAPendingTeleport() {
        run("/essentialhomes set cooldown 100");
        String player = join("fidget");
        run(player + " /sethome base", player + " moves 5 64 5", player + " /home base");
        assertEquals("", tick(), "still waiting for the cooldown");

        // Any change of position cancels, here one block on X; the player then stays where it
        // moved, not on a block centre.
        run(player + " moves 6 64 5");
        assertTrue(tick().contains("Teleport cancelled: you moved."));
        tick();
        assertEquals(new Vec3(6, 64, 5), player(player).position());
    }

    @Test
    void homeIsRefusedDuringTheCooldownAndWhileOneIsPending() {
        run("/essentialhomes set cooldown 0");
        String player = join("hasty");
        run(player + " /sethome base", player + " /home base");
        tick();
        run("/essentialhomes set cooldown 100");
        // The wait is measured from the last teleport against the current setting, so with almost
        // no time passed it reads as the full 100.
        assertTrue(run(player + " /home base").contains("You must wait 100 more seconds"));

        String other = join("eager");
        // This player has no earlier teleport, so the first /home is accepted and only the second
        // is refused.
        run(other + " /sethome base", other + " /home base");
        assertTrue(run(other + " /home base").contains("You are already teleporting."));
    }

    @Test
    void crossDimensionTeleportOnlyWhileItIsOn() {
        run("/essentialhomes set cooldown 0", "/essentialhomes set crossDimensionTeleport off");
        String player = join("walker");
        run(player + " /sethome base", player + " moves 1 64 1 minecraft:the_end");
        // The home is in the overworld and the player in the end, so the switch applies.
        assertTrue(run(player + " /home base").contains("Teleporting between dimensions is disabled."));

        run("/essentialhomes set crossDimensionTeleport on", player + " /home base");
        tick();
        assertEquals(Level.OVERWORLD, player(player).level().dimension());
        assertEquals(new Vec3(0.5, 64, 0.5), player(player).position());
    }

    @Test
    void backReturnsToWhereThePlayerStoodBeforeTheLastHomeTeleport() {
        run("/essentialhomes set cooldown 0");
        String player = join("returner");
        assertTrue(run(player + " /back").contains("You have no place to go back to."));

        run(player + " /sethome base", player + " moves 20 70 20 minecraft:the_nether", player + " /home base");
        tick();
        // The back point is in the nether, where the player stood before the home teleport, so
        // /back now crosses dimensions.
        run("/essentialhomes set crossDimensionTeleport off");
        assertTrue(run(player + " /back").contains("Teleporting between dimensions is disabled."));
        run("/essentialhomes set crossDimensionTeleport on");
        assertTrue(run(player + " /back").contains("Teleporting back in 0 seconds."), "the refused /back kept its point");
        assertTrue(tick().contains("Teleported back!"));
        assertEquals(Level.NETHER, player(player).level().dimension());
        assertEquals(new Vec3(20.5, 70, 20.5), player(player).position());
    }

    @Test
    void backIsRefusedOnceItsPointIsOlderThanSixtySeconds() {
        String player = join("latecomer");
        // The overload takes the time of saving, here 61 seconds ago, one past the 60 second
        // limit.
        TeleportManager.saveBackLocation(player(player), System.currentTimeMillis() - 61_000);
        assertTrue(run(player + " /back").contains("You have no place to go back to."));

        TeleportManager.saveBackLocation(player(player));
        assertTrue(run(player + " /back").contains("Teleporting back"));
    }
}
