package com.zalvomex.zalvomex.api;

import com.zalvomex.zalvomex.PastureBlockTracker;
import com.zalvomex.zalvomex.ZalvoMexMod;
import com.zalvomex.zalvomex.config.ZalvoMexConfig;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraft.class_3222;

/**
 * Public API for ZalvoMex.
 *
 * <p>Use these methods from other mods to query effective pasture limits for a live player.
 *
 * <p>All methods are safe to call when the config is not yet loaded: they either
 * return sentinel values (e.g. {@code -1} = unlimited) or an empty map.
 *
 * <p>Example:
 * <pre>{@code
 * class_3222 player = /* ... *\/;
 * int maxPasture = ZalvoMexAPI.getPokemonLimit(player);
 * int maxThisForm = ZalvoMexAPI.getSpeciesLimit(player, "meganium"); // species cap
 * for (Map.Entry<String, Integer> e : ZalvoMexAPI.getLabelLimits(player).entrySet()) {
 *     int count = ZalvoMexAPI.getLabelCount(player, e.getKey());
 *     int cap = e.getValue();
 *     // display "legendary: 10/18"
 * }
 * }</pre>
 */
public final class ZalvoMexAPI {

    /**
     * Static-only holder; no instances.
     */
    private ZalvoMexAPI() {}

    // ── Overall Pokémon limit ─────────────────────────────────────────────────

    /**
     * Effective maximum Pokémon allowed in a single pasture for this player,
     * resolved for the player's current dimension.
     *
     * @return {@code -1} if unlimited, {@code 0} or a positive number otherwise.
     */
    public static int getPokemonLimit(class_3222 player) {
        ZalvoMexConfig cfg = cfg();
        // A missing config or player reads as unlimited (-1). The player check must come before
        // safeDim, which dereferences the player.
        if (cfg == null || player == null) return -1;
        // Any failure while reading the player's dimension falls back to the overworld id, so a
        // limit is still resolved.
        String dim = safeDim(player);
        return cfg.resolveLimit(player, dim);
    }

    /**
     * Same as {@link #getPokemonLimit(class_3222)} but for a specific dimension id
     * (e.g. {@code "minecraft:the_end"}).
     */
    public static int getPokemonLimit(class_3222 player, String dimensionId) {
        ZalvoMexConfig cfg = cfg();
        // The dimension id is passed through as given, without the overworld fallback.
        if (cfg == null || player == null) return -1;
        return cfg.resolveLimit(player, dimensionId);
    }

    // ── Pasture block limit ───────────────────────────────────────────────────

    /**
     * Effective maximum pasture / virtual pasture blocks this player may place.
     *
     * @return {@code -1} if unlimited, {@code 0} or positive otherwise.
     */
    public static int getPastureBlockLimit(class_3222 player) {
        ZalvoMexConfig cfg = cfg();
        if (cfg == null || player == null) return -1;
        return cfg.resolvePastureBlocksLimit(player);
    }

    /**
     * Live count of pasture / virtual pasture blocks this player currently owns.
     */
    public static int getPastureBlockCount(class_3222 player) {
        // Counting does not need the config, so this works before the config loads; a null player
        // counts as 0.
        if (player == null) return 0;
        return PastureBlockTracker.getCount(player);
    }

    /**
     * Whether this player is at or above the pasture block limit.
     */
    public static boolean isAtPastureBlockLimit(class_3222 player) {
        int max = getPastureBlockLimit(player);
        // A negative limit means unlimited, so this is never "at limit". A limit of 0 is always
        // reached, because any count is at least 0.
        if (max < 0) return false;
        return getPastureBlockCount(player) >= max;
    }

    // ── Per-species limits ────────────────────────────────────────────────────

    /**
     * Per-species cap for this player.
     *
     * @return {@code -1} if unlimited, {@code 0} or positive otherwise.
     */
    public static int getSpeciesLimit(class_3222 player, String speciesName) {
        ZalvoMexConfig cfg = cfg();
        // Only a missing config is short-circuited here; the player is passed on as given.
        if (cfg == null) return -1;
        return cfg.getSpeciesLimit(player, speciesName);
    }

    /**
     * Live count of a species summed across all of this player's pasture blocks.
     */
    public static int getSpeciesCount(class_3222 player, String speciesName) {
        // A null player or species counts as 0, so isAtSpeciesLimit is true only for a cap of 0.
        if (player == null || speciesName == null) return 0;
        return PastureBlockTracker.countSpeciesGlobal(player, speciesName);
    }

    /**
     * Whether the player has hit the species cap for {@code speciesName}.
     */
    public static boolean isAtSpeciesLimit(class_3222 player, String speciesName) {
        int cap = getSpeciesLimit(player, speciesName);
        // A negative cap means unlimited; the rule matches isAtPastureBlockLimit.
        if (cap < 0) return false;
        return getSpeciesCount(player, speciesName) >= cap;
    }

    /**
     * Whether there is an explicit (non-wildcard) per-species limit configured for
     * this species.
     */
    public static boolean hasExplicitSpeciesLimit(class_3222 player, String speciesName) {
        ZalvoMexConfig cfg = cfg();
        if (cfg == null) return false;
        return cfg.hasExplicitSpeciesLimit(player, speciesName);
    }

    // ── Per-label limits ──────────────────────────────────────────────────────

    /**
     * Read-only snapshot of the effective label limits for this player.
     * Keys are looked up in lowercase.
     */
    public static Map<String, Integer> getLabelLimits(class_3222 player) {
        ZalvoMexConfig cfg = cfg();
        if (cfg == null || player == null) return Collections.emptyMap();
        // unmodifiableMap gives a read-only view rather than a copy, so callers cannot write
        // through it into the config's map.
        return Collections.unmodifiableMap(cfg.resolveLabelLimits(player));
    }

    /**
     * Cap for a single label. Returns {@code -1} if no cap is configured.
     */
    public static int getLabelLimit(class_3222 player, String label) {
        if (label == null) return -1;
        Map<String, Integer> limits = getLabelLimits(player);
        // The key is lowercased before lookup, so "Legendary" and "legendary" hit the same entry.
        // An absent label gives -1, which counts as no cap.
        return limits.getOrDefault(label.toLowerCase(), -1);
    }

    /**
     * Live count of species with the given label across all this player's pasture blocks.
     */
    public static int getLabelCount(class_3222 player, String label) {
        if (player == null || label == null) return 0;
        // The label goes to the tracker as given, without the lowercasing used for the limit
        // lookup.
        return PastureBlockTracker.countLabelGlobal(player, label);
    }

    /**
     * Whether the player has hit the cap for a label group.
     */
    public static boolean isAtLabelLimit(class_3222 player, String label) {
        int cap = getLabelLimit(player, label);
        // No cap (-1), including a missing config, is never "at limit".
        if (cap < 0) return false;
        return getLabelCount(player, label) >= cap;
    }

    // ── Blacklists ────────────────────────────────────────────────────────────

    /**
     * Whether {@code speciesName} is on the global species blacklist.
     */
    public static boolean isSpeciesBlacklisted(String speciesName) {
        ZalvoMexConfig cfg = cfg();
        if (cfg == null) return false;
        return cfg.isSpeciesBlacklisted(speciesName);
    }

    /**
     * Whether any of the given labels are on the global label blacklist.
     */
    public static boolean isLabelBlacklisted(List<String> labels) {
        ZalvoMexConfig cfg = cfg();
        if (cfg == null) return false;
        return cfg.isLabelBlacklisted(labels);
    }

    // ── Stacking ──────────────────────────────────────────────────────────────

    /**
     * Whether the stacking system is active in config.
     */
    public static boolean isAllowStacking() {
        ZalvoMexConfig cfg = cfg();
        // Stacking reads as off until the config is loaded.
        return cfg != null && cfg.isAllowStacking();
    }

    /**
     * The highest limit among permission nodes present on the player.
     * Returns {@code -1} if the config is not loaded.
     */
    public static int getMaxStackedLimit(class_3222 player) {
        ZalvoMexConfig cfg = cfg();
        if (cfg == null) return -1;
        return cfg.resolveMaxStackedLimit(player);
    }

    // ── Defaults (no player context) ──────────────────────────────────────────

    /**
     * Default Pokémon pasture limit from config.
     */
    public static int getDefaultPokemonLimit() {
        ZalvoMexConfig cfg = cfg();
        return cfg == null ? -1 : cfg.getDefaultLimit();
    }

    /**
     * Default pasture-block limit from config.
     */
    public static int getDefaultPastureBlockLimit() {
        ZalvoMexConfig cfg = cfg();
        return cfg == null ? -1 : cfg.getDefaultPastureBlocksLimit();
    }

    // ── Status ────────────────────────────────────────────────────────────────

    /**
     * Whether the mod's config is currently loaded and the API is safe to use.
     * Use this from on-startup hooks to guard early calls.
     */
    public static boolean isReady() {
        // Same test the other methods use to pick their fallback values.
        return cfg() != null;
    }

    // ── Internal ──────────────────────────────────────────────────────────────

    private static ZalvoMexConfig cfg() {
        // Throwable rather than Exception, so errors thrown while fetching the config also make
        // the API report "not ready" instead of propagating into the calling mod.
        try {
            return ZalvoMexMod.getConfig();
        } catch (Throwable t) {
            return null;
        }
    }

    private static String safeDim(class_3222 player) {
        try {
            // Gives the dimension id as text, in the form "namespace:path".
            return player.method_51469().method_27983().method_29177().toString();
        } catch (Exception e) {
            return "minecraft:overworld";
        }
    }
}
