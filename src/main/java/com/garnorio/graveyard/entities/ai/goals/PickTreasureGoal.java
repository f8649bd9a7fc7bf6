/*
 * Walks a magpie toward the nearest dropped item it wants to pick up within 8 blocks. canUse runs
 * only on the server, and only while the magpie is on the ground and not hopping. Steering is
 * redone every tick through the move control for at most 200 ticks. While it runs, the walking
 * flag is set, which blocks HopGoal's canHop.
 */
package com.garnorio.graveyard.entities.ai.goals;

import com.garnorio.graveyard.entities.MagpieEntity;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;

/**
 * A magpie walks to a treasure it wants lying nearby; picking it up is the mob's loot pickup.
 */
public class PickTreasureGoal extends Goal {
    private static final double SEARCH_RANGE = 8.0;
    private static final int MAX_TICKS = 200;

    private final MagpieEntity magpie;
    private ItemEntity treasure;
    private int ticks;

    public PickTreasureGoal(MagpieEntity magpie) {
        this.magpie = magpie;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (!(this.magpie.level() instanceof ServerLevel world) || !this.magpie.onGround() || this.magpie.isHopping()) return false;
        this.treasure = null;
        double best = Double.MAX_VALUE;
        // This searches the bounding box grown by 8 on every axis, then keeps the closest by
        // straight-line distance among items wantsToPickUp accepts.
        for (ItemEntity item : world.getEntitiesOfClass(ItemEntity.class, this.magpie.getBoundingBox().inflate(SEARCH_RANGE),
                item -> this.magpie.wantsToPickUp(world, item.getItem()))) {
            double distance = this.magpie.distanceToSqr(item);
            if (distance < best) {
                best = distance;
                this.treasure = item;
            }
        }
        return this.treasure != null;
    }

    @Override
    public void start() {
        this.ticks = 0;
        this.magpie.setWalking(true);
    }

    @Override
    public boolean canContinueToUse() {
        // Stops when time runs out, the item is gone or emptied, or the magpie no longer wants it.
        return this.ticks < MAX_TICKS && this.treasure.isAlive() && !this.treasure.getItem().isEmpty()
                && this.magpie.level() instanceof ServerLevel world && this.magpie.wantsToPickUp(world, this.treasure.getItem());
    }

    @Override
    public void tick() {
        this.ticks++;
        // Re-aiming every tick follows an item that drifts or gets pushed. A single wanted
        // position would leave the magpie walking to a stale spot.
        this.magpie.getMoveControl().setWantedPosition(this.treasure.getX(), this.treasure.getY(), this.treasure.getZ(), 1.0);
    }

    @Override
    public void stop() {
        this.treasure = null;
        this.magpie.setWalking(false);
    }
}
