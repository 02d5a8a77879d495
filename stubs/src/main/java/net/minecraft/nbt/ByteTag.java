// Stand-in for Minecraft's NBT ByteTag, for building and testing without the game.
package net.minecraft.nbt;

public final class ByteTag extends NumericTag {
    private final byte data;

    private ByteTag(byte data) {
        this.data = data;
    }

    public static ByteTag valueOf(byte data) {
        return new ByteTag(data);
    }

    public static ByteTag valueOf(boolean data) {
        return new ByteTag((byte) (data ? 1 : 0));
    }

    public Number getAsNumber() {
        return data;
    }

    public String toString() {
        return data + "b";
    }
}
