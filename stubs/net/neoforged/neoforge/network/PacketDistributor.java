// Stand-in for NeoForge's PacketDistributor.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
	private PacketDistributor() {
	}

	public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
		PayloadRegistrar.Clientbound<?> target = PayloadRegistrar.clientbound(payload.type().id());
		if (target == null) {
			throw new IllegalStateException("Unregistered payload " + payload.type().id());
		}
		Minecraft client = Minecraft.getInstance();
		// Delivers in process, and only to a local client player with the same UUID, so other
		// players get nothing, unlike NeoForge, which sends over each player's connection.
		if (client != null && client.player != null && client.player.getUUID().equals(player.getUUID())) {
			Runnable delivery = () -> deliver(target, payload, client.player);
			if (client.level != null) {
				client.level.view(delivery);
			} else {
				delivery.run();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends CustomPacketPayload> void deliver(PayloadRegistrar.Clientbound<T> target, CustomPacketPayload payload, Player receiver) {
		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
		target.codec().encode(buf, (T) payload);
		target.handler().handle(target.codec().decode(buf), () -> receiver);
	}
}
