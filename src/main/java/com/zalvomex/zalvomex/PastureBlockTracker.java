/*
 * Keeps, per owner UUID, a set of "dimension|x,y,z" keys for block entities that
 * PasturePlacementListener.isTrackedPastureBE accepts, so counting an owner's pastures is a
 * set-size lookup. Keys are added on chunk load and by trackVerified. They are removed on chunk
 * unload, by untrackBreak and untrackAt, and by the recalc methods, which rebuild a set from live
 * block entity checks. collectTethered turns stored keys back into worlds and block entities and
 * reads their tethered Pokémon by reflection; this feeds the species and label counters and the
 * TetheredEntry records that releasePokemon needs. Every removal path drops an owner whose set
 * becomes empty.
 */
package com.zalvomex.zalvomex;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2818;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Scans all pasture block entities only when their chunks are actually loaded.
 * Uses ServerChunkEvents to stay in sync.
 *
 * virtual_pasture blocks are also untracked post-break by PastureBreakListener (untrackAt).
 */
public class PastureBlockTracker {

    /**
     * One tethered Pokémon as read by collectTethered; pastureBE holds the live block entity so a
     * caller can hand it to releasePokemon together with pokemonId, and speciesName arrives
     * already lower-cased.
     */
    public static final class TetheredEntry {
        public final class_2586 pastureBE;
        public final UUID        pokemonId;
        public final String      speciesName;
        public final List<String> labels;

        public TetheredEntry(class_2586 pastureBE, UUID pokemonId,
                             String speciesName,   List<String> labels) {
            this.pastureBE    = pastureBE;
            this.pokemonId = pokemonId;
            this.speciesName  = speciesName;
            this.labels       = labels;
        }
    }

    // UUID -> Set of "dimId|x,y,z" strings
    private static final Map<UUID, Set<String>> positions = new ConcurrentHashMap<>();

    private PastureBlockTracker() {}

    /**
     * Must run at startup for keys to follow chunk loading; without it, keys are added only
     * through trackVerified.
     */
    public static void register() {
        ServerChunkEvents.CHUNK_LOAD.register(PastureBlockTracker::onChunkLoad);
        ServerChunkEvents.CHUNK_UNLOAD.register(PastureBlockTracker::onChunkUnload);
    }

    // -----------------------------------------------------------------------
    // Chunk events
    // -----------------------------------------------------------------------

    private static void onChunkLoad(class_3218 world, class_2818 chunk) {
        // Every block entity in the loaded chunk that passes isTrackedPastureBE and reports an
        // owner UUID gets its key added; a repeat load adds nothing new because the value is a
        // set.
        String dim = world.method_27983().method_29177().toString();
        for (class_2586 be : chunk.method_12214().values()) {
            if (!PasturePlacementListener.isTrackedPastureBE(be)) continue;
            UUID owner = extractOwnerUUID(be);
            if (owner == null) continue;
            String key = makeKey(dim, be.method_11016());
            positions.computeIfAbsent(owner, k -> ConcurrentHashMap.newKeySet()).add(key);
        }
    }

    /**
     * Removes exactly the keys onChunkLoad would add, so stored keys cover pastures in loaded
     * chunks plus whatever trackVerified added.
     */
    private static void onChunkUnload(class_3218 world, class_2818 chunk) {
        String dim = world.method_27983().method_29177().toString();
        for (class_2586 be : chunk.method_12214().values()) {
            if (!PasturePlacementListener.isTrackedPastureBE(be)) continue;
            UUID owner = extractOwnerUUID(be);
            if (owner == null) continue;
            String key = makeKey(dim, be.method_11016());
            Set<String> set = positions.get(owner);
            if (set == null) continue;
            set.remove(key);
            if (set.isEmpty()) positions.remove(owner);
        }
    }

    // -----------------------------------------------------------------------
    // Count
    // -----------------------------------------------------------------------

    public static int getCount(class_3222 player) {
        // Returns the stored key count without touching the world.
        Set<String> set = positions.get(player.method_5667());
        return set == null ? 0 : set.size();
    }

    /** Tracks a position for the given owner without checking the block entity. */
    public static void trackVerified(UUID playerUuid, String dimId, class_2338 pos) {
        // The key is built exactly as onChunkLoad builds it, so a later chunk load of the same
        // pasture adds no duplicate.
        String key = makeKey(dimId, pos);
        positions.computeIfAbsent(playerUuid, k -> ConcurrentHashMap.newKeySet()).add(key);
    }

    public static int getCountByUuid(UUID uuid) {
        Set<String> set = positions.get(uuid);
        return set == null ? 0 : set.size();
    }

    /** Immediate player-break untrack. */
    public static void untrackBreak(class_3222 player, class_3218 world, class_2338 pos) {
        // Searches only the breaking player's own set, so a pasture owned by someone else keeps
        // its key; untrackAt handles that case.
        UUID uuid = player.method_5667();
        Set<String> set = positions.get(uuid);
        if (set == null) return;
        set.remove(makeKey(world.method_27983().method_29177().toString(), pos));
        if (set.isEmpty()) positions.remove(uuid);
    }

    /** Iterates all positions to find and remove the key, whoever owns it. */
    public static void untrackAt(class_3218 world, class_2338 pos) {
        // Stops at the first owner whose set held the key, so a key added under two owners through
        // trackVerified loses only one copy; removing map entries during this iteration is allowed
        // by ConcurrentHashMap's weakly consistent iterators.
        String key = makeKey(world.method_27983().method_29177().toString(), pos);
        for (var e : positions.entrySet()) {
            if (e.getValue().remove(key)) {
                if (e.getValue().isEmpty()) positions.remove(e.getKey());
                return;
            }
        }
    }

    /**
     * Nothing is refilled until chunks load again or trackVerified runs.
     */
    public static void clear() { positions.clear(); }

    // -----------------------------------------------------------------------
    // Recalc — verifies entries against live BEs
    // -----------------------------------------------------------------------

    public static int recalc(class_3222 player, MinecraftServer server) {
        UUID uuid = player.method_5667();
        Set<String> set = positions.get(uuid);
        if (set == null || set.isEmpty()) return 0;

        // Builds a fresh set from a copy of the old one and swaps it in. Example:
        // "minecraft:overworld|10,64,-5" splits at the first '|' into the dimension and
        // "10,64,-5", then into 10, 64 and -5. Keys that do not give two parts and three integers
        // are dropped. Keys whose dimension matches no server world are kept unchecked. All others
        // survive only if the block entity there passes isTrackedPastureBE and names this player
        // as owner.
        Set<String> verified = ConcurrentHashMap.newKeySet();
        for (String key : new HashSet<>(set)) {
            String[] parts = key.split("\\|", 2);
            if (parts.length != 2) continue;
            String[] coords = parts[1].split(",");
            if (coords.length != 3) continue;
            try {
                class_2338 pos = new class_2338(
                        Integer.parseInt(coords[0]),
                        Integer.parseInt(coords[1]),
                        Integer.parseInt(coords[2]));
                class_3218 world = getWorld(server, parts[0]);
                if (world == null) {
                    verified.add(key);
                    continue;
                }
                class_2586 be = world.method_8321(pos);
                if (PasturePlacementListener.isTrackedPastureBE(be)
                        && uuid.equals(extractOwnerUUID(be))) {
                    verified.add(key);
                }
            } catch (NumberFormatException ignored) {}
        }

        // An owner with nothing verified is removed instead of being stored with an empty set.
        if (verified.isEmpty()) positions.remove(uuid);
        else positions.put(uuid, verified);
        return verified.size();
    }

    public static void recalcAll(MinecraftServer server) {
        // Runs the same verification as recalc for every owner, over a snapshot of the UUIDs so
        // removals during the loop do not affect iteration.
        for (UUID uuid : new HashSet<>(positions.keySet())) {
            Set<String> set = positions.get(uuid);
            if (set == null) continue;
            Set<String> verified = ConcurrentHashMap.newKeySet();
            for (String key : new HashSet<>(set)) {
                String[] parts = key.split("\\|", 2);
                if (parts.length != 2) continue;
                String[] coords = parts[1].split(",");
                if (coords.length != 3) continue;
                try {
                    class_2338 pos = new class_2338(
                            Integer.parseInt(coords[0]),
                            Integer.parseInt(coords[1]),
                            Integer.parseInt(coords[2]));
                    class_3218 world = getWorld(server, parts[0]);
                    if (world == null) {
                        verified.add(key);
                        continue;
                    }
                    class_2586 be = world.method_8321(pos);
                    if (PasturePlacementListener.isTrackedPastureBE(be)
                            && uuid.equals(extractOwnerUUID(be))) {
                        verified.add(key);
                    }
                } catch (NumberFormatException ignored) {}
            }
            if (verified.isEmpty()) positions.remove(uuid);
            else positions.put(uuid, verified);
        }
    }

    // -----------------------------------------------------------------------
    // Count tethered — global species/label count via BE.getTetheredPokemon()
    // -----------------------------------------------------------------------

    /** Count all tethered pokemon of a given species across ALL pastures. */
    public static int countSpeciesGlobal(class_3222 player, String speciesName) {
        if (speciesName == null) return 0;
        // extractSpeciesName stores lower-cased names, so lower-casing the target makes the match
        // case-insensitive: "Eevee" becomes "eevee".
        String target = speciesName.toLowerCase();
        int total = 0;
        for (TetheredEntry entry : collectTethered(player)) {
            if (target.equals(entry.speciesName)) total++;
        }
        return total;
    }

    /** Count all tethered pokemon with a given label across ALL pastures. */
    public static int countLabelGlobal(class_3222 player, String label) {
        if (label == null) return 0;
        String target = label.toLowerCase();
        int total = 0;
        for (TetheredEntry entry : collectTethered(player)) {
            // anyMatch stops at the first hit, so a Pokémon counts once however many of its labels
            // match.
            if (entry.labels.stream().anyMatch(l -> l.equalsIgnoreCase(target))) total++;
        }
        return total;
    }

    /**
     * Collect all tethered pokemon entries across all loaded pastures owned by the player.
     * Calls BE.getTetheredPokemon() via reflection — skips BEs that are not loaded.
     */
    public static List<TetheredEntry> collectTethered(class_3222 player) {
        // Only reads positions; unlike recalc, keys whose world is not found are skipped rather
        // than kept.
        List<TetheredEntry> result = new ArrayList<>();
        UUID uuid = player.method_5667();
        Set<String> set = positions.get(uuid);
        if (set == null || set.isEmpty()) return result;

        MinecraftServer server = player.method_5682();
        if (server == null) return result;

        for (String key : new HashSet<>(set)) {
            String[] parts = key.split("\\|", 2);
            if (parts.length != 2) continue;
            String[] coords = parts[1].split(",");
            if (coords.length != 3) continue;
            try {
                class_2338 pos = new class_2338(
                        Integer.parseInt(coords[0]),
                        Integer.parseInt(coords[1]),
                        Integer.parseInt(coords[2]));
                class_3218 world = getWorld(server, parts[0]);
                if (world == null) continue;
                class_2586 be = world.method_8321(pos);
                if (!PasturePlacementListener.isTrackedPastureBE(be)) continue;
                // Type and owner are re-checked so a key whose block has changed or changed hands
                // yields nothing.
                if (!uuid.equals(extractOwnerUUID(be))) continue;

                Collection<?> tethered = getTetheredPokemon(be);
                if (tethered == null) continue;

                // The catch sits outside this loop, so an exception while iterating ends this
                // pasture's entries without affecting other pastures.
                for (Object tethering : tethered) {
                    Object pokemon = invokeGetPokemon(tethering);
                    if (pokemon == null) continue;
                    String species  = extractSpeciesName(pokemon);
                    List<String> labels = extractLabels(pokemon);
                    UUID pokemonId = extractPokemonId(tethering, pokemon);
                    // Pokémon lacking a readable species or id are left out of the result and so
                    // of every count built on it.
                    if (species != null && pokemonId != null) {
                        result.add(new TetheredEntry(be, pokemonId, species, labels));
                    }
                }
            } catch (Exception ignored) {}
        }
        return result;
    }

    /**
     * getMethod finds public methods only, inherited ones included; a failure or non-Collection
     * result gives null, which collectTethered treats as nothing tethered.
     */
    private static Collection<?> getTetheredPokemon(class_2586 be) {
        try {
            var m = be.getClass().getMethod("getTetheredPokemon");
            Object val = m.invoke(be);
            if (!(val instanceof Collection<?> c)) return null;
            return c;
        } catch (Exception e) { return null; }
    }

    private static Object invokeGetPokemon(Object tethering) {
        try {
            var m = tethering.getClass().getMethod("getPokemon");
            return m.invoke(tethering);
        } catch (Exception e) { return null; }
    }

    private static String extractSpeciesName(Object pokemon) {
        try {
            var getSpecies = pokemon.getClass().getMethod("getSpecies");
            Object species = getSpecies.invoke(pokemon);
            if (species == null) return null;
            var getName = species.getClass().getMethod("getName");
            Object name = getName.invoke(species);
            return name != null ? name.toString().toLowerCase() : null;
        } catch (Exception e) { return null; }
    }

    /**
     * Label objects keep their case via toString; failures give an empty immutable list, never
     * null.
     */
    private static List<String> extractLabels(Object pokemon) {
        try {
            var getSpecies = pokemon.getClass().getMethod("getSpecies");
            Object species = getSpecies.invoke(pokemon);
            if (species == null) return List.of();
            var getLabels = species.getClass().getMethod("getLabels");
            Object labels = getLabels.invoke(species);
            if (labels instanceof Collection<?> c) {
                List<String> out = new ArrayList<>();
                for (Object l : c) out.add(l.toString());
                return out;
            }
        } catch (Exception ignored) {}
        return List.of();
    }

    private static UUID extractPokemonId(Object tethering, Object pokemon) {
        // Try getPokemonId() first, then the pokemonId field
        try {
            var m = tethering.getClass().getMethod("getPokemonId");
            Object val = m.invoke(tethering);
            if (val instanceof UUID u) return u;
        } catch (Exception ignored) {}
        try {
            // getDeclaredField sees only fields declared on the runtime class, not its
            // superclasses; setAccessible allows reading a private field.
            Field f = tethering.getClass().getDeclaredField("pokemonId");
            f.setAccessible(true);
            Object val = f.get(tethering);
            if (val instanceof UUID u) return u;
        } catch (Exception ignored) {}
        // Fallback: get Pokémon's own UUID
        try {
            var m = pokemon.getClass().getMethod("getUuid");
            Object val = m.invoke(pokemon);
            if (val instanceof UUID u) return u;
        } catch (Exception ignored) {}
        return null;
    }

    /**
     * Release a pokemon from a specific Cobblemon pasture block entity by UUID.
     * Calls BE.releasePokemon(UUID) via reflection.
     */
    public static boolean releasePokemon(class_2586 be, UUID pokemonId) {
        // True means only that the reflective call returned without throwing; lookup or invocation
        // failures are logged and give false.
        try {
            var m = be.getClass().getMethod("releasePokemon", UUID.class);
            m.invoke(be, pokemonId);
            return true;
        } catch (Exception e) {
            ZalvoMexMod.LOGGER.warn("[ZalvoMex] releasePokemon failed: {}", e.getMessage());
            return false;
        }
    }

    // -----------------------------------------------------------------------
    // Helpers
    // -----------------------------------------------------------------------

    private static String makeKey(String dim, class_2338 pos) {
        // recalc and collectTethered parse this exact format back, so the separators here and
        // their split patterns must stay in step.
        return dim + "|" + pos.method_10263() + "," + pos.method_10264() + "," + pos.method_10260();
    }

    private static class_3218 getWorld(MinecraftServer server, String dimId) {
        // Linear search by dimension id string; null when no server world matches.
        for (class_3218 w : server.method_3738()) {
            if (w.method_27983().method_29177().toString().equals(dimId)) return w;
        }
        return null;
    }

    private static UUID extractOwnerUUID(class_2586 be) {
        // Only a UUID result is accepted from either getter, so any other return type or a missing
        // method gives null and the block entity is never tracked.
        try {
            Method getter = be.getClass().getMethod("getOwnerId");
            Object value = getter.invoke(be);
            if (value instanceof UUID uuid) return uuid;
        } catch (Exception ignored) {}
        try {
            Method getter = be.getClass().getMethod("getOwner");
            Object value = getter.invoke(be);
            if (value instanceof UUID uuid) return uuid;
        } catch (Exception ignored) {}
        return null;
    }
}
