// Stand-in for Minecraft's ClickType, for building and testing without the game.
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP, QUICK_MOVE
}
