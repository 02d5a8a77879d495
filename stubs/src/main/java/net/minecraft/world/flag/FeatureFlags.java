// Stand-in for Minecraft's FeatureFlags, for building and testing without the game.
package net.minecraft.world.flag;

public final class FeatureFlags {

    public static final FeatureFlagSet VANILLA_SET = new FeatureFlagSet();

    private FeatureFlags() {
    }
}
