// Stand-in for Minecraft's StructureTemplate.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import org.jetbrains.annotations.Nullable;

public class StructureTemplate {
	private final List<StructureBlockInfo> blocks = new ArrayList<>();

	/**
	 * withEntities is ignored and no block-entity data is kept (nbt is always null), unlike
	 * Minecraft's template, which saves both.
	 */
	public void fillFromWorld(Level level, BlockPos corner, Vec3i size, boolean withEntities, List<Block> toIgnore) {
		this.blocks.clear();
		for (int x = 0; x < size.getX(); x++) {
			for (int y = 0; y < size.getY(); y++) {
				for (int z = 0; z < size.getZ(); z++) {
					BlockState state = level.getBlockState(corner.offset(x, y, z));
					if (!toIgnore.contains(state.getBlock())) {
						this.blocks.add(new StructureBlockInfo(new BlockPos(x, y, z), state, null));
					}
				}
			}
		}
	}

	/**
	 * random is unused and only block states are set, unlike Minecraft's placement, which also
	 * restores block-entity data and entities.
	 */
	public boolean placeInWorld(ServerLevelAccessor level, BlockPos offset, BlockPos pivot, StructurePlaceSettings settings,
			RandomSource random, int flags) {
		List<StructureBlockInfo> infos = processBlockInfos(level, offset, pivot, settings, this.blocks);
		BoundingBox box = settings.getBoundingBox();
		for (StructureBlockInfo info : infos) {
			if (box == null || box.isInside(info.pos())) {
				level.setBlock(info.pos(), info.state().mirror(settings.getMirror()).rotate(settings.getRotation()), flags);
			}
		}
		return !infos.isEmpty();
	}

	public static List<StructureBlockInfo> processBlockInfos(ServerLevelAccessor level, BlockPos offset, BlockPos pivot,
			StructurePlaceSettings settings, List<StructureBlockInfo> infos) {
		boolean wholePiece = settings.getProcessors().stream().anyMatch(StructureProcessor::evaluatesEntirePieceState);
		BoundingBox box = settings.getBoundingBox();
		List<StructureBlockInfo> processed = new ArrayList<>();
		List<StructureBlockInfo> originals = new ArrayList<>();
		for (StructureBlockInfo original : infos) {
			BlockPos pos = calculateRelativePosition(settings, original.pos()).offset(offset);
			if (!wholePiece && box != null && !box.isInside(pos)) {
				continue;
			}
			StructureBlockInfo info = new StructureBlockInfo(pos, original.state(), original.nbt() == null ? null : original.nbt().copy());
			for (StructureProcessor processor : settings.getProcessors()) {
				info = processor.processBlock(level, offset, pivot, original, info, settings);
				if (info == null) {
					break;
				}
			}
			if (info != null) {
				processed.add(info);
				originals.add(original);
			}
		}
		for (StructureProcessor processor : settings.getProcessors()) {
			processed = processor.finalizeProcessing(level, offset, pivot, originals, processed, settings);
		}
		return processed;
	}

	public static BlockPos calculateRelativePosition(StructurePlaceSettings settings, BlockPos pos) {
		int x = settings.getMirror() == Mirror.FRONT_BACK ? -pos.getX() : pos.getX();
		int z = settings.getMirror() == Mirror.LEFT_RIGHT ? -pos.getZ() : pos.getZ();
		return switch (settings.getRotation()) {
			case COUNTERCLOCKWISE_90 -> new BlockPos(z, pos.getY(), -x);
			case CLOCKWISE_90 -> new BlockPos(-z, pos.getY(), x);
			case CLOCKWISE_180 -> new BlockPos(-x, pos.getY(), -z);
			default -> new BlockPos(x, pos.getY(), z);
		};
	}

	public record StructureBlockInfo(BlockPos pos, BlockState state, @Nullable CompoundTag nbt) {
	}
}
