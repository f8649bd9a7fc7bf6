// Stand-in for Minecraft's ItemEntity.
package net.minecraft.world.entity.item;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
	private static final int INFINITE_LIFETIME = -32768;
	private ItemStack item = ItemStack.EMPTY;
	private int age;
	private int pickupDelay;
	private boolean permanentlyInvulnerable;
	public int lifespan = 6000;

	public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
		super(type, level);
	}

	public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
		this(EntityType.ITEM, level);
		setPos(x, y, z);
		item = stack;
	}

	public ItemStack getItem() { return item; }

	public void setItem(ItemStack stack) { item = stack; }

	public void setUnlimitedLifetime() { age = INFINITE_LIFETIME; }

	public void setPermanentlyInvulnerable(boolean invulnerable) { permanentlyInvulnerable = invulnerable; }

	public void setDefaultPickUpDelay() { pickupDelay = 10; }

	public boolean hasPickUpDelay() { return pickupDelay > 0; }

	@Override
	protected double getDefaultGravity() { return 0.04; }

	@Override
	public void tick() {
		super.tick();
		if (pickupDelay > 0) {
			pickupDelay--;
		}
		applyGravity();
		move(getDeltaMovement());
		setDeltaMovement(getDeltaMovement().scale(0.98));
		if (item.isEmpty() || age != INFINITE_LIFETIME && ++age >= lifespan) {
			discard();
		}
	}

	/**
	 * Any hit that passes the invulnerability checks removes the item at once here; Minecraft
	 * takes it from the item's health, which starts at 5.
	 */
	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		if (permanentlyInvulnerable || isInvulnerableTo(level, source)) {
			return false;
		}
		discard();
		return true;
	}
}
