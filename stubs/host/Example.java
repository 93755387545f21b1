package host;

import com.obvofen.simplecoins.SimpleCoinsMod;
import com.obvofen.simplecoins.registry.ModItems;
import com.obvofen.simplecoins.registry.ModRegistry;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;

/**
 * The example, playing the game's part: loads the mod, lists its items and tab, then lets a player
 * with a wallet pick up coins and pay a villager trade, printing the wallet after each step.
 */
public final class Example {
    public static void main(String[] args) throws ReflectiveOperationException {
        ModLoader.load(SimpleCoinsMod.class);
        ModRegistry.ITEMS.getEntries().forEach(item -> System.out.println("item: " + item.get()));
        CreativeModeTab tab = ModRegistry.SIMPLE_COINS_TAB.get();
        System.out.println("tab: " + tab.getDisplayName().getString() + ", icon " + tab.getIconItem()
                + ", items " + tab.getDisplayItems());

        Level level = new Level(false);
        Player player = new Player(level, "Alex");
        ItemStack wallet = new ItemStack(ModItems.WALLET());
        BundleContents.Mutable contents = new BundleContents.Mutable(BundleContents.EMPTY);
        contents.tryInsert(new ItemStack(ModItems.GOLD_COIN(), 1));
        contents.tryInsert(new ItemStack(ModItems.COPPER_COIN(), 5));
        wallet.set(DataComponents.BUNDLE_CONTENTS, contents.toImmutable());
        player.getInventory().setItem(0, wallet);
        System.out.println("wallet at start: " + wallet.get(DataComponents.BUNDLE_CONTENTS));

        ItemEntity coins = new ItemEntity(level, new ItemStack(ModItems.COPPER_COIN(), 7));
        coins.tickCount = 100;
        level.addFreshEntity(coins);
        coins.playerTouch(player);
        System.out.println("wallet after touching 7 copper coins: " + wallet.get(DataComponents.BUNDLE_CONTENTS)
                + ", coins left on the ground: " + level.getEntities().size());

        Item emerald = new Item(new Item.Properties().setId("minecraft:emerald"));
        MerchantOffer offer = new MerchantOffer(new ItemStack(ModItems.SILVER_COIN(), 3), ItemStack.EMPTY,
                new ItemStack(emerald));
        MerchantMenu menu = new MerchantMenu(() -> player, List.of(offer));
        menu.selectTrade(0);
        System.out.println("wallet after selecting the trade 3 silver -> 1 emerald: "
                + wallet.get(DataComponents.BUNDLE_CONTENTS) + ", payment slots: "
                + menu.getTradeContainer().getItem(0) + ", " + menu.getTradeContainer().getItem(1));
    }
}
