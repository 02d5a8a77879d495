// Stand-in for Minecraft's Direction, for building and testing without the game.
package net.minecraft.core;

public enum Direction {
    DOWN, UP, NORTH, SOUTH, WEST, EAST
}
