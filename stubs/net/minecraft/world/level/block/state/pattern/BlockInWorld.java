// Stand-in for Minecraft's BlockInWorld.
package net.minecraft.world.level.block.state.pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public class BlockInWorld {
	private final LevelReader level;
	private final BlockPos pos;

	/**
	 * loadChunks is ignored and nothing is cached, unlike Minecraft, which can give a null state
	 * for an unloaded chunk.
	 */
	public BlockInWorld(LevelReader level, BlockPos pos, boolean loadChunks) {
		this.level = level;
		this.pos = pos;
	}

	public BlockState getState() {
		return this.level.getBlockState(this.pos);
	}
}
