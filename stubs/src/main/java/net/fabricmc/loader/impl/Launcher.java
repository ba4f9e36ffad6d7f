package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

/**
 * Stand-in for Fabric Loader's launcher: reads every fabric.mod.json (class path and the run directory's
 * mods/*.jar), hands their mixin configs to real Mixin, loads the game and the mods through a class loader
 * that passes each class through Mixin's transformer, calls the entrypoints (`main`, then `client` on the
 * client) and answers the stand-in server's or client's console.
 */
public final class Launcher {
    private static final Set<String> mixinConfigs = new HashSet<>();
    private static boolean mixinStarted;

    private Launcher() {}

    /** Arguments: server|client and the run directory. Reads console lines from standard input until the console ends. */
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        Predicate<String> console = start(Path.of(args[1]), args[0]);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        boolean running = true;
        for (String line = in.readLine(); running && line != null; line = in.readLine()) running = console.test(line);
        if (running) console.test(args[0].equals("client") ? "quit" : "stop");
    }

    /** Starts a server or client in runDir; the answer takes console lines and is false once the console has ended. */
    @SuppressWarnings("unchecked")
    public static synchronized Predicate<String> start(Path runDir, String side) throws Exception {
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        List<URL> jars = new ArrayList<>();
        Path modsDir = runDir.resolve("mods");
        if (Files.isDirectory(modsDir)) {
            try (Stream<Path> files = Files.list(modsDir)) {
                for (Path jar : files.filter(p -> p.toString().endsWith(".jar")).sorted().toList()) jars.add(jar.toUri().toURL());
            }
        }
        GameClassLoader loader = new GameClassLoader(jars.toArray(URL[]::new), Launcher.class.getClassLoader());
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mods.add(JsonParser.parseReader(reader).getAsJsonObject());
            }
        }
        FabricLoader fabricLoader = new FabricLoader(runDir, mods, loader);
        StubMixinService.loader = loader;
        startMixin(mods);

        for (ModInitializer mod : fabricLoader.getEntrypointsByMod("main", ModInitializer.class).values()) mod.onInitialize();
        boolean client = side.equals("client");
        // Fabric Loader also runs `server` entrypoints on a dedicated server; this stub runs none.
        if (client) {
            for (ClientModInitializer mod : fabricLoader.getEntrypointsByMod("client", ClientModInitializer.class).values()) {
                mod.onInitializeClient();
            }
        }
        String console = client ? "net.minecraft.class_310" : "net.minecraft.server.MinecraftServer";
        return (Predicate<String>) loader.loadClass(console).getConstructor().newInstance();
    }

    private static void startMixin(List<JsonObject> mods) throws ReflectiveOperationException {
        if (!mixinStarted) MixinBootstrap.init();
        for (JsonObject mod : mods) {
            if (!mod.has("mixins")) continue;
            for (JsonElement config : mod.getAsJsonArray("mixins")) {
                if (mixinConfigs.add(config.getAsString())) Mixins.addConfiguration(config.getAsString());
            }
        }
        if (!mixinStarted) {
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            mixinStarted = true;
        }
    }
}
