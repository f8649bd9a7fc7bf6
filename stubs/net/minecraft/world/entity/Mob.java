// Stand-in for Minecraft's Mob.
package net.minecraft.world.entity;

import com.garnorio.graveyard.mixin.MobEntityAccessor;
import com.mojang.serialization.Codec;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.ai.control.*;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.*;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.storage.*;
import org.jetbrains.annotations.Nullable;

/**
 * Adds goal selectors, navigation, controls, leash data, loot pickup and drop chances over
 * LivingEntity, with several of Minecraft's checks and effects left out.
 */
public abstract class Mob extends LivingEntity implements Leashable, MobEntityAccessor {
	private static final Codec<Map<String, Float>> DROP_CHANCES = Codec.unboundedMap(Codec.STRING, Codec.FLOAT);
	public final GoalSelector goalSelector = new GoalSelector();
	public final GoalSelector targetSelector = new GoalSelector();
	protected MoveControl moveControl = new MoveControl(this);
	protected LookControl lookControl = new LookControl(this);
	protected JumpControl jumpControl = new JumpControl(this);
	protected PathNavigation navigation;
	protected int xpReward;
	private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
	@Nullable
	private LivingEntity target;
	@Nullable
	private Leashable.LeashData leashData;
	private boolean canPickUpLoot;
	private boolean persistenceRequired;
	private boolean leftHanded;
	private boolean noAi;
	private int ambientSoundTime;

	protected Mob(EntityType<? extends Mob> type, Level level) {
		super(type, level);
		navigation = createNavigation(level);
		if (!level.isClientSide()) {
			registerGoals();
		}
	}

	public static AttributeSupplier.Builder createMobAttributes() {
		return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0);
	}

	public static boolean checkMobSpawnRules(EntityType<? extends Mob> type, LevelAccessor level, EntitySpawnReason reason,
			BlockPos pos, RandomSource random) {
		return reason == EntitySpawnReason.SPAWNER || level.getBlockState(pos.below()).isValidSpawn(level, pos.below(), type);
	}

	protected void registerGoals() {
	}

	protected PathNavigation createNavigation(Level level) { return new GroundPathNavigation(this, level); }

	@Override
	public GoalSelector graveyard$getGoalSelector() { return goalSelector; }

	public PathNavigation getNavigation() { return navigation; }

	public MoveControl getMoveControl() { return moveControl; }

	public LookControl getLookControl() { return lookControl; }

	public JumpControl getJumpControl() { return jumpControl; }

	/**
	 * Ignores its arguments; Minecraft stores the malus per path type for pathfinding to read.
	 */
	public void setPathfindingMalus(PathType type, float malus) {
	}

	@Nullable
	public LivingEntity getTarget() { return target; }

	public void setTarget(@Nullable LivingEntity target) { this.target = target; }

	public boolean isNoAi() { return noAi; }

	public void setNoAi(boolean noAi) { this.noAi = noAi; }

	public boolean isLeftHanded() { return leftHanded; }

	public void setLeftHanded(boolean leftHanded) { this.leftHanded = leftHanded; }

	@Override
	@Nullable
	public Leashable.LeashData getLeashData() { return leashData; }

	@Override
	public void setLeashData(@Nullable Leashable.LeashData leashData) { this.leashData = leashData; }

	@Override
	public void setSpeed(float speed) {
		super.setSpeed(speed);
		setZza(speed);
	}

	/**
	 * Only rolls left-handedness at 5%; Minecraft also adds a random follow-range bonus.
	 */
	@Nullable
	public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason reason,
			@Nullable SpawnGroupData groupData) {
		leftHanded = random.nextFloat() < 0.05F;
		return groupData;
	}

	public boolean checkSpawnRules(LevelAccessor level, EntitySpawnReason reason) { return true; }

	public int getMaxSpawnClusterSize() { return 4; }

	public boolean isPersistenceRequired() { return persistenceRequired; }

	public void setPersistenceRequired() { persistenceRequired = true; }

	public void setCanPickUpLoot(boolean canPickUpLoot) { this.canPickUpLoot = canPickUpLoot; }

	/**
	 * Always false unless a subclass overrides it, so aiStep never picks anything up; Minecraft
	 * accepts any item the mob can hold.
	 */
	public boolean wantsToPickUp(ServerLevel level, ItemStack stack) { return false; }

	/**
	 * Always fills the main hand, overwriting what was there; Minecraft picks the fitting slot and
	 * drops a replaced item.
	 */
	protected void pickUpItem(ServerLevel level, ItemEntity item) {
		setItemSlot(EquipmentSlot.MAINHAND, item.getItem());
		setGuaranteedDrop(EquipmentSlot.MAINHAND);
		take(item, item.getItem().getCount());
		onItemPickup(item);
		item.discard();
	}

	protected void onItemPickup(ItemEntity item) {
	}

	public void setDropChance(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }

	public void setGuaranteedDrop(EquipmentSlot slot) { setDropChance(slot, 2.0F); }

	@Override
	protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			if (!getItemBySlot(slot).isEmpty() && random.nextFloat() < dropChances.getOrDefault(slot, 0.085F)) {
				spawnAtLocation(level, getItemBySlot(slot));
				setItemSlot(slot, ItemStack.EMPTY);
			}
		}
	}

	/**
	 * Deals attack damage only, with no knockback, fire or enchantment effects as in Minecraft.
	 */
	public boolean doHurtTarget(ServerLevel level, Entity target) {
		return target.hurtServer(level, level.damageSources().mobAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
	}

	@Nullable
	protected SoundEvent getAmbientSound() { return null; }

	public int getAmbientSoundInterval() { return 80; }

	@Override
	public void baseTick() {
		super.baseTick();
		if (isAlive() && random.nextInt(1000) < ambientSoundTime++) {
			ambientSoundTime = -getAmbientSoundInterval();
			SoundEvent sound = getAmbientSound();
			if (sound != null) {
				playSound(sound, getSoundVolume(), getVoicePitch());
			}
		}
	}

	@Override
	public void aiStep() {
		super.aiStep();
		// Pickup is not gated by a mob-griefing check here, unlike Minecraft.
		if (level() instanceof ServerLevel server && canPickUpLoot && isAlive()) {
			for (ItemEntity item : server.getEntitiesOfClass(ItemEntity.class, getBoundingBox().inflate(1.0, 0.0, 1.0))) {
				if (!item.isRemoved() && !item.getItem().isEmpty() && !item.hasPickUpDelay() && wantsToPickUp(server, item.getItem())) {
					pickUpItem(server, item);
				}
			}
		}
	}

	@Override
	protected final void serverAiStep() {
		if (noAi) {
			return;
		}
		targetSelector.tick();
		goalSelector.tick();
		navigation.tick();
		customServerAiStep((ServerLevel) level());
		moveControl.tick();
		lookControl.tick();
		jumpControl.tick();
	}

	protected void customServerAiStep(ServerLevel level) {
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		output.putBoolean("CanPickUpLoot", canPickUpLoot);
		output.putBoolean("PersistenceRequired", persistenceRequired);
		output.putBoolean("LeftHanded", leftHanded);
		output.putBoolean("NoAI", noAi);
		output.storeNullable("leash", Leashable.LeashData.CODEC, leashData);
		Map<String, Float> chances = new HashMap<>();
		dropChances.forEach((slot, chance) -> chances.put(slot.getName(), chance));
		output.store("drop_chances", DROP_CHANCES, chances);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		canPickUpLoot = input.getBooleanOr("CanPickUpLoot", canPickUpLoot);
		persistenceRequired = input.getBooleanOr("PersistenceRequired", false);
		leftHanded = input.getBooleanOr("LeftHanded", false);
		noAi = input.getBooleanOr("NoAI", false);
		leashData = input.read("leash", Leashable.LeashData.CODEC).orElse(null);
		input.read("drop_chances", DROP_CHANCES).orElse(Map.of())
			.forEach((slot, chance) -> setDropChance(EquipmentSlot.valueOf(slot.toUpperCase(Locale.ROOT)), chance));
	}
}
