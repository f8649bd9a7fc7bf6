/*
 * An invulnerable night mob wanders until it stops now and then to act out a timed mood. It leaves
 * at daybreak, or after a nearby bell redeems it. The current mood and the remaining spawn ticks
 * live in synched entity data, so the GeckoLib controller can pick and offset animations from
 * them, while moodTicks counts down only in the server AI step. A mood starts from finalizeSpawn,
 * startRandomMood or redeem, and when its countdown runs out it returns to WANDERING, except
 * REDEEMING, which calls vanish to emit particles, reward players and discard the entity. A light
 * position read from save data is cleared from the world every 20 ticks, on destroying removal and
 * when the entity is copied.
 */
package com.garnorio.graveyard.entities;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.LoopType;
import com.geckolib.util.GeckoLibUtil;
import com.garnorio.graveyard.entities.animation.AnimationClock;
import com.garnorio.graveyard.entities.animation.AnimationPreview;
import com.garnorio.graveyard.entities.animation.AnimationTable;
import com.garnorio.graveyard.init.TGAdvancements;
import com.garnorio.graveyard.init.TGSounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

public class TormentedVillagerEntity extends PathfinderMob implements GeoEntity {
    /**
     * Holds a Mood ordinal that getMood indexes into values(), so reordering the enum constants
     * changes which mood a stored number means.
     */
    private static final EntityDataAccessor<Integer> MOOD = SynchedEntityData.defineId(TormentedVillagerEntity.class, EntityDataSerializers.INT);
    /**
     * Synched so the animation side can start the spawn clip partway through; the server lowers it
     * by one each AI step until it reaches zero.
     */
    private static final EntityDataAccessor<Integer> SPAWN_TICKS_LEFT = SynchedEntityData.defineId(TormentedVillagerEntity.class, EntityDataSerializers.INT);

    /**
     * Inflated on every side of the bell's one-block box, giving a 97-block cube centred on the
     * bell.
     */
    private static final int BELL_RANGE = 48;
    /**
     * While wandering, each AI step has a 1 in 350 chance to start a random mood.
     */
    private static final int REST_CHANCE = 350;
    private static final float STEP_DISTANCE = 0.6f;
    private static final float STEP_VOLUME = 0.35f;
    private static final int AMBIENT_SOUND_DELAY = 160;
    /**
     * The crying sound replays when moodTicks equals 110 - 60 = 50, that is 60 ticks after the
     * rage began.
     */
    private static final int RAGE_SOUND_TICKS = 60;
    private static final int MIN_AGE_TO_FADE = 100;
    private static final double REDEMPTION_WITNESS_RANGE = 16.0;
    private static final double DAWN_WITNESS_RANGE = 12.0;
    private static final int LIGHT_LEVEL = 5;
    private static final int REDEMPTION_EXPERIENCE = 5;

    private static final String LIGHT_KEY = "LightPos";
    private static final int MOOD_TRANSITION_TICKS = 6;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Server-side countdown for the current mood; unlike the mood itself it is not synched to
     * clients.
     */
    private int moodTicks;
    // Only used to release lights placed by earlier versions of the entity.
    private BlockPos legacyLightPos;

    public TormentedVillagerEntity(EntityType<? extends TormentedVillagerEntity> type, Level world) {
        super(type, world);
        this.xpReward = 0;
    }

    public static AttributeSupplier.Builder createTormentedVillagerAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.MOVEMENT_SPEED, 0.2);
    }

    public static boolean canSpawn(EntityType<TormentedVillagerEntity> type, ServerLevelAccessor world,
                                   EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        return world.getLevel().isDarkOutside()
                && Mob.checkMobSpawnRules(type, world, reason, pos, random);
    }

    /**
     * Every villager in range is redeemed, and redeem ignores one that is already redeeming, so
     * ringing again does not restart its sequence.
     */
    public static void onBellRung(ServerLevel world, BlockPos bell) {
        for (TormentedVillagerEntity villager : world.getEntitiesOfClass(
                TormentedVillagerEntity.class, new AABB(bell).inflate(BELL_RANGE), entity -> true)) {
            villager.redeem();
        }
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(MOOD, Mood.WANDERING.ordinal());
        builder.define(SPAWN_TICKS_LEFT, 0);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // Strolling is allowed only while WANDERING; the other moods also stop navigation every
        // step in customServerAiStep.
        this.goalSelector.addGoal(1, new WaterAvoidingRandomStrollGoal(this, 0.6) {
            @Override
            public boolean canUse() {
                return TormentedVillagerEntity.this.getMood() == Mood.WANDERING && super.canUse();
            }
        });
        this.goalSelector.addGoal(2, new LookAtPlayerGoal(this, Player.class, 6.0f));
        this.goalSelector.addGoal(3, new RandomLookAroundGoal(this));
    }

    @Override
    @Nullable
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor world, DifficultyInstance difficulty,
                                        EntitySpawnReason spawnReason, @Nullable SpawnGroupData entityData) {
        // Both countdowns start at the spawn length of 160 ticks, so the spawn mood and the spawn
        // clip offset end together.
        setMood(Mood.SPAWNING, Mood.SPAWNING.ticks);
        this.entityData.set(SPAWN_TICKS_LEFT, Mood.SPAWNING.ticks);
        playSound(TGSounds.TORMENTED_VILLAGER_SPAWN.get(), 1.0f, 1.0f);
        return super.finalizeSpawn(world, difficulty, spawnReason, entityData);
    }

    public Mood getMood() {
        return Mood.values()[this.entityData.get(MOOD)];
    }

    private void setMood(Mood mood, int ticks) {
        this.entityData.set(MOOD, mood.ordinal());
        this.moodTicks = ticks;
    }

    @Override
    protected void customServerAiStep(ServerLevel serverLevel) {
        super.customServerAiStep(serverLevel);

        int spawnTicksLeft = this.entityData.get(SPAWN_TICKS_LEFT);
        if (spawnTicksLeft > 0) {
            this.entityData.set(SPAWN_TICKS_LEFT, spawnTicksLeft - 1);
        }

        // Retried every 20 ticks because releaseLegacyLight keeps the position when its chunk is
        // not loaded.
        if (legacyLightPos != null && this.tickCount % 20 == 0) {
            releaseLegacyLight();
        }

        Mood mood = getMood();
        // SPAWNING and REDEEMING are exempt so those sequences finish even in daylight, and the
        // early return skips mood handling for a discarded entity.
        if (mood != Mood.REDEEMING && mood != Mood.SPAWNING && this.tickCount > MIN_AGE_TO_FADE && this.level().isBrightOutside()) {
            vanish(false);
            return;
        }

        if (mood == Mood.WANDERING) {
            if (this.random.nextInt(REST_CHANCE) == 0) {
                startRandomMood();
            }
            return;
        }

        // Halts any path still in progress, since only WANDERING may move.
        getNavigation().stop();
        // Pre-decrement means a mood set with N ticks ends on the Nth step. For crying set to 240,
        // the sound plays at the start and again at 160 and 80, once per 80-tick loop of the
        // animation.
        if (--moodTicks > 0) {
            boolean cryLoops = mood == Mood.CRYING && moodTicks % Mood.CRYING.ticks == 0;
            boolean rageSoundEnds = mood == Mood.RAGING && moodTicks == Mood.RAGING.ticks - RAGE_SOUND_TICKS;
            if (cryLoops || rageSoundEnds) {
                playSound(TGSounds.TORMENTED_VILLAGER_CRYING.get(), 1.0f, 1.0f);
            }
            return;
        }

        // Redemption ends by vanishing; every other mood drops back to wandering with no
        // countdown.
        if (mood == Mood.REDEEMING) {
            vanish(true);
        } else {
            setMood(Mood.WANDERING, 0);
        }
    }

    private void startRandomMood() {
        // Rolls 0 to 5 give crying (60%), 6 to 7 glitching (20%), 8 raging (10%) and 9 breaking
        // down (10%). Crying lasts 80, 160 or 240 ticks.
        int roll = random.nextInt(10);
        if (roll < 6) {
            setMood(Mood.CRYING, Mood.CRYING.ticks * (1 + random.nextInt(3)));
            playSound(TGSounds.TORMENTED_VILLAGER_CRYING.get(), 1.0f, 1.0f);
        } else if (roll < 8) {
            setMood(Mood.GLITCHING, Mood.GLITCHING.ticks);
            playSound(TGSounds.TORMENTED_VILLAGER_GLITCH.get(), 0.2f, 1.0f);
        } else if (roll < 9) {
            setMood(Mood.RAGING, Mood.RAGING.ticks);
            playSound(TGSounds.TORMENTED_VILLAGER_RAGE.get(), 1.0f, 1.0f);
        } else {
            setMood(Mood.BREAKING_DOWN, Mood.BREAKING_DOWN.ticks);
            playSound(TGSounds.TORMENTED_VILLAGER_BREAKDOWN.get(), 1.0f, 1.0f);
        }
    }

    @Override
    public boolean hurtServer(ServerLevel serverLevel, DamageSource source, float amount) {
        // Only a bypassing source (e.g. /kill or the void) harms it.
        return source.is(DamageTypeTags.BYPASSES_INVULNERABILITY) && super.hurtServer(serverLevel, source, amount);
    }

    /**
     * Can interrupt any mood, including spawning; the guard keeps a second call from restarting
     * the 156-tick countdown and the sound.
     */
    public void redeem() {
        if (getMood() != Mood.REDEEMING) {
            setMood(Mood.REDEEMING, Mood.REDEEMING.ticks);
            playSound(TGSounds.TORMENTED_VILLAGER_REDEMPTION.get(), 1.0f, 1.0f);
        }
    }

    /**
     * Rewards run only on the server. A redeemed villager drops 5 experience and credits nearby
     * players, while one fading at dawn triggers the dawn advancement within 12 blocks. The sound
     * and discard happen in both cases.
     */
    private void vanish(boolean redeemed) {
        if (this.level() instanceof ServerLevel world) {
            world.sendParticles(ParticleTypes.SOUL, this.getX(), this.getY(0.5), this.getZ(), 20, 0.3, 0.6, 0.3, 0.02);

            if (redeemed) {
                ExperienceOrb.award(world, this.position(), REDEMPTION_EXPERIENCE);
                rewardRedemption(world);
            } else {
                TGAdvancements.triggerNearby(world, this.position(), DAWN_WITNESS_RANGE,
                        TGAdvancements.TORMENTED_VILLAGER_DAWN);
            }
        }

        playSound(SoundEvents.SOUL_ESCAPE.value(), 1.0f, 1.0f);
        this.discard();
    }

    private void rewardRedemption(ServerLevel world) {
        // Compares squared distances, 16 * 16 = 256, to avoid a square root; spectators are not
        // counted as witnesses.
        for (ServerPlayer player : world.getPlayers(
                candidate -> !candidate.isSpectator()
                        && candidate.distanceToSqr(this) <= REDEMPTION_WITNESS_RANGE * REDEMPTION_WITNESS_RANGE)) {
            TGAdvancements.REDEEM_TORMENTED_VILLAGER.trigger(player);
            TGAdvancements.grantNextStep(player, TGAdvancements.REDEEM_TEN_ADVANCEMENT, 10);
        }
    }

    /**
     * Returns without clearing the field on the client or when the chunk is unloaded, so a later
     * call can retry.
     */
    private void releaseLegacyLight() {
        if (legacyLightPos == null || level().isClientSide()) {
            return;
        } else if (!level().isLoaded(legacyLightPos)) {
            return;
        }

        BlockState state = level().getBlockState(legacyLightPos);
        // Only a light block at level 5 is removed. It is replaced by the block form of its fluid
        // state, so a waterlogged light leaves water and a dry one leaves air. Flag 2 sends the
        // change to clients.
        if (state.is(Blocks.LIGHT) && state.getValue(LightBlock.LEVEL) == LIGHT_LEVEL) {
            level().setBlock(legacyLightPos, state.getFluidState().createLegacyBlock(), 2);
        }

        // Cleared even when the block no longer matches, so a block someone changed since is never
        // touched.
        legacyLightPos = null;
    }

    @Override
    public void remove(RemovalReason reason) {
        // Only removals that destroy the entity release the light; unloading keeps the position so
        // it can be saved.
        if (!level().isClientSide() && reason.shouldDestroy()) {
            releaseLegacyLight();
        }
        super.remove(reason);
    }

    @Override
    public void restoreFrom(Entity original) {
        // On a copy, the original releases its own light.
        if (original instanceof TormentedVillagerEntity villager && !villager.level().isClientSide()) {
            villager.releaseLegacyLight();
        }

        super.restoreFrom(original);
        // The field is cleared after super.restoreFrom so the copy does not keep a position that
        // was already handled.
        legacyLightPos = null;
    }

    @Override
    public boolean canTeleport(Level oldLevel, Level newLevel) {
        return false;
    }

    @Override
    public void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Written only while a position is still pending; readAdditionalSaveData restores it only
        // when the key exists.
        if (legacyLightPos != null) {
            output.putLong(LIGHT_KEY, legacyLightPos.asLong());
        }
        LegacyEntityData.write(output);
    }

    @Override
    public void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        input.getLong(LIGHT_KEY).ifPresent(light -> legacyLightPos = BlockPos.of(light));

        LegacyEntityData.read(this, input);
    }

    @Override
    public boolean fireImmune() {
        return true;
    }

    @Override
    @Nullable
    protected SoundEvent getAmbientSound() {
        // Silent during every non-wandering mood. The idle sound plays when navigation is done and
        // the lost sound while walking.
        if (getMood() != Mood.WANDERING) {
            return null;
        }

        return this.getNavigation().isDone()
                ? TGSounds.TORMENTED_VILLAGER_IDLE.get()
                : TGSounds.TORMENTED_VILLAGER_LOST.get();
    }

    @Override
    public int getAmbientSoundInterval() {
        return AMBIENT_SOUND_DELAY;
    }

    @Override
    protected float nextStep() {
        // A step sound plays every 0.6 blocks of movement distance.
        return this.moveDist + STEP_DISTANCE;
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState state) {
        SoundType group = state.getSoundType();
        // Uses the block's own step sound and pitch at 35% of its volume.
        playSound(group.getStepSound(), group.getVolume() * STEP_VOLUME, group.getPitch());
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A villager still spawning when controllers are registered starts with no blend, so the
        // spawn clip is not mixed with the default.
        controllers.add(AnimationClock.<TormentedVillagerEntity>controller("controller",
                getMood() == Mood.SPAWNING ? 0 : MOOD_TRANSITION_TICKS, state -> {
            // A preview frame, when present, overrides the mood-driven animation.
            RawAnimation preview = AnimationPreview.frame(state, Mood::animationNames);
            if (preview != null) {
                return state.setAndContinue(preview);
            }

            Mood mood = getMood();
            // Transitions are cut to zero during spawning or when nothing is playing yet;
            // otherwise moods blend over 6 ticks.
            boolean cut = mood == Mood.SPAWNING || state.controller().getCurrentAnimationPoint() == null;
            state.controller().setTransitionTicks(cut ? 0 : MOOD_TRANSITION_TICKS);

            if (mood == Mood.WANDERING) {
                // Wandering plays the walk loop while moving and the idle loop while still.
                return state.setAndContinue(AnimationTable.isMoving(state) ? Mood.WALK : mood.animation);
            }
            return state.setAndContinue(mood.animation);
        }, Mood.SPAWNING.animation.getAnimationStages().get(0).animationName(),
                entity -> entity.spawnClipOffset()));
    }

    /**
     * Gives how far the spawn clip has run, 160 minus the ticks left: with 100 left the offset is
     * 60. It is zero once spawning is over or while a forced animation is set.
     */
    private double spawnClipOffset() {
        int left = this.entityData.get(SPAWN_TICKS_LEFT);
        return left > 0 && AnimationPreview.forcedAnimation(this) == null
                ? Math.max(0, Mood.SPAWNING.ticks - left) : 0;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Each constant builds a single-stage animation named animation.tormented_villager.<name> with
     * its loop type and a duration in ticks. WANDERING has 0 because it never counts down.
     */
    public enum Mood {
        WANDERING("idle", LoopType.LOOP, 0),
        SPAWNING("spawn", LoopType.HOLD_ON_LAST_FRAME, 160),
        CRYING("crying", LoopType.LOOP, 80),
        GLITCHING("glitch", LoopType.HOLD_ON_LAST_FRAME, 54),
        RAGING("rage", LoopType.HOLD_ON_LAST_FRAME, 110),
        BREAKING_DOWN("breakdown", LoopType.HOLD_ON_LAST_FRAME, 166),
        REDEEMING("redemption", LoopType.HOLD_ON_LAST_FRAME, 156);

        private static final RawAnimation WALK = RawAnimation.begin()
                .then("animation.tormented_villager.lost", LoopType.LOOP);

        /**
         * Lists the first-stage animation name of every mood in declaration order, which leaves
         * out the WALK clip.
         */
        private static List<String> animationNames() {
            List<String> names = new ArrayList<>();
            for (Mood mood : values()) {
                names.add(mood.animation.getAnimationStages().get(0).animationName());
            }
            return names;
        }

        private final RawAnimation animation;
        private final int ticks;

        Mood(String name, LoopType loop, int ticks) {
            this.animation = RawAnimation.begin().then("animation.tormented_villager." + name, loop);
            this.ticks = ticks;
        }
    }
}
