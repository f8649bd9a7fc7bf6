/*
 * Turns each placed template piece into a ruin, as a structure processor that sees the whole piece
 * at once. finalizeProcessing may first dry the piece's water, may instead snap it to the terrain
 * through dropToGround and its helpers, and otherwise loads the blocks into a Ruin and runs its
 * passes in a fixed order: collapse, scorch, singe, settle, rubble heaps, embers, litter and
 * remains, then disconnection, draining, sinking lone columns and snow cleanup. Pieces that follow
 * the terrain only get scattered cells and feathered path edges. Ruin keeps the piece as a mutable
 * position-to-block map plus side sets (fallen cells, heap cells, blocks placed outside the
 * template, embers) that later passes read from earlier ones, and result() merges them back into
 * one list. Randomness comes from a world-seeded random forked at the piece origin and from a
 * stateless coordinate hash, so the same world and piece position give the same ruin.
 */
package com.garnorio.graveyard.world.processors;

import com.garnorio.graveyard.Graveyard;
import com.garnorio.graveyard.blocks.LongDecoBlock;
import com.garnorio.graveyard.blocks.SmolderingWood;
import com.garnorio.graveyard.blocks.VariantBoneDisplayBlock;
import com.garnorio.graveyard.init.TGOverrunVillage;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockItemTags;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CrossCollisionBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BellAttachType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.block.state.properties.StairsShape;
import net.minecraft.world.level.block.state.properties.WallSide;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/**
 * Block positions handled here are already world positions while the stored block states keep
 * template orientation, so code that follows a facing property to a neighbor first converts it
 * with the placement's mirror and rotation.
 */
public class RuinProcessor implements StructureProcessor {
   /**
    * Default tags under the overrun_village folder; the first four can be replaced through the
    * codec, while rubble stone, scorchable stone and scorchable terracotta are fixed.
    */
   private static final TagKey<Block> DEFAULT_FLOOR_REMAINS = villageTag("floor_remains");
   private static final TagKey<Block> DEFAULT_WALL_REMAINS = villageTag("wall_remains");
   private static final TagKey<Block> DEFAULT_LONG_REMAINS = villageTag("long_remains");
   private static final TagKey<Block> DEFAULT_LITTER = villageTag("litter");
   private static final TagKey<Block> RUBBLE_STONE = villageTag("rubble_stone");
   private static final TagKey<Block> SCORCHABLE_STONE = villageTag("scorchable_stone");
   private static final TagKey<Block> SCORCHABLE_TERRACOTTA = villageTag("scorchable_terracotta");

   /**
    * Builds a block tag key whose path gets the overrun_village/ prefix, so "litter" becomes
    * overrun_village/litter in the namespace that Graveyard.id supplies.
    */
   private static TagKey<Block> villageTag(String name) {
      return TagKey.create(Registries.BLOCK, Graveyard.id("overrun_village/" + name));
   }

   /**
    * The position of a tag in this list is the part index that woodPart returns, and that index
    * picks the entry from TGOverrunVillage's scorched and charred lists, so reordering these tags
    * changes which replacement each wooden part gets; index 1 is the log entry that logKind splits
    * further.
    */
   private static final List<TagKey<Block>> WOOD_PARTS = List.of(
      BlockTags.PLANKS, BlockItemTags.LOGS_THAT_BURN.block(), BlockTags.WOODEN_STAIRS,
      BlockTags.WOODEN_SLABS, BlockTags.WOODEN_FENCES, BlockTags.FENCE_GATES,
      BlockTags.WOODEN_TRAPDOORS
   );
   /**
    * Every key is optional and falls back to the default shown; the range codecs reject chances
    * outside 0–1 and remains maxima outside 0–16. The dry, variant and smolder_chance keys sit in
    * the same JSON object through Extras.CODEC, which keeps this group at sixteen fields, and the
    * getter rebuilds an Extras from the three stored fields so encoding round-trips.
    */
   public static final MapCodec<RuinProcessor> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
      Codec.BOOL.optionalFieldOf("collapse", true).forGetter(p -> p.collapse),
      Codec.floatRange(0.0F, 1.0F).optionalFieldOf("min_severity", 0.15F).forGetter(p -> p.minSeverity),
      Codec.floatRange(0.0F, 1.0F).optionalFieldOf("max_severity", 0.75F).forGetter(p -> p.maxSeverity),
      Codec.floatRange(0.0F, 1.0F).optionalFieldOf("burn_chance", 0.5F).forGetter(p -> p.burnChance),
      Codec.intRange(0, 16).optionalFieldOf("max_floor_remains", 3).forGetter(p -> p.maxFloorRemains),
      Codec.intRange(0, 16).optionalFieldOf("max_long_remains", 2).forGetter(p -> p.maxLongRemains),
      TagKey.codec(Registries.BLOCK).optionalFieldOf("floor_remains", DEFAULT_FLOOR_REMAINS).forGetter(p -> p.floorRemains),
      TagKey.codec(Registries.BLOCK).optionalFieldOf("wall_remains", DEFAULT_WALL_REMAINS).forGetter(p -> p.wallRemains),
      TagKey.codec(Registries.BLOCK).optionalFieldOf("long_remains", DEFAULT_LONG_REMAINS).forGetter(p -> p.longRemains),
      TagKey.codec(Registries.BLOCK).optionalFieldOf("litter", DEFAULT_LITTER).forGetter(p -> p.litter),
      Codec.floatRange(0.0F, 1.0F).optionalFieldOf("litter_chance", 0.0F).forGetter(p -> p.litterChance),
      Codec.BOOL.optionalFieldOf("follows_terrain", false).forGetter(p -> p.followsTerrain),
      Codec.floatRange(0.0F, 1.0F).optionalFieldOf("remains_chance", 0.0F).forGetter(p -> p.remainsChance),
      Codec.BOOL.optionalFieldOf("on_ground", false).forGetter(p -> p.onGround),
      Codec.BOOL.optionalFieldOf("as_unit", false).forGetter(p -> p.asUnit),
      Extras.CODEC.forGetter(p -> new Extras(p.dry, p.variant, p.smolderChance))
   ).apply(instance, RuinProcessor::new));

   /**
    * When collapse is set, a severity is drawn once per piece between the two severity bounds;
    * burnChance decides once per piece whether the whole piece counts as burnt.
    */
   private final boolean collapse;
   private final float minSeverity;
   private final float maxSeverity;
   private final float burnChance;
   /**
    * Upper bounds only: the real count for a piece is drawn uniformly from zero up to the bound,
    * and small pieces get a lower bound still.
    */
   private final int maxFloorRemains;
   private final int maxLongRemains;
   private final TagKey<Block> floorRemains;
   private final TagKey<Block> wallRemains;
   private final TagKey<Block> longRemains;
   private final TagKey<Block> litter;
   private final float litterChance;
   /**
    * followsTerrain selects the scatter-and-feather path, while onGround (with asUnit) selects
    * dropToGround and skips every ruin pass.
    */
   private final boolean followsTerrain;
   private final float remainsChance;
   private final boolean onGround;
   private final boolean asUnit;
   private final DryMode dry;
   private final Variant variant;
   private final float smolderChance;

   public RuinProcessor(
      boolean collapse,
      float minSeverity,
      float maxSeverity,
      float burnChance,
      int maxFloorRemains,
      int maxLongRemains,
      TagKey<Block> floorRemains,
      TagKey<Block> wallRemains,
      TagKey<Block> longRemains,
      TagKey<Block> litter,
      float litterChance,
      boolean followsTerrain,
      float remainsChance,
      boolean onGround,
      boolean asUnit,
      Extras extras
   ) {
      this.collapse = collapse;
      this.minSeverity = minSeverity;
      this.maxSeverity = maxSeverity;
      this.burnChance = burnChance;
      this.maxFloorRemains = maxFloorRemains;
      this.maxLongRemains = maxLongRemains;
      this.floorRemains = floorRemains;
      this.wallRemains = wallRemains;
      this.longRemains = longRemains;
      this.litter = litter;
      this.litterChance = litterChance;
      this.followsTerrain = followsTerrain;
      this.remainsChance = remainsChance;
      this.onGround = onGround;
      this.asUnit = asUnit;
      // Extras is only a decoding wrapper; its three values are copied out so the rest of the
      // class reads plain fields.
      this.dry = extras.dry;
      this.variant = extras.variant;
      this.smolderChance = extras.smolderChance;
   }

   @Override
   public List<StructureTemplate.StructureBlockInfo> finalizeProcessing(
      ServerLevelAccessor world, BlockPos pos, BlockPos pivot,
      List<StructureTemplate.StructureBlockInfo> originalBlockInfos,
      List<StructureTemplate.StructureBlockInfo> currentBlockInfos, StructurePlaceSettings data
   ) {
      // An empty piece is returned as is; a Ruin built from it would keep its bounds at their
      // starting extremes.
      if (currentBlockInfos.isEmpty()) {
         return currentBlockInfos;
      }
      // Drying runs before everything else so later passes see the dried blocks; ON continues into
      // the ruin passes, ONLY returns the dried piece untouched otherwise.
      if (this.dry != DryMode.OFF) {
         currentBlockInfos = dried(originalBlockInfos, currentBlockInfos, pos, data);
         if (this.dry == DryMode.ONLY) {
            return currentBlockInfos;
         }
      }
      // Ground snapping replaces the ruin passes entirely, so collapse, burning and remains are
      // never applied to such pieces.
      if (this.onGround) {
         return dropToGround(world, currentBlockInfos, data, this.asUnit);
      }
      // Seeding from the world seed and forking at the piece origin makes the outcome depend only
      // on world and position, not on the order in which pieces are placed.
      long worldSeed = world.getLevel().getSeed();
      RandomSource random = RandomSource.create(worldSeed).forkPositional().at(pos);
      Ruin ruin = new Ruin(world, currentBlockInfos, data, random, this.followsTerrain, this.variant, this.smolderChance);

      // Terrain-following pieces get only per-cell scatter and path feathering; the burn roll
      // below is never drawn for them.
      if (this.followsTerrain) {
         ruin.scatterByCell(members(this.litter), this.litterChance, members(this.floorRemains), this.remainsChance);
         ruin.featherPathEdges(worldSeed);
         return ruin.result();
      }

      // Drawn before collapse so the burn decision takes the first float of the random stream.
      boolean burnt = random.nextFloat() < this.burnChance;

      if (this.collapse) {
         // Severity is a linear pick between the bounds, e.g. a roll of 0.5 with the defaults 0.15
         // and 0.75 gives 0.45.
         ruin.collapse(Mth.lerp(random.nextFloat(), this.minSeverity, this.maxSeverity));
      }
      // The order matters: scorch and singe look at cells emptied by collapse, settle removes what
      // lost support, pileRubble needs the heaps collapse recorded, placeEmbers uses the heap tops
      // pileRubble recorded, and disconnect runs after all removals and heaps so connections match
      // the final blocks.
      ruin.scorch(burnt);
      ruin.singe();
      ruin.settle();
      ruin.pileRubble(burnt);
      ruin.placeEmbers(burnt);
      ruin.scatterLitter(members(this.litter), this.litterChance);
      // Pieces of fewer than 25 columns get no long remains and at most one floor remains, e.g. a
      // max_floor_remains of 3 becomes 1.
      ruin.placeLongRemains(members(this.longRemains), ruin.isSmall() ? 0 : this.maxLongRemains);
      ruin.placeRemains(members(this.floorRemains), members(this.wallRemains),
         ruin.isSmall() ? Math.min(1, this.maxFloorRemains) : this.maxFloorRemains);
      ruin.disconnect();
      ruin.drain();
      ruin.sinkLoneColumns();
      ruin.dropOrphanSnow();
      return ruin.result();
   }

   /**
    * Only cells that were water or waterlogged in the original template are changed: plain water
    * becomes mud or air, waterlogged blocks lose the flag, and everything else is copied through
    * in the same order.
    */
   private static List<StructureTemplate.StructureBlockInfo> dried(
      List<StructureTemplate.StructureBlockInfo> originals,
      List<StructureTemplate.StructureBlockInfo> infos,
      BlockPos origin, StructurePlaceSettings data
   ) {
      // Original infos use template-local positions, so each wet one is moved through the
      // placement transform and offset by the origin to match the world positions in infos.
      Set<BlockPos> templateWater = new HashSet<>();
      for (StructureTemplate.StructureBlockInfo info : originals) {
         if (info.state().is(Blocks.WATER)
            || info.state().hasProperty(BlockStateProperties.WATERLOGGED)
               && info.state().getValue(BlockStateProperties.WATERLOGGED)) {
            templateWater.add(StructureTemplate.calculateRelativePosition(data, info.pos()).offset(origin));
         }
      }

      // Position lookup over the current piece, used by leavesMud to inspect neighbors.
      Map<BlockPos, BlockState> states = new HashMap<>();
      for (StructureTemplate.StructureBlockInfo info : infos) {
         states.put(info.pos(), info.state());
      }

      List<StructureTemplate.StructureBlockInfo> result = new ArrayList<>(infos.size());
      for (StructureTemplate.StructureBlockInfo info : infos) {
         BlockState state = info.state();
         // Cells that held no water in the template pass through even if they hold water now.
         if (!templateWater.contains(info.pos())) {
            result.add(info);
         } else if (state.is(Blocks.WATER)) {
            result.add(new StructureTemplate.StructureBlockInfo(info.pos(),
               (leavesMud(states, info.pos()) ? Blocks.MUD : Blocks.AIR).defaultBlockState(), info.nbt()));
         } else if (state.hasProperty(BlockStateProperties.WATERLOGGED)
            && state.getValue(BlockStateProperties.WATERLOGGED)) {
            result.add(new StructureTemplate.StructureBlockInfo(info.pos(),
               state.setValue(BlockStateProperties.WATERLOGGED, false), info.nbt()));
         } else {
            result.add(info);
         }
      }
      return result;
   }

   /**
    * Decides whether a dried water cell becomes mud. With nothing of the piece below, it becomes
    * mud unless more water sits above it; with a block below, it becomes mud only when that block
    * is neither air, water nor structure void and at least one horizontal neighbor in the piece is
    * non-air. For example, water resting on stone between stone walls becomes mud, while the upper
    * cells of a water column become air.
    */
   private static boolean leavesMud(Map<BlockPos, BlockState> states, BlockPos pos) {
      BlockState below = states.get(pos.below());
      if (below == null) {
         BlockState above = states.get(pos.above());
         return above == null || !above.is(Blocks.WATER);
      }
      // Water stacked on water, air or void turns to air, so only the bottom of a pool can become
      // mud.
      if (below.isAir() || below.is(Blocks.WATER) || below.is(Blocks.STRUCTURE_VOID)) {
         return false;
      }
      // Requires a present, non-air side neighbor, so open water with nothing beside it dries to
      // air.
      for (Direction side : Direction.Plane.HORIZONTAL) {
         BlockState beside = states.get(pos.relative(side));
         if (beside != null && !beside.isAir()) {
            return true;
         }
      }
      return false;
   }

   /**
    * The ground search covers from two blocks above the piece bottom down to four below, i.e.
    * shifts from +2 to -4; NO_GROUND marks a column where no ground was found in that window.
    */
   private static final int GROUND_SEARCH_UP = 2;
   private static final int GROUND_SEARCH_DOWN = 4;
   private static final int NO_GROUND = Integer.MIN_VALUE;

   /**
    * Snaps a piece onto the terrain column by column, or as one block when asUnit is set. Air
    * entries are removed from the result, so this mode never clears world blocks. Columns outside
    * the chunk box keep their height, columns without ground are removed, and a piece that holds a
    * LongDecoBlock moves only if every column shares one shift, otherwise nothing of it is placed.
    * Without a chunk box the piece is returned unchanged.
    */
   private static List<StructureTemplate.StructureBlockInfo> dropToGround(
      ServerLevelAccessor world,
      List<StructureTemplate.StructureBlockInfo> infos,
      StructurePlaceSettings data,
      boolean asUnit
   ) {
      BoundingBox chunkBox = data.getBoundingBox();
      if (chunkBox == null) {
         return infos;
      }

      int base = Integer.MAX_VALUE;
      boolean oneUnit = false;
      // The lowest solid y is the base that every column's shift is measured from, so air must be
      // left out before taking the minimum.
      List<StructureTemplate.StructureBlockInfo> solid = new ArrayList<>(infos);
      solid.removeIf(candidate -> candidate.state().isAir());

      for (StructureTemplate.StructureBlockInfo info : solid) {
         base = Math.min(base, info.pos().getY());
         oneUnit |= info.state().getBlock() instanceof LongDecoBlock;
      }

      if (asUnit) {
         return dropAsUnit(world, solid, base);
      }

      // One shift per column inside the chunk box; the first block seen in a column computes it
      // and the rest reuse it.
      Map<Long, Integer> shifts = new HashMap<>();
      for (StructureTemplate.StructureBlockInfo info : solid) {
         BlockPos pos = info.pos();
         // ChunkPos.pack here is only a way to pack the x and z of one block column into a long
         // key.
         long column = ChunkPos.pack(pos.getX(), pos.getZ());
         if (!isColumnIn(chunkBox, pos.getX(), pos.getZ()) || shifts.containsKey(column)) {
            continue;
         }
         shifts.put(column, groundShift(world, pos.getX(), base, pos.getZ()));
      }

      // unitShift, when set, overrides the per-column shifts so both cells of a long decoration
      // move together.
      Integer unitShift = null;
      if (oneUnit && !shifts.isEmpty()) {
         Set<Integer> distinct = new HashSet<>(shifts.values());
         // Columns that disagree, or any column without ground, would split the decoration, so the
         // whole piece is dropped by returning an empty list.
         if (distinct.size() > 1 || distinct.contains(NO_GROUND)) {
            return new ArrayList<>();
         }
         unitShift = distinct.iterator().next();
      }

      List<StructureTemplate.StructureBlockInfo> result = new ArrayList<>();
      Map<BlockPos, BlockPos> origins = new HashMap<>();
      for (StructureTemplate.StructureBlockInfo info : solid) {
         BlockPos pos = info.pos();
         Integer shift = unitShift != null ? unitShift
            : shifts.get(ChunkPos.pack(pos.getX(), pos.getZ()));
         // A null shift means the column lay outside the chunk box; the block stays where it is
         // and maps to itself in origins.
         if (shift == null) {
            result.add(info);
            origins.put(pos, pos);
         } else if (shift != NO_GROUND) {
            result.add(new StructureTemplate.StructureBlockInfo(pos.above(shift), info.state(), info.nbt()));
            origins.put(pos.above(shift), pos);
         }
      }
      // origins maps each placed position back to its pre-shift position so reconnected can tell
      // what used to stand beside a block.
      return reconnected(result, origins, solid, data, chunkBox);
   }

   /**
    * Fixes fence and iron bar connections after columns moved by different amounts. For each
    * horizontal side whose neighbor column lies in the chunk box, a placed neighbor decides the
    * connection through connectsTo; if no block was placed there but the cell beside the block's
    * pre-shift position held a solid template block, the connection is cleared; otherwise the side
    * keeps its template value. Other blocks pass through.
    */
   private static List<StructureTemplate.StructureBlockInfo> reconnected(
      List<StructureTemplate.StructureBlockInfo> placed,
      Map<BlockPos, BlockPos> origins,
      List<StructureTemplate.StructureBlockInfo> template,
      StructurePlaceSettings data,
      BoundingBox chunkBox
   ) {
      Map<BlockPos, BlockState> states = new HashMap<>();
      for (StructureTemplate.StructureBlockInfo info : placed) {
         states.put(info.pos(), info.state());
      }
      Set<BlockPos> templateCells = new HashSet<>();
      for (StructureTemplate.StructureBlockInfo info : template) {
         templateCells.add(info.pos());
      }

      List<StructureTemplate.StructureBlockInfo> result = new ArrayList<>();
      for (StructureTemplate.StructureBlockInfo info : placed) {
         BlockState state = info.state();
         if (state.getBlock() instanceof FenceBlock || state.getBlock() instanceof IronBarsBlock) {
            for (Direction side : Direction.Plane.HORIZONTAL) {
               // The connection property is named by the template side, while the neighbor is
               // looked up in the world direction that side maps to.
               Direction toward = data.getRotation().rotate(data.getMirror().mirror(side));
               BlockPos beside = info.pos().relative(toward);
               if (!isColumnIn(chunkBox, beside.getX(), beside.getZ())) {
                  continue;
               }
               BlockState neighbor = states.get(beside);
               // Compared against pre-shift template cells, so a neighbor that moved away or was
               // dropped counts as lost.
               boolean inTemplate = templateCells.contains(origins.get(info.pos()).relative(toward));
               if (neighbor != null) {
                  // The neighbor's stored state is in template orientation and is mirrored and
                  // rotated first, so the connection test sees both blocks as they will stand in
                  // the world.
                  BlockState placedNeighbor = neighbor.mirror(data.getMirror()).rotate(data.getRotation());
                  state = state.setValue(PipeBlock.PROPERTY_BY_DIRECTION.get(side), connectsTo(state, placedNeighbor, toward));
               } else if (inTemplate) {
                  state = state.setValue(PipeBlock.PROPERTY_BY_DIRECTION.get(side), false);
               }
            }
         }
         result.add(state == info.state() ? info : new StructureTemplate.StructureBlockInfo(info.pos(), state, info.nbt()));
      }
      return result;
   }

   /**
    * Tests the neighbor's facing side for sturdiness in an empty world at the origin, so only the
    * neighbor's own shape counts, then defers to the fence or pane rule; any other block gives
    * false.
    */
   private static boolean connectsTo(BlockState state, BlockState neighbor, Direction direction) {
      boolean sideSolid = neighbor.isFaceSturdy(EmptyBlockGetter.INSTANCE, BlockPos.ZERO, direction.getOpposite());
      if (state.getBlock() instanceof FenceBlock fence) {
         return fence.connectsTo(neighbor, sideSolid, direction);
      }
      return state.getBlock() instanceof IronBarsBlock pane && pane.attachsTo(neighbor, sideSolid);
   }

   /**
    * Moves every solid block by one shift taken from the first block found at the base height. The
    * heightmap gives the first free y above the terrain, and the shift is used only when it is
    * within three blocks either way, otherwise the piece stays put.
    */
   private static List<StructureTemplate.StructureBlockInfo> dropAsUnit(
      ServerLevelAccessor world,
      List<StructureTemplate.StructureBlockInfo> solid,
      int base
   ) {
      int shift = 0;
      for (StructureTemplate.StructureBlockInfo anchor : solid) {
         if (anchor.pos().getY() == base) {
            int toTerrain = world.getHeight(Heightmap.Types.WORLD_SURFACE_WG,
               anchor.pos().getX(), anchor.pos().getZ()) - base;
            // Example: anchor at y 64 with heightmap 62 gives -2, lowering the piece so its base
            // rests on the terrain block at 61; a heightmap of 70 gives 6, which is too far, so
            // the shift is 0.
            shift = Math.abs(toTerrain) <= 3 ? toTerrain : 0;
            break;
         }
      }
      List<StructureTemplate.StructureBlockInfo> result = new ArrayList<>();
      for (StructureTemplate.StructureBlockInfo info : solid) {
         result.add(new StructureTemplate.StructureBlockInfo(info.pos().above(shift), info.state(), info.nbt()));
      }
      return result;
   }

   /**
    * Walks downward from base+2 to base-4 and returns the first height whose own cell is not
    * ground but whose cell below is, as an offset from base. blocked carries the ground test of
    * the current cell from the previous step. Example: base 64 with terrain topped at 62 gives y
    * 63 as the first free cell on ground, so the shift is -1.
    */
   private static int groundShift(ServerLevelAccessor world, int x, int base, int z) {
      boolean blocked = isGround(world, new BlockPos(x, base + GROUND_SEARCH_UP, z));
      for (int y = base + GROUND_SEARCH_UP; y >= base - GROUND_SEARCH_DOWN; y--) {
         boolean onGround = isGround(world, new BlockPos(x, y - 1, z));
         if (onGround && !blocked) {
            return y - base;
         }
         blocked = onGround;
      }
      return NO_GROUND;
   }

   /**
    * Dirt paths count as ground explicitly, in addition to any block with a sturdy top face.
    */
   private static boolean isGround(ServerLevelAccessor world, BlockPos pos) {
      BlockState state = world.getBlockState(pos);
      return state.is(Blocks.DIRT_PATH) || state.isFaceSturdy(world, pos, Direction.UP);
   }

   /**
    * Inclusive x and z bounds check that ignores height, used to keep work inside the chunk being
    * generated.
    */
   private static boolean isColumnIn(BoundingBox box, int x, int z) {
      return x >= box.minX() && x <= box.maxX() && z >= box.minZ() && z <= box.maxZ();
   }

   /**
    * Resolves a tag through the built-in block registry into a new mutable list, empty if the tag
    * has no entries; callers such as placeLongRemains remove from it.
    */
   private static List<Block> members(TagKey<Block> tag) {
      List<Block> blocks = new ArrayList<>();
      for (Holder<Block> entry : BuiltInRegistries.BLOCK.getTagOrEmpty(tag)) {
         blocks.add(entry.value());
      }
      return blocks;
   }

   @Override
   public MapCodec<? extends StructureProcessor> codec() {
      return CODEC;
   }

   @Override
   public boolean evaluatesEntirePieceState() {
      return true;
   }

   /**
    * An elliptical dent in the roof centered at x, z: depthAt is zero on and outside the ellipse
    * and rises toward the center, reaching full depth once the inside measure reaches 0.625,
    * because of the 1.6 steepness.
    */
   private record Bite(float x, float z, float radiusX, float radiusZ, float depth) {
      float depthAt(int blockX, int blockZ) {
         float offsetX = (blockX - this.x) / this.radiusX;
         float offsetZ = (blockZ - this.z) / this.radiusZ;
         float inside = 1.0F - offsetX * offsetX - offsetZ * offsetZ;
         // Example: at the center inside is 1, giving full depth; at 0.8 of the x radius inside is
         // 0.36, giving 0.576 of the depth.
         return inside <= 0.0F ? 0.0F : this.depth * Math.min(1.0F, BITE_STEEPNESS * inside);
      }
   }

   /**
    * Vertical logs resist collapse by 1.5 blocks, so posts survive slightly above the cut line;
    * noise values sit on a four-block lattice; a quarter of bites are roof holes rather than edge
    * bites.
    */
   private static final float LOG_RESISTANCE = 1.5F;
   private static final int NOISE_CELL = 4;
   private static final float ROOF_HOLE_CHANCE = 0.25F;
   private static final float MIN_BITE_RADIUS = 2.5F;
   private static final float BITE_STEEPNESS = 1.6F;

   /**
    * Serialized as "off", "on" and "only" in the dry key.
    */
   public enum DryMode implements StringRepresentable {
      OFF("off"),
      ON("on"),
      ONLY("only");

      private final String name;

      DryMode(String name) {
         this.name = name;
      }

      @Override
      public String getSerializedName() {
         return this.name;
      }
   }

   /**
    * Groups the last three codec keys; they are read from the same JSON object as the main keys.
    */
   private record Extras(DryMode dry, Variant variant, float smolderChance) {
      static final MapCodec<Extras> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
         StringRepresentable.fromEnum(DryMode::values).optionalFieldOf("dry", DryMode.OFF).forGetter(Extras::dry),
         Variant.CODEC.optionalFieldOf("variant", Variant.DEFAULT).forGetter(Extras::variant),
         Codec.floatRange(0.0F, 1.0F).optionalFieldOf("smolder_chance", 0.0F).forGetter(Extras::smolderChance)
      ).apply(instance, Extras::new));
   }

   /**
    * Material choices for a ruin style: char stones for scorched stone, the stone and slab used
    * when the piece has no matching material, the loose rubble block, and switches for terracotta
    * scorching, wooden heaps and heaps at all.
    */
   public record Variant(List<Block> charStone, Block stoneFallback, Block stoneCap, Block looseRubble,
      boolean scorchTerracotta, boolean woodRubble, boolean rubble) {
      public static final Variant DEFAULT = new Variant(
         List.of(Blocks.BLACKSTONE), Blocks.COBBLESTONE, Blocks.COBBLESTONE_SLAB, Blocks.GRAVEL,
         false, true, true
      );
      public static final Codec<Variant> CODEC = RecordCodecBuilder.create(instance -> instance.group(
         ExtraCodecs.nonEmptyList(BuiltInRegistries.BLOCK.byNameCodec()
            .listOf()).optionalFieldOf("char_stone", DEFAULT.charStone).forGetter(Variant::charStone),
         BuiltInRegistries.BLOCK.byNameCodec().optionalFieldOf("stone_fallback", DEFAULT.stoneFallback).forGetter(Variant::stoneFallback),
         BuiltInRegistries.BLOCK.byNameCodec().optionalFieldOf("stone_cap", DEFAULT.stoneCap).forGetter(Variant::stoneCap),
         BuiltInRegistries.BLOCK.byNameCodec().optionalFieldOf("loose_rubble", DEFAULT.looseRubble).forGetter(Variant::looseRubble),
         Codec.BOOL.optionalFieldOf("scorch_terracotta", DEFAULT.scorchTerracotta).forGetter(Variant::scorchTerracotta),
         Codec.BOOL.optionalFieldOf("wood_rubble", DEFAULT.woodRubble).forGetter(Variant::woodRubble),
         Codec.BOOL.optionalFieldOf("rubble", DEFAULT.rubble).forGetter(Variant::rubble)
      ).apply(instance, Variant::new));
   }

   /**
    * Heap size follows the number of pile-eligible blocks a bite removed: fewer than 10 gives one
    * layer, fewer than 40 two, otherwise three.
    */
   private static final int SMALL_HEAP_BLOCKS = 10;
   private static final int LARGE_HEAP_BLOCKS = 40;
   private static final int MAX_HEAP_LAYERS = 3;
   private static final float HEAP_ROUGHNESS = 0.7F;
   private static final float GRAVEL_CHANCE = 0.2F;
   /**
    * Chances for charring around collapse edges: 0.9 of edge blocks char in a burnt piece, 0.5
    * otherwise, and 0.3 of edge blocks start a vein of 3 to 8 steps.
    */
   private static final float STRAY_CHAR_CHANCE = 0.25F;
   private static final float BURNT_EDGE_CHAR_CHANCE = 0.9F;
   private static final float EDGE_CHAR_CHANCE = 0.5F;
   private static final float VEIN_CHANCE = 0.3F;
   private static final float VEIN_STRAIGHT_CHANCE = 0.6F;
   private static final int MIN_VEIN_LENGTH = 3;
   private static final int VEIN_LENGTH_SPREAD = 6;
   /**
    * Burnt pieces with no collapse edge get this many veins of full length from random flammable
    * blocks.
    */
   private static final int LONE_SCORCH_MARKS = 3;
   private static final float STRAY_EMBER_CHANCE = 0.1F;
   private static final float MAGMA_CHANCE = 0.35F;
   private static final float WALL_REMAINS_CHANCE = 0.5F;
   private static final float SINGE_CHANCE = 0.75F;
   private static final float SINGED_RUBBLE_CHANCE = 0.2F;
   private static final int MIN_EMBER_NEIGHBORS = 2;
   /**
    * Piece size is measured in occupied columns: fewer than 25 is small, 80 or more is large.
    */
   private static final int SMALL_PIECE_COLUMNS = 25;
   private static final int LARGE_PIECE_COLUMNS = 80;
   /**
    * Reach used for debris lookup, for feathering around paths, and as the distance given to
    * frayed path edges.
    */
   private static final int FEATHER_REACH = 3;
   private static final float PATH_FRAY_CHANCE = 0.2F;
   private static final int MAX_SINK = 3;
   private static final int MAX_LONE_STACK = 2;
   private static final float FEATHER_PATH_CHANCE = 0.25F;
   private static final float FEATHER_COARSE_DIRT_CHANCE = 0.75F;

   /**
    * A rubble pile centered between the bite center and the mean position of what fell, with its
    * height in layers and a radius of height plus 1.5.
    */
   private record Heap(float x, float z, int height, float radius) {
   }

   /**
    * Records what an ember replaced and the heap cap removed above it, so result() can restore
    * both when smoldering blocks are disabled.
    */
   private record Ember(BlockPos spot, StructureTemplate.StructureBlockInfo replaced,
      StructureTemplate.StructureBlockInfo cap) {
   }

   /**
    * Working copy of one piece. The constructor splits the input into air and solid blocks and
    * measures bounds and column bottoms; the passes then edit blocks in place and fill the side
    * collections, and result() merges air, outside blocks and blocks back into one list.
    */
   private static final class Ruin {
      /**
       * Current solid blocks by world position; insertion order is kept so iteration, and with it
       * the random draws, repeat for the same input.
       */
      private final Map<BlockPos, StructureTemplate.StructureBlockInfo> blocks = new LinkedHashMap<>();
      private final List<StructureTemplate.StructureBlockInfo> air = new ArrayList<>();
      private final Set<BlockPos> heapBlocks = new HashSet<>();
      /**
       * Blocks placed on world terrain beyond the template's cells, such as rubble at the piece
       * edge and feathered ground around paths.
       */
      private final Map<BlockPos, StructureTemplate.StructureBlockInfo> outside = new LinkedHashMap<>();
      /**
       * templateBlocks is a snapshot of the original solid positions and templateCells of all
       * original positions including air; wasRemoved, isLone and isDisconnected compare the
       * current blocks against them.
       */
      private final Set<BlockPos> templateBlocks;
      private final Set<BlockPos> templateCells = new HashSet<>();
      /**
       * Rubble-material positions emptied by collapse; scorch and singe treat blocks touching them
       * as fracture edges.
       */
      private final Set<BlockPos> fallen = new HashSet<>();
      /**
       * First fallen state per column, which decides what material the nearest heap is made of.
       */
      private final Map<Long, BlockState> debris = new LinkedHashMap<>();
      private final List<Heap> heaps = new ArrayList<>();
      private final List<BlockPos> rubble = new ArrayList<>();
      private final List<Ember> embers = new ArrayList<>();
      /**
       * Lowest solid y per column; its key set is the piece footprint used for size checks and
       * terrain-following floors.
       */
      private final Map<Long, Integer> columnBottoms = new HashMap<>();
      /**
       * Heap materials chosen once from the piece's own blocks.
       */
      private final BlockState woodRubble;
      private final BlockState woodCap;
      private final BlockState stoneRubble;
      private final BlockState stoneCap;
      private final ServerLevelAccessor world;
      private final StructurePlaceSettings data;
      private final RandomSource random;
      private final boolean followsTerrain;
      private final Variant variant;
      private final float smolderChance;
      /**
       * Bounds cover solid blocks only, so air entries never enlarge the box.
       */
      private int minX = Integer.MAX_VALUE;
      private int minY = Integer.MAX_VALUE;
      private int minZ = Integer.MAX_VALUE;
      private int maxX = Integer.MIN_VALUE;
      private int maxY = Integer.MIN_VALUE;
      private int maxZ = Integer.MIN_VALUE;

      Ruin(ServerLevelAccessor world, List<StructureTemplate.StructureBlockInfo> infos,
            StructurePlaceSettings data, RandomSource random, boolean followsTerrain,
            Variant variant, float smolderChance) {
         this.world = world;
         this.smolderChance = smolderChance;
         this.variant = variant;
         this.data = data;
         this.random = random;
         this.followsTerrain = followsTerrain;
         for (StructureTemplate.StructureBlockInfo info : infos) {
            this.templateCells.add(info.pos());
            if (info.state().isAir()) {
               this.air.add(info);
               continue;
            }
            BlockPos pos = info.pos();
            this.blocks.put(pos, info);
            this.columnBottoms.merge(ChunkPos.pack(pos.getX(), pos.getZ()), pos.getY(), Math::min);
            this.minX = Math.min(this.minX, pos.getX());
            this.minY = Math.min(this.minY, pos.getY());
            this.minZ = Math.min(this.minZ, pos.getZ());
            this.maxX = Math.max(this.maxX, pos.getX());
            this.maxY = Math.max(this.maxY, pos.getY());
            this.maxZ = Math.max(this.maxZ, pos.getZ());
         }
         this.templateBlocks = new HashSet<>(this.blocks.keySet());
         // Prefers the most common planks in the piece; failing that, the planks matching the most
         // common burnable log, and oak planks when neither exists.
         Block planks = dominantBlock(infos, BlockTags.PLANKS, null);
         if (planks == null) {
            planks = planksOf(dominantBlock(infos, BlockItemTags.LOGS_THAT_BURN.block(), null));
         }
         // Stone rubble is the most common rubble_stone block in the piece, or the variant's
         // fallback.
         Block stone = dominantBlock(infos, RUBBLE_STONE, variant.stoneFallback());
         this.woodRubble = planks.defaultBlockState();
         this.woodCap = slabOf(planks, Blocks.OAK_SLAB).defaultBlockState();
         this.stoneRubble = stone.defaultBlockState();
         this.stoneCap = slabOf(stone, variant.stoneCap()).defaultBlockState();
      }

      /**
       * Counts tag members among all input infos and returns the most frequent block, or the
       * fallback when none match.
       */
      private static Block dominantBlock(
         List<StructureTemplate.StructureBlockInfo> infos, TagKey<Block> tag, Block fallback
      ) {
         Map<Block, Integer> counts = new HashMap<>();
         for (StructureTemplate.StructureBlockInfo info : infos) {
            if (info.state().is(tag)) {
               counts.merge(info.state().getBlock(), 1, Integer::sum);
            }
         }
         // Ties are broken by registry id: with the reversed string order inside max, the
         // alphabetically first id wins, e.g. five oak planks against five spruce planks gives
         // oak, regardless of hash map order.
         return counts.entrySet().stream()
            .max(Map.Entry.<Block, Integer>comparingByValue()
               .thenComparing(entry -> BuiltInRegistries.BLOCK.getKey(entry.getKey()).toString(),
                  Comparator.reverseOrder()))
            .map(Map.Entry::getKey)
            .orElse(fallback);
      }

      /**
       * Derives planks by name: strips a leading "stripped_" and a trailing "_log" or "_wood" and
       * appends "_planks" in the same namespace, so stripped_birch_log gives birch_planks; missing
       * names and a null log give oak planks.
       */
      private static Block planksOf(Block log) {
         if (log == null) {
            return Blocks.OAK_PLANKS;
         }
         Identifier id = BuiltInRegistries.BLOCK.getKey(log);
         String stem = id.getPath().replaceFirst("^stripped_", "").replaceFirst("_(log|wood)$", "");
         return BuiltInRegistries.BLOCK.getOptional(Identifier.fromNamespaceAndPath(id.getNamespace(), stem + "_planks"))
            .orElse(Blocks.OAK_PLANKS);
      }

      /**
       * Derives a slab by name: "_planks" loses that suffix, "_bricks" loses its final "s", and
       * other paths are kept, so oak_planks gives oak_slab, stone_bricks gives stone_brick_slab
       * and cobblestone gives cobblestone_slab; missing names give the fallback.
       */
      private static Block slabOf(Block block, Block fallback) {
         Identifier id = BuiltInRegistries.BLOCK.getKey(block);
         String path = id.getPath();
         String stem = path.endsWith("_planks") ? path.substring(0, path.length() - 7)
            : path.endsWith("_bricks") ? path.substring(0, path.length() - 1) : path;
         return BuiltInRegistries.BLOCK.getOptional(Identifier.fromNamespaceAndPath(id.getNamespace(), stem + "_slab"))
            .orElse(fallback);
      }

      boolean isSmall() {
         return this.columnBottoms.size() < SMALL_PIECE_COLUMNS;
      }

      boolean isLarge() {
         return this.columnBottoms.size() >= LARGE_PIECE_COLUMNS;
      }

      /**
       * Assembles the final list: air entries first, then outside blocks, then the piece blocks,
       * each later map overwriting earlier entries at the same position, so a block moved into a
       * former air cell replaces that air entry.
       */
      List<StructureTemplate.StructureBlockInfo> result() {
         Map<BlockPos, StructureTemplate.StructureBlockInfo> result = new LinkedHashMap<>();
         for (StructureTemplate.StructureBlockInfo info : this.air) {
            result.put(info.pos(), info);
         }
         result.putAll(this.outside);
         result.putAll(this.blocks);
         // With smoldering blocks disabled in the config, embers are undone; otherwise charred
         // wood may be set smoldering when a chance is configured.
         if (!smolderingAllowed()) {
            quenchEmbers(result);
         }
         if (this.smolderChance > 0.0F && smolderingAllowed()) {
            result.replaceAll((pos, original) -> smoldering(original));
         }
         return new ArrayList<>(result.values());
      }

      /**
       * An ember spot is restored only if it still holds smoldering debris, and its removed cap
       * only if nothing else now occupies that cell.
       */
      private void quenchEmbers(Map<BlockPos, StructureTemplate.StructureBlockInfo> result) {
         for (Ember ember : this.embers) {
            StructureTemplate.StructureBlockInfo placed = result.get(ember.spot());
            if (placed != null && placed.state().is(TGOverrunVillage.SMOLDERING_DEBRIS.get())) {
               result.put(ember.spot(), ember.replaced());
            }
            if (ember.cap() != null && !result.containsKey(ember.cap().pos())) {
               result.put(ember.cap().pos(), ember.cap());
            }
         }
      }

      private static boolean smolderingAllowed() {
         return Graveyard.getConfig().flag("smolderingBlocksInVillages", true);
      }

      private static boolean isCharredWood(BlockState state) {
         return indexIn(TGOverrunVillage.CHARRED_WOOD, state) >= 0 || state.is(TGOverrunVillage.CHARRED_DOOR.get());
      }

      private static final long SMOLDER_SEED = 1592613387L;

      /**
       * Marks charred wood as smoldering when a position hash falls under smolderChance; blocks
       * without the property or not charred wood are returned unchanged.
       */
      private StructureTemplate.StructureBlockInfo smoldering(StructureTemplate.StructureBlockInfo info) {
         BlockState state = info.state();
         if (!state.hasProperty(SmolderingWood.SMOLDERING) || !isCharredWood(state)) {
            return info;
         }
         BlockPos pos = info.pos();
         // The upper half of a two-block-tall block hashes with the lower half's position, so both
         // halves of a door get the same roll.
         BlockPos hashed = state.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)
            && state.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) == DoubleBlockHalf.UPPER
            ? pos.below() : pos;
         if (hash(SMOLDER_SEED + hashed.getY(), hashed.getX(), hashed.getZ()) < this.smolderChance) {
            return new StructureTemplate.StructureBlockInfo(pos,
               state.setValue(SmolderingWood.SMOLDERING, true), info.nbt());
         }
         return info;
      }

      /**
       * Cuts one to three bites from the top of the piece, depending on size, and removes every
       * block above the bitten surface except the bottom layer and protected block entities.
       * Removed blocks that count as rubble material are recorded as fallen, and those that may
       * pile are tallied per bite to build one heap per bite.
       */
      void collapse(float severity) {
         int count = this.isSmall() ? 1 : 1 + this.random.nextInt(this.isLarge() ? 3 : 2);
         List<Bite> bites = new ArrayList<>();
         for (int i = 0; i < count; i++) {
            bites.add(this.randomBite(severity));
         }
         long noiseSeed = this.random.nextLong();
         float[] sumX = new float[count];
         float[] sumZ = new float[count];
         int[] fallenBlocks = new int[count];
         for (StructureTemplate.StructureBlockInfo info : new ArrayList<>(this.blocks.values())) {
            BlockPos pos = info.pos();
            // The bottom layer is never removed, so the floor outline always survives.
            if (pos.getY() <= this.minY || isProtected(info)) {
               continue;
            }
            // Each column is cut by its deepest bite, and that bite also owns the fallen block for
            // heap placement.
            int deepest = -1;
            float depth = 0.0F;
            for (int i = 0; i < count; i++) {
               float candidate = bites.get(i).depthAt(pos.getX(), pos.getZ());
               if (candidate > depth) {
                  depth = candidate;
                  deepest = i;
               }
            }
            if (deepest < 0) {
               continue;
            }
            // Example: maxY 70, depth 4.2 and noise 0.3 give a surface at 65.5, so a block at 66
            // falls and one at 65 stays; a vertical log at 66 needs to be above 67 and stays.
            float surface = this.maxY - depth - valueNoise(noiseSeed, pos.getX(), pos.getZ());
            if (pos.getY() > surface + resistance(info.state())) {
               this.blocks.remove(pos);
               if (isRubbleMaterial(info.state())) {
                  this.fallen.add(pos);
               }
               if (this.piles(info.state())) {
                  // Only the first fallen state in a column is kept, giving later heaps a material
                  // to copy.
                  this.debris.putIfAbsent(ChunkPos.pack(pos.getX(), pos.getZ()), info.state());
                  sumX[deepest] += pos.getX();
                  sumZ[deepest] += pos.getZ();
                  fallenBlocks[deepest]++;
               }
            }
         }
         for (int i = 0; i < count; i++) {
            if (fallenBlocks[i] <= 0) {
               continue;
            }
            Bite bite = bites.get(i);
            // Example: 25 pile-eligible blocks give a two-layer heap with radius 3.5, centered
            // halfway between their mean position and the bite center.
            int height = fallenBlocks[i] < SMALL_HEAP_BLOCKS ? 1
               : fallenBlocks[i] < LARGE_HEAP_BLOCKS ? 2 : MAX_HEAP_LAYERS;
            float x = (sumX[i] / fallenBlocks[i] + bite.x()) / 2.0F;
            float z = (sumZ[i] / fallenBlocks[i] + bite.z()) / 2.0F;
            this.heaps.add(new Heap(x, z, height, height + 1.5F));
         }
      }

      /**
       * Heaps require the variant's rubble switch; wooden blocks (lava-ignitable) pile only when
       * wood rubble is enabled.
       */
      private boolean piles(BlockState state) {
         return this.variant.rubble() && isRubbleMaterial(state)
            && (this.variant.woodRubble() || !state.ignitedByLava());
      }

      /**
       * A roof hole is centered anywhere in the footprint; an edge bite sits on one side of the
       * footprint, at a random point along the min or max x or z edge. Radii grow with severity
       * and footprint width, with a 2.5 floor, and depth grows with severity and piece height.
       */
      private Bite randomBite(float severity) {
         float x;
         float z;
         if (this.random.nextFloat() < ROOF_HOLE_CHANCE) {
            x = Mth.lerpInt(this.random.nextFloat(), this.minX, this.maxX);
            z = Mth.lerpInt(this.random.nextFloat(), this.minZ, this.maxZ);
         } else {
            boolean alongX = this.random.nextBoolean();
            boolean farSide = this.random.nextBoolean();
            float along = this.random.nextFloat();
            x = alongX ? Mth.lerpInt(along, this.minX, this.maxX) : farSide ? this.maxX : this.minX;
            z = alongX ? (farSide ? this.maxZ : this.minZ) : Mth.lerpInt(along, this.minZ, this.maxZ);
         }
         // Example: severity 0.45 gives reach 0.67, so an 11-wide piece with spread 1.0 gets an x
         // radius of about 3.7; depth for a piece 8 high is 0.805 times 8, about 6.4. spread() is
         // drawn separately for each radius and for depth.
         float reach = 0.4F + 0.6F * severity;
         float radiusX = Math.max(MIN_BITE_RADIUS, reach * (this.maxX - this.minX + 1) / 2.0F * this.spread());
         float radiusZ = Math.max(MIN_BITE_RADIUS, reach * (this.maxZ - this.minZ + 1) / 2.0F * this.spread());
         float depth = (0.4F + 0.9F * severity) * (this.maxY - this.minY) * this.spread();
         return new Bite(x, z, radiusX, radiusZ, depth);
      }

      private float spread() {
         return 0.7F + 0.6F * this.random.nextFloat();
      }

      /**
       * Chars blocks that touch a fallen cell, with a higher chance when the piece is burnt.
       * Unburnt pieces stop there; burnt pieces then grow veins, either from random edge blocks
       * or, with no collapse edge, from random flammable blocks anywhere.
       */
      void scorch(boolean burnt) {
         List<BlockPos> edge = new ArrayList<>();
         for (BlockPos pos : this.blocks.keySet()) {
            if (this.touchesFracture(pos)) {
               edge.add(pos);
            }
         }
         float edgeChance = burnt ? BURNT_EDGE_CHAR_CHANCE : EDGE_CHAR_CHANCE;
         for (BlockPos pos : edge) {
            if (this.random.nextFloat() < edgeChance) {
               this.scorchBlock(pos);
            }
         }
         if (!burnt) {
            return;
         }
         // Picks are drawn with replacement, so two veins can start from the same block.
         if (edge.isEmpty()) {
            List<BlockPos> flammable = new ArrayList<>();
            for (StructureTemplate.StructureBlockInfo info : this.blocks.values()) {
               if (this.canChar(info.state())) {
                  flammable.add(info.pos());
               }
            }
            for (int i = 0; i < LONE_SCORCH_MARKS && !flammable.isEmpty(); i++) {
               this.growVein(flammable.get(this.random.nextInt(flammable.size())), VEIN_LENGTH_SPREAD + MIN_VEIN_LENGTH);
            }
            return;
         }
         for (BlockPos pos : edge) {
            if (this.random.nextFloat() < VEIN_CHANCE) {
               this.growVein(pos, MIN_VEIN_LENGTH + this.random.nextInt(VEIN_LENGTH_SPREAD));
            }
         }
      }

      private boolean touchesFracture(BlockPos pos) {
         for (Direction direction : Direction.values()) {
            if (this.fallen.contains(pos.relative(direction))) {
               return true;
            }
         }
         return false;
      }

      /**
       * Random walk that chars as it goes: each step moves to a face neighbor that can still be
       * charred, keeping the current heading 60% of the time when it is open, and stops early when
       * no neighbor can be charred.
       */
      private void growVein(BlockPos start, int length) {
         BlockPos current = start;
         Direction heading = Direction.getRandom(this.random);
         this.scorchBlock(current);
         for (int step = 0; step < length; step++) {
            List<Direction> open = new ArrayList<>();
            for (Direction direction : Direction.values()) {
               StructureTemplate.StructureBlockInfo info = this.blocks.get(current.relative(direction));
               if (info != null && this.canChar(info.state())) {
                  open.add(direction);
               }
            }
            if (open.isEmpty()) {
               return;
            }
            boolean straight = open.contains(heading) && this.random.nextFloat() < VEIN_STRAIGHT_CHANCE;
            heading = straight ? heading : open.get(this.random.nextInt(open.size()));
            current = current.relative(heading);
            this.scorchBlock(current);
         }
      }

      /**
       * Candidates are gathered before any change, so singes made in this pass never qualify
       * further blocks; each candidate is singed with 0.75 chance if it touches a fallen cell or a
       * charred block.
       */
      void singe() {
         List<StructureTemplate.StructureBlockInfo> candidates = new ArrayList<>();
         for (StructureTemplate.StructureBlockInfo info : this.blocks.values()) {
            if (this.singed(info.state()) != null && (this.touchesFracture(info.pos()) || this.touchesChar(info.pos()))) {
               candidates.add(info);
            }
         }
         for (StructureTemplate.StructureBlockInfo info : candidates) {
            if (this.random.nextFloat() < SINGE_CHANCE) {
               this.put(info.pos(), this.singed(info.state()));
            }
         }
      }

      private boolean touchesChar(BlockPos pos) {
         for (Direction direction : Direction.values()) {
            StructureTemplate.StructureBlockInfo info = this.blocks.get(pos.relative(direction));
            if (info != null && this.isCharred(info.state())) {
               return true;
            }
         }
         return false;
      }

      /**
       * Counts as charred when the block is one of the variant's char stones, black terracotta
       * when terracotta scorching is on, or charred wood.
       */
      private boolean isCharred(BlockState state) {
         return this.variant.charStone().contains(state.getBlock())
            || this.variant.scorchTerracotta() && state.is(Blocks.DYED_TERRACOTTA.black())
            || indexIn(TGOverrunVillage.CHARRED_WOOD, state) >= 0;
      }

      /**
       * Singeing is the lighter step: scorchable terracotta turns gray and wood not yet scorched
       * or charred becomes its scorched counterpart with its properties copied; null means the
       * block cannot be singed.
       */
      private BlockState singed(BlockState state) {
         if (this.variant.scorchTerracotta() && state.is(SCORCHABLE_TERRACOTTA)) {
            return Blocks.DYED_TERRACOTTA.gray().defaultBlockState();
         }
         int part = woodPart(state);
         boolean darker = indexIn(TGOverrunVillage.CHARRED_WOOD, state) >= 0
            || indexIn(TGOverrunVillage.SCORCHED_WOOD, state) >= 0;
         return part >= 0 && !darker
            ? TGOverrunVillage.SCORCHED_WOOD.get(logKind(part, state)).get().withPropertiesOf(state) : null;
      }

      /**
       * Returns the wood part index of a block: its position in WOOD_PARTS, or else its position
       * in the scorched or charred lists, so already processed wood keeps the same index; -1 when
       * it is none of these.
       */
      private static int woodPart(BlockState state) {
         for (int part = 0; part < WOOD_PARTS.size(); part++) {
            if (state.is(WOOD_PARTS.get(part))) {
               return part;
            }
         }
         return Math.max(indexIn(TGOverrunVillage.SCORCHED_WOOD, state), indexIn(TGOverrunVillage.CHARRED_WOOD, state));
      }

      /**
       * Vanilla-style log blocks are split by name into log, wood, stripped log and stripped wood
       * indices, e.g. stripped_oak_wood gives 9; other parts, and blocks in the graveyard
       * namespace whose index already came from those lists, keep their part index.
       */
      private static int logKind(int part, BlockState state) {
         Identifier id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
         if (part != LOG_PART || id.getNamespace().equals("graveyard")) {
            return part;
         }
         String path = id.getPath();
         boolean stripped = path.startsWith("stripped_");
         boolean wood = path.endsWith("_wood");
         return stripped ? wood ? STRIPPED_WOOD_PART : STRIPPED_LOG_PART : wood ? WOOD_PART : LOG_PART;
      }

      private static final int LOG_PART = 1;
      private static final int WOOD_PART = 7;
      private static final int STRIPPED_LOG_PART = 8;
      private static final int STRIPPED_WOOD_PART = 9;

      /**
       * Position of the block in a supplier list, or -1.
       */
      private static int indexIn(List<Supplier<Block>> set, BlockState state) {
         for (int part = 0; part < set.size(); part++) {
            if (state.is(set.get(part).get())) {
               return part;
            }
         }
         return -1;
      }

      /**
       * Leaves the cell alone when the block is gone or cannot be charred.
       */
      private void scorchBlock(BlockPos pos) {
         StructureTemplate.StructureBlockInfo info = this.blocks.get(pos);
         BlockState charred = info == null ? null : this.charred(info.state(), pos);
         if (charred != null) {
            this.put(pos, charred);
         }
      }

      /**
       * Only whether a charred form exists matters here, so the position given to charred is
       * irrelevant.
       */
      private boolean canChar(BlockState state) {
         return this.charred(state, BlockPos.ZERO) != null;
      }

      /**
       * Charred form of a block: scorchable stone becomes a char stone chosen by position hash,
       * scorchable terracotta turns black, and wood that is not already charred becomes charred
       * wood, including scorched wood since woodPart still finds its index; null otherwise.
       */
      private BlockState charred(BlockState state, BlockPos pos) {
         if (state.is(SCORCHABLE_STONE)) {
            return this.charStone(hash(pos.getY(), pos.getX(), pos.getZ()));
         }
         if (this.variant.scorchTerracotta() && state.is(SCORCHABLE_TERRACOTTA)) {
            return Blocks.DYED_TERRACOTTA.black().defaultBlockState();
         }
         int part = woodPart(state);
         boolean done = indexIn(TGOverrunVillage.CHARRED_WOOD, state) >= 0;
         return part >= 0 && !done
            ? TGOverrunVillage.CHARRED_WOOD.get(logKind(part, state)).get().withPropertiesOf(state) : null;
      }

      /**
       * Maps a roll in [0, 1) to an index, clamped to the last entry; e.g. two stones and roll 0.6
       * give index 1.
       */
      private BlockState charStone(float roll) {
         List<Block> stones = this.variant.charStone();
         return stones.get(Math.min(stones.size() - 1, (int) (roll * stones.size()))).defaultBlockState();
      }

      /**
       * Sweeps from the bottom up, removing blocks that lost their anchor or their other half, and
       * repeats until a sweep removes nothing, since one removal can free attachments lower down.
       * The sorted list is built once and removed entries are skipped.
       */
      void settle() {
         List<BlockPos> ascending = new ArrayList<>(this.blocks.keySet());
         ascending.sort(Comparator.comparingInt(vec -> vec.getY()));
         boolean changed;
         do {
            changed = false;
            for (BlockPos pos : ascending) {
               StructureTemplate.StructureBlockInfo info = this.blocks.get(pos);
               if (info != null && (this.lostSupport(pos, info.state()) || this.lostOtherHalf(pos, info.state()))) {
                  this.blocks.remove(pos);
                  changed = true;
               }
            }
         } while (changed);
      }

      /**
       * Attached blocks check their anchor: a ladder or wall torch the block behind it, a ceiling
       * bell the block above, a wall bell the block in its facing, a hanging block the block
       * above. Any other non-full block above the bottom layer falls when the block below it was
       * removed; full cubes never fall here.
       */
      private boolean lostSupport(BlockPos pos, BlockState state) {
         if (state.getBlock() instanceof LadderBlock) {
            return this.wasRemoved(pos.relative(this.toWorld(state.getValue(LadderBlock.FACING)).getOpposite()));
         }
         if (state.hasProperty(BlockStateProperties.BELL_ATTACHMENT)
            && state.getValue(BlockStateProperties.BELL_ATTACHMENT) != BellAttachType.FLOOR) {
            boolean atCeiling = state.getValue(BlockStateProperties.BELL_ATTACHMENT) == BellAttachType.CEILING;
            return this.wasRemoved(atCeiling
               ? pos.above()
               : pos.relative(this.toWorld(state.getValue(BlockStateProperties.HORIZONTAL_FACING))));
         }
         if (state.getBlock() instanceof WallTorchBlock) {
            return this.wasRemoved(pos.relative(this.toWorld(state.getValue(WallTorchBlock.FACING)).getOpposite()));
         }
         if (state.hasProperty(BlockStateProperties.HANGING) && state.getValue(BlockStateProperties.HANGING)) {
            return this.wasRemoved(pos.above());
         }
         return pos.getY() > this.minY
            && !isFullCube(state)
            && this.wasRemoved(pos.below());
      }

      /**
       * Two-tall blocks need their other half, and beds need their other part: the head lies in
       * the facing direction from the foot. A missing or different block at that cell removes this
       * one.
       */
      private boolean lostOtherHalf(BlockPos pos, BlockState state) {
         BlockPos other;
         if (state.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)) {
            other = state.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) == DoubleBlockHalf.LOWER
               ? pos.above() : pos.below();
         } else if (state.getBlock() instanceof BedBlock) {
            Direction towardHead = this.toWorld(state.getValue(BedBlock.FACING));
            other = pos.relative(state.getValue(BedBlock.PART) == BedPart.FOOT ? towardHead : towardHead.getOpposite());
         } else {
            return false;
         }
         StructureTemplate.StructureBlockInfo otherInfo = this.blocks.get(other);
         return otherInfo == null || !otherInfo.state().is(state.getBlock());
      }

      /**
       * Blocks with block entity data in the two lowest layers are kept by collapse.
       */
      private boolean isProtected(StructureTemplate.StructureBlockInfo info) {
         return info.nbt() != null && info.pos().getY() <= this.minY + 1;
      }

      /**
       * Removes snow layers whose supporting template cell no longer holds a block with a sturdy
       * top; snow whose cell below is outside the template is left, as it rests on the world.
       */
      void dropOrphanSnow() {
         List<BlockPos> layers = new ArrayList<>();
         for (StructureTemplate.StructureBlockInfo info : this.blocks.values()) {
            if (info.state().is(Blocks.SNOW)) {
               layers.add(info.pos());
            }
         }
         for (BlockPos pos : layers) {
            BlockPos below = pos.below();
            if (!this.templateCells.contains(below)) {
               continue;
            }
            StructureTemplate.StructureBlockInfo support = this.blocks.get(below);
            if (support != null && support.state().isFaceSturdy(EmptyBlockGetter.INSTANCE, BlockPos.ZERO, Direction.UP)) {
               continue;
            }
            this.blocks.remove(pos);
         }
      }

      /**
       * True only for cells that held a solid template block and are now empty, so attachments
       * over original air are never counted as unsupported.
       */
      private boolean wasRemoved(BlockPos pos) {
         return this.templateBlocks.contains(pos) && !this.blocks.containsKey(pos);
      }

      /**
       * Builds a per-column amount from every heap (the highest one wins), then stacks up to three
       * rubble layers plus an optional cap in each column with at least 0.5. Columns standing on
       * the template's floor pile inside the piece, others pile on world terrain through the
       * outside map.
       */
      void pileRubble(boolean burnt) {
         long seed = this.random.nextLong();
         Map<Long, Float> amounts = new LinkedHashMap<>();
         for (Heap heap : this.heaps) {
            int reach = Mth.ceil(heap.radius());
            int centerX = Mth.floor(heap.x());
            int centerZ = Mth.floor(heap.z());
            for (int x = centerX - reach; x <= centerX + reach; x++) {
               for (int z = centerZ - reach; z <= centerZ + reach; z++) {
                  float distance = Mth.sqrt((x - heap.x()) * (x - heap.x()) + (z - heap.z()) * (z - heap.z()));
                  // Amount falls off linearly with distance plus a hash roughness of up to ±0.35.
                  // Example: height 2 and radius 3.5 give 2.5 at the center, e.g. 2.6 after
                  // roughness, i.e. two layers and a cap since 0.6 is at least 0.5; at distance 2
                  // the base value is about 1.07, one layer and no cap.
                  float amount = (heap.height() + 0.5F) * (1.0F - distance / heap.radius())
                     + (hash(seed, x, z) - 0.5F) * HEAP_ROUGHNESS;
                  amounts.merge(ChunkPos.pack(x, z), amount, Math::max);
               }
            }
         }
         for (Map.Entry<Long, Float> column : amounts.entrySet()) {
            int x = ChunkPos.getX(column.getKey());
            int z = ChunkPos.getZ(column.getKey());
            float amount = column.getValue();
            if (amount < 0.5F) {
               continue;
            }
            boolean inWorld = !this.standsOnTemplate(x, z);
            BlockPos base = inWorld ? this.worldBase(x, z) : this.templateBase(x, z);
            if (base == null) {
               continue;
            }
            BlockState source = this.nearestDebris(x, z);
            int layers = Math.min(MAX_HEAP_LAYERS, (int) amount);
            BlockPos free = base;
            int layer = 0;
            for (; layer < layers && this.isFree(free, inWorld); free = free.above(), layer++) {
               // Each layer uses its own hash seed, so stacked layers can differ in material.
               this.pile(free, this.rubbleBlock(source, burnt, hash(seed + 1 + layer, x, z)), inWorld);
            }
            // The top layer of an in-template pile is remembered as an ember candidate, only when
            // at least one layer was placed.
            if (!inWorld && !free.equals(base)) {
               this.rubble.add(free.below());
            }
            if (amount - layers >= 0.5F && this.isFree(free, inWorld)) {
               this.pile(free, turned(this.rubbleCap(source, burnt), hash(seed + MAX_HEAP_LAYERS + 1, x, z)), inWorld);
            }
         }
      }

      /**
       * A column counts as standing on the template when its lowest block lies in the two lowest
       * layers of the piece.
       */
      private boolean standsOnTemplate(int x, int z) {
         Integer bottom = this.columnBottoms.get(ChunkPos.pack(x, z));
         return bottom != null && bottom <= this.minY + 1;
      }

      private void pile(BlockPos pos, BlockState state, boolean inWorld) {
         if (inWorld) {
            this.outside.put(pos, new StructureTemplate.StructureBlockInfo(pos, state, null));
         } else {
            this.put(pos, state);
            this.heapBlocks.add(pos);
         }
      }

      /**
       * Inside the template a cell is free when the piece has no block there; on world terrain the
       * world block must also be replaceable.
       */
      private boolean isFree(BlockPos pos, boolean inWorld) {
         return !this.blocks.containsKey(pos)
            && (!inWorld || this.world.getBlockState(pos).canBeReplaced());
      }

      /**
       * Climbs from just above the column bottom to three layers above the piece bottom and
       * returns the first empty cell resting on a floor block; a gap below or a non-floor block
       * below gives null.
       */
      private BlockPos templateBase(int x, int z) {
         for (int y = this.columnBottoms.get(ChunkPos.pack(x, z)) + 1; y <= this.minY + MAX_HEAP_LAYERS; y++) {
            BlockPos pos = new BlockPos(x, y, z);
            StructureTemplate.StructureBlockInfo below = this.blocks.get(pos.below());
            if (below == null) {
               return null;
            }
            if (this.blocks.containsKey(pos)) {
               continue;
            }
            return isFloor(below.state()) ? pos : null;
         }
         return null;
      }

      /**
       * Uses the terrain surface only when the column is in the chunk box, lies between two below
       * and three above the piece bottom, and rests on a floor block.
       */
      private BlockPos worldBase(int x, int z) {
         BoundingBox chunkBox = this.data.getBoundingBox();
         if (chunkBox == null || !RuinProcessor.isColumnIn(chunkBox, x, z)) {
            return null;
         }
         int y = this.world.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z);
         if (y < this.minY - 2 || y > this.minY + MAX_HEAP_LAYERS) {
            return null;
         }
         BlockPos pos = new BlockPos(x, y, z);
         return isFloor(this.world.getBlockState(pos.below())) ? pos : null;
      }

      /**
       * Searches squares of growing size up to radius 3 for a column with recorded debris and
       * returns the first found in scan order, falling back to the variant's stone.
       */
      private BlockState nearestDebris(int x, int z) {
         for (int reach = 0; reach <= FEATHER_REACH; reach++) {
            for (int offsetX = -reach; offsetX <= reach; offsetX++) {
               for (int offsetZ = -reach; offsetZ <= reach; offsetZ++) {
                  BlockState state = this.debris.get(ChunkPos.pack(x + offsetX, z + offsetZ));
                  if (state != null) {
                     return state;
                  }
               }
            }
         }
         return this.variant.stoneFallback().defaultBlockState();
      }

      /**
       * Example with an unburnt stone roll of 0.8: not gravel, scorched because it is above 0.75,
       * above 0.5 so it becomes charStone(0.6). Wood gives charred planks when scorched, scorched
       * planks below 0.4, and the piece's planks otherwise; unscorched stone keeps full cubes and
       * turns partial blocks into the piece's stone.
       */
      private BlockState rubbleBlock(BlockState fallen, boolean burnt, float roll) {
         if (roll < GRAVEL_CHANCE) {
            return this.variant.looseRubble().defaultBlockState();
         }
         boolean scorched = burnt || roll > 0.75F;
         if (fallen.ignitedByLava()) {
            Block planks = scorched ? TGOverrunVillage.CHARRED_PLANKS.get()
               : roll < 0.4F ? TGOverrunVillage.SCORCHED_PLANKS.get() : this.woodRubble.getBlock();
            return planks.defaultBlockState();
         }
         if (scorched && roll > 0.5F) {
            return this.charStone((roll - 0.5F) * 2.0F);
         }
         return isFullCube(fallen) ? fallen : this.stoneRubble;
      }

      /**
       * Gives a cap a random horizontal facing from the roll (four equal bands) and forces stairs
       * straight, so caps ignore the connections they had.
       */
      private static BlockState turned(BlockState state, float roll) {
         if (!state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
            return state;
         }
         BlockState turned = state.setValue(BlockStateProperties.HORIZONTAL_FACING,
            Direction.from2DDataValue((int) (roll * 4.0F)));
         return turned.hasProperty(BlockStateProperties.STAIRS_SHAPE)
            ? turned.setValue(BlockStateProperties.STAIRS_SHAPE, StairsShape.STRAIGHT) : turned;
      }

      /**
       * Burnt wood caps become charred slabs; slabs and half blocks are set to their bottom half;
       * other blocks become the piece's wood or stone slab.
       */
      private BlockState rubbleCap(BlockState fallen, boolean burnt) {
         if (burnt && fallen.ignitedByLava()) {
            return TGOverrunVillage.CHARRED_SLAB.get().defaultBlockState();
         }
         if (fallen.hasProperty(BlockStateProperties.SLAB_TYPE)) {
            return fallen.setValue(BlockStateProperties.SLAB_TYPE, SlabType.BOTTOM);
         }
         if (fallen.hasProperty(BlockStateProperties.HALF)) {
            return fallen.setValue(BlockStateProperties.HALF, Half.BOTTOM);
         }
         return fallen.ignitedByLava() ? this.woodCap : this.stoneCap;
      }

      /**
       * Small pieces get no embers; burnt pieces get two, or three when large, and unburnt ones a
       * 10% chance of one. Spots come from pile tops with heap blocks on at least two horizontal
       * sides, at or one below the spot's height.
       */
      void placeEmbers(boolean burnt) {
         if (this.isSmall()) {
            return;
         }
         int fires = this.isLarge() ? 3 : 2;
         int count = burnt ? fires : this.random.nextFloat() < STRAY_EMBER_CHANCE ? 1 : 0;
         List<BlockPos> spots = new ArrayList<>(this.rubble);
         spots.removeIf(candidate -> this.heapNeighbors(candidate) < MIN_EMBER_NEIGHBORS);
         for (int i = 0; i < count && !spots.isEmpty(); i++) {
            BlockPos spot = spots.remove(this.random.nextInt(spots.size()));
            // A cap above the spot is removed so the ember is exposed, and remembered so result()
            // can put it back.
            StructureTemplate.StructureBlockInfo cap = this.heapBlocks.contains(spot.above())
               ? this.blocks.get(spot.above()) : null;
            this.embers.add(new Ember(spot, this.blocks.get(spot), cap));
            this.put(spot, TGOverrunVillage.SMOLDERING_DEBRIS.get().defaultBlockState());
            if (cap != null) {
               this.blocks.remove(spot.above());
            }
            // Full-cube ground blocks diagonally below the ember, with nothing above them, turn to
            // magma with 0.35 chance.
            for (Direction direction : Direction.Plane.HORIZONTAL) {
               BlockPos ground = spot.below().relative(direction);
               StructureTemplate.StructureBlockInfo info = this.blocks.get(ground);
               boolean open = !this.blocks.containsKey(ground.above());
               if (info != null && open && isFullCube(info.state()) && this.random.nextFloat() < MAGMA_CHANCE) {
                  this.put(ground, Blocks.MAGMA_BLOCK.defaultBlockState());
               }
            }
         }
      }

      private int heapNeighbors(BlockPos spot) {
         int neighbors = 0;
         for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos beside = spot.relative(direction);
            if (!this.heapBlocks.contains(beside) && !this.heapBlocks.contains(beside.below())) {
               continue;
            }
            neighbors++;
         }
         return neighbors;
      }

      /**
       * Clears wall, fence and pane connections toward disconnected neighbors after ruining; walls
       * also get their post recomputed. Connection sides are template sides, so each is converted
       * to a world direction before looking at the neighbor.
       */
      void disconnect() {
         for (StructureTemplate.StructureBlockInfo info : new ArrayList<>(this.blocks.values())) {
            BlockState state = info.state();
            if (state.getBlock() instanceof WallBlock) {
               state = this.disconnectedWall(info);
               if (state != info.state()) {
                  this.blocks.put(info.pos(), new StructureTemplate.StructureBlockInfo(info.pos(), state, info.nbt()));
               }
               continue;
            }
            if (!(state.getBlock() instanceof CrossCollisionBlock)) {
               continue;
            }
            for (Direction direction : Direction.Plane.HORIZONTAL) {
               BooleanProperty connection = PipeBlock.PROPERTY_BY_DIRECTION.get(direction);
               BlockPos neighbor = info.pos().relative(this.toWorld(direction));
               if (state.getValue(connection) && this.isDisconnected(neighbor)) {
                  state = state.setValue(connection, false);
               }
            }
            if (state != info.state()) {
               this.blocks.put(info.pos(), new StructureTemplate.StructureBlockInfo(info.pos(), state, info.nbt()));
            }
         }
      }

      /**
       * The post flag is only recomputed when a side changed, and an existing post is kept.
       */
      private BlockState disconnectedWall(StructureTemplate.StructureBlockInfo info) {
         BlockState state = info.state();
         for (Direction direction : Direction.Plane.HORIZONTAL) {
            EnumProperty<WallSide> side = wallSide(direction);
            if (state.getValue(side) == WallSide.NONE) {
               continue;
            }
            if (this.isDisconnected(info.pos().relative(this.toWorld(direction)))) {
               state = state.setValue(side, WallSide.NONE);
            }
         }
         return state == info.state() ? state
            : state.setValue(WallBlock.UP, state.getValue(WallBlock.UP) || needsPost(state));
      }

      /**
       * A post is needed when no side connects, or when an opposite pair is unequal; e.g. only
       * north and south connected gives no post, only north connected gives one.
       */
      private static boolean needsPost(BlockState wall) {
         boolean north = wall.getValue(BlockStateProperties.NORTH_WALL) == WallSide.NONE;
         boolean east = wall.getValue(BlockStateProperties.EAST_WALL) == WallSide.NONE;
         boolean south = wall.getValue(BlockStateProperties.SOUTH_WALL) == WallSide.NONE;
         boolean west = wall.getValue(BlockStateProperties.WEST_WALL) == WallSide.NONE;
         return north && east && south && west || north != south || east != west;
      }

      private static EnumProperty<WallSide> wallSide(Direction direction) {
         return switch (direction) {
            case NORTH -> BlockStateProperties.NORTH_WALL;
            case EAST -> BlockStateProperties.EAST_WALL;
            case SOUTH -> BlockStateProperties.SOUTH_WALL;
            default -> BlockStateProperties.WEST_WALL;
         };
      }

      /**
       * A neighbor counts as disconnected when its cell was part of the template but is now empty,
       * or when it holds a non-full heap block such as a rubble slab; empty world cells beyond the
       * template keep their connection.
       */
      private boolean isDisconnected(BlockPos neighbor) {
         StructureTemplate.StructureBlockInfo info = this.blocks.get(neighbor);
         if (info == null) {
            return this.templateCells.contains(neighbor);
         }
         return this.heapBlocks.contains(neighbor) && !isFullCube(info.state());
      }

      /**
       * Unwaterlogs every remaining block, whether or not dry mode ran.
       */
      void drain() {
         for (StructureTemplate.StructureBlockInfo info : new ArrayList<>(this.blocks.values())) {
            if (info.state().hasProperty(BlockStateProperties.WATERLOGGED)
               && info.state().getValue(BlockStateProperties.WATERLOGGED)) {
               this.blocks.put(info.pos(), new StructureTemplate.StructureBlockInfo(info.pos(),
                  info.state().setValue(BlockStateProperties.WATERLOGGED, false), info.nbt()));
            }
         }
      }

      /**
       * Lowers short freestanding columns on the piece bottom into the terrain: base blocks in the
       * chunk box with no original template block beside them and at most two blocks high are
       * moved down when the gap lies between one and three blocks.
       */
      void sinkLoneColumns() {
         BoundingBox chunkBox = this.data.getBoundingBox();
         if (chunkBox == null) {
            return;
         }
         for (BlockPos pos : new ArrayList<>(this.blocks.keySet())) {
            if (pos.getY() != this.minY
               || !RuinProcessor.isColumnIn(chunkBox, pos.getX(), pos.getZ())
               || !this.isLone(pos) || this.columnHeight(pos) > MAX_LONE_STACK) {
               continue;
            }
            // The heightmap gives the first free y, so base 64 over a heightmap of 62 gives a drop
            // of 3 and moves the base to 61, replacing the top terrain block so the column stands
            // embedded.
            int drop = pos.getY() + 1
               - this.world.getHeight(Heightmap.Types.WORLD_SURFACE_WG, pos.getX(), pos.getZ());
            if (drop <= 0 || drop > MAX_SINK) {
               continue;
            }
            // Moves the base and every block stacked on it without a gap; the drop is at least 1,
            // so each target is below the block being moved and never collides with a block still
            // to be moved.
            BlockPos part = pos;
            while (this.blocks.containsKey(part)) {
               StructureTemplate.StructureBlockInfo info = this.blocks.remove(part);
               this.blocks.put(part.below(drop), new StructureTemplate.StructureBlockInfo(part.below(drop), info.state(), info.nbt()));
               part = part.above();
            }
         }
      }

      /**
       * Height from the base to the highest block in the column up to maxY, counting any gaps in
       * between.
       */
      private int columnHeight(BlockPos base) {
         int top = base.getY();
         for (int y = base.getY(); y <= this.maxY; y++) {
            if (this.blocks.containsKey(new BlockPos(base.getX(), y, base.getZ()))) {
               top = y;
            }
         }
         return top - base.getY() + 1;
      }

      private boolean isLone(BlockPos pos) {
         for (Direction direction : Direction.Plane.HORIZONTAL) {
            if (this.templateBlocks.contains(pos.relative(direction))) {
               return false;
            }
         }
         return true;
      }

      /**
       * Each floor cell gets a litter block with the given chance, picked uniformly and facing a
       * random horizontal direction.
       */
      void scatterLitter(List<Block> litter, float chance) {
         if (litter.isEmpty() || chance <= 0.0F) {
            return;
         }
         for (BlockPos cell : this.floorCells()) {
            if (this.random.nextFloat() >= chance) {
               continue;
            }
            Block block = litter.get(this.random.nextInt(litter.size()));
            this.put(cell, oriented(block, Direction.Plane.HORIZONTAL.getRandomDirection(this.random), 0));
         }
      }

      /**
       * Uses coordinate hashes instead of the stream, so each cell's outcome depends only on its
       * column and the seed. A roll below remainsChance places remains and the next band of width
       * litterChance places litter; e.g. chances 0.1 and 0.2 with a roll of 0.25 give litter.
       */
      void scatterByCell(List<Block> litter, float litterChance, List<Block> remains, float remainsChance) {
         long seed = this.random.nextLong();
         for (BlockPos cell : this.floorCells()) {
            float roll = hash(seed, cell.getX(), cell.getZ());
            // pick lies in [0, 4096): its bits 6 and 7 choose the facing and bits 8 and 9 the
            // remains variant, and pick modulo the list size chooses the block.
            int pick = (int) (hash(seed + 1, cell.getX(), cell.getZ()) * 4096.0F);
            Direction facing = Direction.from2DDataValue(pick >> 6);
            if (roll < remainsChance) {
               if (!remains.isEmpty()) {
                  this.put(cell, oriented(remains.get(pick % remains.size()), facing, pick >> 8 & 3));
               }
            } else if (roll < remainsChance + litterChance && !litter.isEmpty()) {
               this.put(cell, oriented(litter.get(pick % litter.size()), facing, 0));
            }
         }
      }

      /**
       * For every column within three blocks of a dirt path that is outside the footprint but in
       * the chunk box, keeps the closest Euclidean distance, then turns grass surfaces into path
       * or dirt with a chance that falls with distance; afterwards frays the path's own edge.
       */
      void featherPathEdges(long worldSeed) {
         BoundingBox chunkBox = this.data.getBoundingBox();
         if (chunkBox == null) {
            return;
         }
         Map<Long, Float> distances = new LinkedHashMap<>();
         for (StructureTemplate.StructureBlockInfo info : this.blocks.values()) {
            if (!info.state().is(Blocks.DIRT_PATH)) {
               continue;
            }
            for (int offsetX = -FEATHER_REACH; offsetX <= FEATHER_REACH; offsetX++) {
               for (int offsetZ = -FEATHER_REACH; offsetZ <= FEATHER_REACH; offsetZ++) {
                  int x = info.pos().getX() + offsetX;
                  int z = info.pos().getZ() + offsetZ;
                  long column = ChunkPos.pack(x, z);
                  if (!this.columnBottoms.containsKey(column) && RuinProcessor.isColumnIn(chunkBox, x, z)) {
                     distances.merge(column, Mth.sqrt(offsetX * offsetX + offsetZ * offsetZ), Math::min);
                  }
               }
            }
         }
         for (Map.Entry<Long, Float> column : distances.entrySet()) {
            int x = ChunkPos.getX(column.getKey());
            int z = ChunkPos.getZ(column.getKey());
            float distance = column.getValue();
            // Example: distance 1 with noise 0 gives 0.95; distance 3 gives 0.35, and with noise
            // -1 it reaches 0, so no cell there changes.
            float chance = 1.25F - 0.3F * distance + 0.35F * valueNoise(worldSeed, x, z);
            if (hash(worldSeed, x, z) >= chance) {
               continue;
            }
            // The heightmap gives the first free y, so one below it is the top terrain block,
            // which only changes when it is grass.
            BlockPos surface = new BlockPos(x, this.world.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z) - 1, z);
            if (this.world.getBlockState(surface).is(Blocks.GRASS_BLOCK)) {
               this.outside.put(surface, new StructureTemplate.StructureBlockInfo(surface,
                  featherState(hash(worldSeed + 1, x, z), distance), null));
            }
         }
         this.frayPath(worldSeed, chunkBox);
      }

      /**
       * Path blocks at the footprint edge in the chunk box turn to coarse or rooted dirt with 0.2
       * chance; the distance passed is 3, so featherState never returns a path here.
       */
      private void frayPath(long worldSeed, BoundingBox chunkBox) {
         for (StructureTemplate.StructureBlockInfo info : new ArrayList<>(this.blocks.values())) {
            BlockPos pos = info.pos();
            boolean frays = info.state().is(Blocks.DIRT_PATH)
               && RuinProcessor.isColumnIn(chunkBox, pos.getX(), pos.getZ())
               && hash(worldSeed + 2, pos.getX(), pos.getZ()) < PATH_FRAY_CHANCE;
            if (frays && this.isPathEdge(pos)) {
               this.put(pos, featherState(hash(worldSeed + 3, pos.getX(), pos.getZ()), FEATHER_REACH));
            }
         }
      }

      /**
       * A path block is at the edge when a side neighbor inside the piece's bounding rectangle has
       * no blocks of the piece in its column.
       */
      private boolean isPathEdge(BlockPos pos) {
         for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos neighbor = pos.relative(direction);
            boolean inBounds = neighbor.getX() >= this.minX && neighbor.getX() <= this.maxX
               && neighbor.getZ() >= this.minZ && neighbor.getZ() <= this.maxZ;
            if (inBounds && !this.columnBottoms.containsKey(ChunkPos.pack(neighbor.getX(), neighbor.getZ()))) {
               return true;
            }
         }
         return false;
      }

      /**
       * Path only for a roll under 0.25 within 1.5 blocks; otherwise coarse dirt below 0.75 and
       * rooted dirt above. Example: distance 1 with roll 0.1 gives path, roll 0.5 gives coarse
       * dirt.
       */
      private static BlockState featherState(float roll, float distance) {
         if (roll < FEATHER_PATH_CHANCE && distance < FEATHER_REACH / 2.0F) {
            return Blocks.DIRT_PATH.defaultBlockState();
         }
         return (roll < FEATHER_COARSE_DIRT_CHANCE ? Blocks.COARSE_DIRT : Blocks.ROOTED_DIRT).defaultBlockState();
      }

      /**
       * Stored states are in template orientation, so a world facing is first turned into the
       * template direction that maps to it; axis blocks take that direction's axis.
       */
      private BlockState oriented(Block block, Direction worldFacing, int variant) {
         BlockState state = block.defaultBlockState();
         if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
            state = state.setValue(BlockStateProperties.HORIZONTAL_FACING, this.toTemplate(worldFacing));
         }
         if (state.hasProperty(BlockStateProperties.AXIS)) {
            state = state.setValue(BlockStateProperties.AXIS, this.toTemplate(worldFacing).getAxis());
         }
         if (state.hasProperty(VariantBoneDisplayBlock.VARIANT)) {
            state = state.setValue(VariantBoneDisplayBlock.VARIANT, variant);
         }
         return state;
      }

      /**
       * Keeps only LongDecoBlock candidates, then places between zero and max of them on floor
       * cells, each foot needing a free floor cell beside it for the head; both cells are then
       * marked taken so later pieces never overlap.
       */
      void placeLongRemains(List<Block> candidates, int max) {
         candidates.removeIf(block -> !(block instanceof LongDecoBlock));
         if (candidates.isEmpty() || max == 0) {
            return;
         }
         List<BlockPos> cells = this.floorCells();
         Set<BlockPos> free = new HashSet<>(cells);
         int count = this.random.nextInt(max + 1);
         for (int i = 0; i < count && !cells.isEmpty(); i++) {
            BlockPos foot = cells.remove(this.random.nextInt(cells.size()));
            Direction towardHead = this.freeNeighbor(foot, free);
            if (!free.contains(foot) || towardHead == null) {
               continue;
            }
            BlockPos head = foot.relative(towardHead);
            BlockState state = candidates.get(this.random.nextInt(candidates.size())).defaultBlockState()
               .setValue(LongDecoBlock.FACING, this.toTemplate(towardHead));
            this.put(foot, state.setValue(LongDecoBlock.PART, BedPart.FOOT));
            this.put(head, state.setValue(LongDecoBlock.PART, BedPart.HEAD));
            free.remove(foot);
            free.remove(head);
         }
      }

      /**
       * Places between zero and max remains on random floor cells; next to a full-cube wall, with
       * wall remains available, half of them lean on the wall facing away from it, and others face
       * a random direction.
       */
      void placeRemains(List<Block> onFloor, List<Block> atWall, int max) {
         if (onFloor.isEmpty() || max == 0) {
            return;
         }
         List<BlockPos> cells = this.floorCells();
         int count = this.random.nextInt(max + 1);
         for (int i = 0; i < count && !cells.isEmpty(); i++) {
            BlockPos cell = cells.remove(this.random.nextInt(cells.size()));
            Direction facing = Direction.Plane.HORIZONTAL.getRandomDirection(this.random);
            Direction wall = this.adjacentWall(cell);
            boolean leans = wall != null && !atWall.isEmpty() && this.random.nextFloat() < WALL_REMAINS_CHANCE;
            List<Block> candidates = leans ? atWall : onFloor;
            Block block = candidates.get(this.random.nextInt(candidates.size()));
            this.put(cell, oriented(block, leans ? wall.getOpposite() : facing, this.random.nextInt(4)));
         }
      }

      /**
       * Tries the four horizontal directions starting from a random one, in 2D data order with
       * wrap-around, and returns the first whose cell is free.
       */
      private Direction freeNeighbor(BlockPos cell, Set<BlockPos> free) {
         Direction start = Direction.Plane.HORIZONTAL.getRandomDirection(this.random);
         for (int turns = 0; turns < 4; turns++) {
            Direction direction = Direction.from2DDataValue(start.get2DDataValue() + turns);
            if (free.contains(cell.relative(direction))) {
               return direction;
            }
         }
         return null;
      }

      private Direction adjacentWall(BlockPos cell) {
         for (Direction direction : Direction.Plane.HORIZONTAL) {
            StructureTemplate.StructureBlockInfo info = this.blocks.get(cell.relative(direction));
            if (info != null && isFullCube(info.state())) {
               return direction;
            }
         }
         return null;
      }

      /**
       * A column yields the cell above its top block when that top is a floor block at most one
       * above ground level; e.g. with ground level 64, a top at 65 gives the cell at 66, while a
       * wall reaching 68 gives nothing.
       */
      private List<BlockPos> floorCells() {
         List<BlockPos> cells = new ArrayList<>();
         for (Map.Entry<Long, Integer> column : this.columnTops().entrySet()) {
            int top = column.getValue();
            BlockPos ground = new BlockPos(ChunkPos.getX(column.getKey()), top, ChunkPos.getZ(column.getKey()));
            if (top > this.groundLevel(column.getKey()) + 1
               || !isFloor(this.blocks.get(ground).state())) {
               continue;
            }
            cells.add(ground.above());
         }
         return cells;
      }

      /**
       * Terrain-following pieces measure each column from its own bottom; others use the piece
       * bottom for every column.
       */
      private int groundLevel(long column) {
         return this.followsTerrain ? this.columnBottoms.get(column) : this.minY;
      }

      private Map<Long, Integer> columnTops() {
         Map<Long, Integer> tops = new LinkedHashMap<>();
         for (BlockPos pos : this.blocks.keySet()) {
            tops.merge(ChunkPos.pack(pos.getX(), pos.getZ()), pos.getY(), Math::max);
         }
         return tops;
      }

      /**
       * Replacements carry no block entity data.
       */
      private void put(BlockPos pos, BlockState state) {
         this.blocks.put(pos, new StructureTemplate.StructureBlockInfo(pos, state, null));
      }

      /**
       * Mirror is applied before rotation, matching how the placement transforms the template.
       */
      private Direction toWorld(Direction templateDirection) {
         return this.data.getRotation().rotate(this.data.getMirror().mirror(templateDirection));
      }

      /**
       * Inverts toWorld by searching the four horizontal directions; non-horizontal directions are
       * returned as they are.
       */
      private Direction toTemplate(Direction worldDirection) {
         for (Direction direction : Direction.Plane.HORIZONTAL) {
            if (this.toWorld(direction) == worldDirection) {
               return direction;
            }
         }
         return worldDirection;
      }

      /**
       * Only logs standing on the vertical axis get extra resistance, so beams lying sideways fall
       * like any other block.
       */
      private static float resistance(BlockState state) {
         boolean post = state.is(BlockTags.LOGS)
            && state.hasProperty(BlockStateProperties.AXIS)
            && state.getValue(BlockStateProperties.AXIS) == Direction.Axis.Y;
         return post ? LOG_RESISTANCE : 0.0F;
      }

      /**
       * Full cubes, stairs and slabs can leave fracture edges and rubble; other blocks fall
       * without trace.
       */
      private static boolean isRubbleMaterial(BlockState state) {
         return isFullCube(state) || state.getBlock() instanceof StairBlock || state.getBlock() instanceof SlabBlock;
      }

      private static boolean isFloor(BlockState state) {
         return isFullCube(state) || state.is(Blocks.DIRT_PATH);
      }

      /**
       * Judged in an empty world at the origin, so the block's own collision shape alone decides.
       */
      private static boolean isFullCube(BlockState state) {
         return state.isCollisionShapeFullBlock(EmptyBlockGetter.INSTANCE, BlockPos.ZERO);
      }

      /**
       * Bilinear interpolation of hash values at the corners of the four-block cell, mapped from
       * [0, 1) to [-1, 1); e.g. x 6 lies in cell 1 halfway across.
       */
      private static float valueNoise(long seed, int x, int z) {
         int cellX = Math.floorDiv(x, NOISE_CELL);
         int cellZ = Math.floorDiv(z, NOISE_CELL);
         float deltaX = Math.floorMod(x, NOISE_CELL) / (float) NOISE_CELL;
         float deltaZ = Math.floorMod(z, NOISE_CELL) / (float) NOISE_CELL;
         float near = Mth.lerp(deltaX, hash(seed, cellX, cellZ), hash(seed, cellX + 1, cellZ));
         float far = Mth.lerp(deltaX, hash(seed, cellX, cellZ + 1), hash(seed, cellX + 1, cellZ + 1));
         return Mth.lerp(deltaZ, near, far) * 2.0F - 1.0F;
      }

      // Deterministic value in [0, 1) for a seed and column.
      private static float hash(long seed, int x, int z) {
         // Mixes the seed and both coordinates into one long before the bit-mixing steps, so
         // neighboring columns get unrelated values.
         long mixed = seed + x * -7046029254386353131L + z * -4417276706812531889L;
         mixed = (mixed ^ mixed >>> 30) * -4658895280553007687L;
         mixed = (mixed ^ mixed >>> 27) * -7723592293110705685L;
         mixed ^= mixed >>> 31;
         // The top 24 bits divided by 2^24 give a float that is always below 1.
         return (mixed >>> 40) / 16777216.0F;
      }
   }
}
