package com.lorsaren.jukeboxplus.client;

import com.lorsaren.jukeboxplus.data.PlaybackState;
import com.lorsaren.jukeboxplus.network.ClientPayloadHandler;

import java.util.ArrayList;

import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Reinitialise l'etat audio et HUD client a la deconnexion : l'etat client
 * ne doit jamais survivre a une session, l'audio et l'HUD repartent donc
 * toujours de zero.
 */
public final class ClientDisconnectHandler {

    private ClientDisconnectHandler() {}

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // stop() also invalidates any decode still in flight, so a track finishing its decode
        // after logout never starts playing.
        CustomAudioPlayer.stop();
        ClientPayloadHandler.resetSequence();
        // Locks the headset again; the next session must grant access anew before the HUD screen
        // can open.
        RemoteHudState.playing = false;
        RemoteHudState.trackName = "";
        RemoteHudState.discs = new ArrayList<>();
        RemoteHudState.currentIndex = -1;
        RemoteHudState.state = PlaybackState.STOPPED;
        RemoteHudState.remoteUnlocked = false;
    }
}
