// Stand-in for Minecraft's LookControl.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.*;

public class LookControl {
	protected final Mob mob;
	protected double wantedX;
	protected double wantedZ;
	protected int lookAtCooldown;

	public LookControl(Mob mob) {
		this.mob = mob;
	}

	public void setLookAt(Entity entity) { setLookAt(entity.getX(), entity.getEyeY(), entity.getZ()); }

	/**
	 * The y value is dropped, so only head yaw ever turns; Minecraft also turns the head's pitch
	 * toward it.
	 */
	public void setLookAt(double x, double y, double z) {
		wantedX = x;
		wantedZ = z;
		lookAtCooldown = 2;
	}

	public void tick() {
		float wanted = lookAtCooldown-- > 0
			? (float) (Mth.atan2(wantedZ - mob.getZ(), wantedX - mob.getX()) * Mth.RAD_TO_DEG) - 90.0F : mob.getYRot();
		float turn = LivingEntity.wrapDegrees(wanted - mob.getYHeadRot());
		mob.setYHeadRot(mob.getYHeadRot() + Math.max(-10.0F, Math.min(10.0F, turn)));
	}
}
