/*
 * Launches a magpie into a short hop and keeps the goal running until it lands or 40 ticks pass.
 * start sets the heading and velocity once; after that the hop is plain physics. Subclasses change
 * when it starts (canUse), where it goes (direction) and how hard (strength).
 */
package com.garnorio.graveyard.entities.ai.goals;

import com.garnorio.graveyard.entities.MagpieEntity;

import java.util.EnumSet;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * A magpie on the ground now and then hops a short way in a random direction.
 */
public class HopGoal extends Goal {
    private static final double HOP_UP = 0.32;
    private static final int MAX_HOP_TICKS = 40;

    protected final MagpieEntity magpie;
    private int hopTicks;

    public HopGoal(MagpieEntity magpie) {
        this.magpie = magpie;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.JUMP));
    }

    @Override
    public boolean canUse() {
        // Idle hops start on about one check in 80.
        return canHop() && this.magpie.getRandom().nextInt(80) == 0;
    }

    protected boolean canHop() {
        // Walking and navigation both block a hop, so a hop never cuts into a WalkGoal or
        // PickTreasureGoal run or a path.
        return this.magpie.onGround() && this.magpie.isAlive() && !this.magpie.isWalking()
                && this.magpie.getNavigation().isDone();
    }

    /** The horizontal direction of the hop, of unit length. */
    protected Vec3 direction() {
        double angle = this.magpie.getRandom().nextDouble() * Math.PI * 2.0;
        return new Vec3(Math.cos(angle), 0.0, Math.sin(angle));
    }

    /** The horizontal push of the hop. */
    protected double strength() {
        return 0.15;
    }

    @Override
    public void start() {
        Vec3 push = direction().scale(strength());
        // This turns the push into a yaw, where 0 faces +z. A push along +z gives atan2 = 90°, and
        // subtracting 90 gives 0.
        float heading = (float) (Mth.atan2(push.z, push.x) * Mth.RAD_TO_DEG) - 90.0F;
        this.magpie.setYRot(heading);
        this.magpie.setYBodyRot(heading);
        // Gravity is switched back on so that a bird flagged as flying still falls back after the
        // jump.
        this.magpie.setNoGravity(false);
        this.magpie.setHopping(true);
        this.magpie.setDeltaMovement(push.x, HOP_UP, push.z);
        this.hopTicks = 0;
    }

    @Override
    public boolean canContinueToUse() {
        // The first two ticks are exempt because the magpie may still touch the ground right after
        // launch; after that, landing ends the hop. 40 ticks is the cap if it never lands.
        return this.hopTicks < MAX_HOP_TICKS && !(this.hopTicks > 2 && this.magpie.onGround());
    }

    @Override
    public void tick() {
        this.hopTicks++;
    }

    @Override
    public void stop() {
        this.magpie.setHopping(false);
    }
}
