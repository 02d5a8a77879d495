/*
 * Message holding only a sequence number; on receipt the client stops its custom audio unless
 * something newer applied.
 */
package com.lorsaren.jukeboxplus.network;

import net.minecraft.network.FriendlyByteBuf;

public record RemoteAudioStopPayload(int sequence) {

    public void encode(FriendlyByteBuf buf) {
        buf.writeVarInt(sequence);
    }

    public static RemoteAudioStopPayload decode(FriendlyByteBuf buf) {
        return new RemoteAudioStopPayload(buf.readVarInt());
    }
}
