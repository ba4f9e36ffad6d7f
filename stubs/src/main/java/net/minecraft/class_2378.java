package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's Registry (intermediary class_2378): entries by id, ids by entry. */
public class class_2378<T> {
    private final Map<class_2960, T> byId = new HashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();

    public T register(class_2960 id, T entry) {
        byId.put(id, entry);
        ids.put(entry, id);
        return entry;
    }

    /** getId(entry), or null when the entry is not registered. */
    public class_2960 method_10221(T entry) { return ids.get(entry); }

    /** get(id), or null. */
    public T method_10223(class_2960 id) { return byId.get(id); }
}
