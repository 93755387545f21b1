/*
 * Checks which of two wallets coin pickup uses when one is carried in inventory slot 0 and the
 * other sits in an Accessories belt container. The 3 touched copper coins must land in the worn
 * one. findWalletOnPlayer must still return the worn wallet from a cosmetic slot, and must fall
 * back to the carried wallet once the containers are cleared.
 */
package com.obvofen.simplecoins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.obvofen.simplecoins.event.CoinAutoPickupHandler;
import com.obvofen.simplecoins.registry.ModItems;

import io.wispforest.accessories.api.AccessoriesCapability;
import io.wispforest.accessories.api.AccessoriesContainer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class AccessoriesTest {
    @Test
    void walletWornOnTheBeltIsFoundFirst() {
        Player player = Game.player(false);
        ItemStack carried = Game.wallet(0, 0, 0, 0);
        ItemStack worn = Game.wallet(0, 0, 0, 0);
        player.getInventory().setItem(0, carried);
        AccessoriesContainer belt = new AccessoriesContainer(1);
        AccessoriesCapability.get(player).getContainers().put("belt", belt);
        belt.getAccessories().setItem(0, worn);

        Game.onGround(player, new ItemStack(ModItems.COPPER_COIN(), 3), 100).playerTouch(player);
        assertEquals("0/0/3", Game.coins(worn));
        assertEquals("0/0/0", Game.coins(carried));

        // Moving the worn wallet into the cosmetic half of the same container checks that both
        // halves are searched.
        belt.getAccessories().setItem(0, ItemStack.EMPTY);
        belt.getCosmeticAccessories().setItem(0, worn);
        assertSame(worn, CoinAutoPickupHandler.findWalletOnPlayer(player));
        AccessoriesCapability.get(player).getContainers().clear();
        assertSame(carried, CoinAutoPickupHandler.findWalletOnPlayer(player));
    }
}
