package net.minecraft;

/** Stand-in for Minecraft's ScreenHandler (intermediary class_1703), as the player's inventory screen. */
public class class_1703 {
    /** syncId */
    public final int field_7763 = 0;
    private final class_1661 inventory;
    private final class_1799[] trackedStacks = new class_1799[36];
    private int revision;

    public class_1703(class_1661 inventory) {
        this.inventory = inventory;
    }

    /** syncState(): takes the inventory's stacks as what the client has. */
    public void method_34252() {
        for (int i = 0; i < trackedStacks.length; i++) trackedStacks[i] = inventory.main[i].method_7972();
        method_37422();
    }

    /** nextRevision() */
    public int method_37422() {
        revision = (revision + 1) & 32767;
        return revision;
    }
}
