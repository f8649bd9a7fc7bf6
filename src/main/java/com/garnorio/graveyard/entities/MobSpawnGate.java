package com.garnorio.graveyard.entities;

import com.garnorio.graveyard.Graveyard;
import com.garnorio.graveyard.config.GraveyardConfig;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.biome.Biome;

/**
 * The config verdict on automatic spawns of Graveyard mobs.
 */
public final class MobSpawnGate {

    /** Bare ids of the mobs the config controls. */
    public static final List<String> MANAGED_MOBS = List.of(
            "ghoul", "revenant", "nightmare", "skeleton_creeper", "acolyte", "reaper",
            "corrupted_vindicator", "corrupted_pillager", "corrupted_evoker",
            "wraith", "raven", "magpie", "crow", "tormented_villager", "nameless_hanged");

    /** The reasons that mean "an automatic mechanism spawns them" - as opposed to /summon. */
    private static final Set<EntitySpawnReason> AUTOMATIC = EnumSet.of(
            EntitySpawnReason.NATURAL, EntitySpawnReason.CHUNK_GENERATION,
            EntitySpawnReason.STRUCTURE, EntitySpawnReason.SPAWNER,
            EntitySpawnReason.PATROL, EntitySpawnReason.EVENT, EntitySpawnReason.REINFORCEMENT);

    /** Biomes in which Graveyard mobs must not spawn naturally. */
    private static final TagKey<Biome> NO_MOB_SPAWNS =
            TagKey.create(Registries.BIOME, Graveyard.id("no_mob_spawns"));

    /**
     * Static helpers only; never instantiated.
     */
    private MobSpawnGate() {
    }

    /**
     * True when this automatic Graveyard spawn wanders into {@code #graveyard:no_mob_spawns}.
     * Natural categories and chunk seeding both get the decision here; structure,
     * spawner, patrol, event, and reinforcement paths keep their vanilla meaning.
     */
    public static boolean inForbiddenBiome(LevelAccessor world, BlockPos pos,
                                           EntityType<?> type, EntitySpawnReason reason) {
        // Only the natural and chunk-seeding reasons are tested against the tag, and only for
        // types in the graveyard namespace, so vanilla mobs in a tagged biome are unaffected.
        return (reason == EntitySpawnReason.NATURAL
                || reason == EntitySpawnReason.CHUNK_GENERATION)
                && "graveyard".equals(BuiltInRegistries.ENTITY_TYPE.getKey(type).getNamespace())
                && world.getBiome(pos).is(NO_MOB_SPAWNS);
    }

    /** Whether an automatic spawn of this kind must be refused. */
    public static boolean blocks(EntityType<?> type, EntitySpawnReason reason) {
        // Only automatic reasons reach the config check, so /summon and other manual spawns are
        // never refused here, even for a switched-off mob.
        return AUTOMATIC.contains(reason) && isSwitchedOff(type);
    }

    /** Whether this managed type is switched off by the config (structures only, or not allowed to appear). */
    public static boolean isSwitchedOff(EntityType<?> type) {
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        // Types outside the graveyard namespace, or graveyard types missing from MANAGED_MOBS, are
        // never switched off.
        if (!"graveyard".equals(id.getNamespace())
                || !MANAGED_MOBS.contains(id.getPath())) {
            return false;
        }
        GraveyardConfig config = Graveyard.getConfig();
        // structuresOnly switches off every managed mob at once, whatever its own mobMayAppear
        // setting.
        return config.structuresOnly() || !config.mobMayAppear(id.getPath());
    }
}
