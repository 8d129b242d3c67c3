// Stand-in for Forge's networking (the host is not available here): messages registered by id with their
// encoder, decoder and consumer. A packet from a player's client is decoded and handed to its consumer; a message
// sent to a player is encoded and handed to that player's connection; one sent to the server is encoded and
// delivered as from a client (a dedicated server has no client of its own, so it has no sender).
package net.minecraftforge.network;

import com.mojang.logging.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

public class SimpleChannel {
    private static final Map<String, SimpleChannel> CHANNELS = new ConcurrentHashMap<>();
    private final String name;
    private final Map<Integer, Message<?>> byId = new ConcurrentHashMap<>();
    private final Map<Class<?>, Message<?>> byType = new ConcurrentHashMap<>();

    SimpleChannel(String name) {
        this.name = name;
        CHANNELS.put(name, this);
    }

    public static SimpleChannel byName(String name) {
        return CHANNELS.get(name);
    }

    public <T> MessageBuilder<T> messageBuilder(Class<T> type, int id) {
        return new MessageBuilder<>(this, type, id);
    }

    @SuppressWarnings("unchecked")
    public <T> void send(T message, PacketDistributor.PacketTarget target) {
        Message<T> registered = (Message<T>) byType.get(message.getClass());
        if (registered == null) {
            throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on channel " + name);
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        registered.encoder.accept(message, buffer);
        if (target.distributor() == PacketDistributor.PLAYER) {
            ((ServerPlayer) target.target()).receivePacket(name, registered.id, buffer);
        } else {
            receive(null, registered.id, buffer);
        }
    }

    // A packet that arrives on this channel from a client
    public void receive(ServerPlayer sender, int id, FriendlyByteBuf buffer) {
        Message<?> registered = byId.get(id);
        if (registered == null) {
            throw new IllegalArgumentException("Unknown packet id " + id + " on channel " + name);
        }
        registered.consume(buffer, new CustomPayloadEvent.Context(sender));
    }

    private record Message<T>(int id, BiConsumer<T, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, T> decoder,
                              BiConsumer<T, CustomPayloadEvent.Context> consumer) {
        void consume(FriendlyByteBuf buffer, CustomPayloadEvent.Context context) {
            consumer.accept(decoder.apply(buffer), context);
            if (!context.getPacketHandled()) {
                LogUtils.getLogger().warn("Packet {} was not handled", id);
            }
        }
    }

    public static class MessageBuilder<T> {
        private final SimpleChannel channel;
        private final Class<T> type;
        private final int id;
        private BiConsumer<T, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, T> decoder;
        private BiConsumer<T, CustomPayloadEvent.Context> consumer;

        private MessageBuilder(SimpleChannel channel, Class<T> type, int id) {
            this.channel = channel;
            this.type = type;
            this.id = id;
        }

        public MessageBuilder<T> encoder(BiConsumer<T, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<T> decoder(Function<FriendlyByteBuf, T> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<T> consumerMainThread(BiConsumer<T, CustomPayloadEvent.Context> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            Message<T> message = new Message<>(id, encoder, decoder, consumer);
            channel.byId.put(id, message);
            channel.byType.put(type, message);
        }
    }
}
