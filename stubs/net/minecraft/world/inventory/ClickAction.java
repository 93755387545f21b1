package net.minecraft.world.inventory;

/** Stand-in for Minecraft's ClickAction: the mouse button of an inventory click. */
public enum ClickAction {
    PRIMARY, SECONDARY
}
