package com.obvofen.simplecoins;

import com.obvofen.simplecoins.core.exchange.CoinExchangeCalculator;
import com.obvofen.simplecoins.registry.ModItems;

import host.ModLoader;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.level.Level;

/** What the tests share: the mod loaded once, as the game loads it, and a few things to play with. */
final class Game {
    /**
     * A plain item for wallet contents and pickups that are not coins.
     */
    static final Item DIRT = new Item(new Item.Properties().setId("minecraft:dirt"));

    static {
        // A static initializer cannot throw a checked exception. A load failure therefore surfaces
        // as an initializer error in whichever test first touches Game.
        try {
            ModLoader.load(SimpleCoinsMod.class);
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    static Player player(boolean clientSide) {
        return new Player(new Level(clientSide), "Alex");
    }

    /** A wallet holding the given coins, and the given number of dirt. */
    static ItemStack wallet(int gold, int silver, int copper, int dirt) {
        BundleContents.Mutable contents = new BundleContents.Mutable(BundleContents.EMPTY);
        contents.tryInsert(new ItemStack(DIRT, dirt));
        contents.tryInsert(new ItemStack(ModItems.GOLD_COIN(), gold));
        contents.tryInsert(new ItemStack(ModItems.SILVER_COIN(), silver));
        contents.tryInsert(new ItemStack(ModItems.COPPER_COIN(), copper));
        ItemStack wallet = new ItemStack(ModItems.WALLET());
        // The coins live in this component, and analyze and coins read them back from it.
        wallet.set(DataComponents.BUNDLE_CONTENTS, contents.toImmutable());
        return wallet;
    }

    static CoinExchangeCalculator.WalletAnalysis analyze(ItemStack wallet) {
        return new CoinExchangeCalculator().analyzeWallet(wallet.get(DataComponents.BUNDLE_CONTENTS));
    }

    /** The wallet's coins as "gold/silver/copper". */
    static String coins(ItemStack wallet) {
        CoinExchangeCalculator.WalletAnalysis analysis = analyze(wallet);
        return analysis.currentGold + "/" + analysis.currentSilver + "/" + analysis.currentCopper;
    }

    /** A stack lying in the player's level for the given number of ticks. */
    static ItemEntity onGround(Player player, ItemStack stack, int ticks) {
        ItemEntity entity = new ItemEntity(player.level(), stack);
        // This age is old enough for the mod to take the stack. PickupTest shows that a 19-tick
        // stack, or a 39-tick one the player owns, is left to vanilla.
        entity.tickCount = ticks;
        // The stack is added to the level so that a taken stack can be seen leaving it and a
        // leftover one can be found there.
        player.level().addFreshEntity(entity);
        return entity;
    }
}
