/*
 * A bundle item that stores coins and keeps them in a layout chosen by CoinExchangeCalculator.
 * Click deposits in either direction, plus automatic inserts, all run through handleCoinDeposit.
 * It analyses the current contents, asks for an optimal deposit, rebuilds the bundle with non-coin
 * items first and then gold, silver and copper, clears the source stack, and refunds coins that
 * did not fit. One lock guards every deposit path. A timestamp limits how often the insert sound
 * plays. The calculator and the rebuild step are exposed publicly for use by other code.
 */
package com.obvofen.simplecoins.item;

import com.obvofen.simplecoins.core.exchange.CoinExchangeCalculator;
import com.obvofen.simplecoins.registry.ModRegistry;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.BundleItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BundleContents;

public class WalletItem extends BundleItem {

    /**
     * A single monitor per WalletItem instance, so deposits into any stack backed by this item run
     * one at a time.
     */
    private final Object walletLock = new Object();
    /**
     * Milliseconds of the last insert sound; used to skip sounds closer than 100 ms apart.
     */
    private long lastSoundTime = 0;
    /**
     * Shared by every deposit and returned by getCalculator.
     */
    private final CoinExchangeCalculator calculator;

    public WalletItem(Properties properties) {
        super(properties);
        this.calculator = new CoinExchangeCalculator();
    }

    private boolean handleCoinDeposit(ItemStack wallet, ItemStack coins, Player player,
                                      SlotAccess slotAccess, boolean fromSlot) {
        // Java monitors are reentrant, so entering here while the click overrides already hold
        // walletLock does not block.
        synchronized (walletLock) {
            // Only a single wallet stack can take deposits, and only a non-empty coin stack is
            // accepted.
            if (wallet.getCount() != 1 || !CoinExchangeCalculator.isCoin(coins) || coins.isEmpty()) {
                return false;
            }

            try {
                // 获取钱包当前内容
                BundleContents currentContents = wallet.get(DataComponents.BUNDLE_CONTENTS);

                // 分析钱包现有内容
                CoinExchangeCalculator.WalletAnalysis walletAnalysis = calculator.analyzeWallet(currentContents);

                // 确定要存入的硬币类型和数量
                CoinExchangeCalculator.CoinType coinType = CoinExchangeCalculator.getCoinType(coins);
                int depositGold = 0;
                int depositSilver = 0;
                int depositCopper = 0;

                // A null coin type would throw here and be caught below, returning false.
                switch (coinType) {
                    case GOLD:
                        depositGold = coins.getCount();
                        break;
                    case SILVER:
                        depositSilver = coins.getCount();
                        break;
                    case COPPER:
                        depositCopper = coins.getCount();
                        break;
                }

                // 计算最优存入方案
                CoinExchangeCalculator.OptimalDepositResult result =
                        calculator.calculateOptimalDeposit(walletAnalysis, depositGold, depositSilver, depositCopper);

                // When the plan is rejected, the refund amounts from the result are given to the
                // player and the message is shown on the client side only.
                if (!result.canDeposit) {
                    // 空间不足，退还硬币给玩家
                    refundToPlayer(player, result.goldToRefund, result.silverToRefund, result.copperToRefund);

                    if (player != null && player.level().isClientSide()) {
                        player.displayClientMessage(
                                Component.translatable("message.wallet.insufficient_space"),
                                true
                        );
                    }
                    return false;
                }

                // 应用存入结果到钱包
                boolean success = applyDepositResult(wallet, result, walletAnalysis.otherItems);
                // If the rebuild fails, the wallet's contents and the source stack are left as
                // they were.
                if (!success) return false;

                // 清空原物品堆
                if (fromSlot) {
                    // With fromSlot, the coins stack is the slot's own stack, so setting its count
                    // to 0 empties the slot. A cursor stack is instead cleared through slotAccess.
                    // From tryAutoInsert neither branch runs, and the caller's stack is left as
                    // is.
                    coins.setCount(0);
                } else if (slotAccess != null) {
                    slotAccess.set(ItemStack.EMPTY);
                }

                // 退还无法容纳的硬币给玩家
                refundToPlayer(player, result.goldToRefund, result.silverToRefund, result.copperToRefund);

                playInsertSound(player);
                return true;

            } catch (Exception e) {
                System.err.println("硬币存入错误: " + e.getMessage());
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * 应用存入结果到钱包
     */
    private boolean applyDepositResult(ItemStack wallet, CoinExchangeCalculator.OptimalDepositResult result, List<ItemStack> otherItems) {
        try {
            // Builds the new contents from an empty bundle rather than editing the old one, so a
            // failed insert never leaves a half-written wallet.
            BundleContents.Mutable newContents = new BundleContents.Mutable(BundleContents.EMPTY);

            // 先添加其他非硬币物品
            for (ItemStack item : otherItems) {
                // tryInsert returning 0 means nothing fit; the method aborts before the component
                // is written.
                if (newContents.tryInsert(item) == 0) {
                    return false;
                }
            }

            // 添加计算出的硬币组合
            if (result.goldToDeposit > 0) {
                ItemStack goldStack = new ItemStack(ModRegistry.GOLD_COIN.get(), result.goldToDeposit);
                if (newContents.tryInsert(goldStack) == 0) return false;
            }
            if (result.silverToDeposit > 0) {
                ItemStack silverStack = new ItemStack(ModRegistry.SILVER_COIN.get(), result.silverToDeposit);
                if (newContents.tryInsert(silverStack) == 0) return false;
            }
            if (result.copperToDeposit > 0) {
                ItemStack copperStack = new ItemStack(ModRegistry.COPPER_COIN.get(), result.copperToDeposit);
                if (newContents.tryInsert(copperStack) == 0) return false;
            }

            // The only write to the wallet; all inserts above must have taken something.
            wallet.set(DataComponents.BUNDLE_CONTENTS, newContents.toImmutable());
            return true;

        } catch (Exception e) {
            System.err.println("应用存入结果失败: " + e.getMessage());
            return false;
        }
    }

    /**
     * 退还硬币给玩家
     */
    private void refundToPlayer(Player player, int gold, int silver, int copper) {
        // Without a player, refund amounts are discarded.
        if (player == null) return;

        // 退还金币
        if (gold > 0) {
            ItemStack goldStack = new ItemStack(ModRegistry.GOLD_COIN.get(), gold);
            // Coins the inventory cannot take are dropped at the player.
            if (!player.getInventory().add(goldStack)) {
                player.drop(goldStack, false);
            }
        }

        // 退还银币
        if (silver > 0) {
            ItemStack silverStack = new ItemStack(ModRegistry.SILVER_COIN.get(), silver);
            if (!player.getInventory().add(silverStack)) {
                player.drop(silverStack, false);
            }
        }

        // 退还铜币
        if (copper > 0) {
            ItemStack copperStack = new ItemStack(ModRegistry.COPPER_COIN.get(), copper);
            if (!player.getInventory().add(copperStack)) {
                player.drop(copperStack, false);
            }
        }
    }

    /**
     * Handles a cursor stack clicked onto the wallet in a slot. A primary click with a non-empty
     * coin stack deposits it, and anything else falls back to normal bundle behaviour.
     */
    @Override
    public boolean overrideOtherStackedOnMe(ItemStack wallet, ItemStack stackToInsert,
                                            Slot slot, ClickAction action, Player player, SlotAccess slotAccess) {
        synchronized (walletLock) {
            if (wallet.getCount() != 1) return false;

            if (CoinExchangeCalculator.isCoin(stackToInsert) && action == ClickAction.PRIMARY && !stackToInsert.isEmpty()) {
                return handleCoinDeposit(wallet, stackToInsert, player, slotAccess, false);
            }

            return super.overrideOtherStackedOnMe(wallet, stackToInsert, slot, action, player, slotAccess);
        }
    }

    /**
     * Handles the wallet on the cursor clicked onto a slot holding coins. The slot's stack is
     * passed with fromSlot true so it is emptied in place.
     */
    @Override
    public boolean overrideStackedOnOther(ItemStack wallet, Slot slot, ClickAction action, Player player) {
        synchronized (walletLock) {
            if (wallet.getCount() != 1) return false;

            ItemStack stackInSlot = slot.getItem();

            if (CoinExchangeCalculator.isCoin(stackInSlot) && action == ClickAction.PRIMARY && !stackInSlot.isEmpty()) {
                return handleCoinDeposit(wallet, stackInSlot, player, null, true);
            }

            return super.overrideStackedOnOther(wallet, slot, action, player);
        }
    }

    /**
     * 自动存入方法
     */
    public boolean tryAutoInsert(ItemStack wallet, ItemStack coins, Player player) {
        // Runs without slot access and with fromSlot false, so the passed coins stack is not
        // cleared by handleCoinDeposit.
        return handleCoinDeposit(wallet, coins, player, null, false);
    }

    /**
     * 检查钱包是否可以容纳指定的硬币
     */
    public boolean canAutoInsert(ItemStack wallet, ItemStack stack) {
        synchronized (walletLock) {
            if (!CoinExchangeCalculator.isCoin(stack) || stack.isEmpty()) return false;

            BundleContents currentContents = wallet.get(DataComponents.BUNDLE_CONTENTS);
            CoinExchangeCalculator.WalletAnalysis analysis = calculator.analyzeWallet(currentContents);

            // Only checks that some weight remains, not that the whole stack fits.
            return analysis.getAvailableWeight() > 0;
        }
    }

    private void playInsertSound(Entity entity) {
        long currentTime = System.currentTimeMillis();
        // Example: a call 60 ms after the last sound plays nothing; one 150 ms later plays and
        // resets the timestamp.
        if (currentTime - lastSoundTime > 100) {
            // Pitch varies between 0.8 and 1.2.
            entity.playSound(SoundEvents.BUNDLE_INSERT, 0.8F, 0.8F + entity.level().getRandom().nextFloat() * 0.4F);
            lastSoundTime = currentTime;
        }
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return 100;
    }

    /**
     * 获取计算器实例（供其他类使用）
     */
    public CoinExchangeCalculator getCalculator() {
        return calculator;
    }

    /**
     * 公共方法供其他类调用applyDepositResult
     */
    public boolean applyDepositResultPublic(ItemStack wallet, CoinExchangeCalculator.OptimalDepositResult result, List<ItemStack> otherItems) {
        // Public route into the private rebuild step, with the same results.
        return applyDepositResult(wallet, result, otherItems);
    }
}
