// Stand-in for Minecraft's InteractionHand, for building and testing without the game.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
