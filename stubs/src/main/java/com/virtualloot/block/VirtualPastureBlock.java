package com.virtualloot.block;

import com.virtualloot.block.entity.VirtualPastureBlockEntity;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/** Stand-in for VirtualLoot's virtual_pasture block: one block with its owned block entity. */
public class VirtualPastureBlock extends class_2248 {
    public VirtualPastureBlock() {
        super(false);
    }

    @Override
    public void place(class_3218 world, class_2338 pos, class_3222 player) {
        world.setBlock(pos, method_9564(), new VirtualPastureBlockEntity(pos, player.method_5667()));
    }
}
