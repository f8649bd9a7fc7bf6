/*
 * Horizontal block whose only state is the direction it faces, set at placement to face back
 * toward the placing player.
 */
package com.garnorio.graveyard.blocks;

import com.mojang.serialization.MapCodec;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/** A display of bones that faces the player who places it. */
public class BoneDisplayBlock extends HorizontalDirectionalBlock {
    /**
     * The codec builds the block from its properties alone, which is all the constructor takes.
     */
    public static final MapCodec<BoneDisplayBlock> CODEC = simpleCodec(BoneDisplayBlock::new);

    public BoneDisplayBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public MapCodec<BoneDisplayBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING is the sole property, so the block has four states.
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // A player looking north places a display facing south, toward themselves.
        return defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }
}
