// Stand-in for Minecraft's VanillaRegistries, for building and testing without the game.
package net.minecraft.data.registries;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.JukeboxSongs;

public final class VanillaRegistries {

    private static HolderLookup.Provider lookup;

    private VanillaRegistries() {
    }

    public static synchronized HolderLookup.Provider createLookup() {
        if (lookup == null) {
            lookup = new HolderLookup.Provider();
            JukeboxSongs.bootstrap(lookup);
        }
        return lookup;
    }
}
