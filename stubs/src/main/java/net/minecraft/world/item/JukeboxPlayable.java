// Stand-in for Minecraft's JukeboxPlayable component, for building and testing without the game.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceKey;

public record JukeboxPlayable(ResourceKey<JukeboxSong> song) {
}
