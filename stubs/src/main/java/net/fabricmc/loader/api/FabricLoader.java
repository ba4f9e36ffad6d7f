package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for Fabric Loader's FabricLoader: the run directory and the mods whose fabric.mod.json was read. */
public final class FabricLoader {
    private static FabricLoader instance;

    private final Path gameDir;
    private final List<JsonObject> mods;
    private final ClassLoader gameLoader;

    /** The loader of one game start; getInstance() answers it from then on. */
    public FabricLoader(Path gameDir, List<JsonObject> mods, ClassLoader gameLoader) {
        this.gameDir = gameDir;
        this.mods = mods;
        this.gameLoader = gameLoader;
        instance = this;
    }

    public static FabricLoader getInstance() {
        return instance;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    /** True for a mod whose fabric.mod.json was read, or that one of them provides. */
    public boolean isModLoaded(String id) {
        for (JsonObject mod : mods) {
            if (mod.get("id").getAsString().equals(id)) return true;
            if (mod.has("provides")) {
                for (JsonElement provided : mod.getAsJsonArray("provides")) {
                    if (provided.getAsString().equals(id)) return true;
                }
            }
        }
        return false;
    }

    /** Creates the entrypoints of that kind, by the id of the mod that names them, through the game class loader. */
    public <T> Map<String, T> getEntrypointsByMod(String key, Class<T> type) throws ReflectiveOperationException {
        Map<String, T> result = new LinkedHashMap<>();
        for (JsonObject mod : mods) {
            if (!mod.has("entrypoints") || !mod.getAsJsonObject("entrypoints").has(key)) continue;
            for (JsonElement entry : mod.getAsJsonObject("entrypoints").getAsJsonArray(key)) {
                Class<?> cls = Class.forName(entry.getAsString(), true, gameLoader);
                result.put(mod.get("id").getAsString(), type.cast(cls.getConstructor().newInstance()));
            }
        }
        return result;
    }
}
