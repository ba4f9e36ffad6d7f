/*
 * Checks how pasture blocks are counted per owner: placements refused past the block limit, the
 * creative bypass, ranks with no block limit, breaking either half, chunk unload and load,
 * clearing on stop, and recalc from the block entities still standing.
 */
package com.zalvomex.zalvomex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/** Pasture blocks placed, broken, loaded and unloaded, and /zalvomex recalc. */
class PastureBlockTest {
    private static final String LIMIT_MESSAGE = "[Steve] You have reached your pasture block limit! (2/2 blocks placed)";

    @Test
    void placementStopsAtTheBlockLimit() throws Exception {
        GameRun run = GameRun.server("blocks-limit");
        // With a limit of 2, the pasture at 0 and the virtual pasture at 20 count and both tries
        // at 40 are refused, while stone is not a pasture and is placed; after the limit is raised
        // to 3, the pasture on top of the grass at 70 is the third, so the one at 80 is refused.
        String out = run.send("join Steve", "zalvomex setblocks Steve 2", "use Steve cobblemon:pasture 0 64 0",
                "use Steve virtualloot:virtual_pasture 20 64 0", "use Steve cobblemon:pasture 40 64 0",
                "use Steve virtualloot:virtual_pasture 40 64 0", "use Steve minecraft:stone 60 64 0",
                "zalvomex checkblocks Steve", "zalvomex setblocks Steve 3", "use Steve minecraft:short_grass 70 64 0",
                "use Steve cobblemon:pasture 70 65 0", "use Steve cobblemon:pasture 80 64 0", "zalvomex checkblocks Steve");
        assertTrue(out.contains(LIMIT_MESSAGE), out);
        // The two refusals at 40 come back to back, and only the first may print the limit
        // message.
        assertEquals(out.indexOf(LIMIT_MESSAGE), out.lastIndexOf(LIMIT_MESSAGE), "one message per second at most");
        assertTrue(out.contains("[Steve packet] slot update"), out);
        assertFalse(out.contains("at BlockPos{x=40"), out);
        assertTrue(out.contains("placed minecraft:stone"), out);
        assertTrue(out.contains("Steve → pasture blocks: 2 / 2"), out);
        assertTrue(out.contains("Steve → pasture blocks: 3 / 3") && !out.contains("at BlockPos{x=80"), "a pasture on grass counts: " + out);
    }

    @Test
    void creativePlayersPassUnlessPreventBypassCreative() throws Exception {
        GameRun run = GameRun.server("blocks-creative");
        String out = run.send("join Steve", "zalvomex setblocks Steve 0", "gamemode creative Steve",
                "use Steve cobblemon:pasture 0 64 0");
        assertTrue(out.contains("Steve placed cobblemon:pasture"), out);
        run.editConfig("\"prevent_bypass_creative\": false", "\"prevent_bypass_creative\": true");
        out = run.send("zalvomex reload", "use Steve cobblemon:pasture 4 64 0");
        // The creative pasture was still counted, so once the bypass is off the count reads 1
        // against a limit of 0.
        assertTrue(out.contains("You have reached your pasture block limit! (1/0 blocks placed)"), "the creative pasture counts: " + out);
        assertFalse(out.contains("Steve placed"), out);
    }

    @Test
    void pasturesUnderAnUnlimitedBlockLimitAreTracked() throws Exception {
        GameRun run = GameRun.server("blocks-bypass-tracked");
        // group.champion has no block limit, yet its pasture is still counted, and its label cap
        // of 3 legendaries refuses groudon.
        String out = run.send("join Eve", "grant Eve group.champion", "use Eve cobblemon:pasture 0 64 0",
                "tether Eve 0 65 0 lugia legendary", "tether Eve 0 65 0 hooh legendary",
                "tether Eve 0 65 0 kyogre legendary", "tether Eve 0 65 0 groudon legendary",
                "zalvomex checkblocks Eve");
        assertTrue(out.contains("[Eve] You can only have 3 Legendary Pokémon in this pasture! (3/3)"), out);
        assertTrue(out.contains("Eve → pasture blocks: 1 / unlimited"), out);
    }

    @Test
    void breakingEitherHalfOrAVirtualPastureUntracksIt() throws Exception {
        GameRun run = GameRun.server("blocks-break");
        // The pastures at 0 and 4 sit on y=65 and 66; breaking the upper half at 0, then the lower
        // half at 4, then the virtual pasture at 8 takes the count from 3 down to 0.
        String out = run.send("join Steve", "use Steve cobblemon:pasture 0 64 0", "use Steve cobblemon:pasture 4 64 0",
                "use Steve virtualloot:virtual_pasture 8 64 0", "zalvomex checkblocks Steve",
                "break Steve 0 66 0", "zalvomex checkblocks Steve", "break Steve 4 65 0", "zalvomex checkblocks Steve",
                "break Steve 8 65 0", "zalvomex checkblocks Steve", "break Steve 0 65 0");
        assertTrue(out.contains("pasture blocks: 3 / 8"), out);
        assertTrue(out.contains("pasture blocks: 2 / 8") && out.contains("pasture blocks: 1 / 8"), out);
        assertTrue(out.contains("pasture blocks: 0 / 8"), out);
        // The final break targets the lower half at 0, which must already be air.
        assertTrue(out.contains("Steve broke minecraft:air at BlockPos{x=0, y=65, z=0}"), "the lower half went with the upper");
    }

    @Test
    void chunksCountWhileLoadedAndTheTrackerClearsOnStop() throws Exception {
        GameRun run = GameRun.server("blocks-chunks");
        // The two pastures lie in different chunks, so unloading the one at x=40 leaves 1 counted
        // and loading it again gives 2.
        String out = run.send("join Steve", "use Steve cobblemon:pasture 40 64 0", "use Steve cobblemon:pasture 0 64 0",
                "unload 40 0", "zalvomex checkblocks Steve", "load 40 0", "zalvomex checkblocks Steve");
        assertTrue(out.contains("pasture blocks: 1 / 8") && out.contains("pasture blocks: 2 / 8"), out);
        run.send("stop");
        // The tracker is reached through the class loader of the console object; the UUID is the
        // offline-mode one, built from the name with the OfflinePlayer: prefix.
        Object count = run.console.getClass().getClassLoader().loadClass("com.zalvomex.zalvomex.PastureBlockTracker")
                .getMethod("getCountByUuid", UUID.class)
                .invoke(null, UUID.nameUUIDFromBytes("OfflinePlayer:Steve".getBytes(StandardCharsets.UTF_8)));
        // Steve's pastures were never broken, so a count of 0 means the stop cleared the tracker.
        assertEquals(0, count);
    }

    @Test
    void recalcAnswersFromTheLiveBlockEntities() throws Exception {
        GameRun run = GameRun.server("blocks-recalc");
        // Each player breaks the other's pasture; Steve's count stays 1 until recalc Steve
        // rebuilds it from the block entities left, giving 0, and recalcall does the same for
        // Alex.
        String out = run.send("join Steve", "join Alex", "use Steve cobblemon:pasture 0 64 0",
                "use Alex cobblemon:pasture 4 64 0", "break Alex 0 65 0", "break Steve 4 65 0",
                "zalvomex checkblocks Steve", "zalvomex recalc Steve", "zalvomex recalcall", "zalvomex checkblocks Alex");
        assertTrue(out.contains("Steve → pasture blocks: 1 / 8"), "another's break leaves the owner's count: " + out);
        assertTrue(out.contains("Recalculated Steve → pasture blocks: 0 / 8"), out);
        assertTrue(out.contains("Alex → pasture blocks: 0 / 8"), out);
    }
}
