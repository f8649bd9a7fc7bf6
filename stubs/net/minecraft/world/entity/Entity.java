// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import com.mojang.serialization.Codec;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.*;
import net.minecraft.network.chat.*;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.*;
import net.minecraft.util.*;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.*;
import net.minecraft.world.phys.*;
import org.jetbrains.annotations.Nullable;

public abstract class Entity {
	private static final AtomicInteger COUNTER = new AtomicInteger();
	private static final Codec<List<Double>> DOUBLES = Codec.DOUBLE.listOf();
	private final EntityType<?> type;
	private final int id = COUNTER.incrementAndGet();
	private final Level level;
	protected final RandomSource random = RandomSource.create();
	protected final SynchedEntityData entityData;
	/**
	 * Unlike Minecraft, no version or variant bits are set, so these are not version 4 UUIDs.
	 */
	private UUID uuid = new UUID(random.nextLong(), random.nextLong());
	private double x;
	private double y;
	private double z;
	public double xo;
	public double yo;
	public double zo;
	private float yRot;
	private float xRot;
	private AABB bb;
	private Vec3 deltaMovement = Vec3.ZERO;
	private Vec3 stuckSpeedMultiplier = Vec3.ZERO;
	private boolean onGround;
	public boolean horizontalCollision;
	public boolean verticalCollision;
	public boolean needsSync;
	private boolean noGravity;
	private boolean inWater;
	private boolean shiftKeyDown;
	public double fallDistance;
	public int tickCount;
	public float moveDist;
	private float nextStep = 1.0F;
	@Nullable
	private Component customName;
	@Nullable
	private RemovalReason removalReason;

	public Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
		SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
		defineSynchedData(builder);
		entityData = builder.build();
		setPos(0.0, 0.0, 0.0);
	}

	protected void defineSynchedData(SynchedEntityData.Builder builder) {
	}

	public EntityType<?> getType() { return type; }

	public int getId() { return id; }

	public UUID getUUID() { return uuid; }

	public void setUUID(UUID uuid) { this.uuid = uuid; }

	public Level level() { return net.minecraft.client.multiplayer.ClientLevel.sideOf(level); }

	public RandomSource getRandom() { return random; }

	public void tick() {
		baseTick();
	}

	public void baseTick() {
		xo = x;
		yo = y;
		zo = z;
	}

	public double getX() { return x; }

	public double getY() { return y; }

	public double getY(double scale) { return y + getBbHeight() * scale; }

	public double getEyeY() { return y + getBbHeight() * 0.85; }

	public double getZ() { return z; }

	public Vec3 position() { return new Vec3(x, y, z); }

	public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
		float half = getBbWidth() / 2.0F;
		bb = new AABB(x - half, y, z - half, x + half, y + getBbHeight(), z + half);
	}

	public void snapTo(double x, double y, double z, float yRot, float xRot) {
		setPos(x, y, z);
		xo = x;
		yo = y;
		zo = z;
		this.yRot = yRot;
		this.xRot = xRot;
	}

	public AABB getBoundingBox() { return bb; }

	public float getBbWidth() { return type.getWidth(); }

	public float getBbHeight() { return type.getHeight(); }

	public float getYRot() { return yRot; }

	public void setYRot(float yRot) { this.yRot = yRot; }

	public void setXRot(float xRot) { this.xRot = xRot; }

	public Direction getDirection() { return Direction.from2DDataValue(Mth.floor(yRot / 90.0F + 0.5F) & 3); }

	public float getYHeadRot() { return 0.0F; }

	public void setYHeadRot(float yHeadRot) {
	}

	public void setYBodyRot(float yBodyRot) {
	}

	public Vec3 getDeltaMovement() { return deltaMovement; }

	public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }

	public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }

	public boolean onGround() { return onGround; }

	public boolean isNoGravity() { return noGravity; }

	public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }

	protected double getDefaultGravity() { return 0.0; }

	protected void applyGravity() {
		if (!noGravity) {
			deltaMovement = deltaMovement.add(0.0, -getDefaultGravity(), 0.0);
		}
	}

	public boolean isInWater() { return inWater; }

	public boolean isShiftKeyDown() { return shiftKeyDown; }

	public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

	public boolean isSpectator() { return false; }

	public boolean isPushable() { return false; }

	/**
	 * Always false here; Minecraft takes fire immunity from the entity type.
	 */
	public boolean fireImmune() { return false; }

	/**
	 * Only removal counts here; Minecraft also honors the invulnerable flag, unless the source
	 * bypasses it, and fire or fall immunity.
	 */
	public boolean isInvulnerableTo(ServerLevel level, DamageSource source) { return isRemoved(); }

	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }

	public void makeStuckInBlock(BlockState state, Vec3 multiplier) {
		fallDistance = 0.0;
		stuckSpeedMultiplier = multiplier;
	}

	public void move(Vec3 movement) {
		if (stuckSpeedMultiplier.lengthSqr() > 1.0E-7) {
			movement = movement.multiply(stuckSpeedMultiplier.x, stuckSpeedMultiplier.y, stuckSpeedMultiplier.z);
			stuckSpeedMultiplier = Vec3.ZERO;
			deltaMovement = Vec3.ZERO;
		}
		// Always resolves Y, then X, then Z; Minecraft resolves Y first but then the larger of X
		// and Z.
		double dy = collide(bb, 1, movement.y);
		double dx = collide(bb.move(0.0, dy, 0.0), 0, movement.x);
		double dz = collide(bb.move(dx, dy, 0.0), 2, movement.z);
		setPos(x + dx, y + dy, z + dz);
		horizontalCollision = dx != movement.x || dz != movement.z;
		verticalCollision = dy != movement.y;
		onGround = verticalCollision && movement.y < 0.0;
		Vec3 v = deltaMovement;
		setDeltaMovement(dx != movement.x ? 0.0 : v.x, verticalCollision ? 0.0 : v.y, dz != movement.z ? 0.0 : v.z);
		BlockPos below = BlockPos.containing(x, y - 0.2, z);
		BlockState ground = level.getBlockState(below);
		checkFallDamage(dy, onGround, ground, below);
		if (onGround && !ground.isAir()) {
			moveDist += (float) Math.sqrt(dx * dx + dz * dz) * 0.6F;
			if (moveDist > nextStep) {
				nextStep = nextStep();
				playStepSound(below, ground);
			}
		}
		inWater = false;
		for (int i = Mth.floor(bb.minX); i <= Mth.floor(bb.maxX - 1.0E-7); i++) {
			for (int j = Mth.floor(bb.minY); j <= Mth.floor(bb.maxY - 1.0E-7); j++) {
				for (int k = Mth.floor(bb.minZ); k <= Mth.floor(bb.maxZ - 1.0E-7); k++) {
					BlockState state = level.getBlockState(new BlockPos(i, j, k));
					inWater |= state.getFluidState().getType() == Fluids.WATER;
					// Cobwebs are hard-wired here; Minecraft lets each block act through its
					// entityInside hook, which is how cobwebs slow entities.
					if (state.is(Blocks.COBWEB)) {
						makeStuckInBlock(state, new Vec3(0.25, 0.05, 0.25));
					}
				}
			}
		}
		if (inWater) {
			fallDistance = 0.0;
		}
	}

	/**
	 * Any block with a non-empty collision shape blocks as a full cube; Minecraft collides with
	 * the real shapes and can step up ledges.
	 */
	private double collide(AABB box, int axis, double d) {
		if (Math.abs(d) < 1.0E-7) {
			return d;
		}
		double[] min = {box.minX, box.minY, box.minZ};
		double[] max = {box.maxX, box.maxY, box.maxZ};
		int a1 = (axis + 1) % 3;
		int a2 = (axis + 2) % 3;
		int step = d > 0 ? 1 : -1;
		int end = d > 0 ? Mth.ceil(max[axis] + d) - 1 : Mth.floor(min[axis] + d);
		for (int i = d > 0 ? Mth.ceil(max[axis] - 1.0E-7) : Mth.floor(min[axis] + 1.0E-7) - 1; (end - i) * step >= 0; i += step) {
			for (int j = Mth.floor(min[a1] + 1.0E-7); j <= Mth.floor(max[a1] - 1.0E-7); j++) {
				for (int k = Mth.floor(min[a2] + 1.0E-7); k <= Mth.floor(max[a2] - 1.0E-7); k++) {
					int[] c = new int[3];
					c[axis] = i;
					c[a1] = j;
					c[a2] = k;
					BlockPos pos = new BlockPos(c[0], c[1], c[2]);
					if (!level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()) {
						return d > 0 ? i - max[axis] : i + 1 - min[axis];
					}
				}
			}
		}
		return d;
	}

	/**
	 * Calls causeFallDamage directly; Minecraft goes through the landing block's fallOn, where hay
	 * bales and similar blocks change the damage.
	 */
	protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {
		if (onGround) {
			if (fallDistance > 0.0) {
				causeFallDamage(fallDistance, 1.0F, level.damageSources().fall());
			}
			fallDistance = 0.0;
		} else if (y < 0.0) {
			fallDistance -= y;
		}
	}

	public boolean causeFallDamage(double fallDistance, float damageMultiplier, DamageSource source) { return false; }

	protected float nextStep() { return (int) moveDist + 1; }

	protected void playStepSound(BlockPos pos, BlockState state) {
		SoundType sound = state.getSoundType();
		playSound(sound.getStepSound(), sound.getVolume() * 0.15F, sound.getPitch());
	}

	public void playSound(SoundEvent sound, float volume, float pitch) {
		level.playSound(null, x, y, z, sound, getSoundSource(), volume, pitch);
	}

	public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }

	public double distanceToSqr(double x, double y, double z) {
		return (this.x - x) * (this.x - x) + (this.y - y) * (this.y - y) + (this.z - z) * (this.z - z);
	}

	public double distanceToSqr(Entity other) { return distanceToSqr(other.x, other.y, other.z); }

	@Nullable
	public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
		if (stack.isEmpty()) {
			return null;
		}
		ItemEntity item = new ItemEntity(level, x, y, z, stack);
		item.setDefaultPickUpDelay();
		level.addFreshEntity(item);
		return item;
	}

	@Nullable
	public Component getCustomName() { return customName; }

	public void setCustomName(@Nullable Component name) { customName = name; }

	public boolean isAlive() { return !isRemoved(); }

	public boolean isRemoved() { return removalReason != null; }

	public void remove(RemovalReason reason) {
		if (removalReason == null) {
			removalReason = reason;
		}
	}

	public void discard() { remove(RemovalReason.DISCARDED); }

	public boolean canTeleport(Level from, Level to) { return true; }

	/**
	 * Copies only position, rotation and name; Minecraft copies the original's whole saved state.
	 */
	public void restoreFrom(Entity original) {
		snapTo(original.x, original.y, original.z, original.yRot, original.xRot);
		customName = original.customName;
	}

	/**
	 * Writes only position, fall distance, UUID and name, so rotation is lost on load; Minecraft
	 * also saves motion, rotation, fire, air and other flags.
	 */
	public void saveWithoutId(ValueOutput output) {
		output.store("Pos", DOUBLES, List.of(x, y, z));
		output.putDouble("fall_distance", fallDistance);
		output.store("UUID", UUIDUtil.CODEC, uuid);
		output.storeNullable("CustomName", ComponentSerialization.CODEC, customName);
		addAdditionalSaveData(output);
	}

	public void load(ValueInput input) {
		input.read("Pos", DOUBLES).ifPresent(p -> snapTo(p.get(0), p.get(1), p.get(2), yRot, xRot));
		fallDistance = input.getDoubleOr("fall_distance", 0.0);
		input.read("UUID", UUIDUtil.CODEC).ifPresent(id -> uuid = id);
		customName = input.read("CustomName", ComponentSerialization.CODEC).orElse(null);
		readAdditionalSaveData(input);
	}

	protected void addAdditionalSaveData(ValueOutput output) {
	}

	protected void readAdditionalSaveData(ValueInput input) {
	}

	public enum RemovalReason {
		KILLED(true),
		DISCARDED(true),
		UNLOADED_TO_CHUNK(false),
		CHANGED_DIMENSION(false);

		private final boolean destroy;

		RemovalReason(boolean destroy) {
			this.destroy = destroy;
		}

		public boolean shouldDestroy() { return destroy; }
	}
}
