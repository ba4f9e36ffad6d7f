/*
 * Runs a command string by matching each space-separated word to the first usable child that
 * parses it. Real Brigadier builds registered builders into nodes, merges children that share a
 * name and weighs every branch that matches. This stub keeps the builders as given, returns the
 * builder from register and commits to the first match.
 */
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for Brigadier's CommandDispatcher: parses input against the command tree and runs it. */
public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
        return command;
    }

    /**
     * Walks the tree word by word: each word goes to the first node the source may use that takes it.
     * Unknown or incomplete input, and an argument that cannot be parsed, are refused.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> node = null;
        StringReader reader = new StringReader(input);
        while (reader.canRead()) {
            int start = reader.getCursor();
            ArgumentBuilder<S, ?> matched = null;
            CommandSyntaxException failure = null;
            for (ArgumentBuilder<S, ?> child : children) {
                if (!child.canUse(source)) continue;
                reader.setCursor(start);
                try {
                    Object value = child.parse(reader);
                    if (value == null) continue;
                    arguments.put(child.getName(), value);
                    matched = child;
                    break;
                } catch (CommandSyntaxException e) {
                    if (failure == null) failure = e;
                }
            }
            if (matched == null) {
                if (failure != null) throw failure;
                throw new CommandSyntaxException(node == null
                        ? "Unknown or incomplete command, see below for error"
                        : "Incorrect argument for command");
            }
            node = matched;
            children = matched.getArguments();
        }
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command, see below for error");
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
