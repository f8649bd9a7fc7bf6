/*
 * Tests raven and magpie behaviour on a flat test level around the player. Each test calls `start`
 * to write `config/graveyard.json` before `Main.start`, so the shared field `m` always belongs to
 * the current test. `add` spawns a bird with the command reason, and `set` places blocks. `heard`
 * and `advanced` read the sounds the player received and the graveyard advancements granted. Runs
 * tick the server and check flight states, positions, held items and counts against fixed
 * thresholds.
 */
package com.garnorio.graveyard.entities;

import static org.junit.jupiter.api.Assertions.*;

import com.garnorio.graveyard.entities.CorvidEntity.FlightState;
import com.garnorio.graveyard.init.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.Supplier;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CorvidTest {
    @TempDir
    Path dir;
    /**
     * `m` is set by `start` and used by every helper, so `start` must be called before any of
     * them.
     */
    Main m;

    void start(String config) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // The config file is written before `Main.start`, so the settings apply from the first
        // tick.
        Files.writeString(dir.resolve("config/graveyard.json"), config);
        m = Main.start(dir);
    }

    <T extends CorvidEntity> T add(Supplier<EntityType<T>> type, double x, double y, double z) {
        T bird = type.get().create(m.level, EntitySpawnReason.COMMAND);
        bird.snapTo(x, y, z, 0, 0);
        m.level.addFreshEntity(bird);
        return bird;
    }

    void set(int x, int y, int z, Supplier<Block> block) {
        m.level.setBlock(new BlockPos(x, y, z), block.get().defaultBlockState(), 3);
    }

    boolean heard(Supplier<SoundEvent> sound) {
        return m.player.heardSounds.stream().anyMatch(s -> s.sound() == sound.get());
    }

    boolean advanced(String id) {
        var holder = m.server.getAdvancements().get(Identifier.fromNamespaceAndPath("graveyard", id));
        return m.player.getAdvancements().getOrStartProgress(holder).isDone();
    }

    @Test
    void naturalSpawnNeedsSkyLightAndConfigConsent() throws Exception {
        start("{\"mobs\": {\"magpie\": false}}");
        set(14, 70, 5, () -> Blocks.STONE);
        assertNotNull(m.naturalSpawn(TGEntities.RAVEN.get(), new BlockPos(5, 64, 5)));
        assertNull(m.naturalSpawn(TGEntities.RAVEN.get(), new BlockPos(14, 64, 5)));
        // A magpie spawn at an open spot still returns null, because the config sets `magpie` to
        // false.
        assertNull(m.naturalSpawn(TGEntities.MAGPIE.get(), new BlockPos(5, 64, 8)));
    }

    @Test
    void ravenTakesOffFliesAndLands() throws Exception {
        start("{}");
        CorvidEntity raven = add(TGEntities.RAVEN, 6.5, 64, 0.5);
        m.tick(5);
        // The target is four blocks up and eight away, so reaching it needs a take-off and a
        // flight before the landing.
        raven.getNavigation().moveTo(6.5, 68, 8.5, 1.0);
        Set<FlightState> seen = EnumSet.noneOf(FlightState.class);
        // `m.tick()` runs after each sample, so the state is sampled once per tick for 150 ticks.
        for (int i = 0; i < 150; i++, m.tick()) seen.add(raven.getFlightState());
        assertTrue(seen.containsAll(EnumSet.of(FlightState.FLY, FlightState.GLIDE, FlightState.LAND)));
        assertTrue(raven.onGround() && heard(TGSounds.CORVID_TAKEOFF) && heard(TGSounds.CORVID_LAND));
    }

    @Test
    void approachingPlayerStartlesRaven() throws Exception {
        start("{}");
        CorvidEntity raven = add(TGEntities.RAVEN, 3.5, 64, 0.5);
        m.tick(20);
        m.player.setShiftKeyDown(true);
        // A sneaking player two blocks away does not startle it, which the idle navigation shows.
        m.player.snapTo(1.5, 64, 0.5, 0, 0);
        m.tick(5);
        assertTrue(raven.getNavigation().isDone());
        m.player.setShiftKeyDown(false);
        // Standing up and stepping to 1.5 blocks away is enough to make it take off.
        m.player.snapTo(2.0, 64, 0.5, 0, 0);
        m.tick(5);
        assertEquals(FlightState.FLY, raven.getFlightState());
    }

    @Test
    void ravenPerchesNearHomeOrCrowAnchor() throws Exception {
        start("{}");
        // The natural spawn point becomes its home, and the fence two blocks away is the perch it
        // is expected to return to from 30 blocks off.
        CorvidEntity raven = (CorvidEntity) m.naturalSpawn(TGEntities.RAVEN.get(), new BlockPos(10, 64, 10));
        set(12, 64, 10, () -> Blocks.OAK_FENCE);
        raven.snapTo(-20.5, 64, 10.5, 0, 0);
        m.tick(200);
        assertEquals(new BlockPos(12, 65, 10), raven.blockPosition());
        assertTrue(raven.isPerched());
        set(-20, 64, -10, () -> Blocks.OAK_FENCE);
        Zombie zombie = EntityType.ZOMBIE.create(m.level, EntitySpawnReason.COMMAND);
        zombie.snapTo(-21.5, 64, -10.5, 0, 0);
        m.level.addFreshEntity(zombie);
        // The killed zombie next to the second fence is expected to draw the raven there instead
        // of back home, so it ends on top of that fence.
        m.hurt(zombie, 100);
        raven.snapTo(-20.5, 64, 30.5, 0, 0);
        m.tick(300);
        assertEquals(new BlockPos(-20, 65, -10), raven.blockPosition());
    }

    @Test
    void ravenOnGravestoneAdvancesPlayersWithinFourBlocks() throws Exception {
        start("{}");
        set(2, 64, 0, TGBlocks.GRAVESTONE);
        add(TGEntities.RAVEN, 2.5, 65, 0.5);
        m.player.snapTo(6.5, 64, 0.5, 0, 0);
        // The player first stands four blocks along x from the raven on the gravestone, one block
        // lower, and no advancement is granted.
        m.tick(40);
        assertFalse(advanced("raven_on_gravestone"));
        m.player.setShiftKeyDown(true);
        // Sneaking three blocks away, the player gets `raven_on_gravestone` within 40 ticks.
        m.player.snapTo(5.5, 64, 0.5, 0, 0);
        m.tick(40);
        assertTrue(advanced("raven_on_gravestone"));
    }

    @Test
    void ravenTakesNoFallDamageAndShotDownFallsThenIsRemoved() throws Exception {
        start("{}");
        CorvidEntity falling = add(TGEntities.RAVEN, 3.5, 80, 0.5);
        CorvidEntity shot = add(TGEntities.RAVEN, -3.5, 64, 0.5);
        m.tick(2);
        shot.getNavigation().moveTo(-3.5, 85, 0.5, 1.0);
        while (shot.getY() < 72) m.tick();
        m.hurt(shot, 20);
        int t = 0, landed = -1;
        for (; !shot.isRemoved() && t < 300; t++, m.tick()) if (landed < 0 && shot.onGround()) landed = t;
        // Removal must come at least 19 ticks after landing and by the later of landing + 21 and
        // tick 38. With a landing at tick 10 the limit is max(31, 38) = 38.
        assertTrue(shot.isRemoved() && t - landed >= 19 && t <= Math.max(landed + 21, 38), landed + " " + t);
        // The other raven dropped from y 80 must be on the ground with full health, since corvids
        // take no fall damage.
        assertTrue(falling.onGround() && falling.getHealth() == falling.getMaxHealth());
    }

    @Test
    void ravenBreaksFreeOfCobwebAndRisesOutOfWater() throws Exception {
        start("{}");
        set(5, 64, 5, () -> Blocks.COBWEB);
        set(8, 64, 5, () -> Blocks.WATER);
        set(8, 65, 5, () -> Blocks.WATER);
        CorvidEntity webbed = add(TGEntities.RAVEN, 5.5, 64, 5.5);
        CorvidEntity wet = add(TGEntities.RAVEN, 8.5, 64.5, 5.5);
        double top = 0;
        for (int i = 0; i < 40; i++, m.tick()) top = Math.max(top, wet.getY());
        assertTrue(webbed.getY() > 65 && top > 66);
    }

    @Test
    void ravenPecksMoreOnFarmland() throws Exception {
        start("{}");
        set(-10, 63, 0, () -> Blocks.STONE);
        set(10, 63, 0, () -> Blocks.FARMLAND);
        CorvidEntity onStone = add(TGEntities.RAVEN, -9.5, 64, 0.5), onFarmland = add(TGEntities.RAVEN, 10.5, 64, 0.5);
        int stone = 0, farmland = 0;
        // Over 3000 ticks the farmland raven must peck more than 1.5 times as often as the stone
        // one, and the stone one at least once.
        for (int i = 0; i < 3000; i++, m.tick()) {
            stone += onStone.isPecking() ? 1 : 0;
            farmland += onFarmland.isPecking() ? 1 : 0;
        }
        assertTrue(stone > 0 && farmland > 1.5 * stone);
    }

    @Test
    void magpieStealsTreasureAndDropsItWhenHurt() throws Exception {
        start("{}");
        MagpieEntity magpie = add(TGEntities.MAGPIE, 9.5, 64, 9.5);
        // The stone item at its feet is ignored, and the magpie must go to the gold three blocks
        // away.
        m.level.addFreshEntity(new ItemEntity(m.level, 9.5, 64, 9.5, new ItemStack(Items.STONE)));
        ItemEntity gold = new ItemEntity(m.level, 12.5, 64, 9.5, new ItemStack(Items.GOLD_INGOT, 3));
        m.level.addFreshEntity(gold);
        Set<FlightState> seen = EnumSet.noneOf(FlightState.class);
        for (int i = 0; i < 200 && magpie.getMainHandItem().isEmpty(); i++, m.tick()) seen.add(magpie.getFlightState());
        assertTrue(magpie.getMainHandItem().is(Items.GOLD_INGOT) && seen.contains(FlightState.WALK));
        // One ingot is taken out of the stack of three, leaving 2 on the ground.
        assertEquals(2, gold.getItem().getCount());
        assertTrue(magpie.isPersistenceRequired());
        // Taking damage makes it drop the ingot, which grants the player `magpie_loot`.
        m.hurt(magpie, 1);
        assertTrue(magpie.getMainHandItem().isEmpty() && advanced("magpie_loot"));
        m.tick(100);
        assertFalse(magpie.getMainHandItem().isEmpty());
        m.hurt(magpie, 100);
        // After it is killed, every ingot is back on the ground nearby, three in total whether
        // held or dropped.
        assertEquals(3, m.level.getEntitiesOfClass(ItemEntity.class, magpie.getBoundingBox().inflate(8), e -> e.getItem().is(Items.GOLD_INGOT))
                .stream().mapToInt(e -> e.getItem().getCount()).sum());
    }

    @Test
    void magpieLeavesTreasureWhenStealingIsOff() throws Exception {
        start("{\"corvidsStealItems\": false}");
        MagpieEntity magpie = add(TGEntities.MAGPIE, 9.5, 64, 9.5);
        m.level.addFreshEntity(new ItemEntity(m.level, 9.5, 64, 9.5, new ItemStack(Items.GOLD_INGOT)));
        m.tick(40);
        assertTrue(magpie.getMainHandItem().isEmpty());
        m.hurt(magpie, 1);
        // With `corvidsStealItems` false it holds nothing, so hurting it cannot grant
        // `magpie_loot`.
        assertFalse(advanced("magpie_loot"));
    }

    @Test
    void magpieHopsAwayFromClosePlayer() throws Exception {
        start("{}");
        MagpieEntity magpie = add(TGEntities.MAGPIE, 3.5, 64, 0.5);
        Set<FlightState> seen = EnumSet.noneOf(FlightState.class);
        for (int i = 0; i < 100; i++, m.tick()) seen.add(magpie.getFlightState());
        // A squared distance above 25 means it ended more than five blocks from the player.
        assertTrue(seen.contains(FlightState.HOP) && magpie.distanceToSqr(m.player) > 25);
    }
}
