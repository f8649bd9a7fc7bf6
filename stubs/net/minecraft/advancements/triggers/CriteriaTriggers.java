// Stand-in for Minecraft's CriteriaTriggers.
package net.minecraft.advancements.triggers;

import net.minecraft.advancements.criterion.ItemUsedOnLocationTrigger;
import net.minecraft.resources.Identifier;

public final class CriteriaTriggers {
	public static final ItemUsedOnLocationTrigger ITEM_USED_ON_BLOCK =
		new ItemUsedOnLocationTrigger(Identifier.withDefaultNamespace("item_used_on_block"));

	private CriteriaTriggers() {
	}
}
