/*
 * Exercises the /zalvomex admin commands that need no pasture: per-player Pokémon and block
 * overrides are set, survive a reload and are removed again, and refused inputs leave the config
 * file untouched.
 */
package com.zalvomex.zalvomex;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** /zalvomex, the parts that need no pasture. */
class CommandTest {
    @Test
    void overridesAreSavedAndKeptOverReload() throws Exception {
        GameRun run = GameRun.server("commands");
        // The reload comes between setting and checking, so the checks read the overrides as they
        // came back from the saved file: 7 for Steve and 3 for Alex.
        String out = run.send("join Steve", "join Alex", "zalvomex check Steve", "zalvomex setplayer Steve 7",
                "zalvomex setblocks Alex 3", "zalvomex reload", "zalvomex check Steve", "zalvomex checkblocks Alex");
        assertTrue(out.contains("Steve (dim: minecraft:overworld) → Pokémon limit: 4"), out);
        assertTrue(out.contains("Steve (dim: minecraft:overworld) → Pokémon limit: 7"), out);
        assertTrue(out.contains("Alex → pasture blocks: 0 / 3"), out);
        String config = run.configText();
        // Overrides are keyed by the player's UUID, written as hex digits and dashes, not by the
        // name.
        assertTrue(config.matches("(?s).*\"per_player_limits\": \\{\\s*\"[-0-9a-f]+\": 7.*"), config);
        assertTrue(config.matches("(?s).*\"per_player_block_limits\": \\{\\s*\"[-0-9a-f]+\": 3.*"), config);

        // removeplayer is sent twice, so the second call has no override left to remove.
        out = run.send("zalvomex removeplayer Steve", "zalvomex removeplayer Steve", "zalvomex removeblocks Alex",
                "zalvomex check Steve", "zalvomex checkblocks Alex");
        assertTrue(out.contains("Removed per-player override for Steve"), out);
        assertTrue(out.contains("No override found for Steve"), out);
        assertTrue(out.contains("Removed block override for Alex"), out);
        // With both overrides gone, the defaults come back: 4 Pokémon and 8 blocks.
        assertTrue(out.contains("Pokémon limit: 4") && out.contains("Alex → pasture blocks: 0 / 8"), out);
        assertTrue(run.configText().contains("\"per_player_limits\": {}"), run.configText());
    }

    @Test
    void refusals() throws Exception {
        GameRun run = GameRun.server("command-refusals");
        // "as Steve" runs the command as a player who may not use it, Nobody never joined, and
        // 10000 and -2 fall outside the argument's range of -1 to 9999.
        String out = run.send("join Steve", "as Steve zalvomex setplayer Steve 50", "zalvomex check Nobody",
                "zalvomex setplayer Steve 10000", "zalvomex setplayer Steve -2");
        assertTrue(out.contains("[Steve] Unknown or incomplete command"), out);
        assertTrue(out.contains("[ZalvoMex] Player not found."), out);
        assertTrue(out.contains("Integer must not be more than 9999, found 10000"), out);
        assertTrue(out.contains("Integer must not be less than -1, found -2"), out);
        assertFalse(out.contains("Set Pokémon limit"), out);
        assertTrue(run.configText().contains("\"per_player_limits\": {}"), run.configText());
    }
}
