/*
 * Builds the mod's single network channel and registers eight message types on it, each with an
 * encoder, a decoder and a handler run on the game's main thread. The first three are handled by
 * ServerPayloadHandler, the other five by ClientPayloadHandler. Ids come from registration order,
 * so both sides must run register with the same sequence of calls.
 */
package com.lorsaren.jukeboxplus.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.NetworkProtocol;
import net.minecraftforge.network.SimpleChannel;

public final class ModPackets {
    /**
     * Named jukeboxplus:main with protocol version 1; both sides build the channel from these same
     * values.
     */
    public static final SimpleChannel CHANNEL = ChannelBuilder
            .named(ResourceLocation.fromNamespaceAndPath("jukeboxplus", "main"))
            .networkProtocolVersion(1)
            .simpleChannel();

    private ModPackets() {
    }

    public static void register() {
        // id++ hands out 0 through 7 in call order; inserting or reordering a registration shifts
        // every later id and breaks agreement with a peer using the old order.
        int id = 0;
        CHANNEL.messageBuilder(PlaybackActionPayload.class, id++)
                .encoder(PlaybackActionPayload::encode)
                .decoder(PlaybackActionPayload::decode)
                .consumerMainThread(ServerPayloadHandler::handlePlaybackAction)
                .add();
        CHANNEL.messageBuilder(RenameDiscPayload.class, id++)
                .encoder(RenameDiscPayload::encode)
                .decoder(RenameDiscPayload::decode)
                .consumerMainThread(ServerPayloadHandler::handleRenameDisc)
                .add();
        CHANNEL.messageBuilder(RemoteControlPayload.class, id++)
                .encoder(RemoteControlPayload::encode)
                .decoder(RemoteControlPayload::decode)
                .consumerMainThread(ServerPayloadHandler::handleRemoteControl)
                .add();

        // Sync is registered for the play protocol because its codec works on a
        // RegistryFriendlyByteBuf, which ItemStack.STREAM_CODEC needs to encode the discs.
        CHANNEL.messageBuilder(SyncJukeboxPayload.class, id++, NetworkProtocol.PLAY)
                .encoder(SyncJukeboxPayload::encode)
                .decoder(SyncJukeboxPayload::decode)
                .consumerMainThread(ClientPayloadHandler::handleSync)
                .add();
        CHANNEL.messageBuilder(RemoteAudioStartPayload.class, id++)
                .encoder(RemoteAudioStartPayload::encode)
                .decoder(RemoteAudioStartPayload::decode)
                .consumerMainThread(ClientPayloadHandler::handleRemoteAudioStart)
                .add();
        CHANNEL.messageBuilder(SalonAudioStartPayload.class, id++)
                .encoder(SalonAudioStartPayload::encode)
                .decoder(SalonAudioStartPayload::decode)
                .consumerMainThread(ClientPayloadHandler::handleSalonAudioStart)
                .add();
        CHANNEL.messageBuilder(RemoteAudioStopPayload.class, id++)
                .encoder(RemoteAudioStopPayload::encode)
                .decoder(RemoteAudioStopPayload::decode)
                .consumerMainThread(ClientPayloadHandler::handleRemoteAudioStop)
                .add();
        CHANNEL.messageBuilder(AudioPauseResumePayload.class, id++)
                .encoder(AudioPauseResumePayload::encode)
                .decoder(AudioPauseResumePayload::decode)
                .consumerMainThread(ClientPayloadHandler::handleAudioPauseResume)
                .add();
    }
}
