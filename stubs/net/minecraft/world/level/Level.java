package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.world.entity.Entity;

/** Stand-in for Minecraft's Level: its side, a random source, and the entities lying in it. */
public class Level {
    private final boolean clientSide;
    private final Random random = new Random();
    private final List<Entity> entities = new ArrayList<>();

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public Random getRandom() {
        return random;
    }

    public void addFreshEntity(Entity entity) {
        entities.add(entity);
    }

    public List<Entity> getEntities() {
        return entities;
    }
}
