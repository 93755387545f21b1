/*
 * Opens a merchant menu with one offer whose cost is a given stack. Each test checks what
 * selecting that offer puts in the payment slots and takes from the wallet.
 */
package com.obvofen.simplecoins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvofen.simplecoins.registry.ModItems;

import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantContainer;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import org.junit.jupiter.api.Test;

class TradeTest {
    /** The player, holding the wallet, picks a trade that costs the given stack; returns the payment slots. */
    private static MerchantContainer selectTrade(Player player, ItemStack wallet, ItemStack cost, ItemStack inSlot) {
        player.getInventory().setItem(0, wallet);
        MerchantMenu menu = new MerchantMenu(() -> player,
                List.of(new MerchantOffer(cost, ItemStack.EMPTY, new ItemStack(Game.DIRT, 1))));
        // Slot 0 is filled before the trade is selected, so a test can see whether an occupied
        // slot is left alone.
        menu.getTradeContainer().setItem(0, inSlot);
        menu.selectTrade(0);
        return menu.getTradeContainer();
    }

    @Test
    void selectingACoinTradePaysFromTheWallet() {
        ItemStack wallet = Game.wallet(1, 0, 0, 0);
        MerchantContainer slots = selectTrade(Game.player(false), wallet,
                new ItemStack(ModItems.SILVER_COIN(), 3), ItemStack.EMPTY);
        assertEquals("3 simplecoins:silver_coin", slots.getItem(0).toString());
        assertTrue(slots.getItem(1).isEmpty());
        // The 1 gold breaks into 10 silver; 3 go to the slot, which leaves 7.
        assertEquals("0/7/0", Game.coins(wallet));
    }

    @Test
    void paysOnlyAFullCoinPriceIntoEmptySlots() {
        Player player = Game.player(true);
        ItemStack wallet = Game.wallet(0, 2, 9, 0);
        ItemStack price = new ItemStack(ModItems.SILVER_COIN(), 3);
        // 2 silver and 9 copper are worth 29 copper, one short of the 30 that 3 silver cost, so
        // nothing is paid and the insufficient-funds message key is sent.
        assertTrue(selectTrade(player, wallet, price, ItemStack.EMPTY).getItem(0).isEmpty());
        assertEquals("message.trade.insufficient_funds", player.getMessages().get(0).getString());

        ItemStack copper = new ItemStack(ModItems.COPPER_COIN(), 1);
        // A slot that already holds a coin, and a price that is not in coins, are both left
        // unpaid.
        assertEquals(copper, selectTrade(player, wallet, new ItemStack(ModItems.COPPER_COIN(), 2), copper).getItem(0));
        assertTrue(selectTrade(player, wallet, new ItemStack(Game.DIRT, 1), ItemStack.EMPTY).getItem(0).isEmpty());
        assertEquals("0/2/9", Game.coins(wallet));

        // A 29-copper price takes the whole 29-copper value, breaking both silver coins.
        MerchantContainer slots = selectTrade(player, wallet, new ItemStack(ModItems.COPPER_COIN(), 29), ItemStack.EMPTY);
        assertEquals("29 simplecoins:copper_coin", slots.getItem(0).toString());
        assertEquals("0/0/0", Game.coins(wallet));
    }
}
