/*
 * Starts a server where Steve has one pasture holding one ralts, then queries the zalvomexapi
 * console command twice, before and after his block limit is cut to 1, and checks the limits,
 * counts, blacklist flags and defaults it reports.
 */
package com.zalvomex.zalvomex;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Another mod (examples/api-example) asks ZalvoMexAPI about a player. */
class ApiExampleTest {

    @Test
    void anotherModReadsLimitsAndCounts() throws Exception {
        GameRun run = GameRun.server("api");
        String out = run.send("join Steve", "use Steve cobblemon:pasture 0 64 0", "tether Steve 0 65 0 ralts",
                "zalvomexapi Steve ralts paradox", "zalvomex setblocks Steve 1", "zalvomexapi Steve smeargle legendary");
        assertTrue(out.contains("Steve ready: true") && out.contains("Steve Pokémon limit: 4"), out);
        // The first query sees the default of 8 blocks; after setblocks 1, the single pasture
        // already placed fills the limit, hence "1 / 1 (at limit)".
        assertTrue(out.contains("Steve pasture blocks: 1 / 8\n") && out.contains("Steve pasture blocks: 1 / 1 (at limit)"), out);
        assertTrue(out.contains("Steve ralts: 1 of 2, explicit limit: true, blacklisted: false"), out);
        assertTrue(out.contains("Steve paradox: 0 of 2, blacklisted: false"), out);
        assertTrue(out.contains("Steve smeargle: 0 of -1, explicit limit: false, blacklisted: true"), out);
        assertTrue(out.contains("Steve legendary: 0 of -1, blacklisted: true"), out);
        assertTrue(out.contains("Steve stacking: false, max stacked: 16") && out.contains("defaults: 4 Pokémon, 8 pasture blocks"), out);
    }
}
