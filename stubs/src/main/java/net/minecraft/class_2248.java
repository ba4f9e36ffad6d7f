package net.minecraft;

/** Stand-in for Minecraft's Block (intermediary class_2248). */
public class class_2248 {
    private final class_2680 defaultState;

    public class_2248(boolean replaceable) {
        this.defaultState = new class_2680(this, replaceable);
    }

    /** getDefaultState() */
    public class_2680 method_9564() { return defaultState; }

    /** onBreak: called before a player's break removes the block; answers the state broken. */
    public class_2680 method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {
        return state;
    }

    /** What a BlockItem does once it may place this block at pos for the player. */
    public void place(class_3218 world, class_2338 pos, class_3222 player) {
        world.setBlock(pos, defaultState, null);
    }
}
