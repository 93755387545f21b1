/*
 * Hooks into the vanilla merchant menu so that TradeEventHandler.tryHandleTradePayment runs after
 * the sell result is recomputed and again before items are moved for a selected offer. Both hooks
 * find the trading player through the shadowed trader and do nothing when there is none. The
 * second hook also calls the handler only when both payment slots are empty. Any exception is
 * caught and printed, so a failing payment does not interrupt the menu.
 */
package com.obvofen.simplecoins.mixin;

import com.obvofen.simplecoins.event.TradeEventHandler;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantContainer;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MerchantMenu.class)
public abstract class MerchantMenuMixin {

    /**
     * Bound to MerchantMenu's own trader field, so reads see the merchant the menu was opened
     * with.
     */
    @Shadow
    private Merchant trader;

    /**
     * Bound to the menu's trade container, whose slots 0 and 1 hold the two payment stacks checked
     * below.
     */
    @Shadow
    private MerchantContainer tradeContainer;

    /**
     * 拦截 updateSellItem 方法
     */
    @Inject(method = "updateSellItem", at = @At("TAIL"))
    private void onUpdateSellItem(CallbackInfo ci) {
        try {
            Player player = this.trader.getTradingPlayer();

            // 空指针检查
            if (player == null) {
                return;
            }

            // 调用我们的处理器
            TradeEventHandler.tryHandleTradePayment(
                    (MerchantMenu)(Object)this,
                    player
            );

        } catch (Exception e) {
            System.err.println("交易自动付款处理出错: " + e.getMessage());
        }
    }

    /**
     * 补充拦截：处理交易开始时
     */
    @Inject(method = "tryMoveItems", at = @At("HEAD"))
    private void onTryMoveItems(int selectedMerchantRecipe, CallbackInfo ci) {
        try {
            // A negative index or one at or past the offer count returns early, so the get below
            // cannot go out of bounds.
            if (selectedMerchantRecipe < 0 ||
                    selectedMerchantRecipe >= ((MerchantMenu)(Object)this).getOffers().size()) {
                return;
            }

            Player player = this.trader.getTradingPlayer();
            if (player == null) {
                return;
            }

            // 获取交易配方
            MerchantOffer offer = ((MerchantMenu)(Object)this).getOffers().get(selectedMerchantRecipe);

            // Runs at HEAD, before vanilla moves items, so empty slots here mean the player
            // supplied no payment by hand.
            if (this.tradeContainer.getItem(0).isEmpty() &&
                    this.tradeContainer.getItem(1).isEmpty()) {
                // 如果两个槽位都是空的，尝试从钱包购买
                TradeEventHandler.tryHandleTradePayment(
                        (MerchantMenu)(Object)this,
                        player
                );
            }

        } catch (Exception e) {
            System.err.println("交易点击处理出错: " + e.getMessage());
        }
    }

}
