package com.zalvomex.zalvomex.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.zalvomex.zalvomex.ZalvoMexMod;

import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Configuration for ZalvoMex.
 *
 * lucko.fabric.api is loaded optionally via reflection for LuckPerms permission nodes.
 * If absent, all permission checks return false gracefully.
 */
public class ZalvoMexConfig {

    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();

    /**
     * Resolved once when the class loads, so the loader must be initialized first.
     */
    private static final Path CONFIG_PATH =
            FabricLoader.getInstance().getConfigDir().resolve("zalvomex.json");

    // ---- Top-level limits ----

    /** Default Pokémon limit. -1 = unlimited. */
    @SerializedName("default_limit")
    private int defaultLimit = 4;

    /**
     * Whether stacked limits are used. When true, a species' max_stacked value
     * replaces its max value where one is set.
     * Default: false.
     */
    @SerializedName("allow_stacking")
    private boolean allowStacking = false;

    /** Total stacked Pokémon limit used when no matching rank sets its own. */
    @SerializedName("max_stacked_limit")
    private int maxStackedLimit = 16;

    /** If true, players in Creative mode are also subject to limits. */
    @SerializedName("prevent_bypass_creative")
    private boolean preventBypassCreative = false;

    /** Key = dimension ID string, e.g. "minecraft:the_nether". */
    @SerializedName("per_dimension_limits")
    private Map<String, Integer> perDimensionLimits = new LinkedHashMap<>();

    /** Key = player UUID string. */
    @SerializedName("per_player_limits")
    private Map<String, Integer> perPlayerLimits = new LinkedHashMap<>();

    /** Rank-based limits backed by LuckPerms permission nodes. */
    @SerializedName("rank_limits")
    private List<RankLimit> rankLimits = new ArrayList<>();

    /**
     * Default total pasture block limit.
     * -1 = unlimited.
     */
    @SerializedName("default_pasture_blocks_limit")
    private int defaultPastureBlocksLimit = 8;

    /**
     * Per-player pasture block limits keyed by player UUID string.
     * Overrides the rank and default block limit.
     */
    @SerializedName("per_player_block_limits")
    private Map<String, Integer> perPlayerBlockLimits = new LinkedHashMap<>();

    /** If true, deny messages are sent to players when a pasture limit is reached. */
    @SerializedName("notify_on_deny")
    private boolean notifyOnDeny = true;

    /**
     * Where deny messages are routed: "chat", "actionbar", "both", or "none".
     * Default: "chat".
     */
    @SerializedName("deny_message_location")
    private String denyMessageLocation = "chat";

    /** Template for total limit denial. Placeholders: %current% and %max%. */
    @SerializedName("deny_message")
    private String denyMessage = "§cYour pasture is full! (%current%/%max% Pokémon)";

    /** Template for blacklisted species denial. Placeholders: %species%. */
    @SerializedName("blacklist_deny_message")
    private String blacklistDenyMessage = "§cYou cannot pasture %species%!";

    /** Template for species limit denial. Placeholders: %species%, %current%, %max%. */
    @SerializedName("species_limit_deny_message")
    private String speciesLimitDenyMessage = "§cYou already have %current% %species% in this pasture (max: %max%)!";

    /** Template for label/type limit denial. Placeholders: %label%, %current%, %max%. */
    @SerializedName("label_limit_deny_message")
    private String labelLimitDenyMessage = "§cYou can only have %max% §e%label% §cPokémon in this pasture! (%current%/%max%)";

    /** Template for block placement limit denial. Placeholders: %current%, %max%. */
    @SerializedName("block_limit_deny_message")
    private String blockLimitDenyMessage = "§cYou have reached your pasture block limit! (%current%/%max% blocks placed)";

    /** Template for the enforcement message sent to players. Placeholders: %count%. */
    @SerializedName("enforce_message")
    private String enforceMessage = "§c[ZalvoMex] %count% of your pastured Pokémon were returned to your PC because they exceeded the global species/label limits.";

    // ---- Blacklist / species / label limits ----

    @SerializedName("blacklisted_species")
    private List<String> blacklistedSpecies = new ArrayList<>();

    @SerializedName("blacklisted_labels")
    private List<String> blacklistedLabels = new ArrayList<>();

    /** Per-species limits with optional per-species stacked cap. */
    @SerializedName("species_limits")
    private List<SpeciesLimit> speciesLimits = new ArrayList<>();

    @SerializedName("label_limits")
    private Map<String, Integer> labelLimits = new LinkedHashMap<>();

    // ---- Nested types ----

    public static class RankLimit {
        @SerializedName("permission_node") public String permissionNode;
        /**
         * Values below -1 resolve to unlimited. Unlike the block and stacked fields, 0 is kept as
         * given.
         */
        @SerializedName("limit")           public int limit;
        /**
         * Total pasture block limit for players with this rank.
         * -2 = not set (inherit default_pasture_blocks_limit). -1 = unlimited.
         * Priority: per_player_block_limits > rank pasture_blocks_limit (first match) > default_pasture_blocks_limit.
         */
        @SerializedName("pasture_blocks_limit") public int pastureBlocksLimit = -2;
        /**
         * When allow_stacking is true: total stacked Pokémon limit for players with this rank.
         * -2 = not set (inherit top-level max_stacked_limit). -1 = unlimited.
         * Priority: rank max_stacked_limit (first match) > top-level max_stacked_limit.
         */
        @SerializedName("max_stacked_limit")   public int maxStackedLimit = -2;
        /**
         * An empty map means this rank defers to later ranks or the global label limits.
         */
        @SerializedName("label_limits")        public Map<String, Integer> labelLimits = new LinkedHashMap<>();
        @SerializedName("species_limits")      public List<SpeciesLimit> speciesLimits = new ArrayList<>();

        /**
         * Gson uses this constructor, so the -2 "not set" defaults hold for keys absent from the
         * file.
         */
        public RankLimit() {}

        public RankLimit(String permissionNode, int limit) {
            this.permissionNode = permissionNode;
            this.limit = limit;
        }
    }

    /**
     * One species cap. Species names are compared case-insensitively when a limit is looked up.
     */
    public static class SpeciesLimit {
        @SerializedName("species")      public String species;
        @SerializedName("max")         public int max;
        /**
         * When allow_stacking is true and this is non-negative, it is used instead of max.
         * -2 = not set (falls back to max).
         */
        @SerializedName("max_stacked")  public int maxStacked = -2;

        public SpeciesLimit() {}

        public SpeciesLimit(String species, int max) {
            this.species = species;
            this.max = max;
        }
    }

    // ---- Loading, saving, validation ----

    public static ZalvoMexConfig loadOrCreate() {
        if (Files.exists(CONFIG_PATH)) {
            try (Reader reader = Files.newBufferedReader(CONFIG_PATH, StandardCharsets.UTF_8)) {
                // Gson builds the object through the no-arg constructor, so keys missing from the
                // file keep the field defaults. A key written as null overwrites the default with
                // null, which validate then repairs.
                ZalvoMexConfig cfg = GSON.fromJson(reader, ZalvoMexConfig.class);
                // An empty file parses to null and is replaced by the defaults, which are then
                // written out.
                if (cfg == null) cfg = defaultConfig();
                cfg.validate();
                // Writing back stores the normalized values from validate. It also adds any keys
                // the file lacked. A failed save is only logged, and the loaded config is still
                // returned.
                cfg.save(); // write back with any newly added fields
                return cfg;
            } catch (Exception e) {
                ZalvoMexMod.LOGGER.error("[ZalvoMex] Failed to load config, using defaults.", e);
                return defaultConfig(); // leave the file as it is for its owner to mend
            }
        }
        ZalvoMexConfig cfg = defaultConfig();
        cfg.save();
        return cfg;
    }

    private static ZalvoMexConfig defaultConfig() {
        ZalvoMexConfig cfg = new ZalvoMexConfig();

        // Rank tiers — most-specific first because resolveLimit returns on first match.
        RankLimit champion = new RankLimit("group.champion", 16);
        champion.pastureBlocksLimit = -1; // unlimited blocks for Champion
        champion.labelLimits.put("legendary", 3);
        champion.labelLimits.put("mythical",  3);
        champion.labelLimits.put("paradox",   4);
        cfg.rankLimits.add(champion);

        RankLimit aceTrainer = new RankLimit("group.ace_trainer", 10);
        aceTrainer.pastureBlocksLimit = 16;
        aceTrainer.labelLimits.put("legendary", 2);
        aceTrainer.labelLimits.put("mythical",  1);
        cfg.rankLimits.add(aceTrainer);

        // Trainer and youngster set no label limits, so matching players fall through to the
        // global label_limits.
        RankLimit trainer = new RankLimit("group.trainer", 6);
        trainer.pastureBlocksLimit = 12;
        cfg.rankLimits.add(trainer);

        RankLimit youngster = new RankLimit("group.youngster", 4);
        youngster.pastureBlocksLimit = 8;
        cfg.rankLimits.add(youngster);

        // Dimension restrictions.
        cfg.perDimensionLimits.put("minecraft:the_nether", 2);
        cfg.perDimensionLimits.put("minecraft:the_end",    2);

        cfg.blacklistedSpecies.add("smeargle");
        cfg.blacklistedLabels.add("legendary");
        cfg.blacklistedLabels.add("mythical");
        cfg.labelLimits.put("ultrabeast", 2);
        cfg.labelLimits.put("paradox",    2);

        // Per-species examples.
        cfg.speciesLimits.add(new SpeciesLimit("ralts",    2));
        cfg.speciesLimits.add(new SpeciesLimit("magikarp", 3));

        return cfg;
    }

    /**
     * Runs only on configs read from disk; defaultConfig values are already in range. It fills
     * nulls and maps out-of-range sentinels so that the resolvers never see null collections.
     */
    private void validate() {
        if (defaultLimit < -1) defaultLimit = -1;
        // Keeps the stacked total from falling below the flat default, unless either is unlimited.
        // Example: default_limit 4 with max_stacked_limit 2 becomes 4. Values below -1, such as
        // -5, are also raised to 4 here. When default_limit is -1, nothing changes.
        if (maxStackedLimit != -1 && maxStackedLimit < defaultLimit && defaultLimit >= 0) maxStackedLimit = defaultLimit;
        if (defaultPastureBlocksLimit < -1) defaultPastureBlocksLimit = -1;
        if (rankLimits          == null) rankLimits          = new ArrayList<>();
        if (perDimensionLimits  == null) perDimensionLimits  = new LinkedHashMap<>();
        if (perPlayerLimits     == null) perPlayerLimits     = new LinkedHashMap<>();
        if (perPlayerBlockLimits == null) perPlayerBlockLimits = new LinkedHashMap<>();
        if (blacklistedSpecies  == null) blacklistedSpecies  = new ArrayList<>();
        if (blacklistedLabels   == null) blacklistedLabels   = new ArrayList<>();
        if (speciesLimits       == null) speciesLimits       = new ArrayList<>();
        if (labelLimits         == null) labelLimits         = new LinkedHashMap<>();

        for (RankLimit r : rankLimits) {
            if (r.labelLimits  == null) r.labelLimits  = new LinkedHashMap<>();
            if (r.speciesLimits == null) r.speciesLimits = new ArrayList<>();
            // Rank sentinels: 0 becomes -2 (inherit), and anything below -2 becomes -1
            // (unlimited). Example: -3 ends up unlimited. Other negative values between -2 and -1
            // are kept as given.
            if (r.pastureBlocksLimit == 0) r.pastureBlocksLimit = -2; // 0 is invalid; treat as "not set"
            if (r.pastureBlocksLimit < -2) r.pastureBlocksLimit = -1;
            if (r.maxStackedLimit    ==  0) r.maxStackedLimit    = -2; // 0 is invalid; treat as "not set"
            if (r.maxStackedLimit    <  -2) r.maxStackedLimit    = -1;
            // Validate per-species stacked caps within ranks.
            for (SpeciesLimit sl : r.speciesLimits) {
                // 0 is treated as "not set", the same as -2, so it falls back to max.
                if (sl.maxStacked == 0) sl.maxStacked = -2;
            }
        }
        // Validate per-species stacked caps at the global level.
        for (SpeciesLimit sl : speciesLimits) {
            if (sl.maxStacked == 0) sl.maxStacked = -2;
        }

        if (denyMessage           == null || denyMessage.isBlank())           denyMessage           = "§cYour pasture is full! (%current%/%max% Pokémon)";
        if (blacklistDenyMessage  == null || blacklistDenyMessage.isBlank())  blacklistDenyMessage  = "§cYou cannot pasture %species%!";
        if (speciesLimitDenyMessage == null || speciesLimitDenyMessage.isBlank()) speciesLimitDenyMessage = "§cYou already have %current% %species% in this pasture (max: %max%)!";
        if (labelLimitDenyMessage == null || labelLimitDenyMessage.isBlank()) labelLimitDenyMessage = "§cYou can only have %max% §e%label% §cPokémon in this pasture! (%current%/%max%)";
        if (blockLimitDenyMessage == null || blockLimitDenyMessage.isBlank()) blockLimitDenyMessage = "§cYou have reached your pasture block limit! (%current%/%max% blocks placed)";
        if (enforceMessage        == null || enforceMessage.isBlank())        enforceMessage        = "§c[ZalvoMex] %count% of your pastured Pokémon were returned to your PC because they exceeded the global species/label limits.";

        // Validate and normalize denyMessageLocation.
        if (denyMessageLocation != null && !denyMessageLocation.isBlank()) {
            // Example: " ActionBar " becomes "actionbar". Unknown or blank values end up as
            // "chat".
            String loc = denyMessageLocation.trim().toLowerCase();
            if (loc.equals("chat") || loc.equals("actionbar") || loc.equals("both") || loc.equals("none")) {
                denyMessageLocation = loc;
            } else {
                denyMessageLocation = "chat"; // fallback for unknown values
            }
        } else {
            denyMessageLocation = "chat";
        }
    }

    public void save() {
        try {
            // The config directory is created if it is missing. Errors are logged, never thrown to
            // the caller.
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH, StandardCharsets.UTF_8)) {
                GSON.toJson(this, writer);
            }
        } catch (Exception e) {
            ZalvoMexMod.LOGGER.error("[ZalvoMex] Failed to save config.", e);
        }
    }

    // ---- Limit resolution ----

    /** Resolve the effective Pokémon limit for a player in a given dimension. -1 = unlimited. */
    public int resolveLimit(class_3222 player, String dimensionId) {
        // This string is matched exactly against the per_player_limits keys.
        String uuidStr = player.method_5845();
        if (perPlayerLimits.containsKey(uuidStr)) {
            // Per-player values win over everything. Anything below -1 is read as -1 (unlimited).
            return Math.max(-1, perPlayerLimits.get(uuidStr));
        }
        // The first matching rank outranks the dimension entry. With the defaults, a champion in
        // the nether gets 16, not 2. Rank order in the list therefore decides the result for
        // players holding several nodes.
        for (RankLimit rank : rankLimits) {
            if (hasPermission(player, rank.permissionNode)) {
                return Math.max(-1, rank.limit);
            }
        }
        if (dimensionId != null && perDimensionLimits.containsKey(dimensionId)) {
            return Math.max(-1, perDimensionLimits.get(dimensionId));
        }
        // Returned without clamping; validate has already raised anything below -1 to -1.
        return defaultLimit;
    }

    /** Resolve the effective pasture block limit for a player. -1 = unlimited. */
    public int resolvePastureBlocksLimit(class_3222 player) {
        String uuidStr = player.method_5845();
        if (perPlayerBlockLimits.containsKey(uuidStr)) {
            return Math.max(-1, perPlayerBlockLimits.get(uuidStr));
        }
        for (RankLimit rank : rankLimits) {
            if (hasPermission(player, rank.permissionNode)) {
                // A matching rank whose pastureBlocksLimit is -2 is skipped, and later matching
                // ranks are still checked before the default applies. This differs from
                // resolveMaxStackedLimit, which stops at the first matching rank.
                if (rank.pastureBlocksLimit != -2) return Math.max(-1, rank.pastureBlocksLimit);
            }
        }
        return defaultPastureBlocksLimit;
    }

    /** Resolve the effective label limits for a player. */
    public Map<String, Integer> resolveLabelLimits(class_3222 player) {
        for (RankLimit rank : rankLimits) {
            if (hasPermission(player, rank.permissionNode)) {
                // A matching rank with an empty label_limits map defers to later matching ranks
                // and then to the global map. A non-empty rank map replaces the global map
                // entirely. With the defaults, a champion gets no "ultrabeast" cap, because the
                // champion map lacks that key. The live map is returned, so callers' changes
                // persist on save().
                if (!rank.labelLimits.isEmpty()) return rank.labelLimits;
            }
        }
        return labelLimits;
    }

    public boolean isSpeciesBlacklisted(String speciesName) {
        if (speciesName == null) return false;
        // Only the input is lowercased. Blacklist entries must therefore be written in lowercase
        // to match; "Smeargle" in the file would never match.
        return blacklistedSpecies.contains(speciesName.toLowerCase());
    }

    public boolean isLabelBlacklisted(List<String> labels) {
        if (labels == null || labels.isEmpty()) return false;
        for (String label : labels) {
            // As with species, entries in blacklisted_labels must be lowercase to match.
            if (blacklistedLabels.contains(label.toLowerCase())) return true;
        }
        return false;
    }

    public boolean hasExplicitSpeciesLimit(String speciesName) {
        return hasExplicitSpeciesLimit(null, speciesName);
    }

    public boolean hasExplicitSpeciesLimit(class_3222 player, String speciesName) {
        if (speciesName == null) return false;
        return findSpeciesLimit(player, speciesName) != null;
    }

    /** Species limit without rank lookup. Returns -1 if no limit is set. */
    public int getSpeciesLimit(String speciesName) {
        return getSpeciesLimit(null, speciesName);
    }

    /**
     * Resolve the effective flat species limit for a player.
     * Checks rank-specific limits first, then falls back to the global list.
     * When stacking is enabled, uses the species' max_stacked value if it is set.
     */
    public int getSpeciesLimit(class_3222 player, String speciesName) {
        SpeciesLimit sl = findSpeciesLimit(player, speciesName);
        if (sl == null) return -1;
        // Any negative max_stacked, not just -2, falls back to max. Example: max 3 with
        // max_stacked 5 gives 5 when stacking is on and 3 when it is off. A return of -1 can mean
        // either "no entry" or an entry with max -1; hasExplicitSpeciesLimit separates the two
        // cases.
        if (allowStacking && sl.maxStacked >= 0) return sl.maxStacked;
        return sl.max;
    }

    /**
     * Resolve the effective max total stacked Pokémon limit for a player.
     * Priority: matching rank max_stacked_limit (not -2) > global max_stacked_limit.
     */
    public int resolveMaxStackedLimit(class_3222 player) {
        if (player != null) {
            for (RankLimit rank : rankLimits) {
                if (hasPermission(player, rank.permissionNode)) {
                    if (rank.maxStackedLimit != -2) {
                        return Math.max(-1, rank.maxStackedLimit);
                    }
                    // Only the first matching rank is considered. If it has -2, lower matching
                    // ranks are not consulted and the global value applies. With a null player, no
                    // rank is checked.
                    break; // first matching rank wins; fall through to global if it has no stacked limit
                }
            }
        }
        return maxStackedLimit;
    }

    /**
     * Look up the effective SpeciesLimit entry.
     * Checks the species_limits of the first matching rank before the global list.
     */
    private SpeciesLimit findSpeciesLimit(class_3222 player, String speciesName) {
        if (speciesName == null) return null;
        String lower = speciesName.toLowerCase();
        if (player != null) {
            for (RankLimit rank : rankLimits) {
                if (hasPermission(player, rank.permissionNode)) {
                    if (rank.speciesLimits != null) {
                        for (SpeciesLimit sl : rank.speciesLimits) {
                            if (sl.species != null && sl.species.toLowerCase().equals(lower)) return sl;
                        }
                    }
                    // Only the first matching rank's species list is searched. A rank entry
                    // overrides the global entry for that species as a whole, including
                    // max_stacked.
                    break; // this rank is matched but has no entry for this species;
                           // fall through to global list
                }
            }
        }
        for (SpeciesLimit sl : speciesLimits) {
            if (sl.species != null && sl.species.toLowerCase().equals(lower)) return sl;
        }
        return null;
    }

    /**
     * Check if the player has a LuckPerms permission node.
     * Uses reflection so lucko.fabric.api is not a hard dependency.
     */
    private boolean hasPermission(class_3222 player, String node) {
        try {
            // The class and method are looked up again on every call. Any other failure is logged
            // as a warning on each check and treated as "no permission".
            Class<?> c = Class.forName("me.lucko.fabric.api.permissions.v0.Permissions");
            Method m   = c.getMethod("check", class_1297.class, String.class, boolean.class);
            return (Boolean) m.invoke(null, player, node, false);
        } catch (ClassNotFoundException ignored) {
            // Without the permissions API, every rank entry is skipped. Limits then resolve only
            // from per-player, dimension and global values.
            return false; // LuckPerms Fabric API not installed
        } catch (Exception e) {
            ZalvoMexMod.LOGGER.warn("[ZalvoMex] Permission check failed for '{}': {}", node, e.getMessage());
            return false;
        }
    }

    // ---- Deny message builders ----

    /** Format the denial message, replacing %current% and %max%. */
    public String buildDenyMessage(int current, int max) {
        return denyMessage
                .replace("%current%", String.valueOf(current))
                .replace("%max%",     String.valueOf(max));
    }

    /** Format the blacklist denial message. */
    public String buildBlacklistDenyMessage(String speciesName) {
        // Example: "MAGIKARP" is shown as "Magikarp". replace substitutes every occurrence of a
        // placeholder.
        String display = speciesName == null ? "that Pokémon"
                : Character.toUpperCase(speciesName.charAt(0))
                        + speciesName.substring(1).toLowerCase();
        return blacklistDenyMessage.replace("%species%", display);
    }

    /** Format the species-limit denial message. */
    public String buildSpeciesLimitDenyMessage(String speciesName, int current, int max) {
        String display = speciesName == null ? "that Pokémon"
                : Character.toUpperCase(speciesName.charAt(0))
                        + speciesName.substring(1).toLowerCase();
        return speciesLimitDenyMessage
                .replace("%species%", display)
                .replace("%current%", String.valueOf(current))
                .replace("%max%",     String.valueOf(max));
    }

    /** Format the label-limit denial message. */
    public String buildLabelLimitDenyMessage(String label, int current, int max) {
        String display = label == null ? "that type"
                : Character.toUpperCase(label.charAt(0))
                        + label.substring(1).toLowerCase();
        return labelLimitDenyMessage
                .replace("%label%",   display)
                .replace("%current%", String.valueOf(current))
                .replace("%max%",     String.valueOf(max));
    }

    /** Format the block placement denial message. */
    public String buildBlockLimitDenyMessage(int current, int max) {
        return blockLimitDenyMessage
                .replace("%current%", String.valueOf(current))
                .replace("%max%",     String.valueOf(max));
    }

    /** Format the enforcement notification message. */
    public String buildEnforceMessage(int count) {
        return enforceMessage.replace("%count%", String.valueOf(count));
    }

    // ---- Deny message delivery ----

    /**
     * Sends the given rendered message to the player using the configured delivery method(s).
     */
    public void sendDenyMessage(class_3222 player, String message) {
        // Nothing is sent when notifications are off or the rendered text is empty.
        if (!notifyOnDeny || message == null || message.isBlank()) return;
        if ("none".equalsIgnoreCase(denyMessageLocation)) return;
        class_2561 text = class_2561.method_43470(message);
        // Fall back to chat when no location is set.
        String loc = denyMessageLocation == null ? "chat" : denyMessageLocation.toLowerCase();
        // The boolean flag selects the route as these cases map it: false for chat, true for the
        // action bar.
        switch (loc) {
            case "chat" -> player.method_7353(text, false);
            case "actionbar" -> player.method_7353(text, true);
            case "both" -> {
                player.method_7353(text, false);
                player.method_7353(text, true);
            }
            // Mirrors validate's fallback, so any unrecognized location still goes to chat.
            default -> {
                player.method_7353(text, false);
            }
        }
    }

    // ---- Accessors ----

    public int getDefaultLimit()                         { return defaultLimit; }
    public boolean isAllowStacking()                     { return allowStacking; }
    public int getMaxStackedLimit()                      { return maxStackedLimit; }
    public boolean isPreventBypassCreative()             { return preventBypassCreative; }
    public boolean isNotifyOnDeny()                      { return notifyOnDeny; }
    public String getDenyMessageLocation()               { return denyMessageLocation; }
    public int getDefaultPastureBlocksLimit()             { return defaultPastureBlocksLimit; }
    /**
     * The accessors return the live collections; edits are persisted by the next save().
     */
    public Map<String, Integer> getPerPlayerLimits()     { return perPlayerLimits; }
    public Map<String, Integer> getPerPlayerBlockLimits() { return perPlayerBlockLimits; }
    public Map<String, Integer> getPerDimensionLimits()  { return perDimensionLimits; }
    public List<RankLimit> getRankLimits()               { return rankLimits; }
    public List<String> getBlacklistedSpecies()          { return blacklistedSpecies; }
    public List<String> getBlacklistedLabels()           { return blacklistedLabels; }
    public List<SpeciesLimit> getSpeciesLimits()         { return speciesLimits; }
    public Map<String, Integer> getLabelLimits()         { return labelLimits; }
    public String getDenyMessage()                       { return denyMessage; }
    public String getBlacklistDenyMessage()              { return blacklistDenyMessage; }
    public String getSpeciesLimitDenyMessage()           { return speciesLimitDenyMessage; }
    public String getLabelLimitDenyMessage()             { return labelLimitDenyMessage; }
    public String getBlockLimitDenyMessage()             { return blockLimitDenyMessage; }
    public String getEnforceMessage()                    { return enforceMessage; }
}
