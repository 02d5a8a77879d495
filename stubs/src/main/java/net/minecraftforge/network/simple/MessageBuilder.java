// Stand-in for Forge's MessageBuilder, for building and testing without the game.
package net.minecraftforge.network.simple;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.event.network.CustomPayloadEvent;
import net.minecraftforge.network.SimpleChannel;

public class MessageBuilder<M, B extends FriendlyByteBuf> {

    /** A registered message: its id, buffer kind, encoder, decoder and handler. */
    public record Message<M, B extends FriendlyByteBuf>(int id, Function<HolderLookup.Provider, B> buffers,
            BiConsumer<M, B> encoder, Function<B, M> decoder, BiConsumer<M, CustomPayloadEvent.Context> consumer) {
    }

    private final SimpleChannel channel;
    private final Class<M> type;
    private final int id;
    private final Function<HolderLookup.Provider, B> buffers;
    private BiConsumer<M, B> encoder;
    private Function<B, M> decoder;
    private BiConsumer<M, CustomPayloadEvent.Context> consumer;

    public MessageBuilder(SimpleChannel channel, Class<M> type, int id, Function<HolderLookup.Provider, B> buffers) {
        this.channel = channel;
        this.type = type;
        this.id = id;
        this.buffers = buffers;
    }

    public MessageBuilder<M, B> encoder(BiConsumer<M, B> encoder) {
        this.encoder = encoder;
        return this;
    }

    public MessageBuilder<M, B> decoder(Function<B, M> decoder) {
        this.decoder = decoder;
        return this;
    }

    public MessageBuilder<M, B> consumerMainThread(BiConsumer<M, CustomPayloadEvent.Context> consumer) {
        // Stored as given, whereas Forge wraps it to run on the main thread and mark the packet
        // handled.
        this.consumer = consumer;
        return this;
    }

    public void add() {
        channel.add(type, new Message<>(id, buffers, encoder, decoder, consumer));
    }
}
