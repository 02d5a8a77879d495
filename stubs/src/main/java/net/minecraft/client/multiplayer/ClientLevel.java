// Stand-in for Minecraft's ClientLevel, for building and testing without the game.
package net.minecraft.client.multiplayer;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {

    public ClientLevel(ResourceKey<Level> dimension, HolderLookup.Provider registries) {
        super(dimension, registries, true);
    }
}
