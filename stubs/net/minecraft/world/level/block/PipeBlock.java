// Stand-in for Minecraft's PipeBlock.
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.*;

public abstract class PipeBlock extends Block {
	/**
	 * Minecraft's map also holds DOWN; here looking up DOWN gives null.
	 */
	public static final Map<Direction, BooleanProperty> PROPERTY_BY_DIRECTION = Map.of(
		Direction.NORTH, BlockStateProperties.NORTH, Direction.EAST, BlockStateProperties.EAST,
		Direction.SOUTH, BlockStateProperties.SOUTH, Direction.WEST, BlockStateProperties.WEST,
		Direction.UP, BlockStateProperties.UP);

	protected PipeBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
