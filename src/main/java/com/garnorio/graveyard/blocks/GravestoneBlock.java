/*
 * Horizontal block whose one property, its facing, is chosen at placement so the front turns back
 * toward the player.
 */
package com.garnorio.graveyard.blocks;

import com.mojang.serialization.MapCodec;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/** A gravestone, its face turned to the player who places it. */
public class GravestoneBlock extends HorizontalDirectionalBlock {
    /**
     * Codec built from the properties-only constructor.
     */
    public static final MapCodec<GravestoneBlock> CODEC = simpleCodec(GravestoneBlock::new);

    public GravestoneBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public MapCodec<GravestoneBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Only FACING is registered, giving four states, one per horizontal direction.
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // The opposite of the look direction: a player looking east gets a stone that faces west,
        // at them.
        return defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }
}
