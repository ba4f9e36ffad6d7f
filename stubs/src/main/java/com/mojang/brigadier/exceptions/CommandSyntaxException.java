package com.mojang.brigadier.exceptions;

/** Stand-in for Brigadier's CommandSyntaxException: input a command cannot take. */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
