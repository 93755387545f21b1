package net.minecraft.world.item.trading;

import net.minecraft.world.entity.player.Player;

/** Stand-in for Minecraft's Merchant: the trader, such as a villager, and who is trading with it. */
public interface Merchant {
    Player getTradingPlayer();
}
