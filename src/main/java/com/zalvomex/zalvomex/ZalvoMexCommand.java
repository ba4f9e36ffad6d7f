/*
 * Builds the operator-level /zalvomex command tree and runs each subcommand against the shared
 * config from ZalvoMexMod.getConfig() and the per-player counts kept by PastureBlockTracker. The
 * check-style subcommands resolve a limit or count and print it, and recalc rebuilds a tracked
 * count first. The set/remove subcommands edit one of two per-player maps in the config and save
 * it, while reload replaces the config instance outright. Enforce collects each target's tethered
 * Pokémon from the tracker, judges each entry against species and label caps, and asks the tracker
 * to release the ones over a cap. Every executor returns 1 and reports its outcome as chat
 * feedback to the command source.
 */
package com.zalvomex.zalvomex;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.zalvomex.zalvomex.config.ZalvoMexConfig;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Admin command tree for ZalvoMex.
 *
 * Tether limits (Pokemon):
 *   /zalvomex reload
 *   /zalvomex info
 *   /zalvomex check [player]
 *   /zalvomex setplayer [player] [limit]
 *   /zalvomex removeplayer [player]
 *
 * Block limits (cobblemon:pasture blocks + virtualloot blocks):
 *   /zalvomex checkblocks [player]
 *   /zalvomex recalc [player]
 *   /zalvomex recalcall
 *   /zalvomex setblocks [player] [limit]
 *   /zalvomex removeblocks [player]
 *
 * Retroactive enforcement:
 *   /zalvomex enforce [targets]
 *     - Releases excess Pokemon (newest first) from all of the target(s)
 *       pastures so that current tethered counts match the resolved
 *       species/label limits.
 */
public class ZalvoMexCommand {

    /**
     * The requires check at the root gates every subcommand at permission level 2. Single-player
     * arguments are read back with method_9315, while enforce reads "targets" as a Collection so
     * one call can cover several players. Both limit arguments accept -1 to 9999, and formatLimit
     * renders -1 as "unlimited".
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(
                class_2170.method_9247("zalvomex")
                        .requires(src -> src.method_9259(2))

                        .then(class_2170.method_9247("reload")
                                .executes(ZalvoMexCommand::executeReload))

                        .then(class_2170.method_9247("info")
                                .executes(ZalvoMexCommand::executeInfo))

                        // Tether limits
                        .then(class_2170.method_9247("check")
                                .then(class_2170.method_9244("player", class_2186.method_9305())
                                        .executes(ZalvoMexCommand::executeCheck)))

                        // Block limits
                        .then(class_2170.method_9247("checkblocks")
                                .then(class_2170.method_9244("player", class_2186.method_9305())
                                        .executes(ZalvoMexCommand::executeCheckBlocks)))

                        .then(class_2170.method_9247("recalc")
                                .then(class_2170.method_9244("player", class_2186.method_9305())
                                        .executes(ZalvoMexCommand::executeRecalc)))

                        .then(class_2170.method_9247("recalcall")
                                .executes(ZalvoMexCommand::executeRecalcAll))

                        // Retroactive enforcement
                        .then(class_2170.method_9247("enforce")
                                .then(class_2170.method_9244("targets", class_2186.method_9308())
                                        .executes(ZalvoMexCommand::executeEnforce)))

                        // Admin per-player overrides
                        .then(class_2170.method_9247("setplayer")
                                .then(class_2170.method_9244("player", class_2186.method_9305())
                                        .then(class_2170.method_9244("limit", IntegerArgumentType.integer(-1, 9999))
                                                .executes(ZalvoMexCommand::executeSetPlayer))))

                        .then(class_2170.method_9247("removeplayer")
                                .then(class_2170.method_9244("player", class_2186.method_9305())
                                        .executes(ZalvoMexCommand::executeRemovePlayer)))

                        .then(class_2170.method_9247("setblocks")
                                .then(class_2170.method_9244("player", class_2186.method_9305())
                                        .then(class_2170.method_9244("limit", IntegerArgumentType.integer(-1, 9999))
                                                .executes(ZalvoMexCommand::executeSetBlocks))))

                        .then(class_2170.method_9247("removeblocks")
                                .then(class_2170.method_9244("player", class_2186.method_9305())
                                        .executes(ZalvoMexCommand::executeRemoveBlocks)))
        );
    }

    // ========== /zalvomex reload ==========

    private static int executeReload(CommandContext<class_2168> ctx) {
        // Swaps the static config instance. Each executor here fetches getConfig() again on every
        // call, so later commands see the reloaded values.
        ZalvoMexMod.reloadConfig();
        ctx.getSource().method_45068(
                class_2561.method_43470("§a[ZalvoMex] Config reloaded."));
        return 1;
    }

    // ========== /zalvomex info ==========

    private static int executeInfo(CommandContext<class_2168> ctx) {
        // Fetched once so all five lines describe the same config instance. Species and label
        // limits are shown only as map sizes, not as their contents.
        ZalvoMexConfig config = ZalvoMexMod.getConfig();

        ctx.getSource().method_45068(
                class_2561.method_43470("§6[ZalvoMex] Current config:"));
        ctx.getSource().method_45068(
                class_2561.method_43470("  §fDefault Pokémon limit: §e" + config.getDefaultLimit()));
        // Goes through formatLimit, so a negative default block limit prints as "unlimited",
        // whereas the Pokémon default above is printed as the raw number.
        ctx.getSource().method_45068(
                class_2561.method_43470("  §fDefault pasture blocks limit: §e"
                        + formatLimit(config.getDefaultPastureBlocksLimit())));
        ctx.getSource().method_45068(
                class_2561.method_43470("  §fSpecies limits (global): §e" + config.getSpeciesLimits().size()));
        ctx.getSource().method_45068(
                class_2561.method_43470("  §fLabel limits (global): §e" + config.getLabelLimits().size()));

        return 1;
    }

    // ========== /zalvomex check [player] — tether limit ==========

    private static int executeCheck(CommandContext<class_2168> ctx) {
        try {
            class_3222 target = class_2186.method_9315(ctx, "player");
            // The dimension is the registry id of the world the player is in right now, so any
            // per-dimension limit shown here follows the player's current location.
            String dim = target.method_51469().method_27983().method_29177().toString();
            int limit = ZalvoMexMod.getConfig().resolveLimit(target, dim);

            ctx.getSource().method_45068(
                    class_2561.method_43470("§a[ZalvoMex] §f" + target.method_5477().getString()
                            + " §7(dim: " + dim + ")§f → Pokémon limit: §e"
                            + formatLimit(limit)));
        } catch (Exception e) {
            // The catch covers the whole block, so this message appears for any exception,
            // including one thrown while resolving the limit, not only for an unknown player.
            ctx.getSource().method_45068(
                    class_2561.method_43470("§c[ZalvoMex] Player not found."));
        }
        return 1;
    }

    // ========== /zalvomex checkblocks [player] — block tracker status ==========

    private static int executeCheckBlocks(CommandContext<class_2168> ctx) {
        try {
            class_3222 target = class_2186.method_9315(ctx, "player");
            ZalvoMexConfig config = ZalvoMexMod.getConfig();
            int limit = config.resolvePastureBlocksLimit(target);
            // Reads the tracker's stored count rather than scanning the world; recalc below
            // rebuilds that count.
            int placed = PastureBlockTracker.getCount(target);

            ctx.getSource().method_45068(
                    class_2561.method_43470("§a[ZalvoMex] §f" + target.method_5477().getString()
                            + " §f→ pasture blocks: §e" + placed
                            + "§f / §e" + formatLimit(limit)));
        } catch (Exception e) {
            ctx.getSource().method_45068(
                    class_2561.method_43470("§c[ZalvoMex] Player not found."));
        }
        return 1;
    }

    // ========== /zalvomex recalc [player] — resync cache ==========

    private static int executeRecalc(CommandContext<class_2168> ctx) {
        try {
            class_3222 target = class_2186.method_9315(ctx, "player");
            // Rebuilds the target's tracked count and returns it. The limit is resolved
            // afterwards, so the line pairs the new count with the current limit. Failures here
            // report the exception message instead of "Player not found".
            int newCount = PastureBlockTracker.recalc(target, ctx.getSource().method_9211());
            int limit = ZalvoMexMod.getConfig().resolvePastureBlocksLimit(target);

            ctx.getSource().method_45068(
                    class_2561.method_43470("§a[ZalvoMex] Recalculated §f"
                            + target.method_5477().getString()
                            + "§a → pasture blocks: §e" + newCount
                            + "§f / §e" + formatLimit(limit)));
        } catch (Exception e) {
            ctx.getSource().method_45068(
                    class_2561.method_43470("§c[ZalvoMex] Recalc failed: " + e.getMessage()));
        }
        return 1;
    }

    private static int executeRecalcAll(CommandContext<class_2168> ctx) {
        // Unlike the single-player variants this has no try/catch, so an exception from recalcAll
        // leaves this method before the confirmation line is sent.
        PastureBlockTracker.recalcAll(ctx.getSource().method_9211());
        ctx.getSource().method_45068(
                class_2561.method_43470("§a[ZalvoMex] Recalculated all players."));
        return 1;
    }

    // ========== /zalvomex enforce [targets] — release excess ==========

    private static int executeEnforce(CommandContext<class_2168> ctx) {
        // One try wraps the whole loop, so an exception stops at the failing target. Releases
        // already done for earlier targets stay in effect, and the error is shown to the source
        // and logged with its stack trace.
        try {
            Collection<class_3222> targets =
                    class_2186.method_9312(ctx, "targets");

            int totalReleased = 0;
            int playersTouched = 0;
            ZalvoMexConfig config = ZalvoMexMod.getConfig();

            for (class_3222 target : targets) {
                int released = enforceOne(target, config);
                totalReleased += released;
                // Counts every processed target, including those for whom nothing was released.
                playersTouched++;

                ctx.getSource().method_45068(
                        class_2561.method_43470("§a[ZalvoMex] Enforced limits for §f"
                                + target.method_5477().getString()
                                + "§a → released §e" + released + "§a excess Pokémon (newest first)."));
            }

            // The summary appears only for more than one target, since a single target's line
            // already gives its total.
            if (targets.size() > 1) {
                ctx.getSource().method_45068(
                        class_2561.method_43470("§a[ZalvoMex] Done. §e" + playersTouched
                                + "§a players processed, §e" + totalReleased + "§a Pokémon released total."));
            }
        } catch (Exception e) {
            ctx.getSource().method_45068(
                    class_2561.method_43470("§c[ZalvoMex] Enforce failed: " + e.getMessage()));
            ZalvoMexMod.LOGGER.error("[ZalvoMex] Enforce error", e);
        }
        return 1;
    }

    /**
     * Releases excess tethered Pokemon for {@code target}, newest first.
     * A Pokemon is released if its species cap or any of its label caps is
     * already reached; otherwise it is kept and counted toward those caps.
     * Returns the number of Pokemon actually released.
     */
    private static int enforceOne(class_3222 target, ZalvoMexConfig config) {
        // Entries are judged in the order this list gives them, so once a cap is filled, the
        // entries that come later in the list are the ones released.
        List<PastureBlockTracker.TetheredEntry> all = PastureBlockTracker.collectTethered(target);
        // No tethered entries means nothing to release and no message to the player.
        if (all.isEmpty()) return 0;

        // Process oldest-first, so that the newest over a cap are the ones released
        int released = 0;
        // Running tallies of kept Pokémon per species name and per lowercased label. Released
        // entries never add to them.
        Map<String, Integer> speciesSeen = new HashMap<>();
        Map<String, Integer> labelSeen = new HashMap<>();

        for (PastureBlockTracker.TetheredEntry entry : all) {
            boolean mustRelease = false;

            // Species cap check
            int speciesCap = config.getSpeciesLimit(target, entry.speciesName);
            // A negative species cap means unlimited and skips the check. Example with cap 2 and
            // three entries of one species: the first two are kept (tally 1, then 2), and the
            // third sees used 2 >= 2 and is released.
            if (speciesCap >= 0) {
                int used = speciesSeen.getOrDefault(entry.speciesName, 0);
                if (used >= speciesCap) {
                    mustRelease = true;
                }
            }

            // Label cap check
            if (!mustRelease) {
                // Resolved for this player on each entry. Only lowercased labels present in this
                // map are checked, and negative caps count as unlimited.
                Map<String, Integer> labelLimits = config.resolveLabelLimits(target);
                for (String rawLabel : entry.labels) {
                    String label = rawLabel.toLowerCase();
                    if (!labelLimits.containsKey(label)) continue;
                    int cap = labelLimits.get(label);
                    if (cap < 0) continue;
                    int used = labelSeen.getOrDefault(label, 0);
                    // One full label is enough to release the entry; the break stops scanning its
                    // remaining labels.
                    if (used >= cap) {
                        mustRelease = true;
                        break;
                    }
                }
                if (!mustRelease) {
                    // Count it toward its species cap and every matching label cap
                    speciesSeen.merge(entry.speciesName, 1, Integer::sum);
                    // Mirrors the checks above so tallies cover only labels with a non-negative
                    // cap. Labels are lowercased per element, so an entry carrying both "Shiny"
                    // and "shiny" adds 2 to the "shiny" tally.
                    for (String rawLabel : entry.labels) {
                        String label = rawLabel.toLowerCase();
                        if (!labelLimits.containsKey(label)) continue;
                        if (labelLimits.get(label) < 0) continue;
                        labelSeen.merge(label, 1, Integer::sum);
                    }
                }
            }

            if (mustRelease) {
                // The released count grows only when releasePokemon reports success. A failed
                // release is neither counted nor added to the tallies, so it takes up no cap space
                // for later entries.
                if (PastureBlockTracker.releasePokemon(entry.pastureBE, entry.pokemonId)) {
                    released++;
                    ZalvoMexMod.LOGGER.info("[ZalvoMex] Enforced release of {} ({}) for {}",
                            entry.speciesName, entry.pokemonId,
                            target.method_5477().getString());
                }
            }
        }

        // Notify the affected player if anything was released
        if (released > 0) {
            // The player gets one message with the total, sent through the same sendDenyMessage
            // path used for placement denials.
            String msg = config.buildEnforceMessage(released);
            config.sendDenyMessage(target, msg);
        }

        return released;
    }

    // ========== /zalvomex setplayer/removeplayer — per-player tether overrides ==========

    private static int executeSetPlayer(CommandContext<class_2168> ctx) {
        try {
            class_3222 target = class_2186.method_9315(ctx, "player");
            int limit = IntegerArgumentType.getInteger(ctx, "limit");

            ZalvoMexConfig config = ZalvoMexMod.getConfig();
            // put overwrites any earlier override under this key, and save writes the change at
            // once. This map is separate from the block-limit map, so tether and block overrides
            // are set independently.
            config.getPerPlayerLimits().put(target.method_5845(), limit);
            config.save();

            ctx.getSource().method_45068(
                    class_2561.method_43470("§a[ZalvoMex] Set Pokémon limit for §f"
                            + target.method_5477().getString()
                            + " §ato §e" + formatLimit(limit)));
        } catch (Exception e) {
            ctx.getSource().method_45068(
                    class_2561.method_43470("§c[ZalvoMex] Failed: " + e.getMessage()));
        }
        return 1;
    }

    private static int executeRemovePlayer(CommandContext<class_2168> ctx) {
        try {
            class_3222 target = class_2186.method_9315(ctx, "player");

            ZalvoMexConfig config = ZalvoMexMod.getConfig();
            // remove returns the previous value, so removed is true only if an override existed.
            // save still runs either way.
            boolean removed = config.getPerPlayerLimits().remove(target.method_5845()) != null;
            config.save();

            ctx.getSource().method_45068(
                    class_2561.method_43470(removed
                            ? "§a[ZalvoMex] Removed per-player override for §f" + target.method_5477().getString()
                            : "§e[ZalvoMex] No override found for §f" + target.method_5477().getString()));
        } catch (Exception e) {
            ctx.getSource().method_45068(
                    class_2561.method_43470("§c[ZalvoMex] Failed: " + e.getMessage()));
        }
        return 1;
    }

    // ========== /zalvomex setblocks/removeblocks — per-player block overrides ==========

    private static int executeSetBlocks(CommandContext<class_2168> ctx) {
        try {
            class_3222 target = class_2186.method_9315(ctx, "player");
            int limit = IntegerArgumentType.getInteger(ctx, "limit");

            ZalvoMexConfig config = ZalvoMexMod.getConfig();
            // Same flow as setplayer but on the block-limit map. The placement listener resolves
            // the block limit on each click, so the new value applies from the next placement
            // attempt.
            config.getPerPlayerBlockLimits().put(target.method_5845(), limit);
            config.save();

            ctx.getSource().method_45068(
                    class_2561.method_43470("§a[ZalvoMex] Set block limit for §f"
                            + target.method_5477().getString()
                            + " §ato §e" + formatLimit(limit)));
        } catch (Exception e) {
            ctx.getSource().method_45068(
                    class_2561.method_43470("§c[ZalvoMex] Failed: " + e.getMessage()));
        }
        return 1;
    }

    private static int executeRemoveBlocks(CommandContext<class_2168> ctx) {
        try {
            class_3222 target = class_2186.method_9315(ctx, "player");

            ZalvoMexConfig config = ZalvoMexMod.getConfig();
            // Only the block-limit map is touched here; any tether override for the same player
            // remains.
            boolean removed = config.getPerPlayerBlockLimits().remove(target.method_5845()) != null;
            config.save();

            ctx.getSource().method_45068(
                    class_2561.method_43470(removed
                            ? "§a[ZalvoMex] Removed block override for §f" + target.method_5477().getString()
                            : "§e[ZalvoMex] No block override found for §f" + target.method_5477().getString()));
        } catch (Exception e) {
            ctx.getSource().method_45068(
                    class_2561.method_43470("§c[ZalvoMex] Failed: " + e.getMessage()));
        }
        return 1;
    }

    private static String formatLimit(int limit) {
        // Any negative value maps to "unlimited": -1 gives "unlimited", 0 gives "0" (no blocks or
        // Pokémon allowed), and 12 gives "12".
        return limit < 0 ? "unlimited" : String.valueOf(limit);
    }
}
