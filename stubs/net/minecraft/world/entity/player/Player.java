package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's Player: a name, an inventory, and the messages shown to it. */
public class Player extends LivingEntity {
    private final Component name;
    private final Inventory inventory = new Inventory();
    private final List<Component> messages = new ArrayList<>();

    public Player(Level level, String name) {
        super(level);
        this.name = Component.literal(name);
    }

    public Component getName() {
        return name;
    }

    public Inventory getInventory() {
        return inventory;
    }

    /** Throws the stack into the world, owned by this player and not to be picked up for 40 ticks. */
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        ItemEntity entity = new ItemEntity(level(), stack.copy());
        // Set even when includeThrowerName is false; Minecraft names the thrower only when true.
        entity.setOwner(this);
        entity.setPickUpDelay(40);
        level().addFreshEntity(entity);
        stack.setCount(0);
        return entity;
    }

    /** Only recorded: there is no screen. */
    public void displayClientMessage(Component message, boolean actionBar) {
        messages.add(message);
    }

    public List<Component> getMessages() {
        return messages;
    }
}
