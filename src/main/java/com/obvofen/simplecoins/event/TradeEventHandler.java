/*
 * Pays a merchant trade automatically from a coin wallet the player carries. tryHandleTradePayment
 * reads the menu's private active offer and trade container by reflection. It passes a chain of
 * guards and then hands off to processWalletPayment. That method compares the wallet's total
 * copper value with the coin costs of the offer, then asks the wallet item's calculator for a new
 * coin layout with the costs given as negative counts. It writes that layout back through
 * WalletItem's private applyDepositResult. Only after that write succeeds are copies of the cost
 * stacks placed in the payment slots. Every failure is logged and swallowed.
 */
package com.obvofen.simplecoins.event;

import com.obvofen.simplecoins.core.exchange.CoinExchangeCalculator;
import com.obvofen.simplecoins.item.WalletItem;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantContainer;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.trading.MerchantOffer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TradeEventHandler {
    private static final Logger LOGGER = LogManager.getLogger();

    /**
     * Each guard returns quietly when it fails: an active offer must exist, at least one cost
     * stack must be a coin, a wallet must be found, the container must be readable, and both
     * payment slots must be empty. The last check means items the player already placed are never
     * overwritten. Exceptions are logged, not passed to the caller.
     */
    public static void tryHandleTradePayment(MerchantMenu menu, Player player) {
        try {
            // 获取当前激活的交易报价
            MerchantOffer activeOffer = getActiveOffer(menu);
            if (activeOffer == null) {
                return;
            }

            LOGGER.info("检测到激活交易，检查自动付款条件");

            // 检查报价是否包含硬币
            if (!containsCoins(activeOffer)) {
                return;
            }

            // 查找玩家身上的钱包
            ItemStack wallet = CoinAutoPickupHandler.findWalletOnPlayer(player);
            if (wallet.isEmpty()) {
                return;
            }

            // 获取交易容器
            MerchantContainer tradeContainer = getTradeContainer(menu);
            if (tradeContainer == null) {
                return;
            }

            // 检查支付槽位是否为空
            if (!arePaymentSlotsEmpty(tradeContainer)) {
                LOGGER.info("支付槽位非空，跳过自动付款");
                return;
            }

            // 处理钱包支付
            processWalletPayment(player, wallet, activeOffer, tradeContainer);

        } catch (Exception e) {
            LOGGER.error("处理交易付款时出错", e);
        }
    }

    /**
     * 处理钱包支付逻辑
     */
    private static void processWalletPayment(Player player, ItemStack wallet, MerchantOffer offer, MerchantContainer tradeContainer) {
        // Checks total value before building any coin plan, so a short wallet costs no calculation
        // and changes nothing.
        try {
            WalletItem walletItem = (WalletItem) wallet.getItem();

            // 分析钱包
            CoinExchangeCalculator.WalletAnalysis walletAnalysis = getWalletAnalysis(wallet);

            // 计算钱包价值和需求
            int currentWalletValue = calculateWalletValue(walletAnalysis);
            // Example: costs of 2 gold and 5 silver give 2*100 + 5*10 = 250.
            int requiredValue = calculateRequiredValue(offer);

            LOGGER.info("钱包价值: {}, 需求价值: {}", currentWalletValue, requiredValue);

            // 检查钱包是否有足够总值
            if (currentWalletValue < requiredValue) {
                // 余额不足，显示提示
                if (player.level().isClientSide()) {
                    // Shown only on the client side; on the server an insufficient wallet just
                    // returns.
                    player.displayClientMessage(
                            Component.translatable("message.trade.insufficient_funds"),
                            true
                    );
                }
                return;
            }

            // 计算需要取出的硬币（按类型分类）
            int depositGold = -getCoinCount(offer.getCostA(), CoinExchangeCalculator.CoinType.GOLD) -
                    getCoinCount(offer.getCostB(), CoinExchangeCalculator.CoinType.GOLD);
            // Each type's count from both cost stacks is summed and negated, so
            // calculateOptimalDeposit receives negative amounts; costs of 2 gold and 5 silver give
            // gold -2, silver -5, copper 0.
            int depositSilver = -getCoinCount(offer.getCostA(), CoinExchangeCalculator.CoinType.SILVER) -
                    getCoinCount(offer.getCostB(), CoinExchangeCalculator.CoinType.SILVER);
            int depositCopper = -getCoinCount(offer.getCostA(), CoinExchangeCalculator.CoinType.COPPER) -
                    getCoinCount(offer.getCostB(), CoinExchangeCalculator.CoinType.COPPER);

            LOGGER.info("需要取出的硬币 - 金: {}, 银: {}, 铜: {}", depositGold, depositSilver, depositCopper);

            // 计算最优取出结果
            CoinExchangeCalculator.OptimalDepositResult result = walletItem.getCalculator()
                    .calculateOptimalDeposit(walletAnalysis, depositGold, depositSilver, depositCopper);

            // Proceeds when the calculator accepts the plan or the wallet value equals the cost
            // exactly. The wallet is rewritten first, and the slots are filled only if that
            // rewrite returned true.
            if (result.canDeposit || currentWalletValue == requiredValue) {
                // 应用支付结果
                boolean success = applyDepositResult(walletItem, wallet, result, walletAnalysis.otherItems);
                if (success) {
                    LOGGER.info("钱包更新成功");

                    // 填充支付槽位
                    fillPaymentSlots(tradeContainer, offer);

                    // 播放成功音效
                    playSuccessSound(player);
                    LOGGER.info("交易自动付款完成");
                }
            }

        } catch (Exception e) {
            LOGGER.error("处理钱包付款时出错", e);
        }
    }

    /**
     * 获取当前激活的交易报价
     */
    private static MerchantOffer getActiveOffer(MerchantMenu menu) {
        // A lookup or cast failure yields null, which makes tryHandleTradePayment stop without
        // paying.
        try {
            Field field = MerchantMenu.class.getDeclaredField("activeOffer");
            field.setAccessible(true);
            return (MerchantOffer) field.get(menu);
        } catch (Exception e) {
            LOGGER.error("无法获取激活的交易报价", e);
            return null;
        }
    }

    /**
     * 检查支付槽位是否为空
     */
    private static boolean arePaymentSlotsEmpty(MerchantContainer tradeContainer) {
        // Slots 0 and 1 are the merchant container's two cost inputs.
        return tradeContainer.getItem(0).isEmpty() && tradeContainer.getItem(1).isEmpty();
    }

    /**
     * 填充支付槽位
     */
    private static void fillPaymentSlots(MerchantContainer tradeContainer, MerchantOffer offer) {
        // 填充第一个支付槽位
        if (CoinExchangeCalculator.isCoin(offer.getCostA())) {
            // Copies keep the slot stack separate from the offer's own cost stack; non-coin cost
            // stacks are never placed.
            tradeContainer.setItem(0, offer.getCostA().copy());
            LOGGER.info("已填充第一个支付槽位: {}", offer.getCostA());
        }

        // 填充第二个支付槽位（如果存在）
        if (!offer.getCostB().isEmpty() && CoinExchangeCalculator.isCoin(offer.getCostB())) {
            tradeContainer.setItem(1, offer.getCostB().copy());
            LOGGER.info("已填充第二个支付槽位: {}", offer.getCostB());
        }
    }

    /**
     * 获取交易容器
     */
    private static MerchantContainer getTradeContainer(MerchantMenu menu) {
        try {
            // Same reflective access as getActiveOffer; null on failure stops the payment.
            Field field = MerchantMenu.class.getDeclaredField("tradeContainer");
            field.setAccessible(true);
            return (MerchantContainer) field.get(menu);
        } catch (Exception e) {
            LOGGER.error("无法获取交易容器", e);
            return null;
        }
    }

    /**
     * 检查报价是否包含硬币
     */
    private static boolean containsCoins(MerchantOffer offer) {
        if (offer == null) return false;

        ItemStack costA = offer.getCostA();
        ItemStack costB = offer.getCostB();

        // An empty costB is skipped before its coin test.
        return CoinExchangeCalculator.isCoin(costA) ||
                (!costB.isEmpty() && CoinExchangeCalculator.isCoin(costB));
    }

    /**
     * 获取钱包分析
     */
    private static CoinExchangeCalculator.WalletAnalysis getWalletAnalysis(ItemStack wallet) {
        // Uses a fresh calculator for the analysis, while the deposit plan comes from the wallet
        // item's own calculator.
        BundleContents contents = wallet.get(DataComponents.BUNDLE_CONTENTS);
        return new CoinExchangeCalculator().analyzeWallet(contents);
    }

    /**
     * 计算钱包中所有硬币的总价值（以铜币为单位）
     * 金币=100，银币=10，铜币=1
     */
    private static int calculateWalletValue(CoinExchangeCalculator.WalletAnalysis analysis) {
        // Example: 1 gold, 20 silver and 3 copper give 100 + 200 + 3 = 303.
        return analysis.currentGold * 100 + analysis.currentSilver * 10 + analysis.currentCopper;
    }

    /**
     * 计算报价所需的总硬币价值（以铜币为单位）
     * 金币=100，银币=10，铜币=1
     */
    private static int calculateRequiredValue(MerchantOffer offer) {
        // Only coin cost stacks add value; a non-coin cost contributes 0.
        int totalValue = 0;

        // 计算第一个支付项的价值
        if (CoinExchangeCalculator.isCoin(offer.getCostA())) {
            totalValue += getStackValue(offer.getCostA());
        }

        // 计算第二个支付项的价值（如果存在）
        if (!offer.getCostB().isEmpty() && CoinExchangeCalculator.isCoin(offer.getCostB())) {
            totalValue += getStackValue(offer.getCostB());
        }

        return totalValue;
    }

    /**
     * 计算堆叠的硬币总价值（以铜币为单位）
     */
    private static int getStackValue(ItemStack stack) {
        if (!CoinExchangeCalculator.isCoin(stack)) return 0;

        // Example: a stack of 5 silver is worth 10 * 5 = 50.
        return getCoinValue(stack) * stack.getCount();
    }

    /**
     * 获取单个硬币的价值（以铜币为单位）
     * 金币=100，银币=10，铜币=1
     */
    private static int getCoinValue(ItemStack coin) {
        CoinExchangeCalculator.CoinType coinType = CoinExchangeCalculator.getCoinType(coin);
        // A stack with no coin type is worth 0.
        if (coinType == null) return 0;

        switch (coinType) {
            case GOLD: return 100;    // 金币 = 100铜
            case SILVER: return 10;   // 银币 = 10铜
            case COPPER: return 1;    // 铜币 = 1铜
            default: return 0;
        }
    }

    /**
     * 获取硬币数量 - 按类型
     */
    private static int getCoinCount(ItemStack stack, CoinExchangeCalculator.CoinType coinType) {
        if (stack.isEmpty() || !CoinExchangeCalculator.isCoin(stack)) return 0;

        CoinExchangeCalculator.CoinType stackType = CoinExchangeCalculator.getCoinType(stack);
        // Returns 0 for an empty stack, a non-coin stack, or a coin of another type.
        return (stackType == coinType) ? stack.getCount() : 0;
    }

    /**
     * 应用取出结果到钱包 - 通过反射调用WalletItem的方法
     */
    private static boolean applyDepositResult(WalletItem walletItem, ItemStack wallet,
                                              CoinExchangeCalculator.OptimalDepositResult result,
                                              List<ItemStack> otherItems) {
        // Looks up the private method by name and exact parameter types. Any failure is logged and
        // gives false, so the payment slots stay empty.
        try {
            // 使用反射调用 WalletItem 中的 applyDepositResult 方法
            Method method = WalletItem.class.getDeclaredMethod(
                    "applyDepositResult", ItemStack.class, CoinExchangeCalculator.OptimalDepositResult.class, List.class);
            method.setAccessible(true);
            return (Boolean) method.invoke(walletItem, wallet, result, otherItems);
        } catch (Exception e) {
            LOGGER.error("应用存入结果失败: " + e.getMessage(), e);
            return false;
        }
    }

    /**
     * 播放成功音效
     */
    private static void playSuccessSound(Player player) {
        // Fixed volume 0.8 and pitch 1.0.
        player.playSound(SoundEvents.BUNDLE_INSERT, 0.8F, 1.0F);
    }
}
