// Stand-in for Minecraft's PathNavigation.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.*;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public abstract class PathNavigation {
	protected final Mob mob;
	protected final Level level;
	protected final NodeEvaluator nodeEvaluator = new NodeEvaluator();
	@Nullable
	protected Path path;
	protected double speedModifier;
	private int ticksWithoutProgress;
	private Vec3 lastProgressPos = Vec3.ZERO;

	protected PathNavigation(Mob mob, Level level) {
		this.mob = mob;
		this.level = level;
	}

	public NodeEvaluator getNodeEvaluator() { return nodeEvaluator; }

	public void setCanFloat(boolean canFloat) { nodeEvaluator.setCanFloat(canFloat); }

	public void setCanOpenDoors(boolean canOpenDoors) { nodeEvaluator.setCanOpenDoors(canOpenDoors); }

	public void setSpeedModifier(double speedModifier) { this.speedModifier = speedModifier; }

	/**
	 * The accuracy argument is ignored and no route is searched: the path holds only the target
	 * block, whereas Minecraft builds a node path with its PathFinder.
	 */
	@Nullable
	public Path createPath(BlockPos pos, int accuracy) { return level.isLoaded(pos) ? new Path(pos.immutable()) : null; }

	public boolean moveTo(double x, double y, double z, double speedModifier) {
		return moveTo(createPath(BlockPos.containing(x, y, z), 1), speedModifier);
	}

	public boolean moveTo(Entity entity, double speedModifier) {
		return moveTo(createPath(entity.blockPosition(), 1), speedModifier);
	}

	public boolean moveTo(@Nullable Path path, double speedModifier) {
		this.path = path;
		this.speedModifier = speedModifier;
		ticksWithoutProgress = 0;
		lastProgressPos = mob.position();
		return path != null;
	}

	@Nullable
	public Path getPath() { return path; }

	public boolean isDone() { return path == null; }

	public void stop() { path = null; }

	public void tick() {
		if (path == null) {
			return;
		}
		BlockPos target = path.getTarget();
		Vec3 point = new Vec3(target.getX() + 0.5, target.getY(), target.getZ() + 0.5);
		if (++ticksWithoutProgress > 100) {
			if (mob.position().distanceToSqr(lastProgressPos) < 2.25) {
				path = null;
			}
			ticksWithoutProgress = 0;
			lastProgressPos = mob.position();
		}
		if (path == null || hasReached(point)) {
			path = null;
		} else {
			mob.getMoveControl().setWantedPosition(point.x, point.y, point.z, speedModifier);
		}
	}

	protected float reach() {
		float width = mob.getBbWidth();
		return width > 0.75F ? width / 2.0F : 0.75F - width / 2.0F;
	}

	protected boolean hasReached(Vec3 point) {
		double dx = point.x - mob.getX();
		double dz = point.z - mob.getZ();
		return dx * dx + dz * dz < reach() * reach() && Math.abs(point.y - mob.getY()) < 1.0;
	}
}
