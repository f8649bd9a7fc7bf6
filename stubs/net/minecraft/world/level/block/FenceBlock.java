// Stand-in for Minecraft's FenceBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.*;

public class FenceBlock extends CrossCollisionBlock {
	public FenceBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	public boolean connectsTo(BlockState state, boolean faceSturdy, Direction direction) {
		boolean gate = state.getBlock() instanceof FenceGateBlock
			&& state.getValue(FenceGateBlock.FACING).getAxis() != direction.getAxis();
		// Unlike Minecraft, any fences connect here, wooden or not.
		return state.getBlock() instanceof FenceBlock || gate || faceSturdy;
	}
}
