/*
 * A mixin accessor that turns three protected fields of AbstractContainerScreen into getters.
 * Callers cast a screen to this interface to read the background's top-left corner and width.
 */
package com.garnorio.graveyard.mixin.client;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Reads a container screen's position and background width. */
@Mixin(AbstractContainerScreen.class)
public interface HandledScreenAccessor {
    @Accessor("leftPos")
    int graveyard$getX();

    @Accessor("topPos")
    int graveyard$getY();

    @Accessor("imageWidth")
    int graveyard$getBackgroundWidth();
}
