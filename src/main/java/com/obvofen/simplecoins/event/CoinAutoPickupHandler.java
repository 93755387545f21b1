/*
 * Moves a coin from the ground straight into a wallet the player carries, hooked into the
 * pre-pickup event. The handler first checks that the item is a coin, that it was not just
 * dropped, and that a wallet exists. It then asks the wallet whether it has room, blocks the
 * vanilla pickup, inserts the coin, and removes the ground entity. The wallet is looked for first
 * in the belt slot of the optional Accessories mod and then in the inventory. The Accessories
 * lookup goes through reflection handles cached once in static fields, so the mod works with or
 * without that dependency installed.
 */
package com.obvofen.simplecoins.event;

import com.obvofen.simplecoins.item.WalletItem;
import com.obvofen.simplecoins.registry.ModItems;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Map;

import net.minecraft.util.TriState;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 硬币自动拾取处理器 - 在玩家靠近硬币时自动将硬币插入钱包
 * 兼容Accessories模组，支持腰带槽位检测
 */
public class CoinAutoPickupHandler {
    private static final Logger LOGGER = LogManager.getLogger();

    // 反射相关常量
    private static final String ACCESSORIES_CAPABILITY_CLASS = "io.wispforest.accessories.api.AccessoriesCapability";
    private static final String ACCESSORIES_CONTAINER_CLASS = "io.wispforest.accessories.api.AccessoriesContainer";

    // 缓存反射方法
    private static Class<?> accessoriesCapabilityClass;
    private static Class<?> accessoriesContainerClass;
    private static Method getMethod;
    private static Method getContainersMethod;
    private static Method getItemsMethod;

    static {
        initializeAccessoriesReflection();
    }



    /**
     * getAllItems is tried before getItems, and a missing pair only logs a warning; a missing
     * class is logged at info level and leaves every handle null.
     */
    private static void initializeAccessoriesReflection() {
        try {
            accessoriesCapabilityClass = Class.forName(ACCESSORIES_CAPABILITY_CLASS);
            accessoriesContainerClass = Class.forName(ACCESSORIES_CONTAINER_CLASS);

            // 缓存方法引用
            getMethod = accessoriesCapabilityClass.getMethod("get", LivingEntity.class);
            getContainersMethod = accessoriesCapabilityClass.getMethod("getContainers");

            // 尝试不同的方法名来获取物品列表
            try {
                getItemsMethod = accessoriesContainerClass.getMethod("getAllItems");
            } catch (NoSuchMethodException e) {
                // 如果getAllItems不存在，尝试getItems
                try {
                    getItemsMethod = accessoriesContainerClass.getMethod("getItems");
                } catch (NoSuchMethodException e2) {
                    LOGGER.warn("无法找到AccessoriesContainer的获取物品方法，腰带槽位扫描将不可用");
                }
            }

            LOGGER.info("Accessories反射初始化成功");
        } catch (ClassNotFoundException e) {
            LOGGER.info("Accessories模组未安装，腰带槽位扫描功能不可用");
        } catch (NoSuchMethodException e) {
            LOGGER.error("Accessories API方法未找到，腰带槽位扫描功能可能不可用", e);
        } catch (Exception e) {
            LOGGER.error("初始化Accessories反射时发生错误", e);
        }
    }

    /**
     * 检查Accessories是否可用
     */
    public static boolean isAccessoriesAvailable() {
        // Checks only the capability class and the get method, the handles needed to begin the
        // accessory lookup.
        return accessoriesCapabilityClass != null && getMethod != null;
    }

    /**
     * Every early return leaves the vanilla pickup untouched, and so does a wallet without room;
     * pickup is overridden only when canAutoInsert reports space.
     */
    @SubscribeEvent
    public static void onItemPickupPre(ItemEntityPickupEvent.Pre event) {
        LOGGER.info("物品拾取前事件触发");
        System.out.println("=== 物品拾取前事件触发 ===");

        Player player = event.getPlayer();
        ItemEntity itemEntity = event.getItemEntity();
        ItemStack pickedUpStack = itemEntity.getItem();

        System.out.println("Pre事件 - 玩家: " + player.getName().getString());
        System.out.println("Pre事件 - 物品: " + pickedUpStack);

        // 检查是否是硬币
        if (!isCoin(pickedUpStack) || pickedUpStack.isEmpty()) {
            return; // 不是硬币，允许正常拾取
        }

        // 检查是否是玩家刚丢出的硬币
        if (isRecentlyPlayerDroppedCoin(itemEntity, player)) {
            LOGGER.info("检测到玩家刚丢出的硬币，跳过自动拾取");
            System.out.println("检测到玩家刚丢出的硬币，跳过自动拾取");
            return;
        }

        // 查找钱包物品
        ItemStack wallet = findWalletOnPlayer(player);
        if (wallet.isEmpty()) {
            LOGGER.info("未找到钱包，允许原版拾取");
            return; // 没有钱包，允许原版拾取
        }

        if (wallet.getItem() instanceof WalletItem walletItem) {
            boolean canInsert = walletItem.canAutoInsert(wallet, pickedUpStack);
            LOGGER.info("钱包空间检查: {}", canInsert);
            System.out.println("钱包空间检查: " + canInsert);

            if (canInsert) {
                // 钱包有空间，阻止原版拾取并尝试自动捡起
                LOGGER.info("钱包有空间，阻止原版拾取并尝试插入");
                System.out.println("钱包有空间，阻止原版拾取并尝试插入");
                // Blocked before insertion so vanilla does not also put the coin into the
                // inventory; on a failed insert the TRUE below lets the pickup go ahead again.
                event.setCanPickup(TriState.FALSE);

                // 尝试将硬币插入钱包
                boolean insertSuccess = walletItem.tryAutoInsert(wallet, pickedUpStack, player);

                // 如果成功插入，丢弃实体；如果失败，恢复原版拾取
                if (insertSuccess) {
                    // Removed only after a successful insert, so the same coin is not picked up a
                    // second time from the ground.
                    itemEntity.discard(); // 成功插入，移除地面实体
                    LOGGER.info("硬币处理完成，丢弃实体");
                    System.out.println("硬币处理完成，丢弃实体");
                } else {
                    // 插入失败（钱包刚好满了），恢复原版拾取
                    LOGGER.warn("插入操作失败，但之前检查有空间，可能存在竞态条件");
                    event.setCanPickup(TriState.TRUE);
                }
            }
        }

        System.out.println("=== Pre事件处理结束 ===\n");
    }

    /**
     * 在玩家身上查找钱包（支持安全模式）
     */
    public static ItemStack findWalletOnPlayer(Player player) {
        // 1. 最优先检查：配件系统中的腰带槽位
        ItemStack accessoryWallet = findWalletInAccessories(player);
        // A wallet in the belt slot wins over one in the inventory; EMPTY comes back only when
        // both searches find nothing.
        if (!accessoryWallet.isEmpty()) {
            LOGGER.info("在配件槽位中找到钱包");
            return accessoryWallet;
        }

        // 2. 次优先检查：背包
        ItemStack inventoryWallet = findWalletInInventory(player);
        if (!inventoryWallet.isEmpty()) {
            LOGGER.info("在背包中找到钱包");
            return inventoryWallet;
        }

        LOGGER.info("未找到钱包");
        return ItemStack.EMPTY;
    }

    /**
     * 使用反射在Accessories API中查找钱包
     */
    private static ItemStack findWalletInAccessories(Player player) {
        if (!isAccessoriesAvailable()) {
            return ItemStack.EMPTY;
        }

        // 环境不安全时跳过访问
        if (!isSafeToAccessAccessories(player)) {
            LOGGER.debug("当前环境不安全，跳过Accessories查找以避免序列化错误。");
            return ItemStack.EMPTY;
        }

        try {
            // 使用反射获取AccessoriesCapability
            Object accessoryCapability = getMethod.invoke(null, player);
            if (accessoryCapability == null) {
                return ItemStack.EMPTY;
            }

            // 使用反射获取AccessoriesContainer
            @SuppressWarnings("unchecked")
            Map<String, ?> containers = (Map<String, ?>) getContainersMethod.invoke(accessoryCapability);
            // Only the container under the key "belt" is searched; other accessory slots are
            // ignored.
            Object beltContainer = containers.get("belt");

            if (beltContainer == null) {
                return ItemStack.EMPTY;
            }

            // 使用反射获取物品列表
            return findWalletInContainerSafe(beltContainer);

        } catch (Exception e) {
            // 捕获所有异常，特别是序列化或IO异常
            // 我们不让这些异常中断主流程（例如拾取金币）
            if (e.getCause() instanceof IOException || (e.getCause() instanceof RuntimeException && e.getCause().getMessage() != null && e.getCause().getMessage().contains("serializ"))) {
                // 记录为调试信息
                LOGGER.debug("在Accessories数据不可访问时尝试读取（通常发生在保存期间，可忽略）: {}", e.getCause().getMessage());
            } else {
                // 记录其他不明异常为错误
                LOGGER.error("在Accessories槽位中查找钱包时发生未知错误", e);
            }
            return ItemStack.EMPTY; // 返回空，允许原版拾取
        }
    }

    /**
     * 辅助方法：判断当前是否安全访问Accessories数据
     */
    private static boolean isSafeToAccessAccessories(Player player) {
        // 状态检测：玩家已被移除时，直接跳过访问
        if (player.isRemoved()) {
            // A removed player or a null level skips the accessory lookup entirely.
            return false;
        }

        // 世界状态检查
        if (player.level() == null) {
            return false;
        }

        return true;
    }

    /**
     * 在Accessories容器中查找钱包
     */
    private static ItemStack findWalletInContainerSafe(Object container) {
        // The methods are looked up again on every call rather than cached. The main accessories
        // are searched before the cosmetic ones, results that do not implement Container are
        // skipped, and any reflection error gives EMPTY.
        try {
            // 尝试获取主要配件容器
            Method getAccessoriesMethod = container.getClass().getMethod("getAccessories");
            Object accessoriesContainer = getAccessoriesMethod.invoke(container);

            if (accessoriesContainer instanceof Container vanillaContainer) {
                ItemStack wallet = findWalletInVanillaContainer(vanillaContainer);
                if (!wallet.isEmpty()) {
                    LOGGER.info("在主要配件容器中找到钱包");
                    return wallet;
                }
            }

            // 尝试获取装饰配件容器
            Method getCosmeticMethod = container.getClass().getMethod("getCosmeticAccessories");
            Object cosmeticContainer = getCosmeticMethod.invoke(container);

            if (cosmeticContainer instanceof Container vanillaContainer) {
                ItemStack wallet = findWalletInVanillaContainer(vanillaContainer);
                if (!wallet.isEmpty()) {
                    LOGGER.info("在装饰配件容器中找到钱包");
                    return wallet;
                }
            }

        } catch (Exception e) {
            LOGGER.error("安全查找钱包时出错", e);
        }

        return ItemStack.EMPTY;
    }
    /**
     * 在原版容器中查找钱包
     */
    private static ItemStack findWalletInVanillaContainer(Container container) {
        if (container == null) {
            return ItemStack.EMPTY;
        }

        // Returns the first non-empty wallet in slot-index order.
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.getItem(i);
            if (!stack.isEmpty() && stack.getItem() instanceof WalletItem) {
                LOGGER.info("在容器槽位{}找到钱包: {}", i, stack);
                return stack;
            }
        }

        return ItemStack.EMPTY;
    }

    /**
     * 检测是否是玩家刚丢出的硬币
     */
    private static boolean isRecentlyPlayerDroppedCoin(ItemEntity itemEntity, Player player) {
        // Own coin with no pickup delay: skipped only under 40 ticks. Otherwise any pickup delay
        // skips it, or else an age under 20 ticks does. So an unowned coin aged 25 ticks with no
        // delay is auto-inserted, while the player's own coin at 30 ticks is not. Errors return
        // true, which leaves the coin to vanilla.
        try {
            // 方法1：检查是否有所属玩家标记
            Entity owner = itemEntity.getOwner();
            if (owner != null && owner.equals(player) && !itemEntity.hasPickUpDelay()) {
                // 这是自己丢出的硬币
                if (itemEntity.tickCount < 40) { // 存在时间很短
                    LOGGER.info("检测到玩家在1秒内丢出的硬币，跳过自动拾取");
                    return true;
                } else {
                    // 存在时间较长，可能已经过了拾取延迟
                    LOGGER.info("硬币存在时间超过1秒，允许自动拾取");
                    return false;
                }
            }

            // 方法2：通过物品实体的拾取延迟检测
            if (itemEntity.hasPickUpDelay()) {
                // 有拾取延迟，还不能拾取
                LOGGER.info("通过拾取延迟检测到刚丢出的硬币，跳过自动拾取");
                return true;
            }

            // 方法3：通过存在时间检测（tick count很小）
            if (itemEntity.tickCount < 20) { // 存在1秒内
                LOGGER.info("通过存在时间检测到可能是刚丢出的硬币，跳过自动拾取");
                return true;
            }

            return false;
        } catch (Exception e) {
            LOGGER.error("检查硬币来源时出错", e);
            return true; // 出错时跳过拾取
        }
    }

    /**
     * Logs every check at info level and to standard output, and the Pre handler calls it for
     * every item picked up.
     */
    private static boolean isCoin(ItemStack stack) {
        boolean isCoin = stack.is(ModItems.COPPER_COIN()) ||
                stack.is(ModItems.SILVER_COIN()) ||
                stack.is(ModItems.GOLD_COIN());

        LOGGER.info("物品{}是硬币: {}", stack, isCoin);
        System.out.println("物品" + stack + "是硬币: " + isCoin);
        return isCoin;
    }

    private static ItemStack findWalletInInventory(Player player) {
        LOGGER.info("在背包中查找钱包，背包大小: {}", player.getInventory().getContainerSize());

        // Scans every inventory slot in index order and returns the first WalletItem; because the
        // belt is checked first, an inventory wallet is used only when none is worn.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.getItem() instanceof WalletItem) {
                LOGGER.info("在背包槽位{}找到钱包: {}", i, stack);
                return stack;
            }
        }

        LOGGER.info("在背包中未找到钱包");
        return ItemStack.EMPTY;
    }


}
