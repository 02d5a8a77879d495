// Stand-in for Forge's RegisterEvent, for building and testing without the game.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
}
