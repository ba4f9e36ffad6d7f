package net.minecraft;

import java.util.Arrays;

/** Stand-in for Minecraft's PlayerInventory (intermediary class_1661): the hotbar and main slots, the off hand. */
public class class_1661 {
    public final class_1799[] main = new class_1799[36];
    public class_1799 offHand = class_1799.field_8037;
    /** selectedSlot */
    public int field_7545;
    private int changeCount;

    public class_1661() {
        Arrays.fill(main, class_1799.field_8037);
    }

    /** markDirty() */
    public void method_5431() { changeCount++; }
}
