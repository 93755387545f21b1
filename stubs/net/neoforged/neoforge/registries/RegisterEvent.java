package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;

/** Stand-in for NeoForge's RegisterEvent: posted once on the mod bus by the loader to fill the registries. */
public class RegisterEvent extends Event {
}
