// Stand-in for Minecraft's NBT NumericTag, for building and testing without the game.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    public abstract Number getAsNumber();

    public int getAsInt() {
        return getAsNumber().intValue();
    }

    public String getAsString() {
        return toString();
    }

    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && getAsNumber().equals(((NumericTag) o).getAsNumber());
    }

    public int hashCode() {
        return getAsNumber().hashCode();
    }
}
