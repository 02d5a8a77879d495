// Stand-in for Minecraft's Items, for building and testing without the game: the items the mod names, a few discs.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {

    /**
     * Only these eleven items are defined and registered here, while Minecraft's Items holds every
     * vanilla item.
     */
    public static final Item AIR = register("air", "block.minecraft.air", null, 64);
    public static final Item EMERALD = register("emerald", "item.minecraft.emerald", null, 64);
    public static final Item EMERALD_BLOCK = register("emerald_block", "block.minecraft.emerald_block", null, 64);
    public static final Item DIAMOND = register("diamond", "item.minecraft.diamond", null, 64);
    public static final Item JUKEBOX = register("jukebox", "block.minecraft.jukebox", null, 64);
    public static final Item MUSIC_DISC_13 = disc(JukeboxSongs.THIRTEEN);
    public static final Item MUSIC_DISC_CAT = disc(JukeboxSongs.CAT);
    public static final Item MUSIC_DISC_BLOCKS = disc(JukeboxSongs.BLOCKS);
    public static final Item MUSIC_DISC_CHIRP = disc(JukeboxSongs.CHIRP);
    public static final Item MUSIC_DISC_FAR = disc(JukeboxSongs.FAR);
    public static final Item MUSIC_DISC_11 = disc(JukeboxSongs.ELEVEN);

    private Items() {
    }

    private static Item disc(ResourceKey<JukeboxSong> song) {
        String name = "music_disc_" + song.location().getPath();
        return register(name, "item.minecraft." + name, new JukeboxPlayable(song), 1);
    }

    private static Item register(String name, String descriptionId, JukeboxPlayable playable, int maxStackSize) {
        Item item = new Item(descriptionId, playable, maxStackSize);
        ForgeRegistries.ITEMS.register(ResourceLocation.withDefaultNamespace(name), item);
        return item;
    }
}
