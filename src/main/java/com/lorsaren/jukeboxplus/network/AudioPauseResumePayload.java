/*
 * Network message carrying a pause-or-resume flag plus a sequence number, written as a boolean
 * then a varint; decode must read in that order.
 */
package com.lorsaren.jukeboxplus.network;

import net.minecraft.network.FriendlyByteBuf;

public record AudioPauseResumePayload(boolean resume, int sequence) {

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(resume);
        buf.writeVarInt(sequence);
    }

    public static AudioPauseResumePayload decode(FriendlyByteBuf buf) {
        boolean resume = buf.readBoolean();
        int sequence = buf.readVarInt();
        return new AudioPauseResumePayload(resume, sequence);
    }
}
