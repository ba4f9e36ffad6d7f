package net.minecraft;

/** Stand-in for Minecraft's Packet (intermediary class_2596): what the server sends a client. */
public interface class_2596 {
}
