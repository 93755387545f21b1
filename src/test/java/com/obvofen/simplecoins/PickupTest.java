/*
 * Drives coin pickup the way the game does, by touching item entities or by posting
 * ItemEntityPickupEvent.Pre, and checks where the coins end up: recombined in the wallet, spilled
 * into inventory slots, or left in the level. A FALSE answer from the event goes with coins added
 * to the wallet, while DEFAULT leaves the wallet untouched for the vanilla rule.
 */
package com.obvofen.simplecoins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvofen.simplecoins.registry.ModItems;

import net.minecraft.util.TriState;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import org.junit.jupiter.api.Test;

class PickupTest {
    @Test
    void touchedCoinsGoIntoTheWalletRecombined() {
        Player player = Game.player(false);
        ItemStack wallet = Game.wallet(0, 0, 5, 0);
        player.getInventory().setItem(0, wallet);
        ItemEntity coins = Game.onGround(player, new ItemStack(ModItems.COPPER_COIN(), 7), 100);

        coins.playerTouch(player);

        // 5 copper already in the wallet plus the 7 touched make 12, which is expected as 1 silver
        // and 2 copper.
        assertEquals("0/1/2", Game.coins(wallet));
        assertTrue(coins.isRemoved());
        assertTrue(player.getInventory().getItem(1).isEmpty());
    }

    @Test
    void whatDoesNotFitGoesToTheInventoryOrIsDropped() {
        Player player = Game.player(false);
        ItemStack wallet = Game.wallet(2, 0, 0, 60);
        player.getInventory().setItem(0, wallet);

        Game.onGround(player, new ItemStack(ModItems.COPPER_COIN(), 35), 100).playerTouch(player);

        // 2 gold plus 35 copper are 235 copper; beside 60 dirt only 2 gold and 2 silver stay in
        // the wallet, and the remaining 1 silver and 5 copper go to inventory slots 1 and 2.
        assertEquals("2/2/0", Game.coins(wallet));
        assertEquals("1 simplecoins:silver_coin", player.getInventory().getItem(1).toString());
        assertEquals("5 simplecoins:copper_coin", player.getInventory().getItem(2).toString());

        // Starts at 1 so slot 0 keeps the wallet; with every other slot full, the next coin cannot
        // go anywhere in the inventory.
        for (int i = 1; i < player.getInventory().getContainerSize(); i++) {
            player.getInventory().setItem(i, new ItemStack(Game.DIRT, 64));
        }
        Game.onGround(player, new ItemStack(ModItems.SILVER_COIN(), 1), 100).playerTouch(player);
        assertEquals("2/2/0", Game.coins(wallet));
        assertEquals("[1 simplecoins:silver_coin]", player.level().getEntities().stream()
                .map(entity -> ((ItemEntity) entity).getItem()).toList().toString());
    }

    private static TriState post(Player player, ItemEntity entity) {
        return NeoForge.EVENT_BUS.post(new ItemEntityPickupEvent.Pre(player, entity)).canPickup();
    }

    @Test
    void leavesOtherPickupsToVanilla() {
        Player player = Game.player(false);
        ItemStack wallet = Game.wallet(0, 0, 0, 0);
        player.getInventory().setItem(0, wallet);

        assertEquals(TriState.DEFAULT, post(player, Game.onGround(player, new ItemStack(Game.DIRT, 1), 100)));
        // This stack is owned by the player and only 39 ticks old, so it is left to vanilla;
        // further down it is taken once it reaches 40 ticks and its delay is cleared.
        ItemEntity own = Game.onGround(player, new ItemStack(ModItems.COPPER_COIN(), 1), 39);
        own.setOwner(player);
        assertEquals(TriState.DEFAULT, post(player, own));
        ItemEntity delayed = Game.onGround(player, new ItemStack(ModItems.COPPER_COIN(), 1), 100);
        delayed.setPickUpDelay(32767);
        assertEquals(TriState.DEFAULT, post(player, delayed));
        // An unowned stack only 19 ticks old is left to vanilla too, while the 100-tick stacks
        // elsewhere are taken.
        assertEquals(TriState.DEFAULT,
                post(player, Game.onGround(player, new ItemStack(ModItems.COPPER_COIN(), 1), 19)));
        assertEquals("0/0/0", Game.coins(wallet));

        own.tickCount = 40;
        own.setPickUpDelay(32767);
        assertEquals(TriState.DEFAULT, post(player, own));
        own.setPickUpDelay(0);
        assertEquals(TriState.FALSE, post(player, own));
        assertEquals("0/0/1", Game.coins(wallet));

        ItemEntity coin = Game.onGround(player, new ItemStack(ModItems.COPPER_COIN(), 1), 100);
        // A wallet full of dirt, and then no wallet at all, both leave the pickup to vanilla.
        player.getInventory().setItem(0, Game.wallet(0, 0, 0, 64));
        assertEquals(TriState.DEFAULT, post(player, coin));
        player.getInventory().setItem(0, ItemStack.EMPTY);
        assertEquals(TriState.DEFAULT, post(player, coin));
    }
}
