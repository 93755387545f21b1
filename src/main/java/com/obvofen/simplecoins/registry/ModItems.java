/*
 * Static accessors that resolve the deferred coin and wallet entries in ModRegistry. Each call
 * returns the registered Item, so they only work once registration has run.
 */
package com.obvofen.simplecoins.registry;

import net.minecraft.world.item.Item;

public class ModItems {
    public static Item COPPER_COIN() {
        return ModRegistry.COPPER_COIN.get();
    }

    public static Item SILVER_COIN() {
        return ModRegistry.SILVER_COIN.get();
    }

    public static Item GOLD_COIN() {
        return ModRegistry.GOLD_COIN.get();
    }

    public static Item WALLET() {
        return ModRegistry.WALLET.get();
    }

}
