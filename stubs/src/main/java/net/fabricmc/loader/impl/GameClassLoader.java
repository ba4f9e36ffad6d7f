package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Part of the stand-in for Fabric Loader: defines every game and mod class itself, from the class path
 * and the run directory's mod jars, as Mixin's transformer hands it back. The JDK, the loader, Mixin,
 * ASM, Guava, gson and slf4j stay with the parent.
 */
public final class GameClassLoader extends URLClassLoader {
    private static final String[] PARENT_PACKAGES = {
        "java.", "javax.", "jdk.", "sun.", "com.sun.", "net.fabricmc.loader.", "net.fabricmc.api.",
        "org.spongepowered.", "org.objectweb.asm.", "com.google.", "org.slf4j."
    };

    public GameClassLoader(URL[] modJars, ClassLoader parent) {
        super(modJars, parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : PARENT_PACKAGES) {
            if (name.startsWith(prefix)) return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] bytes = classBytes(name);
                if (bytes == null) throw new ClassNotFoundException(name);
                bytes = StubMixinService.transformer.transformClassBytes(name, name, bytes);
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    /** The class's original bytes, or null where there is no such class. */
    public byte[] classBytes(String name) {
        try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
