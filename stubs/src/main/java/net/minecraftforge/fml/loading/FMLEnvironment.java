// Stand-in for Forge's FMLEnvironment, for building and testing without the game.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {

    /** Set by the host before the mods load. */
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
