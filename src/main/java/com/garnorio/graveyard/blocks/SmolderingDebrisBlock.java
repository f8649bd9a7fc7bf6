/*
 * Full block with a smoldering flag that starts off. Each placed copy gets its own
 * SmolderingDebrisBlockEntity, created through the EntityBlock hook.
 */
package com.garnorio.graveyard.blocks;

import com.garnorio.graveyard.blockentities.SmolderingDebrisBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/** Smoldering embers left in a burnt ruin; carries a {@link SmolderingDebrisBlockEntity}. */
public class SmolderingDebrisBlock extends Block implements EntityBlock {
    public SmolderingDebrisBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Placed debris starts out not smoldering; the flag is shared with the other smoldering
        // blocks through SmolderingWood.
        registerDefaultState(defaultBlockState().setValue(SmolderingWood.SMOLDERING, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The smoldering flag is the only property this block registers.
        builder.add(SmolderingWood.SMOLDERING);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // A fresh block entity is made for each position where the block is placed or loaded.
        return new SmolderingDebrisBlockEntity(pos, state);
    }
}
