// Stand-in for Minecraft's Component, for building and testing without the game.
package net.minecraft.network.chat;

public interface Component {

    /** The text a player reads, translation keys resolved through the en_us language files. */
    String getString();

    MutableComponent copy();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
