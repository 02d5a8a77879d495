// Stand-in for Minecraft's FeatureFlagSet, for building and testing without the game.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
}
