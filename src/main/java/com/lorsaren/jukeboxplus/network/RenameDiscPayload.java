/*
 * Message renaming the disc at an index; the name is capped at 50 characters, so longer names fail
 * on encode or decode.
 */
package com.lorsaren.jukeboxplus.network;

import net.minecraft.network.FriendlyByteBuf;

public record RenameDiscPayload(int index, String name) {

    public void encode(FriendlyByteBuf buf) {
        buf.writeVarInt(index);
        buf.writeUtf(name, 50);
    }

    public static RenameDiscPayload decode(FriendlyByteBuf buf) {
        int index = buf.readVarInt();
        String name = buf.readUtf(50);
        return new RenameDiscPayload(index, name);
    }
}
