package com.obvofen.simplecoins;

import com.obvofen.simplecoins.event.CoinAutoPickupHandler;
import com.obvofen.simplecoins.event.TradeEventHandler;
import com.obvofen.simplecoins.registry.ModRegistry;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * SimpleCoins - 三币制模组
 */
@Mod(SimpleCoinsMod.MODID)
public class SimpleCoinsMod {
    public static final String MODID = "simplecoins";
    private static final Logger LOGGER = LogManager.getLogger();

    /**
     * Items and creative tabs are registered on the mod bus before any game event can fire; the
     * pickup handler needs the coin and wallet items to exist.
     */
    public SimpleCoinsMod(IEventBus modEventBus) {
        LOGGER.info("=== SimpleCoinsMod 初始化开始 ===");

        // 注册物品和创造模式标签
        ModRegistry.ITEMS.register(modEventBus);
        ModRegistry.CREATIVE_TABS.register(modEventBus);

        // 注册事件监听器
        registerEventListeners();

        LOGGER.info("=== SimpleCoinsMod 初始化完成 ===");
    }

    private void registerEventListeners() {
        try {
            LOGGER.info("开始注册事件监听器...");

            // 创建实例
            new CoinAutoPickupHandler();
            // These instances are discarded; constructing them only forces class loading, which
            // runs the static Accessories reflection setup before the first event.
            new TradeEventHandler();

            LOGGER.info("事件监听器实例创建成功");

            // 注册整个类（监听方法均为静态）
            // Registering the Class object means only static @SubscribeEvent methods are picked
            // up, so any listener added to this class must be static.
            NeoForge.EVENT_BUS.register(CoinAutoPickupHandler.class);
            // TradeEventHandler has no @SubscribeEvent method (the MerchantMenu mixin calls it),
            // and the bus refuses to register such a class, so it is not registered.

            LOGGER.info("事件监听器注册完成");
        } catch (Exception e) {
            // Failure here is logged and swallowed, so the mod still loads but coins fall back to
            // vanilla pickup.
            LOGGER.error("注册事件监听器时出错: {}", e.getMessage(), e);
        }
    }
}
