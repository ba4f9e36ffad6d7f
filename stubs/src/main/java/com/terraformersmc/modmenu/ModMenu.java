package com.terraformersmc.modmenu;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_437;

/** Stand-in for Mod Menu: opens a mod's config screen from that mod's `modmenu` entrypoint. */
public final class ModMenu {
    private ModMenu() {}

    /** The mod's config screen, or null when it has none. */
    public static class_437 getConfigScreen(String modid, class_437 parent) {
        try {
            ModMenuApi api = FabricLoader.getInstance().getEntrypointsByMod("modmenu", ModMenuApi.class).get(modid);
            return api == null ? null : api.getModConfigScreenFactory().create(parent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create the modmenu entrypoint of " + modid, e);
        }
    }
}
