// Stand-in for Minecraft's NBT IntTag, for building and testing without the game.
package net.minecraft.nbt;

public final class IntTag extends NumericTag {
    private final int data;

    private IntTag(int data) {
        this.data = data;
    }

    public static IntTag valueOf(int data) {
        return new IntTag(data);
    }

    public Number getAsNumber() {
        return data;
    }

    public String toString() {
        return String.valueOf(data);
    }
}
