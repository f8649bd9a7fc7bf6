/*
 * Exercises the tormented villager through the game harness: natural spawns that only succeed at
 * night, bell redemption with its reward and advancements, removal at dawn, random moods with
 * their sounds, the damage filter, and cleanup of light blocks recorded by older saves. Each test
 * starts a fresh game in its own JUnit temporary directory, then drives it by setting day time and
 * ticking. The static helpers read advancement progress, spawn villagers along the x axis at y 64,
 * and check the player's recorded sounds.
 */
package com.garnorio.graveyard.entities;

import static org.junit.jupiter.api.Assertions.*;

import com.garnorio.graveyard.Graveyard;
import com.garnorio.graveyard.entities.TormentedVillagerEntity.Mood;
import com.garnorio.graveyard.init.*;
import java.nio.file.Path;
import java.util.*;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.client.main.Main;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TormentedVillagerTest {
    @TempDir
    Path dir;

    /**
     * Resolves the advancement by its mod-namespaced id on the server, then asks the player's
     * tracker for its progress, which is created on first request.
     */
    static AdvancementProgress progress(Main main, String id) {
        return main.player.getAdvancements().getOrStartProgress(main.server.getAdvancements().get(Graveyard.id(id)));
    }

    /**
     * Returns null when the natural spawn is refused; the cast passes null through, so callers can
     * assert on it.
     */
    static TormentedVillagerEntity spawn(Main main, int x) {
        return (TormentedVillagerEntity) main.naturalSpawn(TGEntities.TORMENTED_VILLAGER.get(), new BlockPos(x, 64, 0));
    }

    /**
     * Compares sound events by identity, which works because registry entries are shared single
     * instances.
     */
    static boolean heard(Main main, SoundEvent sound) {
        return main.player.heardSounds.stream().anyMatch(s -> s.sound() == sound);
    }

    @Test
    void bellRedeemsAtNightAndDawnTakesTheRest() {
        Main main = Main.start(dir);
        // At the starting day time the natural spawn is refused; setting 18000 below makes it
        // night, and spawning then succeeds.
        assertNull(spawn(main, 0));
        main.level.setDayTime(18000);
        TormentedVillagerEntity near = spawn(main, 0);
        // The bell placed at x = -30 is 30 blocks from the near villager and 60 from the far one,
        // and only the near one is expected to be redeemed.
        TormentedVillagerEntity far = spawn(main, 30);
        assertEquals(Mood.SPAWNING, near.getMood());
        assertTrue(heard(main, TGSounds.TORMENTED_VILLAGER_SPAWN.get()));

        BlockPos bell = new BlockPos(-30, 64, 0);
        main.level.setBlock(bell, Blocks.BELL.defaultBlockState(), 3);
        main.useItemOn(bell, Direction.NORTH, InteractionHand.MAIN_HAND);
        // Two hundred ticks give the redemption time to finish before its results are checked.
        main.tick(200);
        assertTrue(near.isRemoved());
        assertFalse(far.isRemoved());
        assertFalse(main.level.sentParticles.isEmpty());
        // Exactly one experience orb, worth 5, must lie within 99 blocks of the bell.
        assertEquals(List.of(5), main.level.getEntitiesOfClass(ExperienceOrb.class, new AABB(bell).inflate(99), e -> true)
                .stream().map(ExperienceOrb::getValue).toList());
        assertTrue(progress(main, "redeem_tormented_villager").isDone());
        // A single redemption completes only the first criterion of the ten-step advancement.
        assertEquals("[step_1]", progress(main, "redeem_ten_tormented_villagers").getCompletedCriteria().toString());

        // The player is moved next to the far villager before time jumps to 1000, and the dawn
        // advancement is then expected for that player.
        main.player.snapTo(far.getX(), 64, far.getZ(), 0, 0);
        main.level.setDayTime(1000);
        main.tick(2);
        assertTrue(far.isRemoved());
        assertTrue(progress(main, "tormented_villager_dawn").isDone());
    }

    @Test
    void moodsComeAndGoWithTheirSounds() {
        Main main = Main.start(dir);
        main.level.setDayTime(18000);
        TormentedVillagerEntity villager = spawn(main, 0);
        Map<Mood, SoundEvent> sounds = Map.of(Mood.CRYING, TGSounds.TORMENTED_VILLAGER_CRYING.get(), Mood.GLITCHING,
                TGSounds.TORMENTED_VILLAGER_GLITCH.get(), Mood.RAGING, TGSounds.TORMENTED_VILLAGER_RAGE.get(),
                Mood.BREAKING_DOWN, TGSounds.TORMENTED_VILLAGER_BREAKDOWN.get());
        Set<Mood> seen = EnumSet.noneOf(Mood.class);
        // Moods are random, so the loop runs until all four moods have appeared, capped at 300000
        // ticks so it cannot run forever.
        for (int i = 0; i < 300000 && seen.size() < 4; i++) {
            Mood before = villager.getMood();
            // Forcing night on every tick stops dawn from removing the villager, and snapping it
            // back keeps it at one fixed spot.
            main.level.setDayTime(18000);
            villager.snapTo(0.5, 64, 0.5, 0, 0);
            // Clearing the recorded sounds limits the later check to sounds from this single tick.
            main.player.heardSounds.clear();
            main.tick();
            // The check runs only the first time each mood appears, because seen.add returns false
            // for a mood already recorded. That mood must have been entered from WANDERING, and
            // its sound must have played on that same tick.
            if (sounds.containsKey(villager.getMood()) && seen.add(villager.getMood())) {
                assertEquals(Mood.WANDERING, before);
                assertTrue(heard(main, sounds.get(villager.getMood())));
            }
        }
        assertEquals(4, seen.size());
    }

    @Test
    void onlyBypassingDamageHurts() {
        Main main = Main.start(dir);
        main.level.setDayTime(18000);
        TormentedVillagerEntity villager = spawn(main, 0);
        // Ordinary damage from the harness is refused, while the generic kill source is accepted
        // and its 5 points show up in the health.
        assertFalse(main.hurt(villager, 5));
        assertTrue(villager.hurtServer(main.level, main.level.damageSources().genericKill(), 5));
        assertEquals(15.0F, villager.getHealth());
    }

    @Test
    void spectatorsGetNothingAndTenRedemptionsCompleteTheSteps() {
        Main main = Main.start(dir);
        main.level.setDayTime(18000);
        main.player.setGameMode(GameType.SPECTATOR);
        // redeem() is called directly, with no bell. Nothing is granted while the player is a
        // spectator.
        spawn(main, 3).redeem();
        main.tick(160);
        assertFalse(progress(main, "redeem_tormented_villager").isDone());

        main.player.setGameMode(GameType.SURVIVAL);
        // Eleven redemptions in survival mode, more than ten, must complete the multi-step
        // advancement.
        for (int i = 0; i < 11; i++) {
            spawn(main, 3).redeem();
        }
        main.tick(160);
        assertTrue(progress(main, "redeem_ten_tormented_villagers").isDone());
    }

    @Test
    void legacyLightIsRemovedOnceLoaded() {
        Main main = Main.start(dir);
        List<TormentedVillagerEntity> villagers = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            BlockPos pos = new BlockPos(i, 70, 0);
            // The middle position gets a level 15 light and the other two get level 5. Only the
            // level 5 lights are expected to be removed.
            main.level.setBlock(pos, Blocks.LIGHT.defaultBlockState().setValue(LightBlock.LEVEL, i == 1 ? 15 : 5), 3);
            CompoundTag tag = new CompoundTag();
            // The light position is stored as a packed long under the older "LightPos" key.
            tag.put("LightPos", new LongTag(pos.asLong()));
            villagers.add(TGEntities.TORMENTED_VILLAGER.get().create(main.level, EntitySpawnReason.LOAD));
            // An empty lookup provider is enough here, because the tag holds only the plain long.
            villagers.get(i).load(TagValueInput.create(new HolderLookup.Provider() {}, tag));
        }
        // This villager is discarded without ever being added to the level, and its level 5 light
        // is still cleared.
        villagers.get(2).discard();
        assertTrue(main.level.getBlockState(new BlockPos(2, 70, 0)).isAir());
        main.level.addFreshEntity(villagers.get(0));
        main.level.addFreshEntity(villagers.get(1));
        main.tick(20);
        assertTrue(main.level.getBlockState(new BlockPos(0, 70, 0)).isAir());
        // The level 15 light recorded by the second villager survives twenty ticks after that
        // villager is added.
        assertTrue(main.level.getBlockState(new BlockPos(1, 70, 0)).is(Blocks.LIGHT));
    }
}
