package net.minecraft;

/** Stand-in for Minecraft's ItemStack (intermediary class_1799). */
public class class_1799 {
    /** EMPTY */
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    /**
     * Final here, unlike Minecraft's ItemStack, whose count changes through setCount and
     * decrement.
     */
    private final int count;

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    /** isEmpty() */
    public boolean method_7960() { return item == null || count <= 0; }

    /** getItem() */
    public class_1792 method_7909() { return item; }

    /** copy() */
    public class_1799 method_7972() { return new class_1799(item, count); }

    @Override
    public String toString() {
        return method_7960() ? "empty" : count + " " + class_7923.field_41178.method_10221(item);
    }
}
