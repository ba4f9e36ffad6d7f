package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Stand-in for Minecraft's Entity (intermediary class_1297): a named entity with a UUID. */
public abstract class class_1297 {
    private final String name;
    private final UUID uuid;

    protected class_1297(String name) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** getUuid() */
    public UUID method_5667() { return uuid; }

    /** getUuidAsString() */
    public String method_5845() { return uuid.toString(); }

    /** getName() */
    public class_2561 method_5477() { return class_2561.method_43470(name); }
}
