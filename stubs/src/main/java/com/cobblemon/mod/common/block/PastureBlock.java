package com.cobblemon.mod.common.block;

import com.cobblemon.mod.common.block.entity.PokemonPastureBlockEntity;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/** Stand-in for Cobblemon's PastureBlock: two blocks tall, its block entity on the lower half. */
public class PastureBlock extends class_2248 {
    public PastureBlock() {
        super(false);
    }

    @Override
    public void place(class_3218 world, class_2338 pos, class_3222 player) {
        world.setBlock(pos, method_9564(), new PokemonPastureBlockEntity(pos, player.method_5667()));
        if (world.method_8320(pos.method_10084()).method_45474()) world.setBlock(pos.method_10084(), method_9564(), null);
    }

    /** onBreak: also removes the other half. */
    @Override
    public class_2680 method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {
        class_2338 other = world.method_8321(pos) instanceof PokemonPastureBlockEntity ? pos.method_10084() : pos.method_10074();
        if (world.method_8320(other).method_26204() == this && world instanceof class_3218 serverWorld) {
            serverWorld.setBlock(other, class_7923.AIR.method_9564(), null);
        }
        return state;
    }
}
