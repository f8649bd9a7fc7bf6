/*
 * Runs once for each template block during structure placement. It returns either the same block
 * info or a copy whose jigsaw pool has been rewritten. CODEC reads and writes the alias table,
 * which lets the processor appear in processor-list JSON.
 */
package com.garnorio.graveyard.world.processors;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/**
 * Points the jigsaw blocks of a piece at other template pools: a jigsaw whose {@code pool}
 * is a key of {@code aliases} gets the mapped pool instead.
 */
public class PoolAliasProcessor implements StructureProcessor {
   /**
    * The JSON shape is {"aliases": {"from_pool": "to_pool"}}, with both sides parsed as
    * identifiers. xmap wraps the map into a processor and unwraps it back.
    */
   public static final MapCodec<PoolAliasProcessor> CODEC = Codec.unboundedMap(Identifier.CODEC, Identifier.CODEC)
      .fieldOf("aliases")
      .xmap(PoolAliasProcessor::new, processor -> processor.aliases);

   private final Map<Identifier, Identifier> aliases;

   public PoolAliasProcessor(Map<Identifier, Identifier> aliases) {
      // Map.copyOf makes the table immutable and throws on null keys or values.
      this.aliases = Map.copyOf(aliases);
   }

   @Override
   public StructureTemplate.StructureBlockInfo processBlock(
      LevelReader world, BlockPos pos, BlockPos pivot,
      StructureTemplate.StructureBlockInfo originalBlockInfo,
      StructureTemplate.StructureBlockInfo currentBlockInfo, StructurePlaceSettings data
   ) {
      CompoundTag nbt = currentBlockInfo.nbt();
      // Only jigsaw blocks that carry block-entity data can be rewritten. Every other block passes
      // through unchanged.
      if (nbt == null || !currentBlockInfo.state().is(Blocks.JIGSAW)) {
         return currentBlockInfo;
      }
      Identifier pool = Identifier.tryParse(nbt.getStringOr("pool", ""));
      // tryParse returns null for a malformed pool instead of throwing, and a pool missing from
      // the map gives a null alias. Either way the block is returned unchanged.
      Identifier alias = pool == null ? null : this.aliases.get(pool);
      if (alias == null) {
         return currentBlockInfo;
      }
      // Edits a copy, so the incoming tag stays as it was. For example, with the alias a:x to b:y,
      // a jigsaw with pool "a:x" comes out with "b:y" and its other fields intact.
      CompoundTag rewritten = nbt.copy();
      rewritten.putString("pool", alias.toString());
      return new StructureTemplate.StructureBlockInfo(currentBlockInfo.pos(), currentBlockInfo.state(), rewritten);
   }

   @Override
   public MapCodec<? extends StructureProcessor> codec() {
      return CODEC;
   }
}
