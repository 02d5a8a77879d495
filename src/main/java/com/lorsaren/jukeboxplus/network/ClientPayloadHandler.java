/*
 * Applies server messages on the client: sync messages update the open jukebox menu and the HUD
 * state, while audio start, stop and pause messages drive CustomAudioPlayer. All audio messages
 * pass one shared sequence gate, so one older than the last applied audio message of any kind is
 * dropped; for example a stop numbered 6 arriving after a start numbered 7 is ignored. Sync
 * messages carry no sequence and always apply.
 */
package com.lorsaren.jukeboxplus.network;

import com.lorsaren.jukeboxplus.client.CustomAudioPlayer;
import com.lorsaren.jukeboxplus.client.RemoteHudState;
import com.lorsaren.jukeboxplus.menu.JukeboxPlusMenu;

import net.minecraft.client.Minecraft;
import net.minecraftforge.event.network.CustomPayloadEvent;

public final class ClientPayloadHandler {
    /**
     * Highest sequence applied so far; MIN_VALUE means none yet, so any later number passes.
     */
    private static int lastAppliedSequence = Integer.MIN_VALUE;

    private ClientPayloadHandler() {
    }

    public static void resetSequence() {
        lastAppliedSequence = Integer.MIN_VALUE;
    }

    /**
     * Accepts only strictly increasing numbers and records them: with the last at 5, a 4 or 5 is
     * rejected, while 7 passes and becomes the new last.
     */
    private static boolean shouldApply(int sequence) {
        if (sequence <= lastAppliedSequence) {
            return false;
        }
        lastAppliedSequence = sequence;
        return true;
    }

    public static void handleSync(SyncJukeboxPayload payload, CustomPayloadEvent.Context ctx) {
        Minecraft mc = Minecraft.getInstance();
        // The menu is updated only when this player currently has a jukebox menu open; the HUD
        // below is updated either way.
        if (mc.player != null && mc.player.containerMenu instanceof JukeboxPlusMenu menu) {
            menu.applySync(
                    payload.discs(),
                    payload.currentIndex(),
                    payload.state(),
                    payload.shuffle(),
                    payload.listenMode(),
                    payload.remoteUnlocked()
            );
        }

        RemoteHudState.applySync(
                payload.discs(),
                payload.currentIndex(),
                payload.state(),
                payload.remoteUnlocked(),
                payload.listenMode()
        );
    }

    public static void handleRemoteAudioStart(RemoteAudioStartPayload payload, CustomPayloadEvent.Context ctx) {
        if (!shouldApply(payload.sequence())) return;
        CustomAudioPlayer.playCasque(payload.soundEvent(), payload.trackName());
    }

    public static void handleSalonAudioStart(SalonAudioStartPayload payload, CustomPayloadEvent.Context ctx) {
        if (!shouldApply(payload.sequence())) return;
        CustomAudioPlayer.playSalon(
                payload.soundEvent(),
                payload.trackName(),
                payload.pos().getX() + 0.5,
                payload.pos().getY() + 0.5,
                payload.pos().getZ() + 0.5
        );
    }

    public static void handleRemoteAudioStop(RemoteAudioStopPayload payload, CustomPayloadEvent.Context ctx) {
        if (!shouldApply(payload.sequence())) return;
        CustomAudioPlayer.stop();
    }

    public static void handleAudioPauseResume(AudioPauseResumePayload payload, CustomPayloadEvent.Context ctx) {
        if (!shouldApply(payload.sequence())) return;
        if (payload.resume()) {
            CustomAudioPlayer.resume();
            RemoteHudState.playing = true;
        } else {
            CustomAudioPlayer.pause();
            RemoteHudState.playing = false;
        }
    }
}
