// Stand-in for Minecraft's AdventureModePredicate.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.pattern.BlockInWorld;

public record AdventureModePredicate(List<Block> blocks) {
	public boolean test(BlockInWorld block) {
		// Only the block is compared here; Minecraft matches full block predicates, which can also
		// test states and data.
		return this.blocks.contains(block.getState().getBlock());
	}
}
