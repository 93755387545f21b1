package net.minecraft.sounds;

/** Stand-in for Minecraft's SoundEvents: a sound is only its name here, as nothing is played. */
public final class SoundEvents {
    public static final String BUNDLE_INSERT = "item.bundle.insert";
}
