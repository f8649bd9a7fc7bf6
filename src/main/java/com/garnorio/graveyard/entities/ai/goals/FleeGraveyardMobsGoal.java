/*
 * Makes a pathfinding mob run from the nearest living Enemy whose entity type is registered under
 * the "graveyard" namespace. canUse finds that threat and plans a path 10 blocks straight away
 * from it on the horizontal plane. start follows the path, and tick re-picks slow or fast speed by
 * the current distance. The threat is chosen once per run and is not swapped for a nearer one
 * until the goal starts again.
 */
package com.garnorio.graveyard.entities.ai.goals;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

/**
 * Flees hostile Graveyard mobs: at the slow speed while they are farther, at the fast one
 * once they come close.
 */
public class FleeGraveyardMobsGoal extends Goal {
    /**
     * The entities are searched in a box of this half-width (3 blocks up and down). canUse then
     * keeps only those within this straight-line distance, comparing squared values against 144.
     */
    private static final double FLEE_RANGE = 12.0;
    /**
     * That is 7 blocks squared, so 49; inside it the fast speed is used.
     */
    private static final double NEAR_RANGE_SQ = 7.0 * 7.0;
    private static final double FLEE_DISTANCE = 10.0;

    private final PathfinderMob mob;
    private final double slowSpeed;
    private final double fastSpeed;
    private Mob threat;
    private Path path;

    public FleeGraveyardMobsGoal(PathfinderMob mob, double slowSpeed, double fastSpeed) {
        this.mob = mob;
        this.slowSpeed = slowSpeed;
        this.fastSpeed = fastSpeed;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    private static boolean isThreat(Mob other) {
        return other instanceof Enemy && other.isAlive()
                && "graveyard".equals(BuiltInRegistries.ENTITY_TYPE.getKey(other.getType()).getNamespace());
    }

    @Override
    public boolean canUse() {
        this.threat = null;
        double best = FLEE_RANGE * FLEE_RANGE;
        for (Mob other : this.mob.level().getEntitiesOfClass(Mob.class, this.mob.getBoundingBox().inflate(FLEE_RANGE, 3.0, FLEE_RANGE),
                FleeGraveyardMobsGoal::isThreat)) {
            double distance = this.mob.distanceToSqr(other);
            if (distance < best) {
                best = distance;
                this.threat = other;
            }
        }
        if (this.threat == null) return false;

        // Example: the mob at (0,64,0) and the threat at (3,64,4) give away = (-3,0,-4), of length
        // 5. Scaling by 10/5 aims at (-6,64,-8).
        Vec3 away = new Vec3(this.mob.getX() - this.threat.getX(), 0.0, this.mob.getZ() - this.threat.getZ());
        double length = Math.sqrt(away.horizontalDistanceSqr());
        // The two are standing on the same column, so there is no direction; +x is used instead of
        // dividing by zero.
        if (length < 1.0E-4) {
            away = new Vec3(1.0, 0.0, 0.0);
            length = 1.0;
        }
        Vec3 target = this.mob.position().add(away.scale(FLEE_DISTANCE / length));
        this.path = this.mob.getNavigation().createPath(BlockPos.containing(target.x, target.y, target.z), 0);
        // If no path can be planned, the goal does not start, and the threat found here stays set
        // until the next canUse clears it.
        return this.path != null;
    }

    @Override
    public boolean canContinueToUse() {
        // Ends when the path is done or the threat dies. Moving out of range alone does not stop
        // the flight.
        return !this.mob.getNavigation().isDone() && this.threat.isAlive();
    }

    @Override
    public void start() {
        this.mob.getNavigation().moveTo(this.path, speedFor(this.threat));
    }

    @Override
    public void stop() {
        this.threat = null;
        this.path = null;
    }

    @Override
    public void tick() {
        this.mob.getNavigation().setSpeedModifier(speedFor(this.threat));
    }

    private double speedFor(Mob threat) {
        return this.mob.distanceToSqr(threat) < NEAR_RANGE_SQ ? this.fastSpeed : this.slowSpeed;
    }
}
