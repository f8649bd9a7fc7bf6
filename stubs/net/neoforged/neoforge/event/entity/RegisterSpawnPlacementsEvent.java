// Stand-in for NeoForge's RegisterSpawnPlacementsEvent.
package net.neoforged.neoforge.event.entity;

import java.util.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterSpawnPlacementsEvent extends Event implements IModBusEvent {
	private final Map<EntityType<?>, SpawnPlacements.SpawnPredicate<?>> predicates = new HashMap<>();

	@SuppressWarnings("unchecked")
	public <T extends Mob> void register(EntityType<T> type, SpawnPlacementType placement, Heightmap.Types heightmap,
			SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
		SpawnPlacements.SpawnPredicate<T> previous = (SpawnPlacements.SpawnPredicate<T>) predicates.get(type);
		SpawnPlacements.SpawnPredicate<T> merged = previous == null || operation == Operation.REPLACE ? predicate
			: operation == Operation.AND ? (t, level, reason, pos, random) -> previous.test(t, level, reason, pos, random) && predicate.test(t, level, reason, pos, random)
			: (t, level, reason, pos, random) -> previous.test(t, level, reason, pos, random) || predicate.test(t, level, reason, pos, random);
		predicates.put(type, merged);
		SpawnPlacements.register(type, placement, heightmap, merged);
	}

	public enum Operation {
		OR,
		AND,
		REPLACE
	}
}
