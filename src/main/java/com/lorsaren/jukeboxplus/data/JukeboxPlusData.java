/*
 * Per-player jukebox state holds an ordered disc list, an index into it (-1 for none), a playback
 * state, elapsed ticks, shuffle, a listen mode, a remote-unlock flag and the last jukebox
 * position. CODEC saves it, and fromCodec repairs loaded values. The list from getDiscs is the
 * live list, so a caller that removes entries must also call onDiscRemoved with the same index to
 * keep currentIndex on the same disc.
 */
package com.lorsaren.jukeboxplus.data;

import com.lorsaren.jukeboxplus.config.JukeboxPlusConfig;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.GlobalPos;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.AutoRegisterCapability;

@AutoRegisterCapability
public class JukeboxPlusData {

    /**
     * Enums are stored by name. ListenMode is optional and defaults to SALON, so data saved
     * without that key still loads. LastJukeboxPos is optional and maps to a null field. Every
     * other field is required, so a tag missing any of them fails to parse.
     */
    public static final Codec<JukeboxPlusData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ItemStack.CODEC.listOf().fieldOf("Discs").forGetter(d -> d.discs),
            Codec.INT.fieldOf("CurrentIndex").forGetter(d -> d.currentIndex),
            Codec.STRING.fieldOf("State").forGetter(d -> d.state.name()),
            Codec.INT.fieldOf("ElapsedTicks").forGetter(d -> d.elapsedTicks),
            Codec.BOOL.fieldOf("Shuffle").forGetter(d -> d.shuffle),
            Codec.STRING.optionalFieldOf("ListenMode", ListenMode.SALON.name())
                    .forGetter(d -> d.listenMode.name()),
            Codec.BOOL.fieldOf("RemoteUnlocked").forGetter(d -> d.remoteUnlocked),
            GlobalPos.CODEC.optionalFieldOf("LastJukeboxPos").forGetter(d -> Optional.ofNullable(d.lastJukeboxPos))
    ).apply(instance, JukeboxPlusData::fromCodec));

    private static JukeboxPlusData fromCodec(List<ItemStack> discs, int currentIndex, String stateName,
                                             int elapsedTicks, boolean shuffle, String listenModeName,
                                             boolean remoteUnlocked,
                                             Optional<GlobalPos> lastJukeboxPos) {
        JukeboxPlusData data = new JukeboxPlusData();
        data.discs = new ArrayList<>(discs);
        // With three discs, a saved index of 5 or -3 becomes -1.
        data.currentIndex = (currentIndex >= 0 && currentIndex < data.discs.size()) ? currentIndex : -1;
        PlaybackState parsedState;
        try {
            parsedState = PlaybackState.valueOf(stateName);
        } catch (IllegalArgumentException e) {
            parsedState = PlaybackState.STOPPED;
        }
        // With no valid current disc the state is forced to STOPPED, whatever was saved.
        data.state = data.currentIndex == -1 ? PlaybackState.STOPPED : parsedState;
        data.elapsedTicks = elapsedTicks;
        data.shuffle = shuffle;
        try {
            data.listenMode = ListenMode.valueOf(listenModeName);
        } catch (IllegalArgumentException e) {
            data.listenMode = ListenMode.SALON;
        }
        data.remoteUnlocked = remoteUnlocked;
        data.lastJukeboxPos = lastJukeboxPos.orElse(null);
        return data;
    }

    private List<ItemStack> discs = new ArrayList<>();
    /**
     * -1 means no disc is selected.
     */
    private int currentIndex = -1;
    private PlaybackState state = PlaybackState.STOPPED;
    private int elapsedTicks = 0;
    private boolean shuffle = false;
    private ListenMode listenMode = ListenMode.SALON;
    private boolean remoteUnlocked = false;
    private GlobalPos lastJukeboxPos = null;

    /**
     * The list itself is copied, but the ItemStack elements are the same objects as in other.
     */
    public void copyFrom(JukeboxPlusData other) {
        this.discs = new ArrayList<>(other.discs);
        this.currentIndex = other.currentIndex;
        this.state = other.state;
        this.elapsedTicks = other.elapsedTicks;
        this.shuffle = other.shuffle;
        this.listenMode = other.listenMode;
        this.remoteUnlocked = other.remoteUnlocked;
        this.lastJukeboxPos = other.lastJukeboxPos;
    }

    public List<ItemStack> getDiscs() {
        return discs;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public PlaybackState getState() {
        return state;
    }

    public void setState(PlaybackState state) {
        this.state = state;
    }

    public int getElapsedTicks() {
        return elapsedTicks;
    }

    public void setElapsedTicks(int elapsedTicks) {
        this.elapsedTicks = elapsedTicks;
    }

    public boolean isShuffle() {
        return shuffle;
    }

    public void setShuffle(boolean shuffle) {
        this.shuffle = shuffle;
    }

    public ListenMode getListenMode() {
        return listenMode;
    }

    public void setListenMode(ListenMode listenMode) {
        this.listenMode = listenMode;
    }

    /**
     * Returns the effective value, meaning the stored flag or the server-wide free setting. The
     * codec writes the raw field, so a config-granted unlock is never saved into player data.
     */
    public boolean isRemoteUnlocked() {
        return remoteUnlocked || JukeboxPlusConfig.headphoneModeFreeForEveryone.get();
    }

    public void setRemoteUnlocked(boolean remoteUnlocked) {
        this.remoteUnlocked = remoteUnlocked;
    }

    public GlobalPos getLastJukeboxPos() {
        return lastJukeboxPos;
    }

    public void setLastJukeboxPos(GlobalPos lastJukeboxPos) {
        this.lastJukeboxPos = lastJukeboxPos;
    }

    /**
     * Any index outside the list, including -1, yields ItemStack.EMPTY instead of throwing.
     */
    public ItemStack getCurrentDisc() {
        if (currentIndex >= 0 && currentIndex < discs.size()) {
            return discs.get(currentIndex);
        }
        return ItemStack.EMPTY;
    }

    public boolean containsSameDisc(ItemStack stack) {
        for (ItemStack existing : discs) {
            // Compares item and components but not count, so stacks of different sizes of the same
            // disc match.
            if (ItemStack.isSameItemSameComponents(existing, stack)) {
                return true;
            }
        }
        return false;
    }

    /**
     * With currentIndex 3: removing 1 shifts it to 2, removing 3 clears the selection and resets
     * to STOPPED at tick 0, and removing 4 leaves it unchanged.
     */
    public void onDiscRemoved(int removedIndex) {
        if (currentIndex == removedIndex) {
            currentIndex = -1;
            state = PlaybackState.STOPPED;
            elapsedTicks = 0;
        } else if (currentIndex > removedIndex) {
            currentIndex--;
        }
    }

    /**
     * For size 4 excluding 2 the result is 0, 1 or 3, drawn again until it differs. Sizes 0 and 1
     * return 0 without drawing. An excludeIndex outside 0..size-1 never repeats the draw.
     */
    public static int pickRandomExcluding(int size, int excludeIndex) {
        if (size <= 1) {
            return 0;
        }
        int index;
        do {
            index = ThreadLocalRandom.current().nextInt(size);
        } while (index == excludeIndex);
        return index;
    }
}
