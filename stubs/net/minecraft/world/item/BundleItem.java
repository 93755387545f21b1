package net.minecraft.world.item;

import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;

/** Stand-in for Minecraft's BundleItem: its own click behaviour is a no-op that handles nothing. */
public class BundleItem extends Item {
    public BundleItem(Properties properties) {
        super(properties);
    }

    /** A stack is clicked onto this bundle; true when the click was handled. */
    public boolean overrideOtherStackedOnMe(ItemStack stack, ItemStack other, Slot slot, ClickAction action,
                                            Player player, SlotAccess access) {
        // Minecraft's bundle may move items here and return true.
        return false;
    }

    /** This bundle, carried, is clicked onto a slot; true when the click was handled. */
    public boolean overrideStackedOnOther(ItemStack stack, Slot slot, ClickAction action, Player player) {
        return false;
    }
}
