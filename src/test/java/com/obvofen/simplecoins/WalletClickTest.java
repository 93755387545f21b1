/*
 * Calls WalletItem's click overrides directly, both for a coin stack clicked onto the wallet and
 * for the wallet clicked onto a coin slot. A primary click with coins must return true and move
 * the coins into the wallet. Each other case tested must return false and change nothing.
 */
package com.obvofen.simplecoins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvofen.simplecoins.item.WalletItem;
import com.obvofen.simplecoins.registry.ModItems;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class WalletClickTest {
    private final Player player = Game.player(false);
    private final ItemStack wallet = Game.wallet(0, 0, 5, 0);
    private final WalletItem walletItem = (WalletItem) ModItems.WALLET();
    private final Slot walletSlot = new Slot(player.getInventory(), 0);
    private final Slot coinSlot = new Slot(player.getInventory(), 1);
    /**
     * Holds the stack on the mouse cursor; the callback given to overrideOtherStackedOnMe writes
     * the new carried stack here.
     */
    private ItemStack cursor;

    private boolean clickOntoWallet(ItemStack carried, ClickAction action) {
        cursor = carried;
        return walletItem.overrideOtherStackedOnMe(wallet, carried, walletSlot, action, player, stack -> cursor = stack);
    }

    @Test
    void primaryClicksDepositCoinsAndEmptyTheirStack() {
        player.getInventory().setItem(0, wallet);
        assertTrue(clickOntoWallet(new ItemStack(ModItems.COPPER_COIN(), 7), ClickAction.PRIMARY));
        assertTrue(cursor.isEmpty());
        assertEquals("0/1/2", Game.coins(wallet));

        player.getInventory().setItem(1, new ItemStack(ModItems.SILVER_COIN(), 9));
        assertTrue(walletItem.overrideStackedOnOther(wallet, coinSlot, ClickAction.PRIMARY, player));
        assertTrue(coinSlot.getItem().isEmpty());
        // The 9 silver and the wallet's 1 silver make 10, which is expected as 1 gold.
        assertEquals("1/0/2", Game.coins(wallet));
    }

    @Test
    void otherClicksFallThroughToTheBundle() {
        ItemStack coins = new ItemStack(ModItems.COPPER_COIN(), 7);
        assertFalse(clickOntoWallet(coins, ClickAction.SECONDARY));
        assertFalse(clickOntoWallet(new ItemStack(Game.DIRT, 1), ClickAction.PRIMARY));
        player.getInventory().setItem(1, new ItemStack(Game.DIRT, 1));
        assertFalse(walletItem.overrideStackedOnOther(wallet, coinSlot, ClickAction.PRIMARY, player));
        // A stack of two wallets is refused even with coins and a primary click.
        wallet.setCount(2);
        assertFalse(clickOntoWallet(coins, ClickAction.PRIMARY));
        assertEquals(7, coins.getCount());
        assertEquals("0/0/5", Game.coins(wallet));
    }
}
