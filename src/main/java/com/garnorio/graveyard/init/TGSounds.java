/*
 * Registers the mod's sound events as lazy suppliers. They cover corvid flight and damage sounds,
 * per-species ambient calls, the tormented villager's moods, the corrupted illagers' combat
 * sounds, and one digging sound. Each event is created as a variable-range SoundEvent, whose
 * hearing distance scales with the volume it is played at. The name passed in serves both as the
 * registry name and as the input for the event's location, so a client resource pack's sounds.json
 * must use the same dotted key for the event to play audio.
 */
package com.garnorio.graveyard.init;

import com.garnorio.graveyard.platform.RegistryHelper;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;

public class TGSounds {
    /**
     * The dotted names are used exactly as written. Renaming one changes the registry entry and
     * breaks any sounds.json entry or caller that uses the old key.
     */
    public static final Supplier<SoundEvent> CORVID_TAKEOFF = RegistryHelper.registerSound("entity.corvid.takeoff");
    public static final Supplier<SoundEvent> CORVID_FLY = RegistryHelper.registerSound("entity.corvid.fly");
    public static final Supplier<SoundEvent> CORVID_LAND = RegistryHelper.registerSound("entity.corvid.land");
    public static final Supplier<SoundEvent> CORVID_HURT = RegistryHelper.registerSound("entity.corvid.hurt");
    public static final Supplier<SoundEvent> CORVID_DEATH = RegistryHelper.registerSound("entity.corvid.death");
    public static final Supplier<SoundEvent> RAVEN_AMBIENT = RegistryHelper.registerSound("entity.raven.ambient");
    public static final Supplier<SoundEvent> MAGPIE_AMBIENT = RegistryHelper.registerSound("entity.magpie.ambient");
    public static final Supplier<SoundEvent> CROW_AMBIENT = RegistryHelper.registerSound("entity.crow.ambient");

    /**
     * The tormented villager has eight separate events, so each mood can be given its own audio
     * and subtitle.
     */
    public static final Supplier<SoundEvent> TORMENTED_VILLAGER_SPAWN = RegistryHelper.registerSound("entity.tormented_villager.spawn");
    public static final Supplier<SoundEvent> TORMENTED_VILLAGER_IDLE = RegistryHelper.registerSound("entity.tormented_villager.idle");
    public static final Supplier<SoundEvent> TORMENTED_VILLAGER_LOST = RegistryHelper.registerSound("entity.tormented_villager.lost");
    public static final Supplier<SoundEvent> TORMENTED_VILLAGER_CRYING = RegistryHelper.registerSound("entity.tormented_villager.crying");
    public static final Supplier<SoundEvent> TORMENTED_VILLAGER_GLITCH = RegistryHelper.registerSound("entity.tormented_villager.glitch");
    public static final Supplier<SoundEvent> TORMENTED_VILLAGER_RAGE = RegistryHelper.registerSound("entity.tormented_villager.rage");
    public static final Supplier<SoundEvent> TORMENTED_VILLAGER_BREAKDOWN = RegistryHelper.registerSound("entity.tormented_villager.breakdown");
    public static final Supplier<SoundEvent> TORMENTED_VILLAGER_REDEMPTION = RegistryHelper.registerSound("entity.tormented_villager.redemption");

    public static final Supplier<SoundEvent> CORRUPTED_ILLAGER_SPAWN = RegistryHelper.registerSound("entity.corrupted_illager.spawn");
    public static final Supplier<SoundEvent> CORRUPTED_ILLAGER_IDLE = RegistryHelper.registerSound("entity.corrupted_illager.idle");
    public static final Supplier<SoundEvent> CORRUPTED_ILLAGER_WANDER = RegistryHelper.registerSound("entity.corrupted_illager.wander");
    public static final Supplier<SoundEvent> CORRUPTED_ILLAGER_ATTACK_RUN = RegistryHelper.registerSound("entity.corrupted_illager.attack_run");
    public static final Supplier<SoundEvent> CORRUPTED_ILLAGER_STRIKE = RegistryHelper.registerSound("entity.corrupted_illager.strike");
    public static final Supplier<SoundEvent> CORRUPTED_ILLAGER_BITE = RegistryHelper.registerSound("entity.corrupted_illager.bite");
    public static final Supplier<SoundEvent> CORRUPTED_ILLAGER_DEATH = RegistryHelper.registerSound("entity.corrupted_illager.death");

    /**
     * DIG is not tied to a specific mob in its name, so any entity can use it.
     */
    public static final Supplier<SoundEvent> DIG = RegistryHelper.registerSound("entity.dig");

    /**
     * Has no body. Calling it loads the class, which runs every registerSound call above before
     * the registers are attached to the bus.
     */
    public static void init() {
    }
}
