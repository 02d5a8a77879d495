// Stand-in for Forge's KeyConflictContext, for building and testing without the game.
package net.minecraftforge.client.settings;

public enum KeyConflictContext {
    UNIVERSAL
}
