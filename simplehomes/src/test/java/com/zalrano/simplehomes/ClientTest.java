/*
 * Drives a player's side of the mod through typed lines: 'name tab /command partial' asks for
 * completions of the last word, and 'name packet id home' hands the server a packet as if that
 * player's client sent it. The first test checks which names each command offers to whom,
 * including the settings command once the player is an operator. The second checks that packet ids
 * 0 and 1 teleport and delete, and that the handler's own send methods reach a client or, with no
 * sending player, change nothing.
 */
package com.zalrano.simplehomes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalrano.simplehomes.network.DeleteHomePacket;
import com.zalrano.simplehomes.network.NetworkHandler;
import com.zalrano.simplehomes.network.TeleportHomePacket;

import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

// What a player's client does: tab completion, and packets on the mod's channel
class ClientTest extends ServerTest {

    @Test
    void tabCompletesHomesPlayersInvitersSettingsAndSwitches() {
        String owner = join("host");
        String guest = join("guest");
        run(owner + " /sethome base", owner + " /sethome attic", guest + " /sethome own", owner + " /homeinvite " + guest + " base");

        // Completions come back sorted, 'attic' before 'base', though base was set first.
        assertTrue(run(owner + " tab /delhome ").contains("tab: attic, base"));
        assertTrue(run(owner + " tab /delhome b").contains("tab: base\n"));
        // The guest is offered the home it was invited to besides its own, even though it has not
        // accepted the invite yet.
        assertTrue(run(guest + " tab /home ").contains("tab: base, own"));
        // Only the guest is offered, so the owner's own name is left out.
        assertTrue(run(owner + " tab /homeinvite ").contains("tab: " + guest + "\n"));
        assertTrue(run(guest + " tab /homeaccept ").contains("tab: " + owner + "\n"));
        assertTrue(run(guest + " tab /homeleave ").contains("tab: base\n"));

        run("/op " + owner);
        assertTrue(run(owner + " tab /essentialhomes get ").contains("tab: cooldown, crossDimensionTeleport, maxHomes"));
        assertTrue(run(owner + " tab /essentialhomes set crossDimensionTeleport ").contains("tab: off, on"));
    }

    @Test
    void packetsFromTheClientTeleportAndDeleteAndTheHandlerSendsEncodedMessages() {
        run("/essentialhomes set cooldown 0");
        String player = join("client");
        run(player + " /sethome base", player + " moves 9 64 9");
        assertTrue(run(player + " packet 0 base").contains("Teleporting to 'base'"));
        tick();
        assertEquals(new Vec3(0.5, 64, 0.5), player(player).position());
        assertTrue(run(player + " packet 1 base").contains("Home 'base' deleted."));

        NetworkHandler.sendToPlayer(new TeleportHomePacket("base"), player(player));
        assertTrue(run().contains(player + "'s client got packet 0 of 5 bytes on simplehomes:main"));
        run(player + " /sethome base");
        NetworkHandler.sendToServer(new DeleteHomePacket("base"));
        assertTrue(run(player + " /homelist").contains("- base "), "a packet with no sender deletes nothing");
    }
}
