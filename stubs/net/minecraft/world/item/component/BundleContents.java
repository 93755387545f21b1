package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's BundleContents: the stacks in a bundle, at most 64 items in all. */
public final class BundleContents {
    public static final BundleContents EMPTY = new BundleContents(List.of());

    private final List<ItemStack> items;

    private BundleContents(List<ItemStack> items) {
        this.items = items;
    }

    public Iterable<ItemStack> items() {
        return items;
    }

    @Override
    public String toString() {
        return items.toString();
    }

    public static class Mutable {
        private final List<ItemStack> items = new ArrayList<>();

        public Mutable(BundleContents contents) {
            contents.items.forEach(stack -> items.add(stack.copy()));
        }

        /** Moves as much of the stack as the room left allows; returns how many went in. */
        public int tryInsert(ItemStack stack) {
            // Each item counts as one of 64; Minecraft weighs items by their max stack size, so 16
            // ender pearls fill a bundle.
            int room = 64 - items.stream().mapToInt(ItemStack::getCount).sum();
            int moved = Math.min(stack.getCount(), room);
            if (moved <= 0) {
                return 0;
            }
            // Merges by item alone; Minecraft also requires equal components.
            ItemStack same = items.stream().filter(s -> s.is(stack.getItem())).findFirst().orElse(null);
            if (same != null) {
                same.setCount(same.getCount() + moved);
            } else {
                ItemStack added = stack.copy();
                added.setCount(moved);
                items.add(added);
            }
            stack.setCount(stack.getCount() - moved);
            return moved;
        }

        public BundleContents toImmutable() {
            List<ItemStack> copy = new ArrayList<>();
            items.forEach(stack -> copy.add(stack.copy()));
            return new BundleContents(List.copyOf(copy));
        }
    }
}
