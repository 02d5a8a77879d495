// Stand-in for Forge's SimpleChannel, for building and testing without the game: every message is encoded and decoded.
package net.minecraftforge.network;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.data.registries.VanillaRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;
import net.minecraftforge.network.simple.MessageBuilder;
import net.minecraftforge.network.simple.MessageBuilder.Message;

public class SimpleChannel {

    private final ResourceLocation name;
    private final int version;
    private final Map<Class<?>, Message<?, ?>> byType = new HashMap<>();
    private final Map<Integer, Message<?, ?>> byId = new HashMap<>();

    SimpleChannel(ResourceLocation name, int version) {
        this.name = name;
        this.version = version;
    }

    public <M> MessageBuilder<M, FriendlyByteBuf> messageBuilder(Class<M> type, int id) {
        return new MessageBuilder<>(this, type, id, registries -> new FriendlyByteBuf());
    }

    public <M, B extends FriendlyByteBuf> MessageBuilder<M, B> messageBuilder(Class<M> type, int id, NetworkProtocol<B> protocol) {
        return new MessageBuilder<>(this, type, id, protocol.buffers);
    }

    public void add(Class<?> type, Message<?, ?> message) {
        if (byId.putIfAbsent(message.id(), message) != null) {
            throw new IllegalStateException("Duplicate message id " + message.id() + " on " + name);
        }
        byType.put(type, message);
    }

    /** The number of registered messages. */
    public int messageCount() {
        return byId.size();
    }

    /** Encodes the message, decodes it on the other side and queues its handler on that side's main thread. */
    public void send(Object message, PacketDistributor.PacketTarget target) {
        Object decoded = roundTrip(message);
        Message<Object, FriendlyByteBuf> handler = message(byType.get(message.getClass()));
        if (target.player() == null) {
            // A message to the server is always credited to the one connected client player, since
            // there is no real connection to tell senders apart.
            ServerPlayer sender = Minecraft.getInstance().getConnectedPlayer();
            sender.getServer().execute(() -> handler.consumer().accept(decoded, new CustomPayloadEvent.Context(sender)));
        } else {
            target.player().connection.receive(decoded, () -> handler.consumer().accept(decoded, new CustomPayloadEvent.Context(null)));
        }
    }

    private Object roundTrip(Object message) {
        Message<Object, FriendlyByteBuf> encoding = message(byType.get(message.getClass()));
        if (encoding == null) {
            throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name + " v" + version);
        }
        FriendlyByteBuf buf = encoding.buffers().apply(VanillaRegistries.createLookup());
        buf.writeVarInt(encoding.id());
        encoding.encoder().accept(message, buf);
        Message<Object, FriendlyByteBuf> decoding = message(byId.get(buf.readVarInt()));
        Object decoded = decoding.decoder().apply(buf);
        if (buf.readableBytes() != 0) {
            throw new IllegalStateException("Message " + decoded + " left " + buf.readableBytes() + " bytes unread");
        }
        return decoded;
    }

    @SuppressWarnings("unchecked")
    private static Message<Object, FriendlyByteBuf> message(Message<?, ?> message) {
        return (Message<Object, FriendlyByteBuf>) message;
    }
}
