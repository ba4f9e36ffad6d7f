/*
 * On client start, hooks up the YACL config screen only when the YACL v3 mod is loaded, logging
 * success or a warning.
 */
package com.zalvomex.zalvomex.client;

import com.zalvomex.zalvomex.ZalvoMexMod;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public class ZalvoMexClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        if (FabricLoader.getInstance().isModLoaded("yet_another_config_lib_v3")) {
            // Throwable is caught, not just Exception, so linkage errors from YACL classes only
            // log a warning.
            try {
                ZalvoMexYaclScreen.register();
                ZalvoMexMod.LOGGER.info("[ZalvoMex] YACL detected — config screen registered.");
            } catch (Throwable t) {
                ZalvoMexMod.LOGGER.warn("[ZalvoMex] Failed to register YACL screen: {}", t.getMessage());
            }
        }
    }
}
