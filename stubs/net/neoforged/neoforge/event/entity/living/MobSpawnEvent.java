// Stand-in for NeoForge's MobSpawnEvent.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.ServerLevelAccessor;
import net.neoforged.bus.api.Event;

public abstract class MobSpawnEvent extends Event {
	private final Mob mob;
	private final ServerLevelAccessor level;

	protected MobSpawnEvent(Mob mob, ServerLevelAccessor level) {
		this.mob = mob;
		this.level = level;
	}

	public Mob getEntity() {
		return mob;
	}

	public ServerLevelAccessor getLevel() {
		return level;
	}

	public static class PositionCheck extends MobSpawnEvent {
		private final EntitySpawnReason spawnType;
		private Result result = Result.DEFAULT;

		public PositionCheck(Mob mob, ServerLevelAccessor level, EntitySpawnReason spawnType) {
			super(mob, level);
			this.spawnType = spawnType;
		}

		public EntitySpawnReason getSpawnType() {
			return spawnType;
		}

		public Result getResult() {
			return result;
		}

		public void setResult(Result result) {
			this.result = result;
		}

		public enum Result {
			SUCCEED,
			DEFAULT,
			FAIL
		}
	}
}
