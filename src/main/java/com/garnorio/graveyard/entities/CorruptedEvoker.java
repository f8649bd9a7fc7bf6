/*
 * A Corrupted illager that gives AnimatedCorruptedIllager the name "evoker" and reports that it
 * has a spawn animation.
 */
package com.garnorio.graveyard.entities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class CorruptedEvoker extends AnimatedCorruptedIllager {

    public CorruptedEvoker(EntityType<? extends CorruptedIllager> entityType, Level world) {
        super(entityType, world, "evoker");
    }

    @Override
    protected boolean hasSpawnAnimation() {
        return true;
    }
}
