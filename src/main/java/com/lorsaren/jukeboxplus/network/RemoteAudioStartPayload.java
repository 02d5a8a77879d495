/*
 * Message asking the client to start playing a sound event under a track name;
 * ClientPayloadHandler drops it unless its sequence is newer than the last applied.
 */
package com.lorsaren.jukeboxplus.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public record RemoteAudioStartPayload(ResourceLocation soundEvent, String trackName, int sequence) {

    public void encode(FriendlyByteBuf buf) {
        buf.writeResourceLocation(soundEvent);
        // Without a limit, writeUtf and readUtf use the library's default maximum string length.
        buf.writeUtf(trackName);
        buf.writeVarInt(sequence);
    }

    public static RemoteAudioStartPayload decode(FriendlyByteBuf buf) {
        ResourceLocation soundEvent = buf.readResourceLocation();
        String trackName = buf.readUtf();
        int sequence = buf.readVarInt();
        return new RemoteAudioStartPayload(soundEvent, trackName, sequence);
    }
}
