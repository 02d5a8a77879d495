/*
 * Message carrying a bare playback action with no index, written as the enum's ordinal for
 * ServerPayloadHandler.handleRemoteControl.
 */
package com.lorsaren.jukeboxplus.network;

import net.minecraft.network.FriendlyByteBuf;

public record RemoteControlPayload(PlaybackAction action) {

    public void encode(FriendlyByteBuf buf) {
        buf.writeEnum(action);
    }

    public static RemoteControlPayload decode(FriendlyByteBuf buf) {
        return new RemoteControlPayload(buf.readEnum(PlaybackAction.class));
    }
}
