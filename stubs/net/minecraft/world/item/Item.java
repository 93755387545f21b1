package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ItemLike;

/** Stand-in for Minecraft's Item: one instance per registered item, with its id and stack size. */
public class Item implements ItemLike {
    private final String id;
    private final int maxStackSize;

    public Item(Properties properties) {
        // A missing id is kept as null here; Minecraft's Item constructor fails when no id was
        // set.
        this.id = properties.id;
        this.maxStackSize = properties.maxStackSize;
    }

    @Override
    public Item asItem() {
        return this;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return 0;
    }

    @Override
    public String toString() {
        return id;
    }

    public static class Properties {
        private String id;
        private int maxStackSize = 64;

        public Properties setId(String id) {
            this.id = id;
            return this;
        }

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }
    }
}
