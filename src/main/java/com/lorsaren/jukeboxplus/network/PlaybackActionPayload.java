/*
 * Message naming a playback action and a target index; the action travels as its enum ordinal,
 * then the index as a varint.
 */
package com.lorsaren.jukeboxplus.network;

import net.minecraft.network.FriendlyByteBuf;

public record PlaybackActionPayload(PlaybackAction action, int index) {

    public void encode(FriendlyByteBuf buf) {
        buf.writeEnum(action);
        buf.writeVarInt(index);
    }

    public static PlaybackActionPayload decode(FriendlyByteBuf buf) {
        PlaybackAction action = buf.readEnum(PlaybackAction.class);
        int index = buf.readVarInt();
        return new PlaybackActionPayload(action, index);
    }
}
