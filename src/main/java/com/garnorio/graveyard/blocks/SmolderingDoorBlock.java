/*
 * Door that adds the shared smoldering flag to the usual door states, starting off.
 */
package com.garnorio.graveyard.blocks;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockSetType;

/** A door that can smolder. */
public class SmolderingDoorBlock extends DoorBlock {
    public SmolderingDoorBlock(BlockBehaviour.Properties properties, BlockSetType type) {
        // The arguments are passed in the reverse order from this constructor's own.
        super(type, properties);
        registerDefaultState(defaultBlockState().setValue(SmolderingWood.SMOLDERING, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Calling super first keeps the door's own properties; the smoldering flag is added on top
        // of them.
        super.createBlockStateDefinition(builder);
        builder.add(SmolderingWood.SMOLDERING);
    }
}
