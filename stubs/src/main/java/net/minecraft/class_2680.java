package net.minecraft;

/** Stand-in for Minecraft's BlockState (intermediary class_2680). */
public class class_2680 {
    private final class_2248 block;
    private final boolean replaceable;

    class_2680(class_2248 block, boolean replaceable) {
        this.block = block;
        this.replaceable = replaceable;
    }

    /** getBlock() */
    public class_2248 method_26204() { return block; }

    /** isReplaceable() */
    public boolean method_45474() { return replaceable; }
}
