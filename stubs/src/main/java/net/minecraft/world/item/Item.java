// Stand-in for Minecraft's Item, for building and testing without the game.
package net.minecraft.world.item;

public class Item {

    private final String descriptionId;
    private final JukeboxPlayable jukeboxPlayable;
    private final int maxStackSize;

    public Item(String descriptionId, JukeboxPlayable jukeboxPlayable, int maxStackSize) {
        this.descriptionId = descriptionId;
        this.jukeboxPlayable = jukeboxPlayable;
        this.maxStackSize = maxStackSize;
    }

    public String getDescriptionId() {
        return descriptionId;
    }

    /** The prototype's jukebox_playable component, null when the item plays nothing. */
    JukeboxPlayable jukeboxPlayable() {
        return jukeboxPlayable;
    }

    int getMaxStackSize() {
        return maxStackSize;
    }

    @Override
    public String toString() {
        return descriptionId;
    }
}
