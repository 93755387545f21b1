/*
 * Keeps the coin arithmetic for three denominations worth 1, 10 and 100 copper each. analyzeWallet
 * first turns the contents of a bundle-style wallet into coin counts and a tally of the non-coin
 * items. calculateOptimalDeposit then adds the incoming coins, regroups the combined value into
 * the fewest coins, and caps the result at the 64 units that the non-coin items leave free.
 * Anything past that cap is returned as a refund. The static helpers identify coins and value
 * single stacks.
 */
package com.obvofen.simplecoins.core.exchange;

import com.obvofen.simplecoins.registry.ModRegistry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BundleContents;

/**
 * 硬币兑换计算器
 * 负责计算三币制的兑换逻辑
 */
public class CoinExchangeCalculator {
    private final int copperToSilverRate; // 通常是10个铜币兑换1个银币
    private final int silverToGoldRate;  // 通常是10个银币兑换1个金币

    /**
     * Each constant calls get() on its registry holder while the enum class initializes, so
     * CoinType must not be loaded before item registration has run.
     */
    public enum CoinType {
        COPPER(ModRegistry.COPPER_COIN.get()),
        SILVER(ModRegistry.SILVER_COIN.get()),
        GOLD(ModRegistry.GOLD_COIN.get());

        public final Item item;

        CoinType(Item item) {
            this.item = item;
        }

        /**
         * Compares item identity against each constant in declaration order and returns null for
         * any item that is not a coin, which callers read as "not a coin".
         */
        public static CoinType fromItem(Item item) {
            for (CoinType type : values()) {
                if (type.item == item) {
                    return type;
                }
            }
            return null;
        }
    }

    public CoinExchangeCalculator(int copperToSilverRate, int silverToGoldRate) {
        this.copperToSilverRate = copperToSilverRate;
        this.silverToGoldRate = silverToGoldRate;
    }

    public CoinExchangeCalculator() {
        this(10, 10); // 默认兑换率
    }

    /**
     * 钱包分析结果
     */
    public static class WalletAnalysis {
        public final int currentGold;
        public final int currentSilver;
        public final int currentCopper;
        /**
         * Sum of the counts of the non-coin stacks, so every non-coin item takes one of the 64
         * units whatever its own maximum stack size.
         */
        public final int otherItemsWeight;
        public final List<ItemStack> otherItems;

        public WalletAnalysis(int gold, int silver, int copper, int otherWeight, List<ItemStack> otherItems) {
            this.currentGold = gold;
            this.currentSilver = silver;
            this.currentCopper = copper;
            this.otherItemsWeight = otherWeight;
            this.otherItems = otherItems;
        }

        /**
         * Units left for coins out of a fixed 64; for example, 20 non-coin items leave 44, and
         * more than 64 non-coin items make this negative.
         */
        public int getAvailableWeight() {
            return 64 - otherItemsWeight;
        }
    }

    /**
     * 分析钱包内容
     */
    public WalletAnalysis analyzeWallet(BundleContents contents) {
        int gold = 0, silver = 0, copper = 0;
        int otherWeight = 0;
        List<ItemStack> otherItems = new ArrayList<>();

        // A null contents gives an all-zero analysis with an empty list; non-coin stacks are
        // copied so the list does not share stacks with the bundle.
        if (contents != null) {
            for (ItemStack item : contents.items()) {
                if (isCoin(item)) {
                    CoinType coinType = getCoinType(item);
                    if (coinType != null) {
                        switch (coinType) {
                            case COPPER -> copper += item.getCount();
                            case SILVER -> silver += item.getCount();
                            case GOLD -> gold += item.getCount();
                        }
                    }
                } else {
                    otherWeight += item.getCount();
                    otherItems.add(item.copy());
                }
            }
        }

        return new WalletAnalysis(gold, silver, copper, otherWeight, otherItems);
    }

    /**
     * 计算最优存入方案
     */
    public OptimalDepositResult calculateOptimalDeposit(
            WalletAnalysis walletAnalysis,
            int depositGold,
            int depositSilver,
            int depositCopper) {

        // 1. 计算硬币总数
        int totalGold = walletAnalysis.currentGold + depositGold;
        // The totals include the coins already in the wallet, so the deposit counts below are the
        // wallet's whole coin holdings afterwards, not increments.
        int totalSilver = walletAnalysis.currentSilver + depositSilver;
        int totalCopper = walletAnalysis.currentCopper + depositCopper;

        // 2. 转换为铜币单位
        int totalValue = totalGold * 100 + totalSilver * 10 + totalCopper;

        // 3. 计算最优分配
        int idealGold = totalValue / 100;
        // Greedy regrouping into the fewest coins: 3 gold, 15 silver and 7 copper already held
        // plus 8 copper deposited give 465, which splits into 4 gold, 6 silver and 5 copper.
        int idealSilver = (totalValue % 100) / 10;
        int idealCopper = totalValue % 10;

        // 4. 应用64格限制
        int availableWeight = walletAnalysis.getAvailableWeight();
        // Free space is filled gold first, then silver, then copper; with 8 units free, the ideal
        // 4/6/5 becomes a deposit of 4/4/0 and a refund of 0/2/5.
        int goldToDeposit = Math.min(idealGold, availableWeight);
        int silverToDeposit = Math.min(idealSilver, availableWeight - goldToDeposit);
        int copperToDeposit = Math.min(idealCopper, availableWeight - goldToDeposit - silverToDeposit);

        // 5. 计算退回数量
        int goldToRefund = idealGold - goldToDeposit;
        int silverToRefund = idealSilver - silverToDeposit;
        int copperToRefund = idealCopper - copperToDeposit;

        // False when the combined value is zero or when no space is left for even one coin.
        boolean canDeposit = goldToDeposit > 0 || silverToDeposit > 0 || copperToDeposit > 0;

        return new OptimalDepositResult(
                goldToDeposit, silverToDeposit, copperToDeposit,
                goldToRefund, silverToRefund, copperToRefund,
                canDeposit
        );
    }

    /**
     * 最优存入结果
     */
    public static class OptimalDepositResult {
        public final int goldToDeposit;
        public final int silverToDeposit;
        public final int copperToDeposit;
        public final int goldToRefund;
        public final int silverToRefund;
        public final int copperToRefund;
        public final boolean canDeposit;

        public OptimalDepositResult(int goldToDeposit, int silverToDeposit, int copperToDeposit,
                                    int goldToRefund, int silverToRefund, int copperToRefund,
                                    boolean canDeposit) {
            this.goldToDeposit = goldToDeposit;
            this.silverToDeposit = silverToDeposit;
            this.copperToDeposit = copperToDeposit;
            this.goldToRefund = goldToRefund;
            this.silverToRefund = silverToRefund;
            this.copperToRefund = copperToRefund;
            this.canDeposit = canDeposit;
        }
    }

    // 工具方法
    public static boolean isCoin(ItemStack stack) {
        if (stack.isEmpty()) return false;
        return CoinType.fromItem(stack.getItem()) != null;
    }

    public static CoinType getCoinType(ItemStack stack) {
        return CoinType.fromItem(stack.getItem());
    }

    public static int getCoinValue(ItemStack coin) {
        CoinType coinType = getCoinType(coin);
        if (coinType == null) return 0;
        // Fixed copper values; a stack that is not a coin is worth 0.
        return switch (coinType) {
            case COPPER -> 1;
            case SILVER -> 10;
            case GOLD -> 100;
        };
    }

    /**
     * Value of the whole stack in copper, for example 5 silver gives 50.
     */
    public static int getStackValue(ItemStack stack) {
        if (!isCoin(stack)) return 0;
        return getCoinValue(stack) * stack.getCount();
    }
}
