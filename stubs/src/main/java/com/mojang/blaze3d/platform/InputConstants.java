// Stand-in for Mojang's InputConstants, for building and testing without the game.
package com.mojang.blaze3d.platform;

public final class InputConstants {

    private InputConstants() {
    }

    public enum Type {
        KEYSYM;

        public Key getOrCreate(int value) {
            return new Key(this, value);
        }
    }

    public record Key(Type type, int getValue) {
    }
}
