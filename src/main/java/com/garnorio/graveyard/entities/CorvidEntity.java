/*
 * Gives the corvid birds their behaviour, their motion physics and a flight state that drives
 * their animations. Each server tick keeps counters of airborne and grounded time, descent,
 * gliding and walking. It then reduces them to one FlightState, stored as a synced byte that
 * clients read in the animation controller and the head-turn override. aiStep works on the same
 * fields to delay lift-off, cap falls, brake landings and free stuck, webbed or swimming birds. A
 * home position is adopted, saved and checked against a radius. Birds that die in the air are kept
 * until they have landed and rested.
 */
package com.garnorio.graveyard.entities;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.RawAnimation;
import com.geckolib.util.GeckoLibUtil;
import com.garnorio.graveyard.Graveyard;
import com.garnorio.graveyard.blocks.GravestoneBlock;
import com.garnorio.graveyard.entities.ai.control.CorvidMoveControl;
import com.garnorio.graveyard.entities.ai.goals.FlyOntoPerchGoal;
import com.garnorio.graveyard.entities.ai.goals.StartleGoal;
import com.garnorio.graveyard.entities.animation.AnimationTable;
import com.garnorio.graveyard.init.TGAdvancements;
import com.garnorio.graveyard.init.TGSounds;
import com.garnorio.graveyard.init.TGTags;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * The corvid family: crows, ravens and magpies.
 * The species decides texture, model and some of the animations. The flight state
 * is computed on the server and synced to clients.
 */
public class CorvidEntity extends PathfinderMob implements GeoEntity {

	// ---------- animations ----------

	protected static final RawAnimation
			TAKEOFF = RawAnimation.begin().thenPlay("animation.crow.takeoff"),
			GLIDE = RawAnimation.begin().thenLoop("animation.crow.glide"),
			FLY = RawAnimation.begin().thenLoop("animation.crow.fly"),
			LAND = RawAnimation.begin().thenPlayAndHold("animation.crow.land"),
			HOP = RawAnimation.begin().thenLoop("animation.magpie.hop"),
			WATCH = RawAnimation.begin().thenLoop("animation.crow.watch"),
			IDLE = RawAnimation.begin().thenLoop("animation.crow.idle");

	/**
	 * Horizontal speed² a ground step must exceed to count as walking.
	 */
	private static final double WALK_MIN_SPEED_SQ = 0.0025;
	/**
	 * Below this horizontal speed² a hopping or walking bird keeps its normal body rotation
	 * instead of facing its direction of movement.
	 */
	private static final double GROUND_TURN_MIN_SPEED_SQ = 1.0E-4;
	/**
	 * Ticks the walk state holds past the last step, so brief pauses don't cut the cycle.
	 */
	private static final int WALK_HOLD_TICKS = 3;

	/**
	 * Each constant carries its own byte, and that byte is what goes through the synced data, so
	 * the ids must stay unique and stable.
	 */
	public enum FlightState {
		IDLE((byte) 0), WATCH((byte) 1), FLY((byte) 2), GLIDE((byte) 3), LAND((byte) 4), HOP((byte) 5), WALK((byte) 6);

		private final byte id;

		FlightState(byte id) {
			this.id = id;
		}

		/**
		 * A linear scan over the seven states; any unknown byte falls back to IDLE rather than
		 * failing.
		 */
		public static FlightState byId(byte id) {
			for (FlightState s : values()) {
				if (s.id == id) return s;
			}
			return IDLE;
		}
	}

	/**
	 * Written only by the server in tick(), and then only when the computed state differs; clients
	 * read it through getFlightState().
	 */
	private static final EntityDataAccessor<Byte> FLIGHT_STATE = SynchedEntityData.defineId(CorvidEntity.class,
			EntityDataSerializers.BYTE);

	/**
	 * Checked on ticks where tickCount is a multiple of this, so the gravestone test runs once a
	 * second rather than every tick.
	 */
	private static final int GRAVESTONE_CHECK_INTERVAL = 20;
	private static final double GRAVESTONE_WITNESS_RANGE = 4.0;

	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	@Nullable
	private BlockPos home;

	/**
	 * Counts down in aiStep; lift() runs when it reaches zero, so a takeOff call leaves the ground
	 * four ticks later.
	 */
	private int liftDelay;
	private int takeoffCooldown;
	private int flightTicks;
	private int restTicks;
	/**
	 * Ranges from 0 to 1 and moves by 0.2 per tick in stepLookWeight; the previous value is kept
	 * so callers can interpolate between ticks.
	 */
	private float lookWeight = 1.0f;
	private float previousLookWeight = 1.0f;
	/**
	 * Starts at -1 so the first stepLookWeight call on any tick, including tick 0, advances the
	 * weight.
	 */
	private int lookWeightAge = -1;
	/**
	 * Set to WALK_HOLD_TICKS on each step and counted down otherwise; WALK is chosen while it is
	 * positive and the bird is not flying.
	 */
	private int walkTicks;
	private boolean flying;
	private boolean nearGround;
	private int descendTicks;
	private int landingTicks;
	private int landingCooldown;
	private int flapSoundTicks;
	private int takeoffSoundCooldown;
	/**
	 * Set in die() from whether the body was off the ground, and read by tickDeath to pick the
	 * removal path.
	 */
	private boolean diedInAir;
	private int impactTicks;
	private boolean watching;

	private static final int GLIDE_MIN = 6;
	private static final int GLIDE_MAX = 70;
	private static final int FLAP_BURST = 40;
	/**
	 * Counts up while gliding or diving and bleeds off in level flight; a negative value marks a
	 * flapping burst counting back up to zero.
	 */
	private int glideTicks;
	private int stuckTicks;
	private int peckTicks;
	private boolean webbed;

	/**
	 * Compared against squared horizontal distance, so the limit is 576 and height is ignored.
	 */
	private static final int HOME_RADIUS = 24;
	private static final int DEATH_ANIMATION_DURATION = 37;
	private static final int DEAD_FALL_LIMIT = 200;
	private static final int IMPACT_REST_TICKS = 20;
	private static final int FLAP_SOUND_INTERVAL = 36;
	private static final int TAKEOFF_SOUND_COOLDOWN = 100;
	private static final float FLAP_SOUND_VOLUME = 0.08f;
	private static final float TAKEOFF_SOUND_VOLUME = 0.25f;
	private static final float LAND_SOUND_VOLUME = 0.2f;

	/**
	 * A negative malus makes the pathfinder treat fire, neighbouring fire and water nodes as
	 * impassable.
	 */
	public CorvidEntity(EntityType<? extends CorvidEntity> type, Level world) {
		super(type, world);
		this.moveControl = new CorvidMoveControl(this);
		this.setPathfindingMalus(PathType.FIRE_IN_NEIGHBOR, -1.0F);
		this.setPathfindingMalus(PathType.FIRE, -1.0F);
		this.setPathfindingMalus(PathType.WATER, -1.0F);
	}

	/**
	 * Six health points, with a separate flying speed for airborne movement and a 32-block follow
	 * range.
	 */
	public static AttributeSupplier.Builder createCorvidAttributes() {
		return Mob.createMobAttributes()
				.add(Attributes.MAX_HEALTH, 6.0)
				.add(Attributes.FLYING_SPEED, 0.8)
				.add(Attributes.MOVEMENT_SPEED, 0.2)
				.add(Attributes.FOLLOW_RANGE, 32.0);
	}

	/**
	 * Every Species-dependent sound, clip and the gravestone check go through this, so a different
	 * return value changes all of them together.
	 */
	public Species getSpecies() {
		return Species.RAVEN;
	}

	/**
	 * Client-side only: a hopping or walking bird turns its body to its movement direction. atan2
	 * gives the angle from +X, and subtracting 90 turns it into yaw, so moving along +Z (dx 0, dz
	 * positive) gives 90 - 90 = 0.
	 */
	@Override
	protected void tickHeadTurn(float bodyRotation) {
		FlightState state = getFlightState();
		if (level().isClientSide() && isAlive() && (state == FlightState.HOP || state == FlightState.WALK)) {
			double dx = getX() - this.xo;
			double dz = getZ() - this.zo;
			if (dx * dx + dz * dz > GROUND_TURN_MIN_SPEED_SQ) {
				this.yBodyRot = (float) (Mth.atan2(dz, dx) * Mth.RAD_TO_DEG) - 90f;
				return;
			}
		}
		super.tickHeadTurn(bodyRotation);
	}

	public FlightState getFlightState() {
		return FlightState.byId(this.entityData.get(FLIGHT_STATE));
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(FLIGHT_STATE, FlightState.IDLE.id);
	}

	/**
	 * Home is taken from the spawn position for natural and other spawns, but not for spawn eggs,
	 * commands or buckets, so a placed bird has no home until tick() adopts one.
	 */
	@Override
	public SpawnGroupData finalizeSpawn(ServerLevelAccessor world, DifficultyInstance difficulty,
										EntitySpawnReason spawnReason, @Nullable SpawnGroupData entityData) {
		if (spawnReason != EntitySpawnReason.SPAWN_ITEM_USE && spawnReason != EntitySpawnReason.COMMAND && spawnReason != EntitySpawnReason.BUCKET) {
			this.home = this.blockPosition();
		}
		return super.finalizeSpawn(world, difficulty, spawnReason, entityData);
	}

	@Override
	public void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		// The position is packed into a single long; when it is null the key is not written, and
		// on load a missing key leaves home null.
		if (this.home != null) output.putLong("HomePos", this.home.asLong());
		LegacyEntityData.write(output);
	}

	@Override
	public void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		input.getLong("HomePos").ifPresent(pos -> this.home = BlockPos.of(pos));
		LegacyEntityData.read(this, input);
	}

	@Nullable
	public BlockPos getHome() {
		return this.home;
	}

	public void setHome(BlockPos pos) {
		this.home = pos;
	}

	@Override
	public void restoreFrom(Entity original) {
		super.restoreFrom(original);
		// A stored home belongs to the old level, so it is dropped when the entity arrives in a
		// different one.
		if (original.level() != this.level()) this.home = null;
	}

	/**
	 * With no home the bird is never far from it; otherwise e.g. an offset of (20, 20) gives 800,
	 * which is past 576 and so far.
	 */
	public boolean isFarFromHome() {
		if (this.home == null) return false;
		double dx = this.getX() - this.home.getX();
		double dz = this.getZ() - this.home.getZ();
		return dx * dx + dz * dz > HOME_RADIUS * HOME_RADIUS;
	}

	public boolean isPreparingTakeoff() {
		return this.liftDelay > 0;
	}

	public TagKey<Block> getPerchTag() {
		return TGTags.CORVID_PERCHES;
	}

	/**
	 * Lower numbers win: floating in water first, then startling, then perching, then the two idle
	 * look goals.
	 */
	@Override
	protected void registerGoals() {
		this.goalSelector.addGoal(0, new FloatGoal(this));
		this.goalSelector.addGoal(1, new StartleGoal(this, 4.0));
		this.goalSelector.addGoal(2, new FlyOntoPerchGoal(this, 1.0));
		this.goalSelector.addGoal(3, new LookAtPlayerGoal(this, Player.class, 8.0F));
		this.goalSelector.addGoal(4, new RandomLookAroundGoal(this));
	}

	/**
	 * Flying navigation plans in open air; the node evaluator may route through doorways although
	 * the bird cannot open doors.
	 */
	@Override
	protected PathNavigation createNavigation(Level world) {
		FlyingPathNavigation navigation = new FlyingPathNavigation(this, world);
		navigation.setCanOpenDoors(false);
		navigation.setCanFloat(false);
		navigation.getNodeEvaluator().setCanPassDoors(true);
		return navigation;
	}

	@Override
	protected float getFlyingSpeed() {
		return 0.03f;
	}

	@Override
	public void tick() {
		super.tick();
		// Everything below derives state the client only receives through the synced byte, so it
		// runs on the server alone.
		if (level().isClientSide()) return;

		// A raven perched on a gravestone, checked once every twenty ticks, calls the advancement
		// trigger for the position within a range of four blocks.
		if (tickCount % GRAVESTONE_CHECK_INTERVAL == 0 && getSpecies() == Species.RAVEN && isPerched() && isOnGravestone()) {
			if (level() instanceof ServerLevel world) {
				TGAdvancements.triggerNearby(world, position(), GRAVESTONE_WITNESS_RANGE, TGAdvancements.RAVEN_ON_GRAVESTONE);
			}
		}

		/* Track airborne tenure vs ground tenure. Being off the ground counts as airborne,
		 * and so does moving while steering (navigating or gliding). */
		double dx = this.getX() - this.xo;
		double dz = this.getZ() - this.zo;
		// 0.0004 is 0.02 blocks per tick squared; slower horizontal drift does not count as
		// moving.
		boolean moving = dx * dx + dz * dz > 0.0004;
		boolean steering = !this.getNavigation().isDone() || isGliding();
		boolean airborne = !this.onGround() || (moving && steering);
		if (airborne) {
			this.flightTicks++;
			this.restTicks = 0;
		} else {
			this.restTicks++;
			this.flightTicks = 0;
		}
		/* Airborne two ticks running enters flight; grounded three leaves it.
		 * Hysteresis keeps brief ground touches from flapping the state. */
		if (this.flightTicks >= 2) this.flying = true;
		else if (this.restTicks >= 3) this.flying = false;
		// Hopping is a ground gait, so it clears the flight counters and forces flying off
		// whatever the airborne test said.
		if (isHopping()) {
			this.flightTicks = 0;
			this.flying = false;
		}

		// Cached for the rest of this tick and for isNearGround().
		this.nearGround = computeNearGround();

		/* Start the landing pose while still descending close to the ground, so it
		 * anticipates touchdown and plays out for a few ticks after it. */
		if (getDeltaMovement().y < -0.05) {
			this.descendTicks++;
		} else {
			this.descendTicks = 0;
		}
		// Three falling ticks within three blocks of solid ground start a 24-tick landing. The
		// 40-tick cooldown stops one descent from restarting it every tick.
		if (this.descendTicks >= 3 && this.nearGround && !this.onGround()
				&& !isHopping() && this.landingCooldown == 0) {
			this.landingTicks = 24;
			this.landingCooldown = 40;
		}
		// On touchdown the landing is cut to its last four ticks; the landing sound therefore
		// plays once, since the value is no longer above four on the next grounded tick.
		if (this.onGround() && this.landingTicks > 4) {
			this.landingTicks = 4;
			if (isAlive()) playWingSound(TGSounds.CORVID_LAND.get(), LAND_SOUND_VOLUME);
		}
		// Climbing faster than 0.05 cancels any landing in progress.
		if (getDeltaMovement().y > 0.05) this.landingTicks = 0;
		if (this.landingTicks > 0) this.landingTicks--;
		if (this.landingCooldown > 0) this.landingCooldown--;

		if (this.takeoffCooldown > 0) this.takeoffCooldown--;
		if (this.takeoffSoundCooldown > 0) this.takeoffSoundCooldown--;

		if (this.peckTicks > 0) this.peckTicks--;

		double riseSpeed = getDeltaMovement().y;
		boolean climbing = riseSpeed > 0.03;
		/* Glide accumulation bleeds off in level flight and grows while gliding, in a steep
		 * descent or during a flapping burst; past the maximum it resets into a burst. */
		if (this.flying && !climbing && !isHopping()) {
			// Example: with glideTicks at 10 in level flight it drops to 8, 6, 4 and below
			// GLIDE_MIN. In a steep dive it climbs instead, and at 71 it becomes -40. It then
			// counts up 40 ticks of FLY before returning to zero.
			if (this.glideTicks >= 0 && !isGliding() && !(riseSpeed < -0.1)) this.glideTicks = Math.max(0, this.glideTicks - 2);
			else this.glideTicks++;
		} else {
			this.glideTicks = 0;
		}
		if (this.glideTicks > GLIDE_MAX) this.glideTicks = -FLAP_BURST;

		/* Glide only from flight, not from glideTicks alone: a bird walking with a
		 * leftover accumulation must never enter the glide state. */
		boolean gliding = this.glideTicks >= GLIDE_MIN;
		boolean onGround = this.onGround();
		// The watch check runs once every ten ticks and holds its result between checks; a player
		// in spectator mode never causes watching.
		if (this.tickCount % 10 == 0) {
			Player nearby = level().getNearestPlayer(this, 8.0);
			this.watching = onGround && nearby != null && !nearby.isSpectator();
		}

		// A bird with no home adopts its current block, once every twenty ticks, when perched or
		// standing on a landmark block.
		if (this.home == null && tickCount % 20 == 0 && (isPerched() || (onGround && isTouching(TGTags.CROW_LANDMARKS)))) {
			this.home = blockPosition();
		}

		/* Walk engages only on an actual step of ground movement. */
		boolean stepping = canWalk() && onGround() && !isHopping() && dx * dx + dz * dz > WALK_MIN_SPEED_SQ;
		if (stepping && !isWalking()) {
			/* Face the direction of the step when walking starts. */
			float heading = (float) (Mth.atan2(dz, dx) * Mth.RAD_TO_DEG) - 90f;
			this.setYRot(heading);
			this.setYBodyRot(heading);
			this.setYHeadRot(heading);
		}
		// WALK is chosen while walkTicks is positive and the bird is not flying, so it holds three
		// ticks past the last step. A step requires canWalk(), which this class answers false.
		if ((isWalking() && onGround) || stepping) this.walkTicks = WALK_HOLD_TICKS;
		else if (this.walkTicks > 0) this.walkTicks--;
		boolean walkingOnGround = this.walkTicks > 0 && !this.flying;
		/* Rising or moving under steering still counts as airborne, so hover and climb
		 * keep the flight pose. */
		boolean airborneNow = !onGround() || getDeltaMovement().y > 0.1 || (moving && steering);
		// A bird that has just touched down keeps its flight pose for up to three grounded ticks,
		// matching the hysteresis used for the flying flag.
		boolean flightHeld = airborneNow || this.restTicks < 3;

		FlightState state;
		// The order sets priority: hop, then land, then walk, glide, fly, watch and idle. A
		// landing bird therefore shows LAND even while the flying flag is still set.
		if (isHopping() && (this.nearGround || onGround)) state = FlightState.HOP;
		else if (this.landingTicks > 0) state = FlightState.LAND;
		else if (walkingOnGround) state = FlightState.WALK;
		else if (this.flying && gliding && flightHeld) state = FlightState.GLIDE;
		else if (this.flying && flightHeld) state = FlightState.FLY;
		else if (this.watching) state = FlightState.WATCH;
		else state = FlightState.IDLE;

		// Setting the synced value only on change avoids marking it dirty every tick.
		if (state != getFlightState()) {
			this.entityData.set(FLIGHT_STATE, state.id);
		}

		// The flap sound plays every 36 ticks of continuous FLY; any other state resets the
		// counter, so short flights may stay silent.
		if (state == FlightState.FLY && isAlive()) {
			this.flapSoundTicks++;
			if (this.flapSoundTicks >= FLAP_SOUND_INTERVAL) {
				this.flapSoundTicks = 0;
				playWingSound(TGSounds.CORVID_FLY.get(), FLAP_SOUND_VOLUME);
			}
		} else {
			this.flapSoundTicks = 0;
		}

		// Runs after the state byte is updated, so tryPeck sees this tick's state.
		tryPeck(onGround, moving);
	}

	@Override
	public void aiStep() {
		super.aiStep();
		// Motion changes are made on the server; the needsSync flags below push the new velocity
		// to clients.
		if (level().isClientSide()) return;

		boolean navigating = !this.getNavigation().isDone();

		/* On the ground (and not hopping) gravity is always on. */
		if (this.onGround() && !isHopping()) {
			this.setNoGravity(false);
			/* Keep a constant downward bias so the bird stays settled on the ground. */
			Vec3 v = this.getDeltaMovement();
			// Only raises a weaker downward speed to -0.08; a faster fall already under way is
			// left as is.
			if (v.y > -0.08) this.setDeltaMovement(v.x, -0.08, v.z);
		}

		boolean lifted = false;
		// The pre-decrement fires lift() exactly on the tick the delay reaches zero; lifted then
		// stops takeOff from arming a fresh delay in the same tick.
		if (this.liftDelay > 0 && --this.liftDelay == 0) {
			lift();
			lifted = true;
		}

		// A grounded bird with an active path takes off on its own. A wall in front, a pending
		// lift or death stops this.
		if (this.onGround() && !isHopping() && navigating && this.deathTime == 0 && !this.isDeadOrDying()
				&& !this.horizontalCollision && !isPreparingTakeoff() && !lifted) {
			takeOff();
		}

		// Falling speed is capped at 0.3 blocks per tick while gravity is on, which gives a slow,
		// wing-braked descent.
		if (!this.isNoGravity() && !this.onGround() && !isHopping() && !this.isDeadOrDying()) {
			Vec3 v = getDeltaMovement();
			setDeltaMovement(v.x, Math.max(v.y, -0.3), v.z);
		}

		/* Brake horizontal speed during a landing approach. */
		if (isLanding() && !this.onGround() && !isHopping()) {
			Vec3 v = getDeltaMovement();
			// Multiplying by 0.85 each tick leaves about 44 percent of horizontal speed after five
			// ticks of the approach.
			setDeltaMovement(v.x * 0.85, v.y, v.z * 0.85);
		}

		// Counts consecutive ticks of pushing into a wall while navigating; any tick without that
		// resets the count to zero.
		this.stuckTicks = (this.horizontalCollision && navigating && !isHopping() && !isPreparingTakeoff()
				&& (this.flying || this.onGround())) ? this.stuckTicks + 1 : 0;
		// After twenty blocked ticks the path is dropped, the bird turns round 180 degrees and
		// gets an upward kick of 0.25.
		if (this.stuckTicks >= 20) {
			this.getNavigation().stop();
			this.stuckTicks = 0;
			float turn = this.getYRot() + 180f;
			this.setYRot(turn);
			this.setYBodyRot(turn);
			this.setYHeadRot(turn);
			Vec3 v = getDeltaMovement();
			setDeltaMovement(v.x, 0.25, v.z);
			this.needsSync = true;
		}

		/* A bird caught in a cobweb pulls free and beats upward. */
		if (this.webbed && isAlive()) {
			Vec3 v = getDeltaMovement();
			// webbed is set only on the server in makeStuckInBlock and cleared here after one
			// upward push of 0.3.
			setDeltaMovement(v.x, 0.3, v.z);
			this.needsSync = true;
			this.webbed = false;
		}

		/* A bird in water pushes itself upward out of it. */
		if (isInWater() && !this.onGround() && this.deathTime == 0) {
			Vec3 v = getDeltaMovement();
			// Raises vertical speed to at least 0.3 but keeps a faster rise already under way.
			setDeltaMovement(v.x, Math.max(v.y, 0.3), v.z);
			this.needsSync = true;
		}
	}

	@Override
	public void makeStuckInBlock(BlockState state, Vec3 multiplier) {
		// Cobwebs slow the bird by a fixed half on each axis instead of the multiplier passed in.
		if (state.is(Blocks.COBWEB)) {
			super.makeStuckInBlock(state, new Vec3(0.5, 0.5, 0.5));
			this.webbed = !level().isClientSide();
			return;
		}
		super.makeStuckInBlock(state, multiplier);
	}

	/**
	 * True when any of the three blocks below the bird's block has a non-empty collision shape.
	 */
	private boolean computeNearGround() {
		Level world = level();
		for (int offset = 1; offset <= 3; offset++) {
			BlockPos below = blockPosition().below(offset);
			if (!world.getBlockState(below).getCollisionShape(world, below).isEmpty()) return true;
		}
		return false;
	}

	/**
	 * Safe to call repeatedly: the lift delay is armed only when it is zero, so repeated calls do
	 * not postpone the lift. The takeoff clip triggers at most once every 30 ticks.
	 */
	public void takeOff() {
		if (level().isClientSide()) return;
		if (!this.onGround() || isHopping() || this.deathTime > 0 || this.isDeadOrDying()) return;
		if (getDeltaMovement().y > 0.1) return;
		if (this.liftDelay == 0) this.liftDelay = 4;

		if (this.takeoffCooldown == 0) {
			triggerAnim("controller", "takeoff");
			this.takeoffCooldown = 30;
		}
	}

	/**
	 * Re-checks the ground and death conditions, because they may have changed during the
	 * four-tick delay. It then sets an upward speed of 0.22 and clears any landing pose.
	 */
	private void lift() {
		if (!this.onGround() || isHopping() || this.deathTime > 0 || this.isDeadOrDying()) return;
		Vec3 motion = getDeltaMovement();
		setDeltaMovement(motion.x, 0.22, motion.z);
		this.needsSync = true;
		this.landingTicks = 0;
		if (this.takeoffSoundCooldown == 0) {
			this.takeoffSoundCooldown = TAKEOFF_SOUND_COOLDOWN;
			playWingSound(TGSounds.CORVID_TAKEOFF.get(), TAKEOFF_SOUND_VOLUME);
		}
	}

	/**
	 * Pitch varies between 0.85 and 1.0 so repeated wing sounds do not sound identical.
	 */
	private void playWingSound(SoundEvent sound, float volume) {
		float pitch = 0.85f + this.random.nextFloat() * 0.15f;
		playSound(sound, volume, pitch);
	}

	/**
	 * Only a still, grounded, idle or watching bird with no path can peck. Each tick the chance is
	 * 1 in 60 on feeding ground and 1 in 240 elsewhere.
	 */
	private void tryPeck(boolean onGround, boolean moving) {
		FlightState state = getFlightState();
		if (onGround && !moving && this.deathTime == 0 && !isHopping()
				&& canPeck() && this.getNavigation().isDone()
				&& (state == FlightState.IDLE || state == FlightState.WATCH)) {
			int chance = isOnFeedingGround() ? 60 : 240;
			if (getRandom().nextInt(chance) == 0) {
				triggerAnim("controller", "peck");
				this.peckTicks = 20;
			}
		}
	}

	public boolean isPecking() {
		return this.peckTicks > 0;
	}

	/**
	 * Settle-tagged blocks count as feeding ground only when they are not also perches.
	 */
	private boolean isOnFeedingGround() {
		return isOnBlock(Blocks.FARMLAND)
				|| isTouching(BlockTags.CROPS)
				|| (isTouching(TGTags.CROW_SETTLE) && !isTouching(TGTags.CORVID_PERCHES));
	}

	public boolean isFlying() {
		return this.flying;
	}

	/**
	 * Checks the bird's own block and the one below it, since a bird standing on a block reports
	 * the position above it.
	 */
	private boolean isOnGravestone() {
		BlockPos pos = blockPosition();
		return state(pos).getBlock() instanceof GravestoneBlock
				|| state(pos.below()).getBlock() instanceof GravestoneBlock;
	}

	public boolean isPerched() {
		return onGround() && isTouching(getPerchTag());
	}

	public boolean isNearGround() {
		return nearGround;
	}

	public boolean isLanding() {
		return this.landingTicks > 0;
	}

	public boolean isWatching() {
		return watching;
	}

	public boolean isGliding() {
		return false;
	}

	public boolean isHopping() {
		return false;
	}

	public boolean isWalking() {
		return false;
	}

	protected boolean canWalk() {
		return false;
	}

	protected boolean canPeck() {
		return true;
	}

	private BlockState state(BlockPos pos) {
		return level().getBlockState(pos);
	}

	/**
	 * Like isOnBlock, tests the block at the bird's feet and the block beneath.
	 */
	private boolean isTouching(TagKey<Block> tag) {
		BlockPos pos = blockPosition();
		return state(pos).is(tag) || state(pos.below()).is(tag);
	}

	private boolean isOnBlock(Block block) {
		BlockPos pos = blockPosition();
		return state(pos).is(block) || state(pos.below()).is(block);
	}

	/**
	 * A spawn needs sky light above 8 at the spot and a perch or an occluding block below. It must
	 * also pass the standard mob spawn rules.
	 */
	public static boolean canSpawn(EntityType<? extends CorvidEntity> type, LevelAccessor world, EntitySpawnReason spawnReason,
									BlockPos pos, RandomSource random) {
		BlockState below = world.getBlockState(pos.below());
		boolean lit = world.getBrightness(LightLayer.SKY, pos) > 8;
		return lit && (below.is(TGTags.CORVID_PERCHES) || below.canOcclude())
				&& Mob.checkMobSpawnRules(type, world, spawnReason, pos, random);
	}

	/**
	 * Replaces the inherited check entirely: the spawn is refused when either MobSpawnGate call
	 * returns true.
	 */
	@Override
	public boolean checkSpawnRules(LevelAccessor world, EntitySpawnReason spawnReason) {
		return !MobSpawnGate.blocks(getType(), spawnReason)
				&& !MobSpawnGate.inForbiddenBiome(world, blockPosition(), getType(), spawnReason);
	}

	/**
	 * Air positions score 10 and everything else 0, so random movement targets prefer open air.
	 */
	@Override
	public float getWalkTargetValue(BlockPos pos, LevelReader world) {
		return world.getBlockState(pos).isAir() ? 10f : 0f;
	}

	/**
	 * Falls never hurt the bird, and the fall check below is emptied so no fall distance is
	 * processed either.
	 */
	@Override
	public boolean causeFallDamage(double fallDistance, float damageMultiplier, DamageSource damageSource) {
		return false;
	}

	@Override
	protected void checkFallDamage(double heightDifference, boolean onGround, BlockState state, BlockPos landedPosition) {
	}

	@Override
	protected void playStepSound(BlockPos pos, BlockState state) {
	}

	@Nullable
	@Override
	protected SoundEvent getAmbientSound() {
		// The switch covers all three species, so every corvid has an ambient call.
		return switch (getSpecies()) {
			case RAVEN -> TGSounds.RAVEN_AMBIENT.get();
			case MAGPIE -> TGSounds.MAGPIE_AMBIENT.get();
			case CROW -> TGSounds.CROW_AMBIENT.get();
		};
	}

	@Override
	protected SoundEvent getHurtSound(DamageSource source) {
		return TGSounds.CORVID_HURT.get();
	}

	@Override
	protected SoundEvent getDeathSound() {
		return TGSounds.CORVID_DEATH.get();
	}

	@Override
	public int getAmbientSoundInterval() {
		return 200;
	}

	@Override
	protected float getSoundVolume() {
		return 0.4F;
	}

	@Override
	public boolean isPushable() {
		return true;
	}

	@Override
	public int getMaxSpawnClusterSize() {
		return 4;
	}

	/**
	 * Advances once per game tick however often it is called in a frame, then interpolates.
	 * Example: with the previous weight at 0.6, the current one at 0.4 and partialTick 0.5, it
	 * returns 0.5. Going from 1 to 0 takes five ticks.
	 */
	public float stepLookWeight(boolean suppressed, float partialTick) {
		if (this.tickCount != this.lookWeightAge) {
			this.lookWeightAge = this.tickCount;
			this.previousLookWeight = this.lookWeight;
			float step = 0.2f;
			this.lookWeight = Mth.clamp(this.lookWeight + (suppressed ? -step : step), 0f, 1f);
		}
		return Mth.lerp(partialTick, this.previousLookWeight, this.lookWeight);
	}

	/**
	 * Replaces the default death timing. A bird that died on the ground is removed after the
	 * 37-tick death clip. One that died in the air waits until it reaches ground or water, or
	 * until 200 ticks have passed.
	 */
	@Override
	protected void tickDeath() {
		this.deathTime++;
		if (level().isClientSide() || isRemoved()) return;

		if (!this.diedInAir) {
			if (this.deathTime >= DEATH_ANIMATION_DURATION) removeDeadBody();
			return;
		}

		boolean landed = onGround() || isInWater() || this.deathTime >= DEAD_FALL_LIMIT;
		// impactTicks is zero only on the first landed tick, so the thud plays once.
		if (landed && this.impactTicks == 0) {
			playSound(SoundEvents.GENERIC_SMALL_FALL, 0.6f, 1.2f);
		}
		// Both conditions must hold. Landing at deathTime 15 reaches 20 impact ticks at 34, yet
		// removal waits until deathTime 37. Landing at 30 removes at 49.
		if (landed && ++this.impactTicks >= IMPACT_REST_TICKS && this.deathTime >= DEATH_ANIMATION_DURATION) {
			removeDeadBody();
		}
	}

	/**
	 * The event is broadcast before removal, while clients can still apply it to this entity.
	 */
	private void removeDeadBody() {
		level().broadcastEntityEvent(this, (byte) 60);
		remove(Entity.RemovalReason.KILLED);
	}

	/**
	 * Gravity is turned back on so a bird that died in flight falls, and its path is dropped.
	 */
	@Override
	public void die(DamageSource source) {
		super.die(source);
		this.diedInAir = !this.onGround();
		this.setNoGravity(false);
		this.getNavigation().stop();
	}

	public enum Species {
		RAVEN("raven", "raven"),
		MAGPIE("magpie", "crow"),
		CROW("crow", "crow");

		private final Identifier texture;
		private final Identifier model;
		private final RawAnimation walkAnimation;
		private final RawAnimation peckAnimation;
		private final RawAnimation deathAnimation;

		/**
		 * name picks the texture, model and walk clip, while bodyClips picks the peck and death
		 * clips; MAGPIE thus uses magpie.png and animation.magpie.walk but animation.crow.peck.
		 */
		Species(String name, String bodyClips) {
			this.texture = Graveyard.id("textures/entity/" + name + ".png");
			this.model = Graveyard.id(name);
			this.walkAnimation = RawAnimation.begin().thenLoop("animation." + name + ".walk");
			this.peckAnimation = RawAnimation.begin().thenPlay("animation." + bodyClips + ".peck");
			this.deathAnimation = RawAnimation.begin().thenPlayAndHold("animation." + bodyClips + ".death");
		}

		public Identifier getTexture() {
			return texture;
		}

		public RawAnimation getWalkAnimation() {
			return walkAnimation;
		}

		public RawAnimation getPeckAnimation() {
			return peckAnimation;
		}

		public RawAnimation getDeathAnimation() {
			return deathAnimation;
		}

		public Identifier getModel() {
			return model;
		}
	}

	/**
	 * The species clips are fetched once, at registration. The peck and takeoff clips are fired by
	 * name from tryPeck and takeOff through the controller registered as "controller".
	 */
	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		controllers.add(AnimationTable.<CorvidEntity>create()
						.when(() -> this.deathTime > 0, getSpecies().getDeathAnimation())
						.when(() -> getFlightState() == FlightState.HOP, HOP)
						.when(() -> getFlightState() == FlightState.WALK, getSpecies().getWalkAnimation())
						.when(() -> getFlightState() == FlightState.LAND, LAND)
						.when(() -> getFlightState() == FlightState.GLIDE, GLIDE)
						.when(() -> getFlightState() == FlightState.FLY, FLY)
						.when(() -> getFlightState() == FlightState.WATCH, WATCH)
						.otherwise(IDLE).build("controller")
						.triggerableAnim("peck", getSpecies().getPeckAnimation())
						.triggerableAnim("takeoff", TAKEOFF));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}
}
