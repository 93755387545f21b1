package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's Entity: lives in a level, ages in ticks, and can be removed. */
public abstract class Entity {
    public int tickCount;
    private final Level level;
    private boolean removed;

    protected Entity(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
        level.getEntities().remove(this);
    }

    /** No sound is played here. */
    public void playSound(String sound, float volume, float pitch) {
    }
}
