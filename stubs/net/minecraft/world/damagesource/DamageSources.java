// Stand-in for Minecraft's DamageSources.
package net.minecraft.world.damagesource;

import java.util.*;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.Nullable;

public class DamageSources {
	private final Map<ResourceKey<DamageType>, Holder<DamageType>> types = new HashMap<>();

	public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity entity) {
		// Message ids here are key paths; Minecraft's registered types differ, e.g. mob_attack
		// uses mob.
		return new DamageSource(this.types.computeIfAbsent(key, k -> new Holder.Reference<>(k, new DamageType(k.location().getPath()))), entity);
	}

	public DamageSource genericKill() {
		return source(DamageTypes.GENERIC_KILL, null);
	}

	public DamageSource fall() {
		return source(DamageTypes.FALL, null);
	}

	public DamageSource mobAttack(LivingEntity mob) {
		return source(DamageTypes.MOB_ATTACK, mob);
	}

	public DamageSource playerAttack(Player player) {
		return source(DamageTypes.PLAYER_ATTACK, player);
	}
}
