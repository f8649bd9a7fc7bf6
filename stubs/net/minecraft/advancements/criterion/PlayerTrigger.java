// Stand-in for Minecraft's PlayerTrigger.
package net.minecraft.advancements.criterion;

import net.minecraft.advancements.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public class PlayerTrigger implements CriterionTrigger<Object> {
	public void trigger(ServerPlayer player) {
		Identifier id = BuiltInRegistries.TRIGGER_TYPES.getKey(this);
		// Scans every advancement on the server instead of the player's registered listeners as
		// the game does.
		for (AdvancementHolder holder : player.level().getServer().getAdvancements().getAllAdvancements()) {
			holder.criteria().forEach((name, trigger) -> {
				if (trigger.equals(id)) {
					player.getAdvancements().award(holder, name);
				}
			});
		}
	}
}
