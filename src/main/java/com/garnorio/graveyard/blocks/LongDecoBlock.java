/*
 * Two-block decoration built from a foot and a head that share one facing. Placement checks the
 * far cell, the clicked cell becomes the foot, and the server then sets the head one block ahead.
 * Each half watches its partner through updateShape and turns to air when the partner is gone or
 * is not the other part, so breaking either half removes both.
 */
package com.garnorio.graveyard.blocks;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * A decoration two blocks long, laid like a bed: the foot where it is placed, the head in
 * the direction it faces. Both parts are placed together, and each breaks with the other.
 */
public class LongDecoBlock extends HorizontalDirectionalBlock {
    /**
     * Reuses vanilla's bed part property, so the two halves are told apart as FOOT and HEAD.
     */
    public static final EnumProperty<BedPart> PART = BlockStateProperties.BED_PART;

    public static final MapCodec<LongDecoBlock> CODEC = simpleCodec(LongDecoBlock::new);

    public LongDecoBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // FOOT is the default, so the state returned at placement is always the foot.
        registerDefaultState(defaultBlockState().setValue(PART, BedPart.FOOT));
    }

    @Override
    public MapCodec<LongDecoBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, PART);
    }

    /** The direction from this part to its partner. */
    private static Direction towardOther(BlockState state) {
        Direction facing = state.getValue(FACING);
        // The foot looks forward, the head back: a foot facing east finds its head to the east,
        // and a head facing east finds its foot to the west.
        return state.getValue(PART) == BedPart.FOOT ? facing : facing.getOpposite();
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        Direction facing = ctx.getHorizontalDirection();
        // The head will go one block away in the player's look direction, so that cell is the one
        // that must be free.
        BlockPos head = ctx.getClickedPos().relative(facing);
        // A null state cancels the placement when the head's cell cannot be replaced, so a lone
        // foot is never placed.
        return ctx.getLevel().getBlockState(head).canBeReplaced(ctx)
                ? defaultBlockState().setValue(FACING, facing)
                : null;
    }

    @Override
    public void setPlacedBy(Level world, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        if (!world.isClientSide()) {
            // The head is written only on the server, with UPDATE_ALL so neighbors and clients
            // learn of it. It keeps the foot's FACING, which makes the two halves point at each
            // other.
            world.setBlock(pos.relative(state.getValue(FACING)), state.setValue(PART, BedPart.HEAD), Block.UPDATE_ALL);
        }
    }

    @Override
    protected BlockState updateShape(
        BlockState state, LevelReader world, ScheduledTickAccess ticks, BlockPos pos,
        Direction direction, BlockPos neighborPos, BlockState neighbor, RandomSource random) {
        // This reacts only to the cell toward the partner. If that cell holds another block, or a
        // half of the same part such as two feet, this half becomes air; a valid partner of the
        // other part leaves the state unchanged.
        if (direction == towardOther(state)
                && (!neighbor.is(this) || neighbor.getValue(PART) == state.getValue(PART))) {
            return Blocks.AIR.defaultBlockState();
        }
        return state;
    }
}
