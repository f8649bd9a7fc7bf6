/*
 * Fence gate that adds the shared smoldering flag to the gate's own states, starting off.
 */
package com.garnorio.graveyard.blocks;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.WoodType;

/** A fence gate that can smolder. */
public class SmolderingFenceGateBlock extends FenceGateBlock {
    public SmolderingFenceGateBlock(BlockBehaviour.Properties properties, WoodType type) {
        // The wood type and properties are passed to the parent in the reverse order of this
        // constructor's parameters.
        super(type, properties);
        registerDefaultState(defaultBlockState().setValue(SmolderingWood.SMOLDERING, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The gate's own properties come from super; without that call the gate's states would be
        // missing.
        super.createBlockStateDefinition(builder);
        builder.add(SmolderingWood.SMOLDERING);
    }
}
