package com.garnorio.graveyard.entities;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.RawAnimation;
import com.geckolib.util.GeckoLibUtil;
import com.garnorio.graveyard.entities.ai.ChaseTarget;
import com.garnorio.graveyard.entities.animation.AnimationClock;
import com.garnorio.graveyard.entities.animation.AnimationPreview;
import com.garnorio.graveyard.entities.animation.AnimationTable;
import com.garnorio.graveyard.init.TGSounds;

import java.util.function.Supplier;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

/**
 * Base for the GeckoLib-animated Corrupted illagers. Each one gets a decay level and a set of
 * claws when it spawns, may play a spawn animation, alternates between a strike and a bite whose
 * hit lands partway into the swing, now and then glitches while resting, and plays the sound that
 * belongs to its current animation.
 */
public abstract class AnimatedCorruptedIllager extends CorruptedIllager implements GeoEntity {

    /**
     * Shared by the animation names and AnimationSound.of, so a sound matches its animation only
     * by this full name.
     */
    private static final String ANIMATION_PREFIX = "animation.corrupted_illager.";

    /** Length of the spawn animation, in ticks. */
    private static final int SPAWN_TICKS = 92;
    /**
     * Ticks from death until the body is removed.
     */
    private static final int DEATH_TICKS = 49;
    /** The glitch's own length, in world ticks. */
    private static final int GLITCH_TICKS = 49;

    /** Length of the strike swing, in ticks. */
    private static final int STRIKE_TICKS = 27;
    /** Length of the bite swing, in ticks. */
    private static final int BITE_TICKS = 21;
    /** Ticks into each swing at which its hit lands. */
    private static final int STRIKE_HIT_TICKS = 16;
    private static final int BITE_HIT_TICKS = 13;

    /** One-in-this chance per server tick of a glitch while resting. */
    private static final int GLITCH_CHANCE = 2_400;
    /** Ticks after a glitch starts before another one may start. */
    private static final int GLITCH_COOLDOWN_TICKS = 600;

    /**
     * A new start of the sound that is still playing is ignored, unless it comes within this
     * many ticks of that sound's end.
     */
    private static final int SOUND_RESTART_SLACK = 2;

    private static final byte ATTACK_STRIKE = 0;
    private static final byte ATTACK_BITE = 1;

    /**
     * Decay values run from 1 to DECAY_LEVELS.
     */
    private static final int DECAY_LEVELS = 2;
    /** Bit flags in the claws value. */
    private static final int LEFT_CLAW = 1;
    private static final int RIGHT_CLAW = 2;

    /** Movement speed while wandering. */
    private static final double WANDER_SPEED = 0.27;
    /** Limb swing speed above which the body counts as moving. */
    private static final float MOVING_LIMB_SPEED = 0.05F;
    /** Ticks of stalled navigation after which the body no longer counts as wandering. */
    private static final int WANDER_STUCK_TICKS = 20;

    private static final EntityDataAccessor<Byte> DECAY =
            SynchedEntityData.defineId(AnimatedCorruptedIllager.class, EntityDataSerializers.BYTE);
    /** > 0: the spawn animation is still running; counted down on the server. */
    private static final EntityDataAccessor<Integer> SPAWN_TIMER =
            SynchedEntityData.defineId(AnimatedCorruptedIllager.class, EntityDataSerializers.INT);
    /** > 0: an attack swing is playing; counted down on the server. */
    private static final EntityDataAccessor<Integer> ATTACK_TIMER =
            SynchedEntityData.defineId(AnimatedCorruptedIllager.class, EntityDataSerializers.INT);
    /** Which swing is up — toggled before each swing starts. */
    private static final EntityDataAccessor<Byte> ATTACK_KIND =
            SynchedEntityData.defineId(AnimatedCorruptedIllager.class, EntityDataSerializers.BYTE);
    /** > 0: a glitch is playing. */
    private static final EntityDataAccessor<Integer> GLITCH_TIMER =
            SynchedEntityData.defineId(AnimatedCorruptedIllager.class, EntityDataSerializers.INT);
    /** Which claws this one has, as LEFT_CLAW / RIGHT_CLAW bits; -1 while never set. */
    private static final EntityDataAccessor<Byte> CLAWS =
            SynchedEntityData.defineId(AnimatedCorruptedIllager.class, EntityDataSerializers.BYTE);
    /** Whether the body is navigating on its own, synced for the animations. */
    private static final EntityDataAccessor<Boolean> WANDERING =
            SynchedEntityData.defineId(AnimatedCorruptedIllager.class, EntityDataSerializers.BOOLEAN);

    /**
     * Play-and-hold keeps the last frame while the timer condition still holds, in case the
     * animation ends before the timer does.
     */
    private static final RawAnimation SPAWN = RawAnimation.begin().thenPlayAndHold(ANIMATION_PREFIX + "spawn");
    private static final RawAnimation DEATH = RawAnimation.begin().thenPlayAndHold(ANIMATION_PREFIX + "blow_apart");
    private static final RawAnimation STRIKE = RawAnimation.begin().thenPlayAndHold(ANIMATION_PREFIX + "strike");
    private static final RawAnimation BITE = RawAnimation.begin().thenPlayAndHold(ANIMATION_PREFIX + "bite");
    private static final RawAnimation GLITCH = RawAnimation.begin().thenPlayAndHold(ANIMATION_PREFIX + "glitch");
    private static final RawAnimation ATTACK_RUN = RawAnimation.begin().thenLoop(ANIMATION_PREFIX + "attack_run");
    private static final RawAnimation WANDER = RawAnimation.begin().thenLoop(ANIMATION_PREFIX + "wander");
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop(ANIMATION_PREFIX + "idle");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /** The target of a swing mid-flight, waiting for the swing's hit tick. */
    @Nullable
    private LivingEntity pendingTarget;
    /** Ticks until another glitch is allowed at all. */
    private int glitchCooldown;
    /** Consecutive server ticks spent navigating without moving. */
    private int stuckTicks;

    /** The sound the current animation calls for. */
    private AnimationSound currentSound = AnimationSound.SILENT;
    /** Client ticks until the current sound plays again; 0 when none is due. */
    private int soundCountdown;
    /** The sound last started, and the tick it started at. */
    private AnimationSound playingSound = AnimationSound.SILENT;
    private int soundStartAge;

    protected AnimatedCorruptedIllager(EntityType<? extends CorruptedIllager> entityType, Level world, String name) {
        super(entityType, world, name);
    }

    /**
     * Whether this illager plays its spawn animation when spawned outside world generation.
     * Off by default.
     */
    protected boolean hasSpawnAnimation() {
        return false;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // 0 lies outside 1..DECAY_LEVELS, which marks decay as unset.
        builder.define(DECAY, (byte) 0);
        builder.define(SPAWN_TIMER, 0);
        builder.define(ATTACK_TIMER, 0);
        // Starts on BITE so that the first toggle makes the opening swing a strike.
        builder.define(ATTACK_KIND, ATTACK_BITE);
        builder.define(GLITCH_TIMER, 0);
        // -1 lies outside 0..3, so an unset value falls back to the UUID bits.
        builder.define(CLAWS, (byte) -1);
        builder.define(WANDERING, false);
    }

    /** How decayed this one is, 1 or 2; UUID-derived when never set. */
    public int getDecay() {
        int decay = entityData.get(DECAY);
        if (decay >= 1 && decay <= DECAY_LEVELS) return decay;
        // floorMod keeps a negative hash in range, giving 1 or 2 for the same UUID on every side.
        return Math.floorMod(getUUID().hashCode(), DECAY_LEVELS) + 1;
    }

    @Override
    protected double getWanderSpeed() {
        return WANDER_SPEED;
    }

    public boolean hasLeftClaw() {
        return (getClaws() & LEFT_CLAW) != 0;
    }

    public boolean hasRightClaw() {
        return (getClaws() & RIGHT_CLAW) != 0;
    }

    private int getClaws() {
        byte claws = entityData.get(CLAWS);
        // The only valid range is 0..3 (no claws, left, right, both); -1 and anything else read
        // from saves fall through to the UUID bits.
        if (claws >= 0 && claws <= LEFT_CLAW + RIGHT_CLAW) return claws;
        // Unset values fall back to bits of the UUID, so client and server agree.
        return (int) (getUUID().getMostSignificantBits() >>> 62);
    }

    public int getSpawnTimer() {
        return entityData.get(SPAWN_TIMER);
    }

    @Nullable
    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor world, DifficultyInstance difficulty,
                                        EntitySpawnReason spawnReason, @Nullable SpawnGroupData entityData) {
        SpawnGroupData result = super.finalizeSpawn(world, difficulty, spawnReason, entityData);
        this.entityData.set(DECAY, (byte) (random.nextInt(DECAY_LEVELS) + 1));
        // nextInt(4) covers all four claw combinations.
        this.entityData.set(CLAWS, (byte) random.nextInt(4));

        // Bodies placed by world generation or structures skip the spawn animation.
        boolean unseenSpawn = spawnReason == EntitySpawnReason.CHUNK_GENERATION
                || spawnReason == EntitySpawnReason.STRUCTURE;
        // Only subclasses that turn this on get SPAWN_TIMER set; everyone else starts with 0 and
        // is never frozen.
        if (hasSpawnAnimation() && !unseenSpawn) {
            this.entityData.set(SPAWN_TIMER, SPAWN_TICKS);
        }
        return result;
    }

    @Override
    public void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // This writes the resolved value, so a UUID-derived fallback is saved as a fixed value.
        output.putByte("Decay", (byte) getDecay());
        output.putByte("Claws", (byte) getClaws());
    }

    @Override
    public void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // Out-of-range decay values are ignored, leaving the UUID-derived fallback.
        input.getInt("Decay").ifPresent(stored -> {
            byte decay = stored.byteValue();
            if (decay >= 1 && decay <= DECAY_LEVELS) this.entityData.set(DECAY, decay);
        });
        // Claws are stored unchecked; getClaws falls back for anything outside 0..3.
        input.getInt("Claws").ifPresent(claws -> this.entityData.set(CLAWS, claws.byteValue()));
    }

    @Override
    public void tick() {
        // Timers count down only on the server; clients see them through the synced data.
        if (!level().isClientSide()) {
            tickDown(SPAWN_TIMER);
            tickDown(ATTACK_TIMER);
            tickDown(GLITCH_TIMER);
            // This runs after the timers have counted down, so a swing set to 27 in doHurtTarget
            // reaches 11 sixteen ticks later, matching STRIKE_HIT_TICKS.
            resolvePendingHit();
        }

        super.tick();

        // Without AI nothing chases or wanders, so both flags are cleared for the animations.
        if (!level().isClientSide() && isNoAi()) {
            setChasing(false);
            entityData.set(WANDERING, false);
        }

        // A forced preview animation must not trigger the sounds of the real state.
        if (level().isClientSide() && AnimationPreview.forcedAnimation(this) == null) {
            tickAnimationSound();
        }
    }

    /** Which sound the current animation state calls for. */
    private AnimationSound currentAnimationSound() {
        boolean moving = walkAnimation.speed() > MOVING_LIMB_SPEED;
        // These checks follow the same order as the controller in registerControllers, so the
        // sound picked always belongs to the animation shown. Keep the two in step.
        if (isDeadOrDying() || getHealth() < 0.01f) return AnimationSound.BLOW_APART;
        if (getSpawnTimer() > 0) return AnimationSound.SPAWN;
        if (entityData.get(ATTACK_TIMER) > 0) {
            return entityData.get(ATTACK_KIND) == ATTACK_STRIKE
                    ? AnimationSound.STRIKE : AnimationSound.BITE;
        }
        // The glitch plays no sound.
        if (entityData.get(GLITCH_TIMER) > 0) return AnimationSound.SILENT;
        if (isSwimmingInWater()) return AnimationSound.IDLE;
        if (isChasing() && moving) return AnimationSound.ATTACK_RUN;
        return (moving || entityData.get(WANDERING))
                ? AnimationSound.WANDER : AnimationSound.IDLE;
    }

    /**
     * Plays and repeats the current sound once per client tick while the body is not rendered;
     * rendered bodies get their sounds from the animations' keyframe events.
     */
    private void tickAnimationSound() {
        boolean rendered = AnimationClock.isRendered(this);
        AnimationSound sound = currentAnimationSound();
        if (!rendered && sound != currentSound) {
            currentSound = sound;
            // Non-spawn sounds wait out the animation transition before they start.
            soundCountdown = (sound == AnimationSound.SPAWN ? 0 : AnimationTable.TRANSITION_TICKS) + 1;
        }
        if (soundCountdown > 0 && --soundCountdown == 0) {
            // While rendered, the countdown keeps cycling but plays nothing; the keyframe events
            // own the sound then.
            if (!rendered) startSound(currentSound);
            // A repeatTicks of 0 leaves the countdown at 0, so one-shot sounds never come back.
            soundCountdown = currentSound.repeatTicks;
        }
    }

    /**
     * Called when an animation reaches its first keyframe; starts the sound belonging to that
     * animation. Skipped while an animation is forced for preview.
     */
    public void onAnimationKeyframeZero(String animation, double startOffsetTicks) {
        if (AnimationPreview.forcedAnimation(this) != null) return;
        AnimationSound sound = AnimationSound.of(animation);
        // A spawn animation joined partway through stays silent.
        if (sound == AnimationSound.SPAWN && startOffsetTicks > 0.0) return;
        // A new start of the sound still playing does not cut it off.
        if (sound == playingSound && tickCount - soundStartAge < sound.lengthTicks - SOUND_RESTART_SLACK) return;
        currentSound = sound;
        soundCountdown = sound.repeatTicks;
        startSound(sound);
    }

    /**
     * The death sound is played detached so it outlives the body, after clearing the tracked
     * sound; every other sound is played tracked on the body.
     */
    private void startSound(AnimationSound sound) {
        playingSound = sound;
        soundStartAge = tickCount;
        // SILENT has no supplier and yields a null event.
        SoundEvent event = sound.event == null ? null : sound.event.get();
        if (sound == AnimationSound.BLOW_APART) {
            // Clears the tracked sound first, so whatever was playing on the body does not run
            // under the death sound.
            AnimationClock.playTracked(this, null);
            AnimationClock.playDetached(this, event);
        } else {
            AnimationClock.playTracked(this, event);
        }
    }

    // No vanilla death sound: the blow_apart animation plays its own.
    @Nullable
    @Override
    protected SoundEvent getDeathSound() {
        return null;
    }

    private void resolvePendingHit() {
        if (pendingTarget == null) return;
        // A dead body does not land its swing.
        if (!isAlive()) {
            pendingTarget = null;
            return;
        }
        boolean strike = entityData.get(ATTACK_KIND) == ATTACK_STRIKE;
        // ATTACK_TIMER counts down from the swing length, so the hit lands when it reaches length
        // minus hit ticks: strike 27 - 16 = 11, bite 21 - 13 = 8.
        int hitTimer = strike ? STRIKE_TICKS - STRIKE_HIT_TICKS : BITE_TICKS - BITE_HIT_TICKS;
        if (entityData.get(ATTACK_TIMER) != hitTimer) return;

        LivingEntity target = pendingTarget;
        pendingTarget = null;
        // The comparison is against squared distance. With a width of 0.6: reach 1.2, limit 1.44 +
        // 0.6 + 1 = 3.04.
        float reach = getBbWidth() * 2.0f;
        if (target.isAlive() && distanceToSqr(target) <= reach * reach + target.getBbWidth() + 1.0) {
            // Calls the parent's hit directly; calling the override here would start another swing
            // instead of landing this one.
            super.doHurtTarget((ServerLevel) level(), target);
        }
    }

    private boolean isSwimmingInWater() {
        return isInWater() && !onGround();
    }

    private void tickDown(EntityDataAccessor<Integer> timer) {
        int ticks = entityData.get(timer);
        // Timers stop at 0 and never go negative.
        if (ticks > 0) entityData.set(timer, ticks - 1);
    }

    /** Updates the walk animation on the server too, where the wander and stuck checks read it. */
    @Override
    public void aiStep() {
        super.aiStep();
        if (!level().isClientSide()) {
            // The server does not normally update walkAnimation; the wander, stall and sound
            // checks read its speed.
            calculateEntityAnimation(false);
        }
    }

    @Override
    protected void customServerAiStep(ServerLevel serverLevel) {
        super.customServerAiStep(serverLevel);

        // Navigating without a live chase target counts as wandering, until it has stalled
        // for too long.
        boolean navigating = !ChaseTarget.isLive(this) && !getNavigation().isDone();
        // The stall counter resets whenever the limbs move faster than MOVING_LIMB_SPEED or
        // navigation ends.
        stuckTicks = navigating && walkAnimation.speed() <= MOVING_LIMB_SPEED
                ? stuckTicks + 1 : 0;
        // After 20 stalled ticks, WANDERING drops, so a body stuck against a wall goes back to
        // IDLE.
        entityData.set(WANDERING, navigating && stuckTicks < WANDER_STUCK_TICKS);

        // Glitches only happen while resting: no chase, no path and no spawn animation.
        boolean resting = !ChaseTarget.isLive(this) && getNavigation().isDone()
                && getSpawnTimer() == 0;
        int glitch = entityData.get(GLITCH_TIMER);
        // Any chase, path or spawn animation cuts a running glitch to 0 at once.
        if (glitch > 0 && !resting) {
            // Something got it moving — the glitch stops mid-play.
            entityData.set(GLITCH_TIMER, 0);
        } else if (glitch == 0 && resting && glitchCooldown == 0
                && random.nextInt(GLITCH_CHANCE) == 0) {
            entityData.set(GLITCH_TIMER, GLITCH_TICKS);
            glitchCooldown = GLITCH_COOLDOWN_TICKS;
        }
        // The cooldown keeps counting down while the body is not resting; it is decremented in the
        // same tick it is set.
        if (glitchCooldown > 0) glitchCooldown--;
    }

    /** Alternates the two swings; the hit itself lands later, in resolvePendingHit. */
    @Override
    public boolean doHurtTarget(ServerLevel serverLevel, Entity target) {
        // One swing at a time.
        if (pendingTarget != null) return false;
        if (!level().isClientSide()) {
            // Flips the kind before the timer is set, so the kind always names the swing now
            // playing.
            byte next = entityData.get(ATTACK_KIND) == ATTACK_STRIKE ? ATTACK_BITE : ATTACK_STRIKE;
            entityData.set(ATTACK_KIND, next);
            entityData.set(ATTACK_TIMER, next == ATTACK_STRIKE ? STRIKE_TICKS : BITE_TICKS);
        }
        // A non-living target leaves nothing pending, so the swing animates but never lands, and
        // isAttackPending stays false.
        pendingTarget = target instanceof LivingEntity ? (LivingEntity) target : null;
        return true;
    }

    @Override
    protected boolean isAttackPending() {
        return pendingTarget != null;
    }

    /** Frozen while the spawn animation plays. */
    @Override
    protected boolean isImmobile() {
        // A running spawn timer keeps the body from moving or turning until the animation ends.
        return super.isImmobile() || getSpawnTimer() > 0;
    }

    /** Removes the body once the death animation has had its time. */
    @Override
    protected void tickDeath() {
        // This replaces the parent's death handling. deathTime advances on both sides, but only
        // the server removes the body, after DEATH_TICKS so the blow_apart animation can finish.
        deathTime++;
        if (deathTime == DEATH_TICKS && !level().isClientSide()) {
            level().broadcastEntityEvent(this, (byte) 60);
            remove(Entity.RemovalReason.KILLED);
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(AnimationTable.<AnimatedCorruptedIllager>create()
                .transitionTicks(() -> getSpawnTimer() > 0 ? 0 : AnimationTable.TRANSITION_TICKS)
                .when(() -> isDeadOrDying() || getHealth() < 0.01f, DEATH)
                // The spawn animation plays through no matter what else wants the body.
                .when(() -> getSpawnTimer() > 0, SPAWN)
                .when(() -> entityData.get(ATTACK_TIMER) > 0 && entityData.get(ATTACK_KIND) == ATTACK_STRIKE, STRIKE)
                .when(() -> entityData.get(ATTACK_TIMER) > 0, BITE)
                .when(() -> entityData.get(GLITCH_TIMER) > 0, GLITCH)
                // Ahead of chasing: a body swimming mid-pursuit gets IDLE, not a ground run.
                .when(this::isSwimmingInWater, IDLE)
                .when(state -> isChasing() && AnimationTable.isMoving(state), ATTACK_RUN)
                .when(state -> AnimationTable.isMoving(state) || entityData.get(WANDERING), WANDER)
                .otherwise(IDLE)
                // A spawn animation joined late starts at the time already elapsed.
                .startAt(SPAWN, illager -> illager.getSpawnTimer() > 0
                        && AnimationPreview.forcedAnimation(illager) == null
                        ? Math.max(0, SPAWN_TICKS - illager.getSpawnTimer()) : 0.0)
                .build("controller"));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /** The sound belonging to each animation, with its repeat interval and length in ticks. */
    private enum AnimationSound {
        SILENT("", null, 0, 0),
        SPAWN("spawn", () -> TGSounds.CORRUPTED_ILLAGER_SPAWN.get(), 0, SPAWN_TICKS),
        IDLE("idle", () -> TGSounds.CORRUPTED_ILLAGER_IDLE.get(), 120, 120),
        WANDER("wander", () -> TGSounds.CORRUPTED_ILLAGER_WANDER.get(), 112, 112),
        ATTACK_RUN("attack_run", () -> TGSounds.CORRUPTED_ILLAGER_ATTACK_RUN.get(), 40, 40),
        STRIKE("strike", () -> TGSounds.CORRUPTED_ILLAGER_STRIKE.get(), 0, 22),
        BITE("bite", () -> TGSounds.CORRUPTED_ILLAGER_BITE.get(), 0, 16),
        BLOW_APART("blow_apart", () -> TGSounds.CORRUPTED_ILLAGER_DEATH.get(), 0, 44);

        private final String animation;
        private final Supplier<SoundEvent> event;
        /** Client ticks between plays; 0 plays once and never again. */
        private final int repeatTicks;
        /** Sound length in ticks, within which a new start of the same sound is ignored. */
        private final int lengthTicks;

        AnimationSound(String animation, Supplier<SoundEvent> event,
                       int repeatTicks, int lengthTicks) {
            this.animation = animation;
            this.event = event;
            this.repeatTicks = repeatTicks;
            this.lengthTicks = lengthTicks;
        }

        /** By the animation's full name; animations with no entry map to SILENT. */
        static AnimationSound of(String animationName) {
            for (AnimationSound sound : values()) {
                // The first entry whose full name matches wins.
                if ((ANIMATION_PREFIX + sound.animation).equals(animationName)) return sound;
            }
            return SILENT;
        }
    }
}
