package net.minecraft.util;

/** Stand-in for Minecraft's TriState: yes, no, or leave it to the default rule. */
public enum TriState {
    TRUE, FALSE, DEFAULT
}
