/*
 * Plain full block that has the shared smoldering flag as a property, off by default.
 */
package com.garnorio.graveyard.blocks;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/** A full block that can smolder. */
public class SmolderingWoodBlock extends Block {
    public SmolderingWoodBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New blocks start with the flag off.
        registerDefaultState(defaultBlockState().setValue(SmolderingWood.SMOLDERING, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The parent's properties are kept, and the flag is added after them.
        super.createBlockStateDefinition(builder);
        builder.add(SmolderingWood.SMOLDERING);
    }
}
