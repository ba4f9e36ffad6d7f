package net.minecraft;

/** Stand-in for Minecraft's PlayerEntity (intermediary class_1657). */
public abstract class class_1657 extends class_1297 {
    private final class_1661 inventory = new class_1661();
    /** playerScreenHandler */
    public final class_1703 field_7498 = new class_1703(inventory);

    protected class_1657(String name) {
        super(name);
    }

    /** getStackInHand(hand) */
    public class_1799 method_5998(class_1268 hand) {
        // Minecraft gives empty past hotbar slot 8; this stub reads main directly.
        return hand == class_1268.field_5808 ? inventory.main[inventory.field_7545] : inventory.offHand;
    }

    /** isCreative() */
    public abstract boolean method_7337();

    /** sendMessage(text, overlay): overlay true puts it on the action bar. */
    public abstract void method_7353(class_2561 message, boolean overlay);

    /** getInventory() */
    public class_1661 method_31548() { return inventory; }
}
