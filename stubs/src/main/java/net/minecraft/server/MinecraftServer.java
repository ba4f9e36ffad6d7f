package net.minecraft.server;

import com.cobblemon.mod.common.block.entity.PokemonPastureBlockEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Predicate;

import me.lucko.fabric.api.permissions.v0.Permissions;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_7157;
import net.minecraft.class_7923;

/**
 * Stand-in for Minecraft's dedicated server: the three worlds, the players, the commands and the task
 * queue, run from a console that takes one line at a time. Each line stands for what a player or an
 * admin does on a real server; the queued tasks run after each line.
 */
public class MinecraftServer implements Predicate<String> {
    private final Map<class_2960, class_3218> worlds = new LinkedHashMap<>();
    private final List<class_3222> players = new ArrayList<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public MinecraftServer() {
        for (String dimension : new String[] {"overworld", "the_nether", "the_end"}) {
            class_2960 id = class_2960.method_60655("minecraft", dimension);
            worlds.put(id, new class_3218(id));
        }
        // Registration runs once, for a dedicated server; Minecraft with Fabric API runs it again
        // whenever data packs reload.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), class_2170.class_5364.field_25420);
        // Neither SERVER_STARTING nor SERVER_STARTED fires here, though Minecraft's server fires
        // both while starting.
        print("Done! The server is ready for console lines.");
    }

    /** Prints a line of the console, without Minecraft's § formatting codes. */
    public static void print(String text) {
        System.out.println(text.replaceAll("§.", ""));
    }

    /** getWorlds() */
    public Iterable<class_3218> method_3738() { return worlds.values(); }

    /** Queues a task for the server thread. */
    public void execute(Runnable task) { tasks.add(task); }

    public List<class_3222> getPlayers() { return List.copyOf(players); }

    /** Takes one console line; false once the server has stopped. */
    @Override
    public boolean test(String line) {
        String[] a = line.trim().split("\\s+");
        try {
            switch (a[0]) {
                case "" -> { }
                case "stop" -> {
                    print("Stopping the server");
                    // Only SERVER_STOPPED fires; Minecraft's server fires SERVER_STOPPING first.
                    ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
                    return false;
                }
                case "join" -> {
                    players.add(new class_3222(this, world("minecraft:overworld"), a[1]));
                    // No connection events such as ServerPlayConnectionEvents.JOIN fire for this
                    // join, unlike on Minecraft's server with Fabric API.
                    print(a[1] + " joined the game");
                }
                case "as" -> {
                    class_3222 player = player(a[1]);
                    command(new class_2168(this, 0, player), words(a, 2));
                }
                case "gamemode" -> {
                    if (!a[1].equals("survival") && !a[1].equals("creative")) throw new IllegalArgumentException("Unknown game mode " + a[1]);
                    player(a[2]).setCreative(a[1].equals("creative"));
                    print("Set " + a[2] + "'s game mode to " + a[1]);
                }
                case "tp" -> {
                    // Only the world reference changes; Minecraft's dimension change also fires
                    // ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.
                    player(a[1]).setWorld(world(a[2]));
                    print("Teleported " + a[1] + " to " + a[2]);
                }
                case "grant" -> {
                    Permissions.grant(player(a[1]).method_5667(), a[2]);
                    print("Granted " + a[2] + " to " + a[1]);
                }
                case "use" -> use(player(a[1]), a[2], pos(a, 3), a.length > 6 ? class_2350.method_10168(a[6]) : class_2350.field_11036);
                case "break" -> breakBlock(player(a[1]), pos(a, 2));
                case "tether" -> tether(player(a[1]), pos(a, 2), a[5], Arrays.copyOfRange(a, 6, a.length));
                case "pasture" -> {
                    PokemonPastureBlockEntity pasture = pasture(world("minecraft:overworld"), pos(a, 1));
                    if (pasture.getTetheredPokemon().isEmpty()) print("No Pokémon tethered at " + pasture.method_11016());
                    for (PokemonPastureBlockEntity.Tethering t : pasture.getTetheredPokemon()) {
                        print(t.getPokemon().getSpecies().getName() + " " + t.getPokemonId());
                    }
                }
                case "unload", "load" -> {
                    class_3218 world = world("minecraft:overworld");
                    class_2818 chunk = world.chunkAt(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
                    if (a[0].equals("unload")) ServerChunkEvents.CHUNK_UNLOAD.invoker().onChunkUnload(world, chunk);
                    else ServerChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(world, chunk);
                    print((a[0].equals("unload") ? "Unloaded" : "Loaded") + " the chunk holding " + a[1] + " " + a[2]);
                }
                default -> command(new class_2168(this, 4, null), line.trim());
            }
        } catch (RuntimeException e) {
            print("Cannot run '" + line.trim() + "': " + e);
        }
        // Tasks from execute run only here, after the whole console line, not on Minecraft's tick
        // loop.
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) task.run();
        return true;
    }

    private void command(class_2168 source, String command) {
        try {
            dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            source.method_45068(class_2561.method_43470(e.getMessage()));
        }
    }

    /** A right click on the block at pos holding the item: UseBlockCallback, then what vanilla does. */
    private void use(class_3222 player, String itemId, class_2338 pos, class_2350 side) {
        class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(itemId));
        if (item == null) throw new IllegalArgumentException("Unknown item " + itemId);
        player.method_31548().main[player.method_31548().field_7545] = new class_1799(item, 1);
        class_3218 world = player.method_51469();
        class_1269 result = UseBlockCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, new class_3965(side, pos));
        if (result != class_1269.field_5811) return;
        // The block's own onUse and the item's useOnBlock, which Minecraft runs before any
        // placement, are skipped; placing needs only a replaceable target.
        class_2338 target = world.method_8320(pos).method_45474() ? pos : pos.method_10093(side);
        if (item instanceof class_1747 blockItem && world.method_8320(target).method_45474()) {
            blockItem.method_7711().place(world, target, player);
            print(name(player) + " placed " + itemId + " at " + target);
        }
    }

    /** A player's break: BEFORE (false cancels), the block's onBreak, removal, then AFTER. */
    private void breakBlock(class_3222 player, class_2338 pos) {
        class_3218 world = player.method_51469();
        class_2680 state = world.method_8320(pos);
        class_2586 blockEntity = world.method_8321(pos);
        if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, player, pos, state, blockEntity)) {
            // Minecraft with Fabric API fires PlayerBlockBreakEvents.CANCELED when BEFORE returns
            // false; this stub does not.
            print(name(player) + " could not break the block at " + pos);
            return;
        }
        state.method_26204().method_9576(world, pos, state, player);
        world.setBlock(pos, class_7923.AIR.method_9564(), null);
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(world, player, pos, state, blockEntity);
        print(name(player) + " broke " + class_7923.field_41175.method_10221(state.method_26204()) + " at " + pos);
    }

    /** Puts a new Pokemon into the pasture at pos, as Cobblemon's pasture screen does. */
    private void tether(class_3222 player, class_2338 pos, String species, String[] labels) {
        PokemonPastureBlockEntity pasture = pasture(player.method_51469(), pos);
        Pokemon pokemon = new Pokemon(new Species(species, new LinkedHashSet<>(List.of(labels))));
        if (pasture.canAddPokemon(player, pokemon, 16) && pasture.tether(player, pokemon, class_2350.field_11043)) {
            print(name(player) + " tethered " + species + " (" + pokemon.getUuid() + ")");
        } else {
            print(name(player) + " could not tether " + species);
        }
    }

    private static PokemonPastureBlockEntity pasture(class_3218 world, class_2338 pos) {
        if (world.method_8321(pos) instanceof PokemonPastureBlockEntity pasture) return pasture;
        throw new IllegalArgumentException("No pasture block entity at " + pos);
    }

    private class_3222 player(String name) {
        for (class_3222 player : players) {
            if (name(player).equalsIgnoreCase(name)) return player;
        }
        throw new IllegalArgumentException("No player named " + name);
    }

    private class_3218 world(String id) {
        class_3218 world = worlds.get(class_2960.method_60654(id));
        if (world == null) throw new IllegalArgumentException("No dimension " + id);
        return world;
    }

    private static class_2338 pos(String[] a, int from) {
        return new class_2338(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    private static String words(String[] a, int from) {
        return String.join(" ", Arrays.copyOfRange(a, from, a.length));
    }

    private static String name(class_3222 player) {
        return player.method_5477().getString();
    }
}
