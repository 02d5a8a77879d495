// Stand-in for Minecraft's BlockState, for building and testing without the game.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public record BlockState(Block block) {

    public boolean is(Block other) {
        return block == other;
    }
}
