package net.minecraft;

/** Stand-in for Minecraft's Screen (intermediary class_437): a client screen that shows itself and takes typed lines. */
public abstract class class_437 {
    /** title */
    protected final class_2561 field_22785;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** init(): shows the screen. */
    public abstract void method_25426();

    /** Takes one line typed on the screen. */
    public abstract void input(String line);
}
