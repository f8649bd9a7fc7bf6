// Stand-in for Minecraft's BlockItem.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
	private final Block block;

	public BlockItem(Block block, Item.Properties properties) {
		super(properties);
		this.block = block;
		BY_BLOCK.put(block, this);
	}

	public Block getBlock() {
		return this.block;
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		return this.place(new BlockPlaceContext(context));
	}

	/**
	 * Unlike Minecraft, placing plays no sound, sends no game event and applies no block entity or
	 * state data from the stack.
	 */
	public InteractionResult place(BlockPlaceContext context) {
		Level level = context.getLevel();
		BlockPos pos = context.getClickedPos();
		BlockState state = context.canPlace() ? this.block.getStateForPlacement(context) : null;
		if (state == null || !state.canSurvive(level, pos) || !level.setBlock(pos, state, 11)) {
			return InteractionResult.FAIL;
		}
		Player player = context.getPlayer();
		ItemStack stack = context.getItemInHand();
		this.block.setPlacedBy(level, pos, state, player, stack);
		if (player == null || !player.isCreative()) {
			stack.shrink(1);
		}
		return InteractionResult.SUCCESS;
	}
}
