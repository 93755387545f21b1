package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's Slot: one slot of a container, as a menu shows it. */
public class Slot {
    private final Container container;
    private final int index;

    public Slot(Container container, int index) {
        this.container = container;
        this.index = index;
    }

    public ItemStack getItem() {
        return container.getItem(index);
    }
}
