/*
 * Advancement-style toast that names a newly found chronicle chapter and shows the diary page item
 * as its icon. The toast manager calls update with the elapsed time, and getWantedVisibility
 * reports HIDE once DURATION has passed.
 */
package com.garnorio.graveyard.chronicle.client;

import com.garnorio.graveyard.init.TGItems;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.toasts.Toast;
import net.minecraft.client.gui.components.toasts.ToastManager;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/** Advancement-style toast announcing a newly found chronicle chapter. */
@OnlyIn(Dist.CLIENT)
public class ChronicleToast implements Toast {

    private static final Identifier BACKGROUND = Identifier.withDefaultNamespace("toast/advancement");
    private static final long DURATION = 5000L;

    private final Component title;
    private final Component description;
    private final ItemStack icon;
    private Visibility wantedVisibility = Visibility.SHOW;

    public ChronicleToast(String page) {
        this.title = Component.translatable("chronicle.graveyard.toast");
        // The key is built with the same pattern as Chapter.titleKey, so the two must change
        // together.
        this.description = Component.translatable("chronicle.graveyard.page." + page + ".title");
        this.icon = new ItemStack(TGItems.DIARY_PAGE.get());
    }

    @Override
    public Visibility getWantedVisibility() {
        return wantedVisibility;
    }

    @Override
    public void update(ToastManager manager, long visibleTime) {
        // visibleTime is in milliseconds, so the toast asks to hide after 5 seconds.
        wantedVisibility = visibleTime >= DURATION ? Visibility.HIDE : Visibility.SHOW;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, Font font, long visibleTime) {
        context.blitSprite(RenderPipelines.GUI_TEXTURED, BACKGROUND, 0, 0, width(), height());
        // Text starts at x=30, to the right of the 16-pixel icon drawn at x=8.
        context.text(font, title, 30, 7, 0xFF500050, false);
        context.text(font, description, 30, 18, 0xFF000000, false);
        context.item(icon, 8, 8);
    }
}
