// Stand-in for Minecraft's ExperienceOrb.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Orbs here only fall and expire after 6000 ticks; they never move toward players or merge, and
 * award spawns one orb for the whole amount, which Minecraft splits.
 */
public class ExperienceOrb extends Entity {
	private int value;

	public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
		super(type, level);
	}

	public static void award(ServerLevel level, Vec3 pos, int amount) {
		ExperienceOrb orb = new ExperienceOrb(EntityType.EXPERIENCE_ORB, level);
		orb.setPos(pos.x, pos.y, pos.z);
		orb.value = amount;
		level.addFreshEntity(orb);
	}

	public int getValue() { return value; }

	@Override
	protected double getDefaultGravity() { return 0.03; }

	@Override
	public void tick() {
		super.tick();
		applyGravity();
		move(getDeltaMovement());
		setDeltaMovement(getDeltaMovement().scale(0.98));
		if (tickCount >= 6000) {
			discard();
		}
	}
}
