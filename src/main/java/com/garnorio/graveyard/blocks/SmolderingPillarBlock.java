package com.garnorio.graveyard.blocks;

import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

import org.jetbrains.annotations.Nullable;

/** A log or wood block that can smolder, optionally stripped with an axe. */
public class SmolderingPillarBlock extends RotatedPillarBlock {
    /**
     * Read only when stripping, so the target block may be registered after this one; null means
     * no stripped form.
     */
    @Nullable
    private final Supplier<Block> stripped;

    public SmolderingPillarBlock(BlockBehaviour.Properties properties) {
        // A block built this way is never stripped.
        this(properties, null);
    }

    public SmolderingPillarBlock(BlockBehaviour.Properties properties, @Nullable Supplier<Block> stripped) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(SmolderingWood.SMOLDERING, false));
        this.stripped = stripped;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(SmolderingWood.SMOLDERING);
    }

    /** The stripped block's state keeping axis and smoldering, or null when this block has no stripped form. */
    @Nullable
    public BlockState strippedState(BlockState state) {
        // Only properties both blocks share are copied, e.g. axis=x, smoldering=true carries over
        // unchanged.
        return stripped == null ? null : stripped.get().withPropertiesOf(state);
    }
}
