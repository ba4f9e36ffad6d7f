package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

/** Stand-in for Minecraft's EntitySelector (intermediary class_2300): a player name or @a, resolved when the command runs. */
public class class_2300 {
    private final String target;

    public class_2300(String target) {
        this.target = target;
    }

    /** getPlayers(source) */
    public List<class_3222> method_9813(class_2168 source) throws CommandSyntaxException {
        List<class_3222> players = source.method_9211().getPlayers();
        if (!target.equals("@a")) {
            players = players.stream().filter(p -> p.method_5477().getString().equalsIgnoreCase(target)).toList();
        }
        if (players.isEmpty()) throw new CommandSyntaxException("No player was found");
        return players;
    }
}
