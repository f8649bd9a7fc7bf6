// Stand-in for Minecraft's WaterAvoidingRandomStrollGoal.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.material.Fluids;

public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
	public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) {
		super(mob, speedModifier);
	}

	/**
	 * Rejects only water targets; Minecraft searches for land positions instead.
	 */
	@Override
	protected boolean isWanted(BlockPos pos) {
		return this.mob.level().getBlockState(pos).getFluidState().getType() != Fluids.WATER;
	}
}
