package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's MerchantOffer: up to two costs and a result. */
public class MerchantOffer {
    private final ItemStack costA;
    private final ItemStack costB;
    private final ItemStack result;

    public MerchantOffer(ItemStack costA, ItemStack costB, ItemStack result) {
        this.costA = costA;
        this.costB = costB;
        this.result = result;
    }

    public ItemStack getCostA() {
        return costA;
    }

    /** Empty when the offer has a single cost. */
    public ItemStack getCostB() {
        return costB;
    }

    public ItemStack getResult() {
        return result;
    }
}
