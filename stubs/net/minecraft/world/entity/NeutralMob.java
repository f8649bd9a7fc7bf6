// Stand-in for Minecraft's NeutralMob.
package net.minecraft.world.entity;

import org.jetbrains.annotations.Nullable;

public interface NeutralMob {
	@Nullable
	EntityReference<LivingEntity> getPersistentAngerTarget();

	void setPersistentAngerTarget(@Nullable EntityReference<LivingEntity> target);
}
