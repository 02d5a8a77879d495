// Stand-in for Minecraft's ChatFormatting, for building and testing without the game.
package net.minecraft;

public enum ChatFormatting {
    GREEN, RED
}
