/*
 * Declares the mod's six entity types as lazy registry suppliers, and holds the two mod-bus
 * callbacks that give those types attributes and spawn rules. Each field goes through
 * RegistryHelper.registerEntityType, so no EntityType exists until the deferred register fires.
 * get() must not be called on these fields before then. Both callbacks call get(), so they may
 * only run once registration has happened.
 */
package com.garnorio.graveyard.init;

import com.garnorio.graveyard.entities.CorruptedEvoker;
import com.garnorio.graveyard.entities.CorruptedIllager;
import com.garnorio.graveyard.entities.CorruptedPillager;
import com.garnorio.graveyard.entities.CorruptedVindicator;
import com.garnorio.graveyard.entities.CorvidEntity;
import com.garnorio.graveyard.entities.MagpieEntity;
import com.garnorio.graveyard.entities.TormentedVillagerEntity;
import com.garnorio.graveyard.platform.RegistryHelper;

import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

public class TGEntities {
    /**
     * sized(width, height) sets the hitbox in blocks. CREATURE counts these birds against the
     * passive-mob spawn cap instead of the monster cap.
     */
    public static final Supplier<EntityType<CorvidEntity>> RAVEN = RegistryHelper.registerEntityType("raven", EntityType.Builder.of(CorvidEntity::new, MobCategory.CREATURE).sized(0.5F, 0.6F));
    public static final Supplier<EntityType<MagpieEntity>> MAGPIE = RegistryHelper.registerEntityType("magpie", EntityType.Builder.of(MagpieEntity::new, MobCategory.CREATURE).sized(0.4F, 0.5F));
    /**
     * The 0.6 by 1.95 box is the same as a vanilla villager's. MONSTER counts this mob, and the
     * three below, against the hostile spawn cap.
     */
    public static final Supplier<EntityType<TormentedVillagerEntity>> TORMENTED_VILLAGER = RegistryHelper.registerEntityType("tormented_villager", EntityType.Builder.of(TormentedVillagerEntity::new, MobCategory.MONSTER).sized(0.6F, 1.95F));

    public static final Supplier<EntityType<CorruptedVindicator>> CORRUPTED_VINDICATOR = RegistryHelper.registerEntityType("corrupted_vindicator", EntityType.Builder.of(CorruptedVindicator::new, MobCategory.MONSTER).sized(0.6F, 1.95F));
    public static final Supplier<EntityType<CorruptedPillager>> CORRUPTED_PILLAGER = RegistryHelper.registerEntityType("corrupted_pillager", EntityType.Builder.of(CorruptedPillager::new, MobCategory.MONSTER).sized(0.6F, 1.95F));
    public static final Supplier<EntityType<CorruptedEvoker>> CORRUPTED_EVOKER = RegistryHelper.registerEntityType("corrupted_evoker", EntityType.Builder.of(CorruptedEvoker::new, MobCategory.MONSTER).sized(0.6F, 1.95F));

    /**
     * Has no body. Calling it loads the class, which runs the field initialisers above and so
     * queues the registrations before the registers are attached to the mod bus.
     */
    public static void init() {
    }

    /**
     * build() runs anew for each put, so every type gets its own attribute set even where the
     * builder method is shared. The magpie reuses the corvid builder, and the three corrupted
     * illagers share one builder.
     */
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(RAVEN.get(), CorvidEntity.createCorvidAttributes().build());
        event.put(MAGPIE.get(), CorvidEntity.createCorvidAttributes().build());
        event.put(TORMENTED_VILLAGER.get(), TormentedVillagerEntity.createTormentedVillagerAttributes().build());
        event.put(CORRUPTED_VINDICATOR.get(), CorruptedIllager.createCorruptedIllagerAttributes().build());
        event.put(CORRUPTED_PILLAGER.get(), CorruptedIllager.createCorruptedIllagerAttributes().build());
        event.put(CORRUPTED_EVOKER.get(), CorruptedIllager.createCorruptedIllagerAttributes().build());
    }

    /**
     * Only raven, magpie and tormented villager get natural spawn rules here.
     * MOTION_BLOCKING_NO_LEAVES ignores leaves, so spawns land under tree canopies, not on top of
     * them. REPLACE overwrites any placement already registered for the type, and each canSpawn
     * predicate adds that entity's own checks.
     */
    public static void registerSpawnPlacements(RegisterSpawnPlacementsEvent event) {
        event.register(RAVEN.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, CorvidEntity::canSpawn, RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(MAGPIE.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, CorvidEntity::canSpawn, RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(TORMENTED_VILLAGER.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, TormentedVillagerEntity::canSpawn, RegisterSpawnPlacementsEvent.Operation.REPLACE);
    }
}
