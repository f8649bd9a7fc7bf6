package com.garnorio.graveyard.entities.ai.goals;

import com.garnorio.graveyard.entities.CorvidEntity;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * A corvid on the ground takes flight away from a player who comes within range. Only an
 * approach startles it: a player who was already that close when it noticed him, or who
 * sneaks up, does not.
 */
public class StartleGoal extends Goal {
    private static final double FLIGHT_DISTANCE = 10.0;
    private static final double FLIGHT_RISE = 5.0;

    private final CorvidEntity corvid;
    private final double range;
    private Player threat;
    /** Distance to the nearest player at the last check; NaN while none has been seen. */
    private double lastDistance = Double.NaN;

    public StartleGoal(CorvidEntity corvid, double range) {
        this.corvid = corvid;
        this.range = range;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.JUMP));
    }

    @Override
    public boolean canUse() {
        // Looks out to twice the range, so a player is already tracked before stepping into range.
        // Only then can a later check see the distance shrink.
        Player player = this.corvid.level().getNearestPlayer(this.corvid, this.range * 2.0);
        double distance = player == null ? Double.MAX_VALUE : Math.sqrt(this.corvid.distanceToSqr(player));
        // NaN compares false, so a player first seen already inside the range does not startle the
        // bird. The distance must drop by more than 0.05 between checks: 3.0 after 3.1 counts.
        boolean approached = distance < this.range && distance < this.lastDistance - 0.05;
        // Updated before the other checks, so the distance is tracked even while the bird cannot
        // take flight.
        this.lastDistance = player == null ? Double.NaN : distance;
        // player is not null here: with no player the distance is Double.MAX_VALUE, which is not
        // below any finite range, so approached is false.
        if (!approached || player.isCreative() || player.isShiftKeyDown()
                || !this.corvid.onGround() || this.corvid.isHopping() || !this.corvid.isAlive()) return false;
        this.threat = player;
        return true;
    }

    @Override
    public void start() {
        Vec3 away = new Vec3(this.corvid.getX() - this.threat.getX(), 0.0, this.corvid.getZ() - this.threat.getZ());
        double length = Math.sqrt(away.horizontalDistanceSqr());
        if (length < 1.0E-4) {
            double angle = this.corvid.getRandom().nextDouble() * Math.PI * 2.0;
            away = new Vec3(Math.cos(angle), 0.0, Math.sin(angle));
            length = 1.0;
        }
        // Aims 10 blocks horizontally away and 5 blocks up, however close the player was.
        Vec3 target = this.corvid.position().add(away.scale(FLIGHT_DISTANCE / length)).add(0.0, FLIGHT_RISE, 0.0);
        this.corvid.getNavigation().moveTo(target.x, target.y, target.z, 1.2);
    }

    @Override
    public boolean canContinueToUse() {
        return !this.corvid.getNavigation().isDone();
    }

    @Override
    public void stop() {
        this.threat = null;
    }
}
