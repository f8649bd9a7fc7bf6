// Stand-in for Minecraft's CriteriaTriggers.
package net.minecraft.advancements.triggers;

import net.minecraft.advancements.criterion.ItemUsedOnLocationTrigger;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class CriteriaTriggers {
	public static final ItemUsedOnLocationTrigger ITEM_USED_ON_BLOCK = Registry.register(BuiltInRegistries.TRIGGER_TYPES,
		Identifier.withDefaultNamespace("item_used_on_block"), new ItemUsedOnLocationTrigger());

	private CriteriaTriggers() {
	}
}
