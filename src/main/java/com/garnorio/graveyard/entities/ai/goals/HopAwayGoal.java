/*
 * Hops a magpie away from the nearest non-creative player within 6 blocks, reusing HopGoal's
 * launch with a direction that points away from the player and a stronger push.
 */
package com.garnorio.graveyard.entities.ai.goals;

import com.garnorio.graveyard.entities.MagpieEntity;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * A magpie hops away, one hop after another, from a player who comes close.
 */
public class HopAwayGoal extends HopGoal {
    private static final double RANGE = 6.0;

    private Player threat;

    public HopAwayGoal(MagpieEntity magpie) {
        super(magpie);
    }

    @Override
    public boolean canUse() {
        // canHop comes first, so a magpie that is in the air, walking or navigating ignores the
        // player.
        if (!canHop()) return false;
        this.threat = this.magpie.level().getNearestPlayer(this.magpie, RANGE);
        return this.threat != null && !this.threat.isCreative();
    }

    @Override
    protected Vec3 direction() {
        Vec3 away = new Vec3(this.magpie.getX() - this.threat.getX(), 0.0, this.magpie.getZ() - this.threat.getZ());
        double length = Math.sqrt(away.horizontalDistanceSqr());
        // If the player is on the magpie's column there is no away direction, so HopGoal picks a
        // random one.
        return length < 1.0E-4 ? super.direction() : away.scale(1.0 / length);
    }

    @Override
    protected double strength() {
        // This is stronger than the 0.15 of an idle hop.
        return 0.25;
    }
}
