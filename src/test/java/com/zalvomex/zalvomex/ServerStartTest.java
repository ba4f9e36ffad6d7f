/*
 * Checks what a server start does with config/zalvomex.json: it writes the defaults when there is
 * no file, rewrites a given file with invalid values corrected and missing keys filled, and leaves
 * an unreadable file untouched while running on the defaults.
 */
package com.zalvomex.zalvomex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The server start, as the loader calls ZalvoMexMod. */
class ServerStartTest {

    /**
     * Parses the file as it is on disk at the time of the call, so each call sees the latest
     * write.
     */
    private static JsonObject json(GameRun run) throws Exception {
        return JsonParser.parseString(run.configText()).getAsJsonObject();
    }

    @Test
    void firstStartWritesTheDefaultsAndRegistersTheCommand() throws Exception {
        GameRun run = GameRun.server("start-defaults");
        assertTrue(run.startOutput.contains("[ZalvoMex] Ready."), run.startOutput);

        JsonObject config = json(run);
        assertEquals(4, config.get("default_limit").getAsInt());
        assertEquals(8, config.get("default_pasture_blocks_limit").getAsInt());
        // rank_limits keeps this order, champion first, and TetherTest expects the first matching
        // rank to win.
        assertEquals(List.of("group.champion", "group.ace_trainer", "group.trainer", "group.youngster"),
                config.getAsJsonArray("rank_limits").asList().stream()
                        .map(r -> r.getAsJsonObject().get("permission_node").getAsString()).toList());
        assertEquals("{\"minecraft:the_nether\":2,\"minecraft:the_end\":2}", config.get("per_dimension_limits").toString());
        assertTrue(config.getAsJsonArray("blacklisted_species").toString().contains("smeargle"));

        String out = run.send("zalvomex info");
        assertTrue(out.contains("Default Pokémon limit: 4") && out.contains("Default pasture blocks limit: 8"), out);
    }

    @Test
    void aFileIsValidatedAndWrittenBack() throws Exception {
        // -5 is below -1, popup is not a message location, and the rank gives 0 pasture blocks.
        GameRun run = new GameRun("start-validate", "server", """
                {"default_limit": -5, "deny_message_location": "popup", "max_stacked_limit": -1,
                 "rank_limits": [{"permission_node": "group.vip", "limit": 5, "pasture_blocks_limit": 0}]}""");
        JsonObject config = json(run);
        // The written file turns -5 into -1, popup into chat and the rank's 0 into -2, and
        // default_pasture_blocks_limit, absent from the input, gets 8.
        assertEquals(-1, config.get("default_limit").getAsInt());
        assertEquals("chat", config.get("deny_message_location").getAsString());
        assertEquals(-2, config.getAsJsonArray("rank_limits").get(0).getAsJsonObject().get("pasture_blocks_limit").getAsInt());
        assertEquals(8, config.get("default_pasture_blocks_limit").getAsInt());
        // The reload validates the file again, and the max_stacked_limit of -1 written at start
        // must come through unchanged.
        run.editConfig("\"default_limit\": -1", "\"default_limit\": 4");
        run.send("zalvomex reload");
        assertEquals(-1, json(run).get("max_stacked_limit").getAsInt(), "an unlimited stacked limit stays");
    }

    @Test
    void anUnreadableFileIsKeptAndTheDefaultsAreUsed() throws Exception {
        GameRun run = new GameRun("start-unreadable", "server", "{\"default_limit\": 7,}");
        assertTrue(run.startOutput.contains("Failed to load config, using defaults."), run.startOutput);
        assertTrue(run.send("zalvomex info").contains("Default Pokémon limit: 4"));
        // The unreadable text stays as it was, and the defaults are used without being written.
        assertEquals("{\"default_limit\": 7,}", run.configText());
    }
}
