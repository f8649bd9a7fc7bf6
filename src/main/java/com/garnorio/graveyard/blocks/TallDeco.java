package com.garnorio.graveyard.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.Fluids;

import org.jetbrains.annotations.Nullable;

/**
 * Stateless two-block placement, survival and support rules shared by tall decoration blocks.
 */
public final class TallDeco {
    /** The shared HALF property. */
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;

    private TallDeco() {
    }

    /** The Y-max and replaceability gate for placing the lower half with room above. */
    @Nullable
    public static BlockState placementState(BlockPlaceContext ctx, BlockState lowerHalf) {
        BlockPos pos = ctx.getClickedPos();
        // Null refuses placement. The clicked Y must be strictly below the top so the upper half
        // at pos.above() still lies inside the world.
        return pos.getY() < ctx.getLevel().getMaxY() && ctx.getLevel().getBlockState(pos.above()).canBeReplaced(ctx)
                ? lowerHalf.setValue(HALF, DoubleBlockHalf.LOWER)
                : null;
    }

    /** Fills the position directly above the placed lower half with the upper half, waterlogged if water is there. */
    public static void placeUpperHalf(Level world, BlockPos pos, BlockState state) {
        // The state must define WATERLOGGED, or setValue throws. Water already in the upper cell
        // is kept by waterlogging the upper half.
        boolean waterlogged = world.getFluidState(pos.above()).getType() == Fluids.WATER;
        world.setBlock(pos.above(),
                state.setValue(HALF, DoubleBlockHalf.UPPER).setValue(BlockStateProperties.WATERLOGGED, waterlogged), Block.UPDATE_ALL);
    }

    /** An upper half needs the same block below it; a lower half needs any solid block below it. */
    public static boolean canPlaceAt(BlockState state, LevelReader world, BlockPos pos) {
        if (state.getValue(HALF) == DoubleBlockHalf.UPPER) {
            BlockState below = world.getBlockState(pos.below());
            return below.is(state.getBlock()) && below.getValue(HALF) == DoubleBlockHalf.LOWER;
        }
        // Only the block directly below holds up the lower half; nothing is checked above it.
        return world.getBlockState(pos.below()).isSolid();
    }

    /** The Y-min and replaceability gate for hanging the upper half. */
    @Nullable
    public static BlockState hangingPlacementState(BlockPlaceContext ctx, BlockState upperHalf) {
        BlockPos pos = ctx.getClickedPos();
        // Mirror of placementState. The Y must be above the bottom so the lower half at
        // pos.below() fits in the world.
        return pos.getY() > ctx.getLevel().getMinY() && ctx.getLevel().getBlockState(pos.below()).canBeReplaced(ctx)
                ? upperHalf.setValue(HALF, DoubleBlockHalf.UPPER)
                : null;
    }

    /** Fills the position directly below the placed upper half with the lower half, waterlogged if water is there. */
    public static void placeLowerHalf(Level world, BlockPos pos, BlockState state) {
        // As in placeUpperHalf, the state must define WATERLOGGED, and water in the lower cell is
        // kept.
        boolean waterlogged = world.getFluidState(pos.below()).getType() == Fluids.WATER;
        world.setBlock(pos.below(),
                state.setValue(HALF, DoubleBlockHalf.LOWER).setValue(BlockStateProperties.WATERLOGGED, waterlogged), Block.UPDATE_ALL);
    }

    /** A lower half needs the same block above it; an upper half needs a sturdy ceiling. */
    public static boolean canHangAt(BlockState state, LevelReader world, BlockPos pos) {
        if (state.getValue(HALF) == DoubleBlockHalf.LOWER) {
            BlockState above = world.getBlockState(pos.above());
            return above.is(state.getBlock()) && above.getValue(HALF) == DoubleBlockHalf.UPPER;
        }
        BlockPos ceiling = pos.above();
        // The ceiling must be sturdy on its downward face, so a ceiling without a full bottom face
        // cannot hold the hanging block.
        return world.getBlockState(ceiling).isFaceSturdy(world, ceiling, Direction.DOWN);
    }

    /** Breaks this half when its partner is missing or mismatched, leaving water if it was waterlogged. */
    public static BlockState onNeighborUpdate(
        BlockState state, Direction direction, BlockState neighbor,
        LevelReader world, BlockPos pos) {
        DoubleBlockHalf half = state.getValue(HALF);
        // Parsed as (half == LOWER) == (direction == UP). It is true only for an update from the
        // partner's cell: above the lower half, below the upper half.
        boolean towardsOtherHalf = direction.getAxis() == Direction.Axis.Y
                && half == DoubleBlockHalf.LOWER == (direction == Direction.UP);
        // A different block, or one with the same half value, counts as a broken pair and removes
        // this half.
        if (towardsOtherHalf && (!neighbor.is(state.getBlock()) || neighbor.getValue(HALF) == half)) {
            return state.hasProperty(BlockStateProperties.WATERLOGGED)
                    && state.getValue(BlockStateProperties.WATERLOGGED)
                    ? Blocks.WATER.defaultBlockState() : Blocks.AIR.defaultBlockState();
        }
        return state;
    }

    /** Removes the lower half when the upper half is broken in creative. */
    public static void onBreak(Level world, BlockPos pos, BlockState state, Player player) {
        // Only a creative player breaking the upper half on the server goes further.
        if (world.isClientSide() || !player.isCreative() || state.getValue(HALF) != DoubleBlockHalf.UPPER) {
            return;
        }
        BlockPos otherPos = pos.below();
        BlockState other = world.getBlockState(otherPos);
        if (other.is(state.getBlock()) && other.getValue(HALF) == DoubleBlockHalf.LOWER) {
            // 35 is UPDATE_ALL (3) plus UPDATE_SUPPRESS_DROPS (32), so the removed lower half
            // drops nothing.
            world.setBlock(otherPos, Blocks.AIR.defaultBlockState(), 35);
            // Event 2001 plays the break particles and sound, using the lower half's state id.
            world.levelEvent(player, 2001, otherPos, Block.getId(other));
        }
    }

    /** True for the lower half. */
    public static boolean isLower(BlockState state) {
        return state.getValue(HALF) == DoubleBlockHalf.LOWER;
    }
}
