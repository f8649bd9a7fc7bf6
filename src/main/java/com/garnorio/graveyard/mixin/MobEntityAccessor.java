package com.garnorio.graveyard.mixin;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.GoalSelector;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Reads a mob's goal selector, which vanilla keeps protected. */
@Mixin(Mob.class)
public interface MobEntityAccessor {
    /**
     * Mixin implements this on Mob, so cast a Mob to MobEntityAccessor to reach it. The graveyard$
     * prefix avoids clashes with other mods' method names.
     */
    @Accessor("goalSelector")
    GoalSelector graveyard$getGoalSelector();
}
