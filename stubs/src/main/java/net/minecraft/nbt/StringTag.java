// Stand-in for Minecraft's NBT StringTag, for building and testing without the game.
package net.minecraft.nbt;

public final class StringTag implements Tag {
    private final String data;

    private StringTag(String data) {
        this.data = data;
    }

    public static StringTag valueOf(String data) {
        return new StringTag(data);
    }

    public String getAsString() {
        return data;
    }

    public boolean equals(Object o) {
        return o instanceof StringTag other && data.equals(other.data);
    }

    public int hashCode() {
        return data.hashCode();
    }

    public String toString() {
        // Always double-quotes; the game picks single quotes when a double quote comes first.
        return '"' + data.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
