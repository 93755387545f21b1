package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's player inventory: 36 slots. */
public class Inventory extends SimpleContainer {
    public Inventory() {
        super(36);
    }

    /**
     * Puts the stack, slot by slot, into empty slots and stacks of the same item; the stack keeps
     * what did not fit. Returns whether all of it fitted.
     */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < getContainerSize() && !stack.isEmpty(); i++) {
            ItemStack slot = getItem(i);
            if (slot.isEmpty()) {
                ItemStack part = stack.copy();
                part.setCount(Math.min(stack.getCount(), stack.getItem().getMaxStackSize()));
                setItem(i, part);
                stack.setCount(stack.getCount() - part.getCount());
            } else if (slot.is(stack.getItem())) {
                int moved = Math.min(stack.getCount(), stack.getItem().getMaxStackSize() - slot.getCount());
                slot.setCount(slot.getCount() + moved);
                stack.setCount(stack.getCount() - moved);
            }
        }
        return stack.isEmpty();
    }
}
