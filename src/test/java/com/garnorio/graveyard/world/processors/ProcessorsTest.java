/*
 * Checks the mod's structure processors by building small structures in the world at SRC,
 * capturing each one as a template and placing it at AT with a ruin processor decoded from JSON.
 * Each result is then read back as a fixed grid of states. Grids at the two origins, or from two
 * separate worlds, are compared index by index. Other tests check the processor's codec defaults,
 * round trip and range limits, and rewriting of jigsaw pool names.
 */
package com.garnorio.graveyard.world.processors;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import java.nio.file.*;
import java.util.*;
import net.minecraft.client.main.Main;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProcessorsTest {
    /**
     * The source is far from the placement origin so that building the template and placing it
     * never overlap.
     */
    static final BlockPos SRC = new BlockPos(200, 150, 200), AT = new BlockPos(0, 64, 0);
    @TempDir
    Path dir;

    /**
     * The processor type is looked up under the graveyard namespace. Single quotes become double
     * quotes so the JSON can be written inline, and invalid input makes getOrThrow throw.
     */
    static StructureProcessor decode(String type, String json) {
        return BuiltInRegistries.STRUCTURE_PROCESSOR.getValue(Identifier.parse("graveyard:" + type)).codec().codec()
            .parse(JsonOps.INSTANCE, JsonParser.parseString(json.replace('\'', '"'))).getOrThrow();
    }

    static void set(Main m, BlockPos pos, Block block) {
        // Flag 18 is 2 (send the change to clients) plus 16 (skip neighbour shape updates), so
        // fences and similar blocks keep exactly the states set here.
        m.level.setBlock(pos, block.defaultBlockState(), 18);
    }

    static BlockState at(Main m, int x, int y, int z) {
        return m.level.getBlockState(new BlockPos(x, y, z));
    }

    /**
     * Builds a 7 by 7 house with a floor at y 0, a roof at y 4 and walls at y 1 to 3 along the
     * edges, where x or z is 0 or 6. Corners are logs; other wall blocks are stone bricks at y 2
     * and cobblestone otherwise. For example x = 0, z = 3, y = 2 gives stone bricks. The template
     * is 6 tall, so it also takes the air layer above the roof.
     */
    static StructureTemplate house(Main m) {
        for (int x = 0; x < 7; x++) for (int z = 0; z < 7; z++) {
            set(m, SRC.offset(x, 0, z), Blocks.OAK_PLANKS);
            set(m, SRC.offset(x, 4, z), Blocks.OAK_PLANKS);
            for (int y = 1; y < 4 && (x % 6 == 0 || z % 6 == 0); y++)
                set(m, SRC.offset(x, y, z), x % 6 == 0 && z % 6 == 0 ? Blocks.OAK_LOG : y == 2 ? Blocks.STONE_BRICKS : Blocks.COBBLESTONE);
        }
        set(m, SRC.offset(1, 1, 5), Blocks.WATER);
        return template(m, SRC, new Vec3i(7, 6, 7));
    }

    static StructureTemplate template(Main m, BlockPos from, Vec3i size) {
        StructureTemplate t = new StructureTemplate();
        // Captures the blocks without entities and with no ignored block type.
        t.fillFromWorld(m.level, from, size, false, List.of());
        return t;
    }

    static void place(Main m, StructureTemplate t, BlockPos at, String json) {
        // The bounding box limits placement to x and z from -32 to 31 over the full height.
        StructurePlaceSettings s = new StructurePlaceSettings().setBoundingBox(new BoundingBox(-32, -64, -32, 31, 319, 31));
        t.placeInWorld(m.level, at, at, s.addProcessor(decode("ruin", json)), RandomSource.create(), 18);
    }

    static List<BlockState> look(Main m, BlockPos at) {
        List<BlockState> states = new ArrayList<>();
        // Scans x and z from -3 to 9 and y from 0 to 5, which gives 13 × 6 × 13 = 1014 states in a
        // fixed order. Index i therefore means the same offset for any origin.
        for (int x = -3; x < 10; x++) for (int y = 0; y < 6; y++) for (int z = -3; z < 10; z++)
            states.add(m.level.getBlockState(at.offset(x, y, z)));
        return states;
    }

    static long count(List<BlockState> states, String what) {
        // Matches on the text form of a state, which includes block ids and property values such
        // as "smoldering=true".
        return states.stream().filter(s -> s.toString().contains(what)).count();
    }

    /**
     * Each ruin gets its own world folder and config, so two calls give independent worlds. The
     * house is then placed with burn and smolder chances of 1.
     */
    Main ruin(String name, String config) throws Exception {
        Files.createDirectories(dir.resolve(name + "/config"));
        Files.writeString(dir.resolve(name + "/config/graveyard.json"), config.replace('\'', '"'));
        Main m = Main.start(dir.resolve(name));
        place(m, house(m), AT, "{'burn_chance':1,'smolder_chance':1}");
        return m;
    }

    @Test
    void ruinsAHouseTheSameWayForTheSameSeedAndPosition() throws Exception {
        Main a = ruin("a", "{}"), b = ruin("b", "{}");
        List<BlockState> ruin = look(a, AT), source = look(a, SRC);
        assertEquals(ruin, look(b, AT));
        int fallen = 0;
        // Counts positions that held a block in the source but are air in the ruin.
        for (int i = 0; i < ruin.size(); i++) if (ruin.get(i).isAir() && !source.get(i).isAir()) fallen++;
        assertTrue(fallen > 10);
        assertTrue(count(ruin, "charred_") > 0 && count(ruin, "blackstone") > 0);
        assertTrue(count(ruin, "smoldering_debris") > 0 && count(ruin, "smoldering=true") > 0);
    }

    @Test
    void embersAndSmolderingQuenchedWhenConfigForbids() throws Exception {
        // With smoldering blocks forbidden in the config, charred blocks still appear but no
        // smoldering state does.
        List<BlockState> ruin = look(ruin("q", "{'smolderingBlocksInVillages':false}"), AT);
        assertTrue(count(ruin, "charred_") > 0);
        assertEquals(0, count(ruin, "smoldering_debris") + count(ruin, "smoldering=true"));
    }

    @Test
    void codecDefaultsRoundTripAndRange() {
        // Every value in this string must encode back to "{}", so each one is a default that the
        // codec leaves out when encoding.
        String all = "{'collapse':true,'min_severity':0.15,'max_severity':0.75,'burn_chance':0.5,'max_floor_remains':3,"
            + "'max_long_remains':2,'litter_chance':0,'follows_terrain':false,"
            + "'dry':'off','smolder_chance':0,'variant':{}}";
        // The game is started so that the processor registry is filled before decoding.
        Main.start(dir);
        assertEquals("{}", encode(decode("ruin", all)));
        String own = "{'max_floor_remains':5,'as_unit':true,'dry':'only','variant':{'char_stone':['minecraft:stone'],'rubble':false}}";
        // Non-default values must encode back to exactly the same JSON, with the same key order.
        assertEquals(own.replace('\'', '"'), encode(decode("ruin", own)));
        // A burn chance of 2 lies outside its allowed range, and "wet" is not a known dry mode, so
        // both decodes throw.
        assertThrows(RuntimeException.class, () -> decode("ruin", "{'burn_chance':2}"));
        assertThrows(RuntimeException.class, () -> decode("ruin", "{'dry':'wet'}"));
    }

    static String encode(StructureProcessor p) {
        return RuinProcessor.CODEC.codec().encodeStart(JsonOps.INSTANCE, (RuinProcessor) p).getOrThrow().toString();
    }

    @Test
    void dryOnlyTurnsTemplateWaterToMudAndNothingElse() {
        Main m = Main.start(dir);
        place(m, house(m), AT, "{'dry':'only'}");
        List<BlockState> placed = look(m, AT), source = look(m, SRC);
        for (int i = 0; i < placed.size(); i++)
            if (placed.get(i) != source.get(i)) assertEquals("minecraft:water>minecraft:mud", source.get(i) + ">" + placed.get(i));
        // The water at house offset (1, 1, 5) lands at (1, 65, 5), because AT is (0, 64, 0).
        assertTrue(at(m, 1, 65, 5).is(Blocks.MUD));
    }

    @Test
    void onGroundDropsEachColumnOrTheWholeUnit() {
        Main m = Main.start(dir);
        // Two oak fences are joined east to west, and the 2 by 2 by 1 template also takes the air
        // above them.
        m.level.setBlock(SRC, Blocks.OAK_FENCE.defaultBlockState().setValue(FenceBlock.EAST, true), 18);
        m.level.setBlock(SRC.offset(1, 0, 0), Blocks.OAK_FENCE.defaultBlockState().setValue(FenceBlock.WEST, true), 18);
        StructureTemplate fence = template(m, SRC, new Vec3i(2, 2, 1));
        set(m, new BlockPos(1, 64, 0), Blocks.STONE);
        set(m, new BlockPos(1, 64, 5), Blocks.STONE);
        place(m, fence, new BlockPos(0, 67, 0), "{'on_ground':true}");
        // Placed column by column, the first fence drops to y 64 while the second rests on the
        // stone at y 65, so the first loses its east connection.
        assertFalse(at(m, 0, 64, 0).getValue(FenceBlock.EAST));
        assertTrue(at(m, 1, 65, 0).is(Blocks.OAK_FENCE));
        place(m, fence, new BlockPos(0, 67, 5), "{'on_ground':true,'as_unit':true}");
        // Placed as one unit, both fences end up at y 64 and stay connected.
        assertTrue(at(m, 0, 64, 5).getValue(FenceBlock.EAST));
        assertTrue(at(m, 1, 64, 5).is(Blocks.OAK_FENCE));
    }

    @Test
    void followsTerrainLittersThePathAndFeathersItsEdges() {
        Main m = Main.start(dir);
        for (int x = 0; x < 9; x++) set(m, SRC.offset(x, 0, 0), Blocks.DIRT_PATH);
        // The nine path blocks land at x -4 to 4 on row z 0 at y 63. A litter chance of 1 puts a
        // cobweb above each of them.
        place(m, template(m, SRC, new Vec3i(9, 2, 1)), new BlockPos(-4, 63, 0), "{'follows_terrain':true,'litter_chance':1}");
        for (int x = -4; x < 5; x++) assertTrue(at(m, x, 64, 0).is(Blocks.COBWEB));
        int feathered = 0;
        for (int x = -9; x < 10; x++) for (int z = -5; z < 6; z++) {
            boolean grass = at(m, x, 63, z).is(Blocks.GRASS_BLOCK);
            // Grass beyond 3 blocks from the path row, or beyond x 7, must stay untouched. Nearer
            // than that, off the path row, more than 10 positions must have been changed.
            if (Math.abs(z) > 3 || Math.abs(x) > 7) assertTrue(grass);
            else if (z != 0 && !grass) feathered++;
        }
        assertTrue(feathered > 10);
    }

    @Test
    void poolAliasesRewriteMappedJigsawPools() {
        Main m = Main.start(dir);
        List<StructureTemplate.StructureBlockInfo> jigsaws = new ArrayList<>();
        for (String pool : List.of("minecraft:village/houses", "minecraft:village/streets")) {
            CompoundTag nbt = new CompoundTag();
            nbt.putString("pool", pool);
            jigsaws.add(new StructureTemplate.StructureBlockInfo(BlockPos.ZERO, Blocks.JIGSAW.defaultBlockState(), nbt));
        }
        StructurePlaceSettings s = new StructurePlaceSettings().addProcessor(
            decode("pool_aliases", "{'aliases':{'village/houses':'graveyard:ruins'}}"));
        // This runs the processors over the block infos without placing anything in the world.
        List<StructureTemplate.StructureBlockInfo> out = StructureTemplate.processBlockInfos(m.level, AT, AT, s, jigsaws);
        assertEquals("graveyard:ruins", out.get(0).nbt().getStringOr("pool", ""));
        assertEquals("minecraft:village/streets", out.get(1).nbt().getStringOr("pool", ""));
    }
}
