/*
 * Moves a grounded magpie 1 to 3 blocks in a random direction by steering its move control
 * directly. The walk ends after 100 ticks, on leaving the ground, or within 0.3 blocks of the
 * spot. The walking flag is set for the duration, and HopGoal's canHop checks it.
 */
package com.garnorio.graveyard.entities.ai.goals;

import com.garnorio.graveyard.entities.MagpieEntity;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;

/**
 * A magpie on the ground now and then walks a few steps to a nearby spot.
 */
public class WalkGoal extends Goal {
    private static final int MAX_WALK_TICKS = 100;
    private static final double DISTANCE = 3.0;

    private final MagpieEntity magpie;
    private double targetX;
    private double targetZ;
    private int walkTicks;

    public WalkGoal(MagpieEntity magpie) {
        this.magpie = magpie;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // On average this starts on one check in 100, and only while idle: on the ground, not
        // hopping and with no path.
        return this.magpie.onGround() && this.magpie.isAlive() && !this.magpie.isHopping()
                && this.magpie.getNavigation().isDone() && this.magpie.getRandom().nextInt(100) == 0;
    }

    @Override
    public void start() {
        double angle = this.magpie.getRandom().nextDouble() * Math.PI * 2.0;
        // Example: a random 0.5 gives 1 + 0.5 × 2 = 2 blocks.
        double distance = 1.0 + this.magpie.getRandom().nextDouble() * (DISTANCE - 1.0);
        this.targetX = this.magpie.getX() + Math.cos(angle) * distance;
        this.targetZ = this.magpie.getZ() + Math.sin(angle) * distance;
        this.walkTicks = 0;
        this.magpie.setWalking(true);
    }

    @Override
    public boolean canContinueToUse() {
        double dx = this.targetX - this.magpie.getX();
        double dz = this.targetZ - this.magpie.getZ();
        // 0.09 is 0.3 squared, so the walk counts as arrived within 0.3 blocks horizontally.
        return this.walkTicks < MAX_WALK_TICKS && this.magpie.onGround() && dx * dx + dz * dz > 0.09;
    }

    @Override
    public void tick() {
        this.walkTicks++;
        // The current Y is passed, so only the horizontal target matters and the walk follows the
        // ground.
        this.magpie.getMoveControl().setWantedPosition(this.targetX, this.magpie.getY(), this.targetZ, 1.0);
    }

    @Override
    public void stop() {
        this.magpie.setWalking(false);
    }
}
