package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222): a player on the stand-in server. */
public class class_3222 extends class_1657 {
    private final MinecraftServer server;
    /** networkHandler */
    public final class_3244 field_13987;
    private class_3218 world;
    private boolean creative;

    public class_3222(MinecraftServer server, class_3218 world, String name) {
        super(name);
        this.server = server;
        this.world = world;
        this.field_13987 = new class_3244(name);
    }

    /** getServer() */
    public MinecraftServer method_5682() { return server; }

    /** getServerWorld() */
    public class_3218 method_51469() { return world; }

    public void setWorld(class_3218 world) { this.world = world; }

    public void setCreative(boolean creative) { this.creative = creative; }

    @Override
    public boolean method_7337() { return creative; }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        // Prints to the server console, where Minecraft's sends the text to the player's client.
        MinecraftServer.print("[" + method_5477().getString() + (overlay ? " actionbar] " : "] ") + message.getString());
    }
}
