// Stand-in for Minecraft's SoundEvent, for building and testing without the game.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation location) {

    public static final ResourceLocation REGISTRY = ResourceLocation.withDefaultNamespace("sound_event");
}
