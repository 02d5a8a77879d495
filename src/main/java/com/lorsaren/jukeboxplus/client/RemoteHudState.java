/*
 * Holds the playback data the HUD shows as static fields, replaced all at once by applySync and
 * read by the screen on every frame and every click.
 */
package com.lorsaren.jukeboxplus.client;

import com.lorsaren.jukeboxplus.data.ListenMode;
import com.lorsaren.jukeboxplus.data.PlaybackState;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * Client-side cache of the player's playback HUD data.
 */
public final class RemoteHudState {

    public static boolean        playing      = false;
    public static String         trackName    = "";
    public static List<ItemStack> discs        = new ArrayList<>();
    /**
     * Index into discs; -1 means no disc is selected.
     */
    public static int            currentIndex = -1;
    public static PlaybackState state       = PlaybackState.STOPPED;
    public static boolean        remoteUnlocked = false;
    public static ListenMode     listenMode     = ListenMode.SALON;

    // Draggable HUD screen-space offset
    public static int hudX = 8;
    public static int hudY = 8;

    private RemoteHudState() {}

    /**
     * Keeps the given list itself rather than a copy, so later changes to that list by the caller
     * show up here.
     */
    public static void applySync(List<ItemStack> discsIn, int idx, PlaybackState stateIn,
                                 boolean unlocked, ListenMode mode) {
        discs          = discsIn;
        currentIndex   = idx;
        state          = stateIn;
        remoteUnlocked = unlocked;
        listenMode     = mode;
    }

    /**
     * Returns ItemStack.EMPTY when playback is stopped or when currentIndex is out of range, such
     * as -1 or any index into an empty list; otherwise it returns the selected disc.
     */
    public static ItemStack currentDisc() {
        if (state == PlaybackState.STOPPED) return ItemStack.EMPTY;
        if (currentIndex < 0 || currentIndex >= discs.size()) return ItemStack.EMPTY;
        return discs.get(currentIndex);
    }
}
