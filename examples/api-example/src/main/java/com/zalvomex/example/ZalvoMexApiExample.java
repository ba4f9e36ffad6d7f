/*
 * Registers a server command that asks ZalvoMexAPI about one player, one species and one label,
 * and sends every answer back to whoever ran it. onInitialize adds the command tree through
 * CommandRegistrationCallback. Brigadier then hands a complete command to printAnswers, which
 * reads the three arguments, builds one text line per group of related answers and sends each line
 * separately to the command's source.
 */
package com.zalvomex.example;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.zalvomex.zalvomex.api.ZalvoMexAPI;

import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * An example of another mod calling ZalvoMexAPI: `/zalvomexapi <player> <species> <label>` prints what
 * the API answers for that player, species and label.
 */
public class ZalvoMexApiExample implements ModInitializer {

    @Override
    public void onInitialize() {
        // The three arguments are nested, and only the innermost label node calls executes, so
        // "/zalvomexapi <player> <species>" on its own has nothing to run and is refused. The
        // requires check passes the source and 2 to method_9259, and only sources that pass it can
        // use the command. Species and label are read with StringArgumentType.word(), so each must
        // be a single word without spaces.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                class_2170.method_9247("zalvomexapi")
                        .requires(source -> source.method_9259(2))
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .then(class_2170.method_9244("species", StringArgumentType.word())
                                        .then(class_2170.method_9244("label", StringArgumentType.word())
                                                .executes(ZalvoMexApiExample::printAnswers))))));
    }

    /**
     * Any CommandSyntaxException from resolving the player argument leaves this method and is
     * reported by the dispatcher, so no line is sent.
     */
    private static int printAnswers(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_3222 player = class_2186.method_9315(ctx, "player");
        String species = StringArgumentType.getString(ctx, "species");
        String label = StringArgumentType.getString(ctx, "label");
        // The " (at limit)" suffixes appear only when the matching isAt... check is true, so a
        // species with a count of 3 and a limit of 5 that is not at its limit reads "<species>: 3
        // of 5, explicit limit: ..., blacklisted: ...". isLabelBlacklisted takes a list, so the
        // one label is wrapped with List.of.
        List<String> lines = List.of(
                "ready: " + ZalvoMexAPI.isReady(),
                "Pokémon limit: " + ZalvoMexAPI.getPokemonLimit(player),
                "pasture blocks: " + ZalvoMexAPI.getPastureBlockCount(player) + " / " + ZalvoMexAPI.getPastureBlockLimit(player)
                        + (ZalvoMexAPI.isAtPastureBlockLimit(player) ? " (at limit)" : ""),
                species + ": " + ZalvoMexAPI.getSpeciesCount(player, species) + " of " + ZalvoMexAPI.getSpeciesLimit(player, species)
                        + (ZalvoMexAPI.isAtSpeciesLimit(player, species) ? " (at limit)" : "")
                        + ", explicit limit: " + ZalvoMexAPI.hasExplicitSpeciesLimit(player, species)
                        + ", blacklisted: " + ZalvoMexAPI.isSpeciesBlacklisted(species),
                label + ": " + ZalvoMexAPI.getLabelCount(player, label) + " of " + ZalvoMexAPI.getLabelLimit(player, label)
                        + (ZalvoMexAPI.isAtLabelLimit(player, label) ? " (at limit)" : "")
                        + ", blacklisted: " + ZalvoMexAPI.isLabelBlacklisted(List.of(label)),
                "stacking: " + ZalvoMexAPI.isAllowStacking() + ", max stacked: " + ZalvoMexAPI.getMaxStackedLimit(player),
                "defaults: " + ZalvoMexAPI.getDefaultPokemonLimit() + " Pokémon, "
                        + ZalvoMexAPI.getDefaultPastureBlockLimit() + " pasture blocks");
        // Each line gets its own message, prefixed with the tag and the player's name, so for a
        // player named Steve "ready: true" arrives as "[ZalvoMexAPI] Steve ready: true".
        for (String line : lines) {
            ctx.getSource().method_45068(class_2561.method_43470("[ZalvoMexAPI] " + player.method_5477().getString() + " " + line));
        }
        // The result is a fixed 1 for every run that gets this far, whatever the API answered.
        return 1;
    }
}
