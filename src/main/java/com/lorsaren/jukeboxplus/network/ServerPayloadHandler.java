/*
 * Handles three client-to-server packets on the server. Playback and rename packets go to the
 * sender's open JukeboxPlusMenu. They are dropped when that menu is not the one open, for example
 * after it was closed. Remote-control packets need no menu, but they only act once the sender's
 * capability data has the remote unlocked.
 */
package com.lorsaren.jukeboxplus.network;

import com.lorsaren.jukeboxplus.data.JukeboxPlusCapabilities;
import com.lorsaren.jukeboxplus.data.JukeboxPlusData;
import com.lorsaren.jukeboxplus.event.RemotePlaybackActions;
import com.lorsaren.jukeboxplus.menu.JukeboxPlusMenu;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

public final class ServerPayloadHandler {

    private ServerPayloadHandler() {
    }

    public static void handlePlaybackAction(PlaybackActionPayload payload, CustomPayloadEvent.Context ctx) {
        ServerPlayer sender = ctx.getSender();
        // With no sending player there is no menu or data to act on.
        if (sender != null && sender.containerMenu instanceof JukeboxPlusMenu menu) {
            menu.handleAction(payload.action(), payload.index());
        }
    }

    public static void handleRenameDisc(RenameDiscPayload payload, CustomPayloadEvent.Context ctx) {
        ServerPlayer sender = ctx.getSender();
        if (sender != null && sender.containerMenu instanceof JukeboxPlusMenu menu) {
            menu.handleRename(payload.index(), payload.name());
        }
    }

    public static void handleRemoteControl(RemoteControlPayload payload, CustomPayloadEvent.Context ctx) {
        ServerPlayer sender = ctx.getSender();
        if (sender == null) return;
        // La telecommande fait partie du deblocage payant du mode Casque.
        JukeboxPlusData data = JukeboxPlusCapabilities.get(sender);
        if (data.isRemoteUnlocked()) {
            RemotePlaybackActions.apply(sender, data, payload.action());
        }
    }
}
