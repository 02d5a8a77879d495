// Stand-in for Minecraft's JukeboxSongs, for building and testing without the game: a few vanilla songs.
package net.minecraft.world.item;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public final class JukeboxSongs {

    public static final ResourceLocation REGISTRY = ResourceLocation.withDefaultNamespace("jukebox_song");
    public static final ResourceKey<JukeboxSong> THIRTEEN = key("13");
    public static final ResourceKey<JukeboxSong> CAT = key("cat");
    public static final ResourceKey<JukeboxSong> BLOCKS = key("blocks");
    public static final ResourceKey<JukeboxSong> CHIRP = key("chirp");
    public static final ResourceKey<JukeboxSong> FAR = key("far");
    public static final ResourceKey<JukeboxSong> ELEVEN = key("11");

    private JukeboxSongs() {
    }

    private static ResourceKey<JukeboxSong> key(String name) {
        return ResourceKey.create(REGISTRY, ResourceLocation.withDefaultNamespace(name));
    }

    /**
     * Only six of the vanilla songs are registered.
     */
    public static void bootstrap(HolderLookup.Provider registries) {
        register(registries, THIRTEEN, 178);
        register(registries, CAT, 185);
        register(registries, BLOCKS, 345);
        register(registries, CHIRP, 185);
        register(registries, FAR, 174);
        register(registries, ELEVEN, 71);
    }

    private static void register(HolderLookup.Provider registries, ResourceKey<JukeboxSong> key, int lengthInSeconds) {
        ResourceLocation sound = ResourceLocation.withDefaultNamespace("music_disc." + key.location().getPath());
        // Every song gets comparator output 1 here, where vanilla gives each disc its own value.
        registries.register(key, new JukeboxSong(
                registries.register(ResourceKey.create(SoundEvent.REGISTRY, sound), new SoundEvent(sound)),
                Component.translatable("jukebox_song.minecraft." + key.location().getPath()), lengthInSeconds, 1));
    }
}
