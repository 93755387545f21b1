package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;

/**
 * Stand-in for Minecraft's villager trading menu, the target of the mod's mixin. Its own steps do
 * nothing here; what the mixin injects into them does the work.
 */
public class MerchantMenu {
    private Merchant trader;
    private MerchantContainer tradeContainer = new MerchantContainer();
    private final List<MerchantOffer> offers;
    private MerchantOffer activeOffer;

    public MerchantMenu(Merchant trader, List<MerchantOffer> offers) {
        this.trader = trader;
        this.offers = offers;
    }

    public List<MerchantOffer> getOffers() {
        return offers;
    }

    public MerchantContainer getTradeContainer() {
        return tradeContainer;
    }

    /** The host's part when the player picks a trade, in the game's order. */
    public void selectTrade(int index) {
        activeOffer = offers.get(index);
        updateSellItem();
        tryMoveItems(index);
    }

    public void updateSellItem() {
    }

    /**
     * Empty; Minecraft fills the payment slots from the player's inventory.
     */
    public void tryMoveItems(int selectedMerchantRecipe) {
    }
}
