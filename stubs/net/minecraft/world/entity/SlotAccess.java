package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's SlotAccess: where a clicked stack is written back, such as the cursor. */
public interface SlotAccess {
    void set(ItemStack stack);
}
