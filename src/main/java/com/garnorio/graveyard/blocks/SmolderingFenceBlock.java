/*
 * Fence with the shared smoldering flag added to its normal connection states, off by default.
 */
package com.garnorio.graveyard.blocks;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/** A fence that can smolder. */
public class SmolderingFenceBlock extends FenceBlock {
    public SmolderingFenceBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New fences start out not smoldering.
        registerDefaultState(defaultBlockState().setValue(SmolderingWood.SMOLDERING, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The parent's properties are kept and then the flag is added, so fence connections keep
        // working.
        super.createBlockStateDefinition(builder);
        builder.add(SmolderingWood.SMOLDERING);
    }
}
