/*
 * Stairs copying a base block's state, extended with the shared smoldering flag, which starts off.
 */
package com.garnorio.graveyard.blocks;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/** Stairs that can smolder. */
public class SmolderingStairsBlock extends StairBlock {
    public SmolderingStairsBlock(BlockState baseState, BlockBehaviour.Properties properties) {
        // The base state is passed to vanilla stairs unchanged.
        super(baseState, properties);
        registerDefaultState(defaultBlockState().setValue(SmolderingWood.SMOLDERING, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The parent registers the stair properties first; only then is the smoldering flag added
        // alongside them.
        super.createBlockStateDefinition(builder);
        builder.add(SmolderingWood.SMOLDERING);
    }
}
