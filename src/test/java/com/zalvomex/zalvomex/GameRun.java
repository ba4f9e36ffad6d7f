package com.zalvomex.zalvomex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.fabricmc.loader.impl.Launcher;

/** A stand-in server or client started through the launcher in its own run directory under target/. */
final class GameRun {
    final Path dir;
    final Predicate<String> console;
    final String startOutput;

    /** Starts on a fresh run directory, holding the given config file when it is not null. */
    GameRun(String name, String side, String config) throws Exception {
        dir = Path.of("target", "runs", name);
        if (Files.exists(dir)) {
            try (Stream<Path> files = Files.walk(dir)) {
                // The old run is deleted deepest path first, because Files.delete fails on a
                // directory that still has entries.
                for (Path p : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
            }
        }
        if (config != null) {
            Files.createDirectories(config().getParent());
            Files.writeString(config(), config);
        }
        // The lambda cannot assign the final field, so the console predicate comes out through
        // this one-element array.
        @SuppressWarnings("unchecked")
        Predicate<String>[] started = new Predicate[1];
        startOutput = capture(() -> started[0] = Launcher.start(dir, side));
        console = started[0];
    }

    static GameRun server(String name) throws Exception {
        return new GameRun(name, "server", null);
    }

    /** Feeds the console these lines; answers what was printed. */
    String send(String... lines) throws Exception {
        return capture(() -> {
            for (String line : lines) console.test(line);
            return null;
        });
    }

    Path config() {
        return dir.resolve("config/zalvomex.json");
    }

    String configText() throws IOException {
        return Files.readString(config());
    }

    /** Replaces text in the config file, as an admin editing it would. */
    void editConfig(String from, String to) throws IOException {
        String text = configText();
        // Throwing stops a test from running on after an edit that changed nothing.
        if (!text.contains(from)) throw new IllegalStateException("config has no " + from);
        Files.writeString(config(), text.replace(from, to));
    }

    private static String capture(Callable<?> action) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try {
            action.call();
        } finally {
            // System.out is put back even when the action throws, so later tests print normally.
            System.setOut(old);
        }
        String text = bytes.toString(StandardCharsets.UTF_8);
        // Captured text is echoed to the real output so the test log still shows it.
        old.print(text);
        return text;
    }
}
