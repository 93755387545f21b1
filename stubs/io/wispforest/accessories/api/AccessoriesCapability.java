package io.wispforest.accessories.api;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;

/**
 * Stand-in for the Accessories mod's capability (not served by any registry here): each living
 * entity's accessory containers, keyed by slot name such as "belt".
 */
public class AccessoriesCapability {
    private static final Map<LivingEntity, AccessoriesCapability> CAPABILITIES = new WeakHashMap<>();

    private final Map<String, AccessoriesContainer> containers = new HashMap<>();

    public static AccessoriesCapability get(LivingEntity entity) {
        return CAPABILITIES.computeIfAbsent(entity, e -> new AccessoriesCapability());
    }

    public Map<String, AccessoriesContainer> getContainers() {
        return containers;
    }
}
