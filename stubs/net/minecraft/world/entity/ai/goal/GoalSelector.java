// Stand-in for Minecraft's GoalSelector.
package net.minecraft.world.entity.ai.goal;

import java.util.*;

public class GoalSelector {
	private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
	private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

	public void addGoal(int priority, Goal goal) {
		this.availableGoals.add(new WrappedGoal(priority, goal));
	}

	public Set<WrappedGoal> getAvailableGoals() {
		return this.availableGoals;
	}

	/**
	 * Minecraft also skips goals whose flags are disabled, but this stub has no disabled flags.
	 */
	public void tick() {
		for (WrappedGoal wrapped : new ArrayList<>(this.availableGoals)) {
			if (wrapped.isRunning() && !wrapped.canContinueToUse()) {
				wrapped.stop();
			}
		}
		this.lockedFlags.values().removeIf(wrapped -> !wrapped.isRunning());
		for (WrappedGoal wrapped : new ArrayList<>(this.availableGoals)) {
			if (!wrapped.isRunning() && canReplaceAll(wrapped) && wrapped.canUse()) {
				for (Goal.Flag flag : wrapped.getFlags()) {
					WrappedGoal other = this.lockedFlags.put(flag, wrapped);
					if (other != null) {
						other.stop();
					}
				}
				wrapped.start();
			}
		}
		for (WrappedGoal wrapped : new ArrayList<>(this.availableGoals)) {
			if (wrapped.isRunning()) {
				wrapped.tick();
			}
		}
	}

	private boolean canReplaceAll(WrappedGoal goal) {
		for (Goal.Flag flag : goal.getFlags()) {
			WrappedGoal other = this.lockedFlags.get(flag);
			if (other != null && !other.canBeReplacedBy(goal)) {
				return false;
			}
		}
		return true;
	}
}
