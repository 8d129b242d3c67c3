/*
 * Checks the operator command that reads and changes the mod's settings, and the JSON file under
 * the world's config folder that backs them. Each set is written to the file at once, and reload
 * reads back a file edited by hand, where the cross-dimension switch is stored under the key
 * allowCrossDimensionTeleport. Refused values must leave the default cooldown of 5 in place, and a
 * player without operator level must not reach the command at all.
 */
package com.zalrano.simplehomes;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class EssentialHomesTest extends ServerTest {

    @Test
    void settingsAreReadSetSavedAndReloaded() throws Exception {
        Path config = world.resolve("config/EssentialHomes.json");
        // Replies to the console carry the prefix '[Server]', replies to a player its bracketed
        // name, as the last assertion expects.
        assertTrue(run("/essentialhomes set cooldown 3").contains("[Server] cooldown set to 3."));
        assertTrue(run("/essentialhomes get cooldown").contains("cooldown = 3 seconds"));
        assertTrue(Files.readString(config).contains("\"cooldown\": 3"));
        assertTrue(run("/essentialhomes set crossDimensionTeleport off").contains("Cross-dimension teleport disabled."));
        assertTrue(run("/essentialhomes get crossDimensionTeleport").contains("crossDimensionTeleport = disabled"));

        Files.writeString(config, "{\"cooldown\": 7, \"maxHomes\": 2, \"allowCrossDimensionTeleport\": true}");
        assertTrue(run("/essentialhomes reload").contains("SimpleHomes config reloaded."));
        assertTrue(run("/essentialhomes get cooldown").contains("cooldown = 7 seconds"));
        assertTrue(run("/essentialhomes get maxHomes").contains("maxHomes = 2"));
    }

    @Test
    void invalidValuesAndUnknownSettingsAreRefused() {
        assertTrue(run("/essentialhomes set cooldown -1").contains("Cooldown cannot be negative."));
        assertTrue(run("/essentialhomes set maxHomes 0").contains("maxHomes must be at least 1."));
        assertTrue(run("/essentialhomes set cooldown soon").contains("Cooldown must be a number."));
        assertTrue(run("/essentialhomes set maxHomes many").contains("MaxHomes must be a number."));
        assertTrue(run("/essentialhomes set crossDimensionTeleport maybe").contains("Use 'on' or 'off'."));
        assertTrue(run("/essentialhomes set speed 1").contains("Unknown setting 'speed'."));
        assertTrue(run("/essentialhomes get speed").contains("Unknown setting 'speed'."));
        assertTrue(run("/essentialhomes get cooldown").contains("cooldown = 5 seconds"));
    }

    @Test
    void aPlayerWithoutTheLevelCannotRunIt() {
        String player = join("user");
        // To a non-operator the command is reported as unknown rather than refused, and the
        // cooldown stays at 5.
        assertTrue(run(player + " /essentialhomes set cooldown 0").contains("Unknown or incomplete command"));
        assertTrue(run("/essentialhomes get cooldown").contains("cooldown = 5 seconds"));

        run("/op " + player);
        assertTrue(run(player + " /essentialhomes get cooldown").contains("[" + player + "] cooldown = 5 seconds"));
    }
}
