/*
 * Gives the Corrupted illagers their shared stats, goals and chase-and-swing melee. The target
 * selector picks a player or villager, and ChaseGoal runs while ChaseTarget.isLive accepts that
 * target, since Goal's default canContinueToUse re-asks canUse. While it runs, ChaseGoal keeps the
 * synced CHASING flag true, re-paths toward the target and swings when the target is in reach.
 * Subclasses can tune it through getWanderSpeed and isAttackPending.
 */
package com.garnorio.graveyard.entities;

import com.garnorio.graveyard.entities.ai.ChaseTarget;

import java.util.EnumSet;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.illager.AbstractIllager;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Base of the Corrupted illagers: hunts what illagers hunt, chases its target and swings at it
 * in melee reach, and otherwise wanders at its wander speed.
 */
public abstract class CorruptedIllager extends AbstractIllager {

    /**
     * Synced to clients, so isChasing can be read there too. It is written only through
     * setChasing, by ChaseGoal's start and stop.
     */
    private static final EntityDataAccessor<Boolean> CHASING =
            SynchedEntityData.defineId(CorruptedIllager.class, EntityDataSerializers.BOOLEAN);

    /** Ticks between the starts of two swings. */
    private static final int ATTACK_INTERVAL = 20;
    /** Ticks between two path updates while chasing. */
    private static final int REPATH_TICKS = 10;

    protected CorruptedIllager(EntityType<? extends CorruptedIllager> entityType, Level world, String name) {
        super(entityType, world);
    }

    public static AttributeSupplier.Builder createCorruptedIllagerAttributes() {
        // These are the base values for every subclass: 24 health, 0.35 move speed, 24 follow
        // range and 5 melee damage.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 24.0)
                .add(Attributes.MOVEMENT_SPEED, 0.35)
                .add(Attributes.FOLLOW_RANGE, 24.0)
                .add(Attributes.ATTACK_DAMAGE, 5.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // It must be defined here with a default of false, or the get and set calls on CHASING
        // would have no entry.
        builder.define(CHASING, false);
    }

    @Override
    protected void registerGoals() {
        // A lower number means higher priority. ChaseGoal (2) claims MOVE and LOOK, so it cuts off
        // strolling (8) and looking at players (9) while a target is live.
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(2, new ChaseGoal());
        goalSelector.addGoal(8, new WaterAvoidingRandomStrollGoal(this, getWanderSpeed()));
        goalSelector.addGoal(9, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(10, new RandomLookAroundGoal(this));
        // Players are taken first and must be visible; villagers are a fallback and need no line
        // of sight.
        targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, AbstractVillager.class, false));
    }

    public boolean isChasing() {
        return entityData.get(CHASING);
    }

    public void setChasing(boolean chasing) {
        entityData.set(CHASING, chasing);
    }

    /** Whether a swing is under way whose hit has not landed yet. */
    protected boolean isAttackPending() {
        return false;
    }

    /** Speed modifier while wandering. */
    protected double getWanderSpeed() {
        // Read once, when registerGoals builds the stroll goal, so a later change in an override
        // has no effect on that goal.
        return 0.6;
    }

    /** Runs at a live target and swings once it is within reach, one swing at a time. */
    private class ChaseGoal extends Goal {
        /**
         * This is not reset in start, so a cooldown left over from a previous chase still delays
         * the first swing of the next one.
         */
        private int attackCooldown;
        private int repathTicks;

        ChaseGoal() {
            setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            return ChaseTarget.isLive(CorruptedIllager.this);
        }

        @Override
        public void start() {
            setChasing(true);
            // Zero makes the first tick decrement it below zero, so a path is requested at once
            // and then every REPATH_TICKS ticks.
            repathTicks = 0;
        }

        @Override
        public void stop() {
            setChasing(false);
            getNavigation().stop();
        }

        @Override
        public void tick() {
            LivingEntity target = getTarget();
            // The target can be cleared between canUse and this tick, so a missing target just
            // skips the tick.
            if (target == null) return;
            getLookControl().setLookAt(target);
            if (--repathTicks <= 0) {
                repathTicks = REPATH_TICKS;
                getNavigation().moveTo(target, 1.0);
            }
            // After a swing sets 20, the cooldown counts down to 0 on the twentieth tick, so two
            // swings start 20 ticks apart.
            if (attackCooldown > 0) attackCooldown--;

            // Example: a width of 0.6 gives a reach of 1.2. The test is then distance² ≤ 1.44 +
            // 0.6 for a target 0.6 wide, about 1.43 blocks.
            float reach = getBbWidth() * 2.0F;
            if (attackCooldown == 0 && !isAttackPending()
                    && distanceToSqr(target) <= reach * reach + target.getBbWidth()
                    && doHurtTarget((ServerLevel) level(), target)) {
                attackCooldown = ATTACK_INTERVAL;
            }
        }
    }
}
