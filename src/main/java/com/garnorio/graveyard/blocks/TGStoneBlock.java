/*
 * Defines a plain block whose pick-block item comes from another block, supplied at construction
 * and looked up each time a clone stack is asked for.
 */
package com.garnorio.graveyard.blocks;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class TGStoneBlock extends Block {
    private final Supplier<Block> clickedBlock;

    public TGStoneBlock(Supplier<Block> clickedBlock, BlockBehaviour.Properties settings) {
        super(settings);
        this.clickedBlock = clickedBlock;
    }

    public ItemStack getCloneItemStack(LevelReader world, BlockPos pos, BlockState state, boolean includeData) {
        // The supplier is resolved here, not in the constructor, so the target block need only
        // exist by pick time.
        return new ItemStack(clickedBlock.get());
    }
}
