// Stand-in for Minecraft's PageButton.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class PageButton extends Button {
	private final boolean isForward;

	/**
	 * The playTurnSound flag is ignored here, unlike Minecraft, where a press then plays the
	 * page-turn sound.
	 */
	public PageButton(int x, int y, boolean isForward, Button.OnPress onPress, boolean playTurnSound) {
		super(x, y, 23, 13, Component.empty(), onPress, DEFAULT_NARRATION);
		this.isForward = isForward;
	}

	@Override
	protected void extractContents(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
		String sprite = "widget/page_" + (isForward ? "forward" : "backward") + (isHoveredOrFocused() ? "_highlighted" : "");
		context.blitSprite(RenderPipelines.GUI_TEXTURED, Identifier.withDefaultNamespace(sprite), getX(), getY(), width, height);
	}
}
