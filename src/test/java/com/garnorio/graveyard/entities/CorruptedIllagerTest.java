/*
 * Tests the corrupted vindicator, an `AnimatedCorruptedIllager`, on a flat test level next to the
 * player. Each test spawns it with a chosen reason, ticks the server and reads the player's
 * health, the saved tag or the animation now playing. A spawn from using an item starts with a
 * rise that leaves it frozen, while a chunk-generation spawn starts with a timer of zero. `load`
 * rebuilds an illager from an edited tag to check how bad stored values are handled.
 */
package com.garnorio.graveyard.entities;

import static org.junit.jupiter.api.Assertions.*;

import com.garnorio.graveyard.init.TGEntities;
import java.nio.file.Path;
import java.util.*;
import net.minecraft.client.main.Main;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CorruptedIllagerTest {
    @TempDir
    Path dir;

    private static AnimatedCorruptedIllager spawn(Main main, int x, EntitySpawnReason reason) {
        // The spawn reason decides whether the illager first rises out of the ground, as the first
        // two tests compare.
        return TGEntities.CORRUPTED_VINDICATOR.get().spawn(main.level, new BlockPos(x, 64, 0), reason);
    }

    @Test
    void risesFrozenThenStrikesAndBitesInReach() {
        Main main = Main.start(dir);
        AnimatedCorruptedIllager illager = spawn(main, 1, EntitySpawnReason.SPAWN_ITEM_USE);
        main.tick(91);
        // After 91 ticks it has not moved from the block centre at x 1.5 and has dealt no damage,
        // so it was frozen while rising.
        assertEquals(1.5, illager.getX());
        assertEquals(20, main.player.getHealth());

        List<Integer> hits = new ArrayList<>();
        // `t` counts ticks after the rise, and a tick is recorded when health drops, until three
        // hits are seen.
        for (int t = 0; hits.size() < 3; t++) {
            float before = main.player.getHealth();
            main.tick();
            if (main.player.getHealth() < before) hits.add(t);
        }
        // swings start 20 ticks apart; a strike lands 16 ticks in, a bite 13
        assertEquals(List.of(17, 23), List.of(hits.get(1) - hits.get(0), hits.get(2) - hits.get(1)));

        main.tick(6);
        // The player moves out to 9.5, 9.5, and health is expected to settle at 5 after the
        // following 15 ticks.
        main.player.snapTo(9.5, 64, 9.5, 0, 0);
        main.tick(15);
        assertEquals(5, main.player.getHealth());
    }

    @Test
    void savesDecayAndClawsWithUuidFallback() {
        Main main = Main.start(dir);
        AnimatedCorruptedIllager illager = spawn(main, 5, EntitySpawnReason.CHUNK_GENERATION);
        assertEquals(0, illager.getSpawnTimer());
        TagValueOutput out = TagValueOutput.createWithoutContext();
        illager.saveWithoutId(out);
        CompoundTag tag = out.buildResult();
        assertEquals(illager.getDecay(), tag.getByteOr("Decay", (byte) 0));

        // `fallback` is 1 or 2, so `3 - fallback` is always the other of the two. A loaded decay
        // equal to `3 - fallback` therefore proves that the stored value was read and not the UUID
        // fallback.
        int fallback = Math.floorMod(illager.getUUID().hashCode(), 2) + 1;
        tag.putByte("Decay", (byte) (3 - fallback));
        tag.putByte("Claws", (byte) 1);
        AnimatedCorruptedIllager loaded = load(main, tag);
        assertEquals(3 - fallback, loaded.getDecay());
        assertTrue(loaded.hasLeftClaw() && !loaded.hasRightClaw());
        // A decay of 9 is out of range and must fall back to the UUID-derived value, while claws
        // value 2 means only the right claw.
        tag.putByte("Decay", (byte) 9);
        tag.putByte("Claws", (byte) 2);
        loaded = load(main, tag);
        assertEquals(fallback, loaded.getDecay());
        assertTrue(!loaded.hasLeftClaw() && loaded.hasRightClaw());
    }

    private static AnimatedCorruptedIllager load(Main main, CompoundTag tag) {
        AnimatedCorruptedIllager illager = TGEntities.CORRUPTED_VINDICATOR.get().create(main.level, EntitySpawnReason.LOAD);
        // An empty `HolderLookup.Provider` is enough because this tag holds no registry
        // references.
        illager.load(TagValueInput.create(new HolderLookup.Provider() {}, tag));
        return illager;
    }

    @Test
    void killedMidSwingLandsNothingAndGoesIn49Ticks() {
        Main main = Main.start(dir);
        AnimatedCorruptedIllager illager = spawn(main, 1, EntitySpawnReason.CHUNK_GENERATION);
        // Ten ticks after the spawn it is already swinging at the player at x 0, so the kill lands
        // mid-swing.
        main.tick(10);
        main.hurt(illager, 100);
        int ticks = 0;
        while (!illager.isRemoved()) {
            main.tick();
            ticks++;
        }
        assertEquals(49, ticks);
        assertEquals(20, main.player.getHealth());
    }

    @Test
    void glitchWhileRestingStopsOnChase() {
        Main main = Main.start(dir);
        // With `instabuild` on, the illager is expected to stay resting, which gives the glitch
        // animation a chance to play.
        main.player.getAbilities().instabuild = true;
        // a pen keeps it from wandering off the floor
        for (int i = 0; i < 18; i++) {
            if (i % 9 != 4) main.level.setBlock(new BlockPos(7 + i % 3, 64 + i / 9, i / 3 % 3 - 1), Blocks.STONE.defaultBlockState(), 2);
        }
        AnimatedCorruptedIllager illager = spawn(main, 8, EntitySpawnReason.CHUNK_GENERATION);
        for (int t = 0; !playing(main, illager).endsWith("glitch"); t++) {
            // The cap of 100000 ticks stops the loop from running forever if the glitch animation
            // never plays.
            assertTrue(t < 100_000);
            main.tick();
        }
        // Once `instabuild` is off it chases the player, and one tick later the glitch must have
        // stopped.
        main.player.getAbilities().instabuild = false;
        main.tick();
        assertFalse(playing(main, illager).endsWith("glitch"));
    }

    private static String playing(Main main, AnimatedCorruptedIllager illager) {
        // The client is rendered first so that the animation controller has processed the current
        // state before its first stage name is read.
        main.client.render(0);
        return illager.getAnimatableInstanceCache().getManagerForId(illager.getId()).getAnimationControllers()
                .get("controller").getCurrentRawAnimation().getAnimationStages().get(0).animationName();
    }
}
