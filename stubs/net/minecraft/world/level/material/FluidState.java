// Stand-in for Minecraft's FluidState.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
	private final Fluid type;

	FluidState(Fluid type) {
		this.type = type;
	}

	public Fluid getType() {
		return this.type;
	}

	public boolean isEmpty() {
		return this.type == Fluids.EMPTY;
	}

	public BlockState createLegacyBlock() {
		return this.type.legacyBlock.get();
	}
}
