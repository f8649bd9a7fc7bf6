/*
 * A Corrupted illager that gives AnimatedCorruptedIllager the name "vindicator" and also reports
 * that it has a spawn animation.
 */
package com.garnorio.graveyard.entities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class CorruptedVindicator extends AnimatedCorruptedIllager {

    public CorruptedVindicator(EntityType<? extends CorruptedIllager> entityType, Level world) {
        super(entityType, world, "vindicator");
    }

    @Override
    protected boolean hasSpawnAnimation() {
        return true;
    }
}
