package me.lucko.fabric.api.permissions.v0;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;

/** Stand-in for LuckPerms' fabric-permissions-api: answers from the nodes granted on the stand-in server. */
public final class Permissions {
    private static final Map<UUID, Set<String>> granted = new ConcurrentHashMap<>();

    private Permissions() {}

    /** Whether the entity has the node; defaultValue when the node is not set for it. */
    public static boolean check(class_1297 entity, String permission, boolean defaultValue) {
        // A true default always wins here; LuckPerms honors a node set false.
        return granted.getOrDefault(entity.method_5667(), Set.of()).contains(permission) || defaultValue;
    }

    /** What LuckPerms' `/lp user <player> permission set <node>` does. */
    public static void grant(UUID player, String permission) {
        granted.computeIfAbsent(player, k -> ConcurrentHashMap.newKeySet()).add(permission);
    }
}
