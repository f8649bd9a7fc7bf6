// Stand-in for Minecraft's ItemUsedOnLocationTrigger.
package net.minecraft.advancements.criterion;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class ItemUsedOnLocationTrigger extends PlayerTrigger {
	public void trigger(ServerPlayer player, BlockPos pos, ItemStack stack) {
		// pos and stack are ignored, so every criterion on this trigger is awarded without the
		// game's location and item checks.
		trigger(player);
	}
}
