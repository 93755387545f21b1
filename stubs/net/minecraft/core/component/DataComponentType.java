package net.minecraft.core.component;

/** Stand-in for Minecraft's data component type: a typed key for the components an ItemStack holds. */
public final class DataComponentType<T> {
}
