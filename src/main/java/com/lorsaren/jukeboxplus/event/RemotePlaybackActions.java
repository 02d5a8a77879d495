/*
 * Applies a playback request to a player's jukebox data on the server when no menu is open, and
 * tells that player's client to stop, pause or resume its sound. apply is the only entry point. A
 * mode toggle is handled on its own; every other action first forces casque mode and then changes
 * the current index, state and elapsed ticks. stopCurrentSoundIfPlaying is always called before
 * the state or mode changes, because it only sends a stop while the state is still PLAYING or
 * PAUSED.
 */
package com.lorsaren.jukeboxplus.event;

import com.lorsaren.jukeboxplus.data.JukeboxPlusData;
import com.lorsaren.jukeboxplus.data.ListenMode;
import com.lorsaren.jukeboxplus.data.PlaybackState;
import com.lorsaren.jukeboxplus.network.AudioSequence;
import com.lorsaren.jukeboxplus.network.ModPackets;
import com.lorsaren.jukeboxplus.network.PlaybackAction;
import com.lorsaren.jukeboxplus.network.RemoteAudioStopPayload;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.PacketDistributor;

/**
 * Playback actions issued remotely, without the jukebox menu. These mirror the
 * in-menu actions but operate directly on the player's jukebox data.
 */
public final class RemotePlaybackActions {
    private RemotePlaybackActions() { }

    public static void apply(ServerPlayer player, JukeboxPlusData data, PlaybackAction action) {
        // The toggle returns before ensureCasqueMode, so a switch from casque back to salon is not
        // undone straight away.
        if (action == PlaybackAction.TOGGLE_MODE) {
            toggleListenMode(player, data);
            return;
        }

        // Any other remote request switches to casque mode, stopping the
        // current sound first if one is playing or paused.
        ensureCasqueMode(player, data);

        switch (action) {
            case PLAY -> {
                // A resume needs a paused state and a known disc. It sends the resume signal so
                // the client continues the sound in place rather than restarting it.
                boolean resuming = data.getState() == PlaybackState.PAUSED
                        && data.getCurrentIndex() != -1;
                // With no current disc but a non-empty library, playback starts at disc 0 from
                // tick 0, which counts as a fresh start and not a resume. With an empty library
                // the index stays -1 and neither the state nor the sound changes.
                if (data.getCurrentIndex() == -1 && !data.getDiscs().isEmpty()) {
                    data.setCurrentIndex(0);
                    data.setElapsedTicks(0);
                    resuming = false;
                }
                if (data.getCurrentIndex() != -1) {
                    // A disc that is STOPPED but still selected becomes PLAYING without any
                    // signal, and its elapsed ticks are left as they are.
                    if (resuming) PauseResumeSignal.send(player, data, true);
                    data.setState(PlaybackState.PLAYING);
                }
            }
            case PAUSE -> {
                // Pausing only works from PLAYING; a pause while paused or stopped does nothing.
                if (data.getState() == PlaybackState.PLAYING) {
                    PauseResumeSignal.send(player, data, false);
                    data.setState(PlaybackState.PAUSED);
                }
            }
            case STOP -> {
                // The stop is sent before the state changes. The current index is kept, so a later
                // PLAY picks the same disc again.
                stopCurrentSoundIfPlaying(player, data);
                data.setState(PlaybackState.STOPPED);
                data.setElapsedTicks(0);
            }
            case NEXT -> advance(player, data, 1);
            case PREVIOUS -> advance(player, data, -1);
            default -> { }
        }
    }

    /** Tells the client to stop the current sound, if one is playing or paused. */
    private static void stopCurrentSoundIfPlaying(ServerPlayer player, JukeboxPlusData data) {
        if (data.getState() == PlaybackState.PLAYING || data.getState() == PlaybackState.PAUSED) {
            ModPackets.CHANNEL.send(new RemoteAudioStopPayload(AudioSequence.next()),
                    PacketDistributor.PLAYER.with(player));
        }
    }

    private static void ensureCasqueMode(ServerPlayer player, JukeboxPlusData data) {
        // Already in casque: nothing is stopped and nothing changes.
        if (data.getListenMode() == ListenMode.CASQUE) return;
        stopCurrentSoundIfPlaying(player, data);
        data.setListenMode(ListenMode.CASQUE);
    }

    private static void toggleListenMode(ServerPlayer player, JukeboxPlusData data) {
        stopCurrentSoundIfPlaying(player, data);
        data.setListenMode(data.getListenMode() == ListenMode.CASQUE
                ? ListenMode.SALON : ListenMode.CASQUE);
    }

    /**
     * direction is +1 or -1. The result is always PLAYING from tick 0 on the chosen disc, and an
     * empty library returns before any stop is sent.
     */
    private static void advance(ServerPlayer player, JukeboxPlusData data, int direction) {
        List<ItemStack> discs = data.getDiscs();
        if (discs.isEmpty()) return;
        stopCurrentSoundIfPlaying(player, data);
        int next;
        // Shuffle with two or more discs picks a random index other than the current one. A single
        // disc falls through to the wrap step, where floorMod of anything by 1 is 0.
        if (data.isShuffle() && discs.size() > 1) {
            next = JukeboxPlusData.pickRandomExcluding(discs.size(), data.getCurrentIndex());
        } else {
            int current = data.getCurrentIndex();
            // floorMod wraps both ways. With 5 discs, index 4 plus 1 gives 0, and index 0 minus 1
            // gives floorMod(-1, 5) = 4. With no current disc, both directions start at 0.
            next = current == -1 ? 0 : Math.floorMod(current + direction, discs.size());
        }
        data.setCurrentIndex(next);
        data.setState(PlaybackState.PLAYING);
        data.setElapsedTicks(0);
    }
}
