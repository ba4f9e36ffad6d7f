/*
 * Takes one word as either a player name or @a. Unlike Minecraft, selectors such as @p are not
 * parsed: they are kept as a name that matches no player, so the command fails with "No player was
 * found" when it runs.
 */
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;

/** Stand-in for Minecraft's EntityArgumentType (intermediary class_2186), for players only. */
public class class_2186 implements ArgumentType<class_2300> {
    private final boolean singleTarget;

    private class_2186(boolean singleTarget) {
        this.singleTarget = singleTarget;
    }

    /** player() */
    public static class_2186 method_9305() { return new class_2186(true); }

    /** players() */
    public static class_2186 method_9308() { return new class_2186(false); }

    /** getPlayer(context, name) */
    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, class_2300.class).method_9813(context.getSource()).get(0);
    }

    /** getPlayers(context, name) */
    public static Collection<class_3222> method_9312(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, class_2300.class).method_9813(context.getSource());
    }

    @Override
    public class_2300 parse(StringReader reader) throws CommandSyntaxException {
        String target = reader.readUnquotedString();
        if (target.isEmpty()) throw new CommandSyntaxException("Expected a player name or @a");
        if (singleTarget && target.equals("@a")) throw new CommandSyntaxException("Only one player is allowed, but the provided selector allows more than one");
        return new class_2300(target);
    }
}
