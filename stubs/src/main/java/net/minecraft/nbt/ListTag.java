// Stand-in for Minecraft's NBT ListTag, for building and testing without the game.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public final class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    public Tag get(int index) {
        return list.get(index);
    }

    public int size() {
        return list.size();
    }

    public void add(int index, Tag tag) {
        list.add(index, tag);
    }

    public String getAsString() {
        return toString();
    }
}
