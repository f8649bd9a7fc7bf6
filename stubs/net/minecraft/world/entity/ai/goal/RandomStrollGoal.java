// Stand-in for Minecraft's RandomStrollGoal.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;

public class RandomStrollGoal extends Goal {
	protected final PathfinderMob mob;
	protected final double speedModifier;
	private BlockPos wanted;

	public RandomStrollGoal(PathfinderMob mob, double speedModifier) {
		this.mob = mob;
		this.speedModifier = speedModifier;
		setFlags(EnumSet.of(Flag.MOVE));
	}

	@Override
	public boolean canUse() {
		if (mob.getRandom().nextInt(120) != 0) {
			return false;
		}
		// Minecraft draws the target from DefaultRandomPos within 10 blocks across and 7 up or
		// down, and also won't stroll while the mob has a rider.
		wanted = mob.blockPosition().offset(mob.getRandom().nextInt(21) - 10, 0, mob.getRandom().nextInt(21) - 10);
		for (int i = 0; i < 7 && isSolid(wanted); i++) {
			wanted = wanted.above();
		}
		for (int i = 0; i < 7 && !isSolid(wanted.below()); i++) {
			wanted = wanted.below();
		}
		return !isSolid(wanted) && isWanted(wanted) && mob.getWalkTargetValue(wanted) >= 0.0F;
	}

	protected boolean isWanted(BlockPos pos) { return true; }

	private boolean isSolid(BlockPos pos) {
		return !mob.level().getBlockState(pos).getCollisionShape(mob.level(), pos).isEmpty();
	}

	@Override
	public boolean canContinueToUse() { return !mob.getNavigation().isDone(); }

	@Override
	public void start() {
		mob.getNavigation().moveTo(wanted.getX() + 0.5, wanted.getY(), wanted.getZ() + 0.5, speedModifier);
	}

	@Override
	public void stop() { mob.getNavigation().stop(); }
}
