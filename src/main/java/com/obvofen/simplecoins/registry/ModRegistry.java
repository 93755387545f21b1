/*
 * Declares the mod's deferred item and creative tab registers under SimpleCoinsMod.MODID, and the
 * four items and one tab held in them. Each holder stays unresolved until its register fires, so
 * every get() here is wrapped in a lambda and runs only later.
 */
package com.obvofen.simplecoins.registry;

import com.obvofen.simplecoins.SimpleCoinsMod;
import com.obvofen.simplecoins.item.WalletItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModRegistry {
    // 创建物品注册器
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(SimpleCoinsMod.MODID);

    // 创建创造模式标签注册器
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS = DeferredRegister.create(
            Registries.CREATIVE_MODE_TAB, SimpleCoinsMod.MODID);

    // ===== 注册所有物品 =====
    public static final DeferredItem<Item> COPPER_COIN =
            ITEMS.registerSimpleItem("copper_coin");

    public static final DeferredItem<Item> SILVER_COIN =
            ITEMS.registerSimpleItem("silver_coin");

    public static final DeferredItem<Item> GOLD_COIN =
            ITEMS.registerSimpleItem("gold_coin");

    /**
     * Built through WalletItem's constructor, with properties capped at a stack size of one, so
     * each wallet takes its own slot.
     */
    public static final DeferredItem<Item> WALLET =
            ITEMS.registerItem("wallet", WalletItem::new, p -> p.stacksTo(1));

    // ===== 创建创造模式标签 =====
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> SIMPLE_COINS_TAB =
            CREATIVE_TABS.register("simple_coins_tab", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.simplecoins"))
                    .icon(() -> new ItemStack(WALLET.get()))
                    .displayItems((parameters, output) -> {
                        // The tab lists items in this order: copper, silver, gold, then wallet.
                        // These get() calls run only when the tab contents are built, after the
                        // items exist.
                        output.accept(COPPER_COIN.get());
                        output.accept(SILVER_COIN.get());
                        output.accept(GOLD_COIN.get());
                        output.accept(WALLET.get());
                    })
                    .build());
}
