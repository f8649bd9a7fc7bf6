// Stand-in for Minecraft's StructureProcessor.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.serialization.MapCodec;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.*;
import org.jetbrains.annotations.Nullable;

public interface StructureProcessor {
	@Nullable
	default StructureTemplate.StructureBlockInfo processBlock(LevelReader level, BlockPos offset, BlockPos pivot,
			StructureTemplate.StructureBlockInfo original, StructureTemplate.StructureBlockInfo current,
			StructurePlaceSettings settings) {
		return current;
	}

	default List<StructureTemplate.StructureBlockInfo> finalizeProcessing(ServerLevelAccessor level, BlockPos offset,
			BlockPos pivot, List<StructureTemplate.StructureBlockInfo> originals,
			List<StructureTemplate.StructureBlockInfo> current, StructurePlaceSettings settings) {
		return current;
	}

	default boolean evaluatesEntirePieceState() {
		return false;
	}

	MapCodec<? extends StructureProcessor> codec();
}
