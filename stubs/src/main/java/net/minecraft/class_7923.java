package net.minecraft;

import com.cobblemon.mod.common.block.PastureBlock;
import com.virtualloot.block.VirtualPastureBlock;

/**
 * Stand-in for Minecraft's Registries (intermediary class_7923). It holds the blocks the stand-in
 * server knows: Minecraft's air, stone and short grass, Cobblemon's pasture and VirtualLoot's virtual pasture,
 * each but air with its BlockItem.
 */
public final class class_7923 {
    /** BLOCK */
    public static final class_2378<class_2248> field_41175 = new class_2378<>();
    /** ITEM */
    public static final class_2378<class_1792> field_41178 = new class_2378<>();

    public static final class_2248 AIR = field_41175.register(class_2960.method_60655("minecraft", "air"), new class_2248(true));

    static {
        register(class_2960.method_60655("minecraft", "stone"), new class_2248(false));
        register(class_2960.method_60655("minecraft", "short_grass"), new class_2248(true));
        register(class_2960.method_60655("cobblemon", "pasture"), new PastureBlock());
        register(class_2960.method_60655("virtualloot", "virtual_pasture"), new VirtualPastureBlock());
    }

    private class_7923() {}

    private static void register(class_2960 id, class_2248 block) {
        field_41175.register(id, block);
        field_41178.register(id, new class_1747(block));
    }
}
