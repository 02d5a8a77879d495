// Stand-in for Minecraft's DataComponentType, for building and testing without the game.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}
