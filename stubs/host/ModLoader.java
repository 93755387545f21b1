package host;

import java.util.HashMap;
import java.util.Map;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * The loader's part, standing in for NeoForge's mod loading: constructs a @Mod class with a mod
 * event bus of its own, then fires registration on that bus. A mod is loaded once per game.
 */
public final class ModLoader {
    private static final Map<Class<?>, Object> LOADED = new HashMap<>();

    public static synchronized Object load(Class<?> modClass) throws ReflectiveOperationException {
        Object mod = LOADED.get(modClass);
        if (mod == null) {
            if (!modClass.isAnnotationPresent(Mod.class)) {
                throw new IllegalArgumentException(modClass.getName() + " has no @Mod annotation");
            }
            IEventBus modBus = BusBuilder.builder().build();
            // This stub only uses a constructor that takes exactly an IEventBus. NeoForge also
            // accepts mod constructors that take a ModContainer or a Dist.
            mod = modClass.getConstructor(IEventBus.class).newInstance(modBus);
            modBus.post(new RegisterEvent());
            LOADED.put(modClass, mod);
        }
        return mod;
    }
}
