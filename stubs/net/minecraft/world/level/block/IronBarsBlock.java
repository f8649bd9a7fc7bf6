// Stand-in for Minecraft's IronBarsBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.*;

public class IronBarsBlock extends CrossCollisionBlock {
	public IronBarsBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	public final boolean attachsTo(BlockState state, boolean faceSturdy) {
		// Minecraft matches walls by tag and excludes some sturdy blocks.
		return state.getBlock() instanceof IronBarsBlock || state.getBlock() instanceof WallBlock || faceSturdy;
	}
}
