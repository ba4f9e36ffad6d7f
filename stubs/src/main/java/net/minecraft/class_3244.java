package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's ServerPlayNetworkHandler (intermediary class_3244): prints what its player is sent. */
public class class_3244 {
    private final String playerName;

    public class_3244(String playerName) {
        this.playerName = playerName;
    }

    /** sendPacket(packet) */
    public void method_14364(class_2596 packet) {
        // This prints the packet, while Minecraft's handler sends it over the connection.
        MinecraftServer.print("[" + playerName + " packet] " + packet);
    }
}
