package net.minecraft.world.entity.item;

import net.minecraft.util.TriState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;

/** Stand-in for Minecraft's ItemEntity: a stack lying in the world, with its owner and pickup delay. */
public class ItemEntity extends Entity {
    private final ItemStack item;
    private Entity owner;
    private int pickupDelay;

    public ItemEntity(Level level, ItemStack item) {
        super(level);
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }

    public Entity getOwner() {
        return owner;
    }

    public void setOwner(Entity owner) {
        this.owner = owner;
    }

    public void setPickUpDelay(int ticks) {
        pickupDelay = ticks;
    }

    public boolean hasPickUpDelay() {
        return pickupDelay > 0;
    }

    /**
     * The host's part when a player touches this entity: posts the pickup event and, unless a
     * listener said no, moves the stack into the player's inventory.
     */
    public void playerTouch(Player player) {
        // Runs on either side here; Minecraft handles the pickup only on the server.
        TriState canPickup = NeoForge.EVENT_BUS.post(new ItemEntityPickupEvent.Pre(player, this)).canPickup();
        if (isRemoved() || canPickup == TriState.FALSE || (canPickup == TriState.DEFAULT && hasPickUpDelay())) {
            return;
        }
        player.getInventory().add(item);
        if (item.isEmpty()) {
            discard();
        }
    }
}
