/*
 * Adds a 20x20 button to the player inventory screen that swaps to the Chronicle screen, passing
 * the inventory as the screen to return to. addTo is the entry point: it builds the button only
 * for an InventoryScreen and only when the "chronicleInventoryButton" config flag is on. The
 * button reads the inventory's position through the accessor and places itself on construction and
 * again every frame before drawing, so it follows the inventory when the layout shifts.
 */
package com.garnorio.graveyard.chronicle.client;

import com.garnorio.graveyard.Graveyard;
import com.garnorio.graveyard.mixin.client.HandledScreenAccessor;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;

/** Button on the player inventory that opens the Chronicle. */
public class ChronicleButton extends Button {

    private final HandledScreenAccessor inventory;

    private ChronicleButton(InventoryScreen inventory) {
        // The button draws only its texture, so its message is empty; pressing it opens a
        // ChronicleScreen whose parent is this inventory, so closing the Chronicle comes back
        // here.
        super(0, 0, 20, 20, Component.empty(),
                button -> Minecraft.getInstance().gui.setScreen(new ChronicleScreen(inventory)), DEFAULT_NARRATION);
        this.inventory = (HandledScreenAccessor) inventory;
        setTooltip(Tooltip.create(Component.translatable("chronicle.graveyard.open")));
        // Positions the button immediately so it is in place before the first frame, not at the
        // 0,0 given to the constructor.
        followInventory();
    }

    public static void addTo(Screen screen, Consumer<AbstractWidget> addWidget) {
        if (screen instanceof InventoryScreen inventory
                && Graveyard.getConfig().flag("chronicleInventoryButton", true)) {
            addWidget.accept(new ChronicleButton(inventory));
        }
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        followInventory();
        // Reads from a 20x40 sheet: the v offset 20 selects the lower, hovered half when hovered
        // or focused, and 0 selects the upper, normal half.
        context.blit(RenderPipelines.GUI_TEXTURED, ChronicleScreen.BUTTON_TEXTURE,
                getX(), getY(), 0, isHoveredOrFocused() ? 20 : 0, 20, 20, 20, 40);
    }

    /** With active status effects the button sits above the inventory's right
     *  edge; otherwise it sits just right of the inventory's top corner. */
    private void followInventory() {
        int right = inventory.graveyard$getX() + inventory.graveyard$getBackgroundWidth();
        int top = inventory.graveyard$getY();
        if (hasStatusEffects()) {
            // Example: inventory x=100, background width 176, y=50 gives right=276, so with
            // effects the button is at (256, 28); without effects it is at (278, 54).
            setPosition(right - width, top - height - 2);
        } else {
            setPosition(right + 2, top + 4);
        }
    }

    private static boolean hasStatusEffects() {
        Minecraft client = Minecraft.getInstance();
        // With no player, the button takes the no-effects position.
        return client.player != null && !client.player.getActiveEffects().isEmpty();
    }
}
