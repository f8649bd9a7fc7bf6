// Stand-in for Minecraft's PlayerTrigger.
package net.minecraft.advancements.criterion;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public class PlayerTrigger {
	private final Identifier id;

	public PlayerTrigger(Identifier id) {
		this.id = id;
	}

	public void trigger(ServerPlayer player) {
		for (AdvancementHolder holder : player.level().getServer().getAdvancements().getAllAdvancements()) {
			holder.criteria().forEach((name, trigger) -> {
				if (trigger.equals(this.id)) {
					player.getAdvancements().award(holder, name);
				}
			});
		}
	}
}
