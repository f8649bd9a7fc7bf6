/*
 * Makes a corvid pick a perch block and navigate to the centre of the air block above it. canUse
 * chooses a search centre: the nearest crow anchor within 48 blocks, else the home, else the
 * bird's own block. It then scans around that centre for a perch. The chosen perch is kept in a
 * field between canUse and start and cleared in stop.
 */
package com.garnorio.graveyard.entities.ai.goals;

import com.garnorio.graveyard.entities.CorvidEntity;
import com.garnorio.graveyard.util.CrowAnchors;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;

/**
 * Flies to a perch block near the nearest crow anchor, or else near home, and settles on it.
 */
public class FlyOntoPerchGoal extends Goal {
    /**
     * The scan covers 17 × 13 × 17 blocks around the centre, which is 3757 positions per attempt.
     */
    private static final int SEARCH_RADIUS = 8;
    private static final int SEARCH_HEIGHT = 6;
    /** Anchors farther than this from the bird are ignored. */
    private static final double ANCHOR_RANGE = 48.0;
    /**
     * A bird near home tries once in 120 checks on average; a bird far from home tries on every
     * check.
     */
    private static final int CHANCE = 120;

    private final CorvidEntity corvid;
    private final double speed;
    private BlockPos perch;

    public FlyOntoPerchGoal(CorvidEntity corvid, double speed) {
        this.corvid = corvid;
        this.speed = speed;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // It won't start while perched, mid-hop or already navigating, so it never overrides a
        // running path.
        if (this.corvid.isPerched() || this.corvid.isHopping() || !this.corvid.getNavigation().isDone()) return false;
        if (!this.corvid.isFarFromHome() && this.corvid.getRandom().nextInt(CHANCE) != 0) return false;
        this.perch = findPerch(searchCenter());
        return this.perch != null;
    }

    private BlockPos searchCenter() {
        BlockPos here = this.corvid.blockPosition();
        BlockPos anchor = CrowAnchors.nearest(this.corvid.level(), here);
        // Compared squared against 48² = 2304, so an anchor farther away falls back to the home.
        if (anchor != null && anchor.distSqr(here) <= ANCHOR_RANGE * ANCHOR_RANGE) return anchor;
        return this.corvid.getHome() != null ? this.corvid.getHome() : here;
    }

    private BlockPos findPerch(BlockPos center) {
        Level world = this.corvid.level();
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int dx = -SEARCH_RADIUS; dx <= SEARCH_RADIUS; dx++) {
            for (int dz = -SEARCH_RADIUS; dz <= SEARCH_RADIUS; dz++) {
                for (int dy = -SEARCH_HEIGHT; dy <= SEARCH_HEIGHT; dy++) {
                    BlockPos pos = center.offset(dx, dy, dz);
                    // A perch must be in the corvid's perch tag and have air directly above it for
                    // the bird to stand in.
                    if (!world.getBlockState(pos).is(this.corvid.getPerchTag()) || !world.getBlockState(pos.above()).isAir()) continue;
                    // Adding a jitter of 0–4 to the squared distance lets nearly equal perches win
                    // at random. For example, perches at 4 and 5 can swap order, while one at 4
                    // always beats one at 9.
                    double distance = pos.distSqr(center) + this.corvid.getRandom().nextDouble() * 4.0;
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        best = pos;
                    }
                }
            }
        }
        // This is null when no block in the box qualifies, and then canUse returns false.
        return best;
    }

    @Override
    public void start() {
        BlockPos top = this.perch.above();
        this.corvid.getNavigation().moveTo(top.getX() + 0.5, top.getY(), top.getZ() + 0.5, this.speed);
    }

    @Override
    public boolean canContinueToUse() {
        return !this.corvid.getNavigation().isDone();
    }

    @Override
    public void stop() {
        this.perch = null;
    }
}
