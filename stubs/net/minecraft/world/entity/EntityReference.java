// Stand-in for Minecraft's EntityReference.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps only the UUID, with no cached entity; lookups scan loaded living entities in a
 * world-spanning box for a match.
 */
public final class EntityReference<T> {
	private final UUID uuid;

	private EntityReference(UUID uuid) {
		this.uuid = uuid;
	}

	public static <T> EntityReference<T> of(UUID uuid) { return new EntityReference<>(uuid); }

	public UUID getUUID() { return this.uuid; }

	@Nullable
	public static LivingEntity getLivingEntity(@Nullable EntityReference<LivingEntity> reference, Level level) {
		if (reference == null) {
			return null;
		}
		AABB everywhere = new AABB(-3.0E7, level.getMinY(), -3.0E7, 3.0E7, level.getMaxY() + 1, 3.0E7);
		return level.getEntitiesOfClass(LivingEntity.class, everywhere, entity -> entity.getUUID().equals(reference.uuid))
			.stream().findFirst().orElse(null);
	}
}
