package net.minecraft;

/** Stand-in for Minecraft's World (intermediary class_1937). */
public abstract class class_1937 {
    /** isClient() */
    public abstract boolean method_8608();

    /** getBlockEntity(pos), or null. */
    public abstract class_2586 method_8321(class_2338 pos);

    /** getBlockState(pos) */
    public abstract class_2680 method_8320(class_2338 pos);
}
