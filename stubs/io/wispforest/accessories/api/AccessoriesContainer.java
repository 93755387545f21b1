package io.wispforest.accessories.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

/** Stand-in for the Accessories mod's container of one slot type: worn items and cosmetic ones. */
public class AccessoriesContainer {
    private final Container accessories;
    private final Container cosmeticAccessories;

    public AccessoriesContainer(int size) {
        accessories = new SimpleContainer(size);
        cosmeticAccessories = new SimpleContainer(size);
    }

    public Container getAccessories() {
        return accessories;
    }

    public Container getCosmeticAccessories() {
        return cosmeticAccessories;
    }

    public List<ItemStack> getAllItems() {
        List<ItemStack> items = new ArrayList<>();
        for (Container container : List.of(accessories, cosmeticAccessories)) {
            for (int i = 0; i < container.getContainerSize(); i++) {
                items.add(container.getItem(i));
            }
        }
        return items;
    }
}
