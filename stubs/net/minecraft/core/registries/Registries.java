package net.minecraft.core.registries;

/** Stand-in for Minecraft's Registries: the registry names that the mod hands to a DeferredRegister. */
public final class Registries {
    /**
     * This is a plain string here. In Minecraft it is a ResourceKey for the registry.
     */
    public static final String CREATIVE_MODE_TAB = "creative_mode_tab";
}
