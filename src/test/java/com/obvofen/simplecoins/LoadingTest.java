/*
 * Checks what loading the mod leaves behind. The wallet is a WalletItem that does not stack, and
 * the tab lists the three coins and then the wallet. A coin pickup event posted on the NeoForge
 * bus, with a wallet in the inventory, comes back with pickup set to FALSE, which shows the
 * listener was registered.
 */
package com.obvofen.simplecoins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.obvofen.simplecoins.item.WalletItem;
import com.obvofen.simplecoins.registry.ModItems;
import com.obvofen.simplecoins.registry.ModRegistry;

import java.util.List;

import net.minecraft.util.TriState;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import org.junit.jupiter.api.Test;

class LoadingTest {
    @Test
    void loadingRegistersItemsTabAndPickupListener() {
        // The first use of Game runs its static initializer, which loads the mod through
        // ModLoader.
        Player player = Game.player(false);
        player.getInventory().setItem(0, Game.wallet(0, 0, 0, 0));

        assertInstanceOf(WalletItem.class, ModItems.WALLET());
        assertEquals(1, ModItems.WALLET().getMaxStackSize());
        assertEquals(List.of(ModItems.COPPER_COIN(), ModItems.SILVER_COIN(), ModItems.GOLD_COIN(), ModItems.WALLET()),
                ModRegistry.SIMPLE_COINS_TAB.get().getDisplayItems().stream().map(ItemStack::getItem).toList());

        ItemEntityPickupEvent.Pre event = new ItemEntityPickupEvent.Pre(player,
                Game.onGround(player, new ItemStack(ModItems.COPPER_COIN(), 3), 100));
        assertEquals(TriState.FALSE, NeoForge.EVENT_BUS.post(event).canPickup());
    }
}
