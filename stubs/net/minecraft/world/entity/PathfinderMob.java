// Stand-in for Minecraft's PathfinderMob.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.*;

public abstract class PathfinderMob extends Mob {
	protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) { super(type, level); }

	public float getWalkTargetValue(BlockPos pos, LevelReader level) { return 0.0F; }

	public float getWalkTargetValue(BlockPos pos) { return getWalkTargetValue(pos, level()); }
}
