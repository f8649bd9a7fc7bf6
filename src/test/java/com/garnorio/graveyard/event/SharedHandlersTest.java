/*
 * Checks the mod's shared event handlers: villagers and wandering traders fleeing graveyard mobs,
 * bone staff items with stored data that do not despawn, crow anchors recorded when mobs die, and
 * the spawn gate read from config/graveyard.json. Entities are created as command spawns at y 64.
 * Config tests write the JSON before the game starts and set night so that natural spawns are
 * possible. The spawn-gate tests also rewrite the file and restart the server to check how it
 * reloads.
 */
package com.garnorio.graveyard.event;

import static com.garnorio.graveyard.init.TGEntities.*;
import static org.junit.jupiter.api.Assertions.*;

import com.garnorio.graveyard.entities.ai.goals.FleeGraveyardMobsGoal;
import com.garnorio.graveyard.init.TGItems;
import com.garnorio.graveyard.util.CrowAnchors;
import java.io.*;
import java.nio.file.*;
import net.minecraft.client.main.Main;
import net.minecraft.core.*;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.biome.Biome;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SharedHandlersTest {
    @TempDir
    Path dir;

    <T extends Entity> T add(Main main, EntityType<T> type, double x, double z) {
        // Creates the entity as a command spawn at height 64, and fails the test if the level
        // refuses to add it.
        T entity = type.create(main.level, EntitySpawnReason.COMMAND);
        entity.snapTo(x, 64, z, 0, 0);
        assertTrue(main.level.addFreshEntity(entity));
        return entity;
    }

    @Test
    void villagersFleeGraveyardMobs() {
        Main main = Main.start(dir);
        Mob villager = add(main, EntityType.VILLAGER, 0.5, 0.5);
        // The villager is added a second time, and the flee goal must still appear exactly once in
        // its goal list.
        main.level.addFreshEntity(villager);
        assertEquals(1, villager.goalSelector.getAvailableGoals().stream().filter(w -> w.getGoal() instanceof FleeGraveyardMobsGoal).count());
        Mob illager = add(main, CORRUPTED_VINDICATOR.get(), 10.5, 0.5);
        illager.setNoAi(true);
        main.tick(3);
        // With the illager 10 blocks away the villager moves at 0.35. Moving the illager to 3
        // blocks away raises the speed to 0.5.
        assertEquals(0.35f, villager.getSpeed());
        illager.snapTo(villager.getX() + 3, 64, 0.5, 0, 0);
        main.tick(2);
        assertEquals(0.5f, villager.getSpeed());

        Mob trader = add(main, EntityType.WANDERING_TRADER, 0.5, 20.5);
        add(main, RAVEN.get(), 3.5, 20.5).setNoAi(true);
        add(main, EntityType.ZOMBIE, -2.5, 20.5).setNoAi(true);
        main.tick(2);
        // A raven and a zombie close by leave the trader's navigation idle. Only the corrupted
        // pillager, 5 blocks away, makes it move, at speed 0.25.
        assertTrue(trader.getNavigation().isDone());
        add(main, CORRUPTED_PILLAGER.get(), 0.5, 25.5).setNoAi(true);
        main.tick(2);
        assertEquals(0.25f, trader.getSpeed());
    }

    @Test
    void storedBoneStaffsStay() {
        Main main = Main.start(dir);
        ItemEntity stored = drop(main, "entity");
        ItemEntity legacy = drop(main, "EntityTag");
        ItemEntity empty = drop(main, null);
        // This is one tick past the 6000-tick age at which dropped items despawn. The staff with
        // no custom data is gone, while the two with stored data remain and refuse damage.
        main.tick(6001);
        assertTrue(empty.isRemoved());
        assertFalse(main.hurt(stored, 5));
        assertFalse(stored.isRemoved() || legacy.isRemoved());
    }

    /**
     * A null key drops a staff with no custom data at all. Otherwise an empty compound is stored
     * under the key, and the item is dropped at (0.5, 64, 5.5).
     */
    ItemEntity drop(Main main, String key) {
        ItemStack staff = new ItemStack(TGItems.BONE_STAFF.get());
        if (key != null) {
            CompoundTag tag = new CompoundTag();
            tag.put(key, new CompoundTag());
            staff.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        }
        ItemEntity item = new ItemEntity(main.level, 0.5, 64, 5.5, staff);
        main.level.addFreshEntity(item);
        return item;
    }

    @Test
    void mobDeathsButNotCorvidsAnchorCrows() {
        Main main = Main.start(dir);
        main.hurt(add(main, RAVEN.get(), 3.5, 3.5), 100);
        // Killing a raven records no crow anchor.
        assertNull(CrowAnchors.nearest(main.level, BlockPos.ZERO));
        main.hurt(add(main, EntityType.ZOMBIE, -9.5, 4.5), 100);
        // A zombie killed at (-9.5, 64, 4.5) anchors at block (-10, 64, 4), because each
        // coordinate is floored to a block.
        assertEquals(new BlockPos(-10, 64, 4), CrowAnchors.nearest(main.level, BlockPos.ZERO));
    }

    @Test
    void structuresOnlyStopsAutomaticSpawns() throws Exception {
        // With structuresOnly on, natural spawns of both mobs are refused. A command-spawned raven
        // still passes its spawn rules.
        Main main = start("{\"structuresOnly\": true}");
        assertNull(main.naturalSpawn(RAVEN.get(), new BlockPos(5, 64, 5)));
        assertNull(main.naturalSpawn(TORMENTED_VILLAGER.get(), new BlockPos(7, 64, 5)));
        assertTrue(add(main, RAVEN.get(), 3.5, 3.5).checkSpawnRules(main.level, EntitySpawnReason.COMMAND));
    }

    @Test
    void spawnGateRules() throws Exception {
        // The string "yes" is not read as true, because magpies and tormented villagers still
        // spawn naturally below. Turning the raven off in "mobs" refuses both natural and spawner
        // spawns.
        Main main = start("{\"structuresOnly\": \"yes\", \"mobs\": {\"raven\": false}}");
        assertNull(main.naturalSpawn(RAVEN.get(), new BlockPos(5, 64, 5)));
        assertFalse(add(main, RAVEN.get(), 3.5, 3.5).checkSpawnRules(main.level, EntitySpawnReason.SPAWNER));
        assertNotNull(main.naturalSpawn(MAGPIE.get(), new BlockPos(6, 64, 5)));
        assertNotNull(main.naturalSpawn(TORMENTED_VILLAGER.get(), new BlockPos(7, 64, 5)));
        // In a mushroom fields biome the tormented villager is refused but a vanilla zombie is
        // not.
        main.level.setBiome(new Holder.Reference<>(ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace("mushroom_fields")), new Biome()));
        assertNull(main.naturalSpawn(TORMENTED_VILLAGER.get(), new BlockPos(7, 64, 8)));
        assertNotNull(main.naturalSpawn(EntityType.ZOMBIE, new BlockPos(7, 64, 9)));
        // After the config becomes unparsable and the server restarts, ravens spawn again, just as
        // they would with the default settings.
        Files.writeString(dir.resolve("config/graveyard.json"), "{broken");
        main.restartServer();
        assertNotNull(main.naturalSpawn(RAVEN.get(), new BlockPos(5, 64, 5)));
    }

    @Test
    void badConfigValueWarnsOncePerLoad() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Standard error is captured so the warnings can be counted, and the original stream is
        // restored in finally.
        System.setErr(new PrintStream(log, true));
        int spawned = 0;
        try {
            Main main = start("{\"mobs\": {\"raven\": \"no\"}}");
            for (int i = 0; i < 50; i++) if (main.naturalSpawn(RAVEN.get(), new BlockPos(5, 64, 5)) != null) spawned++;
            main.restartServer();
            main.naturalSpawn(RAVEN.get(), new BlockPos(5, 64, 5));
        } finally {
            System.setErr(err);
        }
        // Three pieces after the split mean the warning appears twice, once for the first load and
        // once after the restart, however many spawns ask. The invalid value must not block raven
        // spawns.
        assertEquals(3, log.toString().split("mobs.raven in graveyard.json is not true or false").length, log.toString());
        assertTrue(spawned > 0);
    }

    /**
     * Writes the given config before the game starts, and sets night so that natural spawns are
     * allowed.
     */
    Main start(String config) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/graveyard.json"), config);
        Main main = Main.start(dir);
        main.level.setDayTime(18000);
        return main;
    }
}
