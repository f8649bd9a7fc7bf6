package com.garnorio.graveyard.blocks;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * The smoldering state shared by the overrun village's charred and scorched blocks.
 */
public final class SmolderingWood {
    /** Whether the block still smolders. */
    public static final BooleanProperty SMOLDERING = BooleanProperty.create("smoldering");

    /**
     * Light level given while smoldering.
     */
    private static final int SMOLDERING_LIGHT = 3;

    private SmolderingWood() {
    }

    /** A small light while smoldering, none otherwise. */
    public static int light(BlockState state) {
        // States without the property get 0 instead of an exception.
        return state.hasProperty(SMOLDERING) && state.getValue(SMOLDERING) ? SMOLDERING_LIGHT : 0;
    }
}
