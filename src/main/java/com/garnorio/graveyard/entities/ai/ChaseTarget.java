package com.garnorio.graveyard.entities.ai;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public final class ChaseTarget {

    private ChaseTarget() {
    }

    /** Whether the mob has a living target it may attack. */
    public static boolean isLive(Mob mob) {
        LivingEntity target = mob.getTarget();
        // A dead target, or one that cannot be seen as an enemy, stops a chase.
        return target != null && target.isAlive() && target.canBeSeenAsEnemy();
    }
}
