package com.virtualloot.block.entity;

import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2586;

/** Stand-in for VirtualLoot's virtual pasture block entity: its owner comes from getOwner(). */
public class VirtualPastureBlockEntity extends class_2586 {
    private final UUID owner;

    public VirtualPastureBlockEntity(class_2338 pos, UUID owner) {
        super(pos);
        this.owner = owner;
    }

    public UUID getOwner() { return owner; }
}
