/*
 * Message carrying a jukebox's full state: the disc list, current index, playback state, shuffle
 * flag, listen mode and remote-unlock flag. The disc list is length-prefixed, so decode knows how
 * many stacks to read before the scalar fields.
 */
package com.lorsaren.jukeboxplus.network;

import com.lorsaren.jukeboxplus.data.ListenMode;
import com.lorsaren.jukeboxplus.data.PlaybackState;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

public record SyncJukeboxPayload(
        List<ItemStack> discs, int currentIndex, PlaybackState state,
        boolean shuffle, ListenMode listenMode, boolean remoteUnlocked
) {

    public void encode(RegistryFriendlyByteBuf buf) {
        // Count goes first: two discs write varint 2 followed by two encoded stacks.
        buf.writeVarInt(discs.size());
        for (ItemStack disc : discs) {
            ItemStack.STREAM_CODEC.encode(buf, disc);
        }
        buf.writeVarInt(currentIndex);
        // Enums go as ordinals, so PlaybackState and ListenMode must keep the same constant order
        // on both sides.
        buf.writeEnum(state);
        buf.writeBoolean(shuffle);
        buf.writeEnum(listenMode);
        buf.writeBoolean(remoteUnlocked);
    }

    public static SyncJukeboxPayload decode(RegistryFriendlyByteBuf buf) {
        int size = buf.readVarInt();
        List<ItemStack> discs = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            discs.add(ItemStack.STREAM_CODEC.decode(buf));
        }
        int currentIndex = buf.readVarInt();
        PlaybackState state = buf.readEnum(PlaybackState.class);
        boolean shuffle = buf.readBoolean();
        ListenMode listenMode = buf.readEnum(ListenMode.class);
        boolean remoteUnlocked = buf.readBoolean();
        return new SyncJukeboxPayload(discs, currentIndex, state, shuffle, listenMode, remoteUnlocked);
    }
}
