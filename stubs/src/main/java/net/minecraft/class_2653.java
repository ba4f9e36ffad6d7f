package net.minecraft;

/** Stand-in for Minecraft's ScreenHandlerSlotUpdateS2CPacket (intermediary class_2653). */
public class class_2653 implements class_2596 {
    private final int syncId;
    private final int revision;
    private final int slot;
    private final class_1799 stack;

    public class_2653(int syncId, int revision, int slot, class_1799 stack) {
        this.syncId = syncId;
        this.revision = revision;
        this.slot = slot;
        // Kept as given; Minecraft's packet stores a copy.
        this.stack = stack;
    }

    @Override
    public String toString() {
        return "slot update: screen " + syncId + ", revision " + revision + ", slot " + slot + " = " + stack;
    }
}
