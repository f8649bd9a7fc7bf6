// Stand-in for Minecraft's MoveControl.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
	protected final Mob mob;
	protected double wantedX;
	protected double wantedY;
	protected double wantedZ;
	protected double speedModifier;
	protected Operation operation = Operation.WAIT;

	public MoveControl(Mob mob) {
		this.mob = mob;
	}

	public void setWantedPosition(double x, double y, double z, double speedModifier) {
		wantedX = x;
		wantedY = y;
		wantedZ = z;
		this.speedModifier = speedModifier;
		if (operation != Operation.JUMPING) {
			operation = Operation.MOVE_TO;
		}
	}

	public void tick() {
		if (operation == Operation.JUMPING) {
			mob.setSpeed((float) (speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED)));
			operation = mob.onGround() ? Operation.WAIT : operation;
			return;
		}
		if (operation != Operation.MOVE_TO) {
			mob.setZza(0.0F);
			return;
		}
		operation = Operation.WAIT;
		double dx = wantedX - mob.getX();
		double dy = wantedY - mob.getY();
		double dz = wantedZ - mob.getZ();
		if (dx * dx + dy * dy + dz * dz < 2.5E-7) {
			mob.setZza(0.0F);
			return;
		}
		mob.setYRot(rotlerp(mob.getYRot(), (float) (Mth.atan2(dz, dx) * Mth.RAD_TO_DEG) - 90.0F, 90.0F));
		mob.setSpeed((float) (speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED)));
		// Minecraft compares the rise with the mob's step height rather than a fixed 0.6 and also
		// has a STRAFE operation that this stub lacks.
		if (dy > 0.6 && dx * dx + dz * dz < Math.max(1.0F, mob.getBbWidth() * mob.getBbWidth())) {
			mob.getJumpControl().jump();
			operation = Operation.JUMPING;
		}
	}

	protected float rotlerp(float from, float to, float maxStep) {
		return from + Math.max(-maxStep, Math.min(maxStep, LivingEntity.wrapDegrees(to - from)));
	}

	public enum Operation {
		WAIT,
		MOVE_TO,
		JUMPING
	}
}
