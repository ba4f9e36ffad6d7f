/*
 * Checks which Pokémon a pasture lets in and what /zalvomex enforce releases: species and label
 * blacklists, per-species and per-label caps, Pokémon limits from per-player, rank and dimension
 * settings, where deny messages go, and the creative bypass. Each tether line names a species and
 * an optional label.
 */
package com.zalvomex.zalvomex;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** What PastureBlockEntityMixin lets into a pasture, and what /zalvomex enforce releases. */
class TetherTest {

    @Test
    void blacklistsSpeciesAndPerPastureLimits() throws Exception {
        GameRun run = GameRun.server("tether-limits");
        // Smeargle is a blacklisted species and mewtwo carries the blacklisted legendary label; a
        // ralts past the cap of 2 is refused; squirtle would be the fifth at 0 under the default
        // of 4; in the nether the limit is 2, so zubat is refused.
        String out = run.send("join Steve", "use Steve cobblemon:pasture 0 64 0", "use Steve cobblemon:pasture 4 64 0",
                "tether Steve 0 65 0 smeargle", "tether Steve 0 65 0 mewtwo legendary",
                "tether Steve 0 65 0 ralts", "tether Steve 4 65 0 ralts", "tether Steve 4 65 0 ralts",
                "tether Steve 0 65 0 pikachu", "tether Steve 0 65 0 eevee", "tether Steve 0 65 0 bulbasaur",
                "tether Steve 0 65 0 squirtle", "pasture 0 65 0",
                "tp Steve minecraft:the_nether", "use Steve cobblemon:pasture 0 64 0",
                "tether Steve 0 65 0 pidgey", "tether Steve 0 65 0 rattata", "tether Steve 0 65 0 zubat");
        assertTrue(out.contains("[Steve] You cannot pasture Smeargle!") && out.contains("[Steve] You cannot pasture Mewtwo!"), out);
        assertTrue(out.contains("[Steve] You already have 2 Ralts in this pasture (max: 2)!"), out);
        assertTrue(out.contains("[Steve] Your pasture is full! (4/4 Pokémon)") && out.contains("could not tether squirtle"), out);
        // The listing at 0 must hold these four in tether order, each followed by one token, its
        // id.
        assertTrue(out.matches("(?s).*\nralts \\S+\npikachu \\S+\neevee \\S+\nbulbasaur \\S+\n.*"), out);
        assertTrue(out.contains("tethered rattata") && out.contains("[Steve] Your pasture is full! (2/2 Pokémon)"), out);
    }

    @Test
    void labelLimitsRanksAndExplicitSpeciesLimits() throws Exception {
        GameRun run = GameRun.server("tether-labels");
        // Alex's ace_trainer rank lets legendaries in, up to 2, although the label is blacklisted
        // globally; Steve, who has no rank, meets the global paradox cap of 2 at iron_jugulis.
        String out = run.send("join Steve", "join Alex", "grant Alex group.ace_trainer",
                "use Alex cobblemon:pasture 8 64 0", "use Alex cobblemon:pasture 12 64 0",
                "tether Alex 8 65 0 mewtwo legendary", "tether Alex 12 65 0 lugia legendary",
                "tether Alex 12 65 0 hooh legendary", "tether Alex 12 65 0 iron_valiant paradox",
                "use Steve cobblemon:pasture 0 64 0", "tether Steve 0 65 0 iron_hands paradox",
                "tether Steve 0 65 0 iron_moth paradox", "tether Steve 0 65 0 iron_jugulis paradox");
        assertTrue(out.contains("tethered mewtwo") && out.contains("tethered lugia"), out);
        assertTrue(out.contains("[Alex] You can only have 2 Legendary Pokémon in this pasture! (2/2)"), out);
        assertTrue(out.contains("tethered iron_valiant"), "the rank's label limits replace the global ones: " + out);
        assertTrue(out.contains("[Steve] You can only have 2 Paradox Pokémon in this pasture! (2/2)"), out);

        // The magikarp species entry is pointed at mewtwo, and stacking is turned on with
        // max_stacked set to 1.
        run.editConfig("\"species\": \"magikarp\"", "\"species\": \"mewtwo\"");
        run.editConfig("\"allow_stacking\": false", "\"allow_stacking\": true");
        run.editConfig("\"max_stacked\": -2", "\"max_stacked\": 1");
        // The first mewtwo passes despite the blacklisted legendary label, and the second is
        // refused at 1, the max_stacked value.
        out = run.send("zalvomex reload", "use Steve cobblemon:pasture 4 64 0", "tether Steve 4 65 0 mewtwo legendary",
                "tether Steve 4 65 0 mewtwo legendary");
        assertTrue(out.contains("tethered mewtwo"), "an explicit species limit passes the label blacklist: " + out);
        assertTrue(out.contains("[Steve] You already have 1 Mewtwo in this pasture (max: 1)!"), "max_stacked when stacking: " + out);
    }

    @Test
    void denyMessagesGoWhereTheConfigSaysAndCreativeBypasses() throws Exception {
        GameRun run = GameRun.server("tether-messages");
        run.send("join Steve", "use Steve cobblemon:pasture 0 64 0");
        // Each edit takes effect only after a reload, which is why every case begins with one.
        run.editConfig("\"deny_message_location\": \"chat\"", "\"deny_message_location\": \"actionbar\"");
        String out = run.send("zalvomex reload", "tether Steve 0 65 0 smeargle");
        assertTrue(out.contains("[Steve actionbar] You cannot pasture Smeargle!"), out);
        run.editConfig("\"deny_message_location\": \"actionbar\"", "\"deny_message_location\": \"both\"");
        out = run.send("zalvomex reload", "tether Steve 0 65 0 smeargle");
        // The both setting prints one actionbar line and one chat line, told apart by the
        // actionbar tag.
        assertTrue(out.contains("[Steve actionbar] You cannot") && out.contains("[Steve] You cannot"), out);
        run.editConfig("\"deny_message_location\": \"both\"", "\"deny_message_location\": \"none\"");
        out = run.send("zalvomex reload", "tether Steve 0 65 0 smeargle");
        assertFalse(out.contains("You cannot"), out);
        run.editConfig("\"deny_message_location\": \"none\"", "\"deny_message_location\": \"chat\"");
        // With notify_on_deny false, the refusal stays but prints nothing, even in chat.
        run.editConfig("\"notify_on_deny\": true", "\"notify_on_deny\": false");
        out = run.send("zalvomex reload", "tether Steve 0 65 0 smeargle");
        assertFalse(out.contains("You cannot"), out);
        assertTrue(out.contains("could not tether smeargle"), out);

        // Creative skips the blacklist while prevent_bypass_creative is false; once it is true,
        // the refusal is back.
        out = run.send("gamemode creative Steve", "tether Steve 0 65 0 smeargle");
        assertTrue(out.contains("tethered smeargle"), out);
        run.editConfig("\"prevent_bypass_creative\": false", "\"prevent_bypass_creative\": true");
        out = run.send("zalvomex reload", "tether Steve 0 65 0 smeargle");
        assertTrue(out.contains("could not tether smeargle"), out);
    }

    @Test
    void rankLimitsResolveInOrder() throws Exception {
        GameRun run = GameRun.server("tether-ranks");
        // As group.trainer, Steve gets 6 Pokémon and 12 blocks, and the 6 also holds in the
        // nether, whose dimension limit is 2.
        String out = run.send("join Steve", "grant Steve group.trainer", "zalvomex check Steve", "zalvomex checkblocks Steve",
                "tp Steve minecraft:the_nether", "zalvomex check Steve");
        assertTrue(out.contains("(dim: minecraft:overworld) → Pokémon limit: 6"), out);
        assertTrue(out.contains("pasture blocks: 0 / 12"), out);
        assertTrue(out.contains("(dim: minecraft:the_nether) → Pokémon limit: 6"), "a rank comes before a dimension: " + out);
        // Champion, listed before trainer in rank_limits, takes over with 16 Pokémon and no block
        // limit; setplayer 3 then beats both ranks.
        out = run.send("grant Steve group.champion", "zalvomex check Steve", "zalvomex checkblocks Steve",
                "zalvomex setplayer Steve 3", "zalvomex check Steve");
        assertTrue(out.contains("Pokémon limit: 16") && out.contains("pasture blocks: 0 / unlimited"), "the first rank wins: " + out);
        assertTrue(out.contains("Pokémon limit: 3"), "a per-player limit comes first: " + out);
    }

    @Test
    void enforceReleasesTheNewestExcess() throws Exception {
        GameRun run = GameRun.server("tether-enforce");
        // Steve ends with two ralts and a pikachu, Alex with two ralts, and Eve with iron_hands
        // and a ralts, both labelled paradox, and then a plain ralts.
        String out = run.send("join Steve", "join Alex", "use Steve cobblemon:pasture 0 64 0",
                "tether Steve 0 65 0 ralts", "tether Steve 0 65 0 ralts", "tether Steve 0 65 0 pikachu",
                "use Alex cobblemon:pasture 8 64 0", "tether Alex 8 65 0 ralts", "tether Alex 8 65 0 ralts",
                "join Eve", "use Eve cobblemon:pasture 16 64 0", "tether Eve 16 65 0 iron_hands paradox",
                "tether Eve 16 65 0 ralts paradox", "tether Eve 16 65 0 ralts");
        // Only Steve's ralts lines match, so the two finds are his first and second ralts.
        Matcher ralts = Pattern.compile("Steve tethered ralts \\((\\S+)\\)").matcher(out);
        assertTrue(ralts.find());
        String oldest = ralts.group(1);
        assertTrue(ralts.find());
        String newest = ralts.group(1);

        // editConfig replaces every match, so each "max": 2 entry drops to 1, the ralts one
        // included, and so does the paradox label cap.
        run.editConfig("\"max\": 2", "\"max\": 1");
        run.editConfig("\"paradox\": 2", "\"paradox\": 1");
        out = run.send("zalvomex reload", "zalvomex enforce Steve", "pasture 0 65 0");
        assertTrue(out.contains("Enforced limits for Steve → released 1 excess Pokémon"), out);
        assertTrue(out.contains("[Steve] [ZalvoMex] 1 of your pastured Pokémon were returned to your PC"), out);
        assertTrue(out.contains("ralts " + oldest) && out.contains("pikachu ") && !out.contains("ralts " + newest), out);

        out = run.send("zalvomex enforce @a");
        assertTrue(out.contains("Steve → released 0") && out.contains("Alex → released 1"), out);
        // Eve's 1 can only be her paradox-labelled ralts, released for the cap of 1. Had
        // iron_hands gone instead, two ralts would remain over the ralts limit of 1 and a second
        // would be released; this way her plain ralts stays alone under that limit.
        assertTrue(out.contains("Eve → released 1"), "one released over a label cap leaves its species' room: " + out);
        assertTrue(out.contains("Done. 3 players processed, 2 Pokémon released total."), out);
    }
}
