/*
 * Message asking the client to play a sound event positioned at a block, with track name and
 * sequence number; the client centers the sound within that block.
 */
package com.lorsaren.jukeboxplus.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public record SalonAudioStartPayload(ResourceLocation soundEvent, String trackName, BlockPos pos, int sequence) {

    public void encode(FriendlyByteBuf buf) {
        buf.writeResourceLocation(soundEvent);
        buf.writeUtf(trackName);
        // Decode reads these fields in exactly this order; changing one side alone misreads every
        // later field.
        buf.writeBlockPos(pos);
        buf.writeVarInt(sequence);
    }

    public static SalonAudioStartPayload decode(FriendlyByteBuf buf) {
        ResourceLocation soundEvent = buf.readResourceLocation();
        String trackName = buf.readUtf();
        BlockPos pos = buf.readBlockPos();
        int sequence = buf.readVarInt();
        return new SalonAudioStartPayload(soundEvent, trackName, pos, sequence);
    }
}
