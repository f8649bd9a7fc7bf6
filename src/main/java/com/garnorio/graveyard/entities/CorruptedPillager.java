/*
 * A Corrupted illager that gives AnimatedCorruptedIllager the name "pillager" and reports that it
 * has a spawn animation.
 */
package com.garnorio.graveyard.entities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class CorruptedPillager extends AnimatedCorruptedIllager {

    public CorruptedPillager(EntityType<? extends CorruptedIllager> entityType, Level world) {
        super(entityType, world, "pillager");
    }

    @Override
    protected boolean hasSpawnAnimation() {
        return true;
    }
}
