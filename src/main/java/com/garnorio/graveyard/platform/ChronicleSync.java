/*
 * Carries a player's found Chronicle pages from the server to the client in one custom payload.
 * The server calls send with the full page set and, optionally, the page just found. The codec
 * writes a count, the page strings, a presence flag and then the optional page. On the client, the
 * registered handler passes both values to ClientChronicle.receive. register must run during
 * payload registration, before any send.
 */
package com.garnorio.graveyard.platform;

import com.garnorio.graveyard.Graveyard;
import com.garnorio.graveyard.chronicle.client.ClientChronicle;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.jetbrains.annotations.Nullable;

/** Sends a player's Chronicle pages to their client. */
public final class ChronicleSync {
    private ChronicleSync() {
    }

    /** Registers the payload; its handler runs on the client only. */
    public static void register(RegisterPayloadHandlersEvent event) {
        // Registers the channel under protocol version "1". playToClient means the payload may
        // only travel from the server to the client.
        event.registrar("1").playToClient(Payload.TYPE, Payload.STREAM_CODEC,
                (payload, context) -> ClientChronicle.receive(payload.pages(), payload.newlyFound()));
    }

    public static void send(ServerPlayer player, Set<String> pages, @Nullable String newlyFound) {
        // Copying into a LinkedHashSet keeps the caller's iteration order, and later changes to
        // the passed set do not affect the packet.
        PacketDistributor.sendToPlayer(player, new Payload(new LinkedHashSet<>(pages), newlyFound));
    }

    /** The full set of found pages, and the page just found if any. */
    public record Payload(Set<String> pages, @Nullable String newlyFound) implements CustomPacketPayload {
        public static final Type<Payload> TYPE = new Type<>(Graveyard.id("chronicle"));
        public static final StreamCodec<FriendlyByteBuf, Payload> STREAM_CODEC = StreamCodec.of(Payload::write, Payload::read);

        private static void write(FriendlyByteBuf buf, Payload payload) {
            buf.writeInt(payload.pages.size());
            payload.pages.forEach(buf::writeUtf);
            // The boolean flag comes first because writeUtf cannot encode null. read must consume
            // the values in exactly this order.
            buf.writeBoolean(payload.newlyFound != null);
            if (payload.newlyFound != null) {
                buf.writeUtf(payload.newlyFound);
            }
        }

        /**
         * Reads the values in write's order: an int count, that many strings, then the flag. A
         * zero or negative count gives an empty set.
         */
        private static Payload read(FriendlyByteBuf buf) {
            int size = buf.readInt();
            Set<String> pages = new LinkedHashSet<>();
            for (int i = 0; i < size; i++) {
                pages.add(buf.readUtf());
            }
            return new Payload(pages, buf.readBoolean() ? buf.readUtf() : null);
        }

        @Override
        public Type<Payload> type() {
            return TYPE;
        }
    }
}
