// Stand-in for Minecraft's BlockItemTags.
package net.minecraft.tags;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class BlockItemTags {
	public static final Pair LOGS_THAT_BURN = create("logs_that_burn");

	private BlockItemTags() {
	}

	private static Pair create(String name) {
		return new Pair(BlockTags.create(name), ItemTags.create(name));
	}

	public record Pair(TagKey<Block> block, TagKey<Item> item) {
	}
}
