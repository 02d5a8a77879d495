// Stand-in for Minecraft's Sound, for building and testing without the game.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public class Sound {

    private final ResourceLocation location;
    private final int weight;

    public Sound(ResourceLocation location, int weight) {
        this.location = location;
        this.weight = weight;
    }

    /** The sound file: {@code <namespace>:sounds/<path>.ogg}. */
    public ResourceLocation getPath() {
        return ResourceLocation.fromNamespaceAndPath(location.getNamespace(), "sounds/" + location.getPath() + ".ogg");
    }

    public int getWeight() {
        return weight;
    }
}
