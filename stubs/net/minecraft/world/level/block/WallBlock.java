// Stand-in for Minecraft's WallBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public class WallBlock extends Block {
	public static final BooleanProperty UP = BlockStateProperties.UP;

	public WallBlock(BlockBehaviour.Properties properties) {
		super(properties);
		// Minecraft also defaults sides to NONE, waterlogged false.
		this.registerDefaultState(this.defaultBlockState().setValue(UP, true));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(UP, BlockStateProperties.NORTH_WALL, BlockStateProperties.EAST_WALL, BlockStateProperties.SOUTH_WALL,
			BlockStateProperties.WEST_WALL, BlockStateProperties.WATERLOGGED);
	}

	@Override
	protected boolean isFullCube(BlockState state) {
		return false;
	}
}
