// Stand-in for Minecraft's LivingEntity.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.*;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps health, attributes, effects and equipment in plain fields and runs a reduced damage, death
 * and movement model in place of Minecraft's.
 */
public abstract class LivingEntity extends Entity {
	private final AttributeMap attributes;
	private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
	private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
	public final WalkAnimationState walkAnimation = new WalkAnimationState();
	public float yBodyRot;
	public float yHeadRot;
	public float xxa;
	public float yya;
	public float zza;
	public int deathTime;
	protected boolean jumping;
	protected boolean dead;
	private float speed;
	private float health;
	private int noJumpDelay;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
		health = getMaxHealth();
	}

	public static AttributeSupplier.Builder createLivingAttributes() {
		return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED);
	}

	public AttributeMap getAttributes() { return attributes; }

	public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.getInstance(attribute); }

	public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }

	public float getHealth() { return health; }

	public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(health, getMaxHealth())); }

	public final float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

	public boolean isDeadOrDying() { return health <= 0.0F; }

	@Override
	public boolean isAlive() { return !isRemoved() && health > 0.0F; }

	public boolean canBeSeenAsEnemy() { return isAlive() && !isSpectator(); }

	@Override
	public boolean isPushable() { return isAlive() && !isSpectator(); }

	public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }

	public Map<Holder<MobEffect>, MobEffectInstance> getActiveEffectsMap() { return activeEffects; }

	/**
	 * Replaces any effect of the same type and always returns true, with no merging with the
	 * existing effect and no applicability check as in Minecraft.
	 */
	public boolean addEffect(MobEffectInstance effect) {
		activeEffects.put(effect.getEffect(), effect);
		return true;
	}

	public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

	public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

	public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(hand.asEquipmentSlot()); }

	public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(hand.asEquipmentSlot(), stack); }

	public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }

	public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

	/**
	 * Does nothing here; Minecraft sends the pickup animation to nearby players.
	 */
	public void take(Entity entity, int amount) {
	}

	/**
	 * Applies the full amount at once, with no invulnerability cooldown, armour reduction or
	 * knockback, unlike Minecraft.
	 */
	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		if (isInvulnerableTo(level, source) || isDeadOrDying()) {
			return false;
		}
		setHealth(health - amount);
		SoundEvent sound = isDeadOrDying() ? getDeathSound() : getHurtSound(source);
		if (sound != null) {
			playSound(sound, getSoundVolume(), getVoicePitch());
		}
		if (isDeadOrDying()) {
			die(source);
		}
		return true;
	}

	/**
	 * Drops only what dropCustomDeathLoot gives; Minecraft also rolls the loot table and drops
	 * experience.
	 */
	public void die(DamageSource source) {
		if (isRemoved() || dead || NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) {
			return;
		}
		dead = true;
		if (level() instanceof ServerLevel server) {
			dropCustomDeathLoot(server, source, source.getEntity() != null);
		}
		level().broadcastEntityEvent(this, (byte) 3);
	}

	protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
	}

	protected void tickDeath() {
		if (++deathTime >= 20 && !level().isClientSide() && !isRemoved()) {
			level().broadcastEntityEvent(this, (byte) 60);
			remove(RemovalReason.KILLED);
		}
	}

	@Nullable
	protected SoundEvent getHurtSound(DamageSource source) { return null; }

	@Nullable
	protected SoundEvent getDeathSound() { return null; }

	protected float getSoundVolume() { return 1.0F; }

	public float getVoicePitch() { return (random.nextFloat() - random.nextFloat()) * 0.2F + 1.0F; }

	/**
	 * Uses a fixed 3-block safe distance instead of the safe-fall and fall-damage attributes; a
	 * 5.5-block fall with multiplier 1 gives ceil(2.5) = 3 damage.
	 */
	@Override
	public boolean causeFallDamage(double fallDistance, float damageMultiplier, DamageSource source) {
		int damage = (int) Math.ceil((fallDistance - 3.0) * damageMultiplier);
		return damage > 0 && level() instanceof ServerLevel server && hurtServer(server, source, damage);
	}

	@Override
	protected double getDefaultGravity() { return 0.08; }

	@Override
	public void baseTick() {
		super.baseTick();
		if (isDeadOrDying()) {
			tickDeath();
		}
	}

	@Override
	public void tick() {
		super.tick();
		if (!isRemoved()) {
			aiStep();
		}
		tickHeadTurn(getYRot());
		if (level().isClientSide()) {
			calculateEntityAnimation(false);
		}
	}

	protected boolean isImmobile() { return isDeadOrDying(); }

	public void aiStep() {
		if (noJumpDelay > 0) {
			noJumpDelay--;
		}
		if (isImmobile()) {
			jumping = false;
			xxa = 0.0F;
			zza = 0.0F;
		} else if (!level().isClientSide()) {
			serverAiStep();
		}
		if (jumping && isInWater()) {
			setDeltaMovement(getDeltaMovement().add(0.0, 0.04, 0.0));
		} else if (jumping && onGround() && noJumpDelay == 0) {
			setDeltaMovement(getDeltaMovement().x, 0.42, getDeltaMovement().z);
			noJumpDelay = 10;
		}
		xxa *= 0.98F;
		zza *= 0.98F;
		travel(new Vec3(xxa, yya, zza));
	}

	protected void serverAiStep() {
	}

	/**
	 * Ground friction is a fixed 0.546 and ground acceleration the raw speed, so block
	 * slipperiness such as ice is ignored, unlike Minecraft.
	 */
	public void travel(Vec3 input) {
		boolean water = isInWater();
		double friction = water ? 0.8 : onGround() ? 0.546 : 0.91;
		double length = input.lengthSqr();
		if (length > 1.0E-7) {
			float amount = water ? 0.02F : onGround() ? speed : getFlyingSpeed();
			Vec3 scaled = input.scale(length > 1.0 ? amount / Math.sqrt(length) : amount);
			double sin = Math.sin(getYRot() * Math.PI / 180.0);
			double cos = Math.cos(getYRot() * Math.PI / 180.0);
			setDeltaMovement(getDeltaMovement().add(scaled.x * cos - scaled.z * sin, scaled.y, scaled.z * cos + scaled.x * sin));
		}
		move(getDeltaMovement());
		Vec3 v = getDeltaMovement();
		double y = isNoGravity() ? v.y : v.y - (water ? getDefaultGravity() / 16.0 : getDefaultGravity());
		setDeltaMovement(v.x * friction, water ? y * 0.8 : y * 0.98, v.z * friction);
	}

	public void setJumping(boolean jumping) { this.jumping = jumping; }

	protected float getFlyingSpeed() { return 0.02F; }

	public float getSpeed() { return speed; }

	public void setSpeed(float speed) { this.speed = speed; }

	public void setYya(float yya) { this.yya = yya; }

	public void setZza(float zza) { this.zza = zza; }

	@Override
	public float getYHeadRot() { return yHeadRot; }

	@Override
	public void setYHeadRot(float yHeadRot) { this.yHeadRot = yHeadRot; }

	@Override
	public void setYBodyRot(float yBodyRot) { this.yBodyRot = yBodyRot; }

	protected void tickHeadTurn(float bodyRotation) {
		yBodyRot += wrapDegrees(bodyRotation - yBodyRot) * 0.3F;
		float head = wrapDegrees(yHeadRot - yBodyRot);
		if (Math.abs(head) > 75.0F) {
			yBodyRot = yHeadRot - Math.copySign(75.0F, head);
		}
	}

	public static float wrapDegrees(float degrees) {
		float wrapped = degrees % 360.0F;
		return wrapped >= 180.0F ? wrapped - 360.0F : wrapped < -180.0F ? wrapped + 360.0F : wrapped;
	}

	public void calculateEntityAnimation(boolean includeHeight) {
		double dx = getX() - xo;
		double dy = includeHeight ? getY() - yo : 0.0;
		double dz = getZ() - zo;
		walkAnimation.update(Math.min((float) Math.sqrt(dx * dx + dy * dy + dz * dz) * 4.0F, 1.0F), 0.4F, 1.0F);
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		output.putFloat("Health", health);
		output.putInt("DeathTime", deathTime);
		output.store("attributes", AttributeInstance.Packed.CODEC.listOf(), attributes.pack());
		output.store("active_effects", MobEffectInstance.CODEC.listOf(), List.copyOf(activeEffects.values()));
		ValueOutput slots = output.child("equipment");
		equipment.forEach((slot, stack) -> {
			if (!stack.isEmpty()) {
				slots.store(slot.getName(), ItemStack.CODEC, stack);
			}
		});
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		input.read("attributes", AttributeInstance.Packed.CODEC.listOf()).ifPresent(attributes::apply);
		setHealth(input.getFloatOr("Health", getMaxHealth()));
		deathTime = input.getIntOr("DeathTime", 0);
		input.read("active_effects", MobEffectInstance.CODEC.listOf()).ifPresent(effects -> effects.forEach(this::addEffect));
		input.child("equipment").ifPresent(slots -> {
			for (EquipmentSlot slot : EquipmentSlot.values()) {
				slots.read(slot.getName(), ItemStack.CODEC).ifPresent(stack -> setItemSlot(slot, stack));
			}
		});
	}
}
