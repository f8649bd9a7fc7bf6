// Stand-in for Minecraft's LecternBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;

/**
 * Minecraft's lectern also has powered and has_book properties.
 */
public class LecternBlock extends HorizontalDirectionalBlock implements EntityBlock {
	public LecternBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new LecternBlockEntity(pos, state);
	}
}
