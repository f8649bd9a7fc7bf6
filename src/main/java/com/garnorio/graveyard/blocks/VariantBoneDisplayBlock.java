/*
 * Adds a four-value variant to a bone display block. Placement picks the variant from a hash of
 * the clicked position, so the same spot always gets the same one. A player who may build and uses
 * the block with an empty main hand moves it on by one, wrapping from 3 back to 0. Only the server
 * writes the new state, while both sides report success.
 */
package com.garnorio.graveyard.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

/** A bone display with four variants, chosen by position on placement and cycled with an empty hand. */
public class VariantBoneDisplayBlock extends BoneDisplayBlock {
    public static final IntegerProperty VARIANT = IntegerProperty.create("variant", 0, 3);

    public VariantBoneDisplayBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(VARIANT, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // Setting VARIANT in the constructor or at placement would throw unless it is added to the
        // state definition here.
        builder.add(VARIANT);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        BlockState state = super.getStateForPlacement(ctx);
        BlockPos pos = ctx.getClickedPos();

        // The variant is derived from a position hash, so it is deterministic per position.
        int variant = Math.floorMod(Mth.getSeed(pos.getX(), pos.getY(), pos.getZ()), 4);
        // floorMod keeps a negative seed in 0..3: -5 gives 3, where % would give -1. A null from
        // the parent means placement is refused, so it is passed on as is.
        return (state == null) ? null : state.setValue(VARIANT, variant);
    }

    @Override
    protected InteractionResult useItemOn(
        ItemStack stack, BlockState state, Level world, BlockPos pos,
        Player player, InteractionHand hand, BlockHitResult hit) {
        // Anything but an empty main hand of a player allowed to build falls through.
        if (hand != InteractionHand.MAIN_HAND || !stack.isEmpty() || !player.mayBuild()) {
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }

        if (!world.isClientSide()) {
            // Four uses bring the block back to its starting variant, e.g. 3 + 1 = 4, and 4 % 4 =
            // 0.
            int variant = (state.getValue(VARIANT) + 1) % 4;
            world.setBlock(pos, state.setValue(VARIANT, variant), Block.UPDATE_ALL);
        }
        return InteractionResult.SUCCESS;
    }
}
