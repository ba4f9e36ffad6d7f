/*
 * Opens the config screen on a client run through the console, sets good and bad values, saves,
 * and reads the written JSON to see which edits were kept, clamped or refused.
 */
package com.zalvomex.zalvomex;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Mod Menu opens the YACL config screen, whose options edit the config. */
class ClientConfigScreenTest {

    @Test
    void theScreenEditsAndSavesTheConfig() throws Exception {
        GameRun run = new GameRun("client", "client", null);
        assertTrue(run.startOutput.contains("YACL detected"), run.startOutput);
        // popup and maybe are not among the values these options take, and 100000 is above the
        // range of the pasture blocks limit.
        String out = run.send("config zalvomex", "Default Pokémon limit = 6", "Deny message location = popup",
                "Notify on deny = maybe", "Notify on deny = false", "Default pasture blocks limit = 100000", "save");
        assertTrue(out.contains("Default Pokémon limit = 4") && out.contains("Deny message location = chat"), out);
        assertTrue(out.contains("Notify on deny does not take that value"), out);
        String config = run.configText();
        assertTrue(config.contains("\"default_limit\": 6,"), config);
        assertTrue(config.contains("\"deny_message_location\": \"chat\""), config);
        assertTrue(config.contains("\"notify_on_deny\": false"), config);
        // 100000 is saved as 9999, so an out-of-range number is clamped instead of refused.
        assertTrue(config.contains("\"default_pasture_blocks_limit\": 9999"), config);
    }
}
