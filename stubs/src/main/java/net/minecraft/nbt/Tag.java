// Stand-in for Minecraft's NBT Tag, for building and testing without the game.
package net.minecraft.nbt;

public interface Tag {
    String getAsString();
}
