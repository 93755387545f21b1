package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

/** Stand-in for Minecraft's MerchantContainer: the two payment slots of a trade, 0 and 1. */
public class MerchantContainer extends SimpleContainer {
    public MerchantContainer() {
        super(2);
    }
}
