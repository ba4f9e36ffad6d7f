package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's ServerCommandSource (intermediary class_2168): who runs a command, and where its feedback goes. */
public class class_2168 {
    private final MinecraftServer server;
    private final int level;
    private final class_3222 player;

    /** A source at that permission level; its feedback goes to the player, or to the console when player is null. */
    public class_2168(MinecraftServer server, int level, class_3222 player) {
        this.server = server;
        this.level = level;
        this.player = player;
    }

    /** hasPermissionLevel(level) */
    public boolean method_9259(int level) { return this.level >= level; }

    /** sendMessage(text): command feedback. */
    public void method_45068(class_2561 message) {
        if (player != null) player.method_7353(message, false);
        else MinecraftServer.print(message.getString());
    }

    /** getServer() */
    public MinecraftServer method_9211() { return server; }
}
