// Stand-in for Minecraft's Blocks, for building and testing without the game.
package net.minecraft.world.level.block;

public final class Blocks {

    public static final Block AIR = new Block();
    public static final Block JUKEBOX = new Block();

    private Blocks() {
    }
}
