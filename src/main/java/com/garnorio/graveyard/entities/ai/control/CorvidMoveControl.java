package com.garnorio.graveyard.entities.ai.control;

import com.garnorio.graveyard.entities.CorvidEntity;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.phys.Vec3;

/**
 * Moves a corvid toward its wanted position: a walk while it stands on the ground, a flight
 * without gravity once it is in the air. With nothing wanted, gravity brings it down.
 */
public class CorvidMoveControl extends MoveControl {
    /** Vertical speed gained per tick at full effort and flying speed 1. */
    private static final double LIFT = 0.03;

    private final CorvidEntity corvid;

    public CorvidMoveControl(CorvidEntity corvid) {
        super(corvid);
        this.corvid = corvid;
    }

    @Override
    public void tick() {
        // With nothing wanted, gravity returns while airborne and the inputs are cleared, so the
        // bird sinks instead of hovering.
        if (this.operation != Operation.MOVE_TO) {
            if (!this.corvid.onGround()) this.corvid.setNoGravity(false);
            this.corvid.setYya(0.0F);
            this.corvid.setZza(0.0F);
            return;
        }
        // The wanted position is used for one tick only. Whoever wants movement must set it again
        // every tick.
        this.operation = Operation.WAIT;

        double dx = this.wantedX - this.corvid.getX();
        double dy = this.wantedY - this.corvid.getY();
        double dz = this.wantedZ - this.corvid.getZ();
        // 2.5E-7 is 0.0005 squared: closer than 0.0005 blocks counts as arrived.
        if (dx * dx + dy * dy + dz * dz < 2.5E-7) {
            this.corvid.setYya(0.0F);
            this.corvid.setZza(0.0F);
            return;
        }
        float heading = (float) (Mth.atan2(dz, dx) * Mth.RAD_TO_DEG) - 90.0F;
        // Turns at most 90 degrees per tick. atan2 measures from +X, and subtracting 90 gives
        // Minecraft's yaw, where 0 faces +Z.
        this.corvid.setYRot(rotlerp(this.corvid.getYRot(), heading, 90.0F));

        if (this.corvid.onGround()) {
            // A step on the ground; taking off is the entity's own business.
            this.corvid.setSpeed((float) (this.speedModifier * this.corvid.getAttributeValue(Attributes.MOVEMENT_SPEED)));
            this.corvid.setYya(0.0F);
            return;
        }

        this.corvid.setNoGravity(true);
        float speed = (float) (this.speedModifier * this.corvid.getAttributeValue(Attributes.FLYING_SPEED));
        this.corvid.setSpeed(speed);
        // Vertical effort eases off close to the wanted height, and climbs and dives are damped,
        // so the bird levels out instead of overshooting. The push goes into the motion itself, so
        // no effort is left over once the AI stops.
        this.corvid.setYya(0.0F);
        Vec3 motion = this.corvid.getDeltaMovement();
        // dy is clamped to [-1, 1]. At flying speed 0.4 and 3 blocks below the target, each tick
        // keeps 90% of the vertical motion and adds 1 * 0.4 * 0.03 = 0.012 upward.
        this.corvid.setDeltaMovement(motion.x, motion.y * 0.9 + Math.max(-1.0, Math.min(1.0, dy)) * speed * LIFT, motion.z);
    }
}
