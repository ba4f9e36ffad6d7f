package com.zalvomex.zalvomex;

import com.zalvomex.zalvomex.config.ZalvoMexConfig;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ZalvoMex — Main mod entry point.
 *
 * Limits how many Pokémon a player may tether (default, per-player,
 * per-dimension, per-species and per-label limits) and how many pasture
 * blocks a player may place.
 *
 * All limits resolve to a single {@code int}:
 *   {@code -1 = unlimited}, {@code 0 = none allowed}, {@code N = max N}.
 *
 * See {@link PasturePlacementListener} for the placement logic and
 * {@link PastureBlockTracker} for the counter.
 */
public class ZalvoMexMod implements ModInitializer {

    public static final String MOD_ID = "zalvomex";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * This stays null until onInitialize has run.
     */
    private static ZalvoMexConfig config;

    @Override
    public void onInitialize() {
        LOGGER.info("[ZalvoMex] Initializing ZalvoMex v1.2.0-beta2");

        // Load (or create) config
        config = ZalvoMexConfig.loadOrCreate();

        // Register the per-player pasture block tracker
        PastureBlockTracker.register();

        // Register block placement listeners (UseBlockCallback)
        PasturePlacementListener.register();

        // Register block break listener
        PastureBreakListener.register();

        // Server stop → clear tracker state
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            // This clears the counts so that a server started again in the same process does not
            // start from the previous run's numbers.
            PastureBlockTracker.clear();
        });

        // Register /zalvomex command
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            ZalvoMexCommand.register(dispatcher);
        });

        LOGGER.info("[ZalvoMex] Config loaded. Default limit: {}, Default block limit: {}",
                config.getDefaultLimit(), config.getDefaultPastureBlocksLimit());
        LOGGER.info("[ZalvoMex] Ready. (Global species/label limits enabled)");
    }

    /** Returns the current config instance. */
    public static ZalvoMexConfig getConfig() {
        return config;
    }

    /** Reloads config from disk. Called by /zalvomex reload. */
    public static void reloadConfig() {
        // The old instance is replaced whole. Any in-memory change that was not saved is dropped,
        // and callers should fetch getConfig() again instead of caching it.
        config = ZalvoMexConfig.loadOrCreate();
        LOGGER.info("[ZalvoMex] Config reloaded.");
    }
}
