/*
 * Block entity created by SmolderingDebrisBlock; it holds no data of its own and only binds its
 * position and state to the registered type.
 */
package com.garnorio.graveyard.blockentities;

import com.garnorio.graveyard.init.TGOverrunVillage;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** The block entity of the smoldering debris block. */
public class SmolderingDebrisBlockEntity extends BlockEntity {
    public SmolderingDebrisBlockEntity(BlockPos pos, BlockState state) {
        // The type is read from its registry supplier, so construction needs registration to be
        // complete.
        super(TGOverrunVillage.SMOLDERING_DEBRIS_BLOCK_ENTITY.get(), pos, state);
    }
}
