package net.minecraft.core.component;

import net.minecraft.world.item.component.BundleContents;

/** Stand-in for Minecraft's DataComponents: only the component the mod reads and writes. */
public final class DataComponents {
    public static final DataComponentType<BundleContents> BUNDLE_CONTENTS = new DataComponentType<>();
}
