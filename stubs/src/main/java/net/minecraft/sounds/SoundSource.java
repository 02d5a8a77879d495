// Stand-in for Minecraft's SoundSource, for building and testing without the game.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, RECORDS
}
