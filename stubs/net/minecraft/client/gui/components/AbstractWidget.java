// Stand-in for Minecraft's AbstractWidget.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractWidget implements Renderable, GuiEventListener {
	protected int width;
	protected int height;
	private int x;
	private int y;
	private final Component message;
	public boolean visible = true;
	protected boolean isHovered;
	@Nullable
	private Tooltip tooltip;

	protected AbstractWidget(int x, int y, int width, int height, Component message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public Component getMessage() {
		return message;
	}

	public void setTooltip(@Nullable Tooltip tooltip) {
		this.tooltip = tooltip;
	}

	public boolean isHoveredOrFocused() {
		// Focus is not tracked here, so only hover counts; the game also returns true for a
		// focused widget.
		return isHovered;
	}

	public boolean isMouseOver(double mouseX, double mouseY) {
		return visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
	}

	@Override
	public final void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
		if (visible) {
			isHovered = isMouseOver(mouseX, mouseY);
			extractContents(context, mouseX, mouseY, delta);
			if (isHovered && tooltip != null) {
				context.setTooltipForNextFrame(tooltip.message(), mouseX, mouseY);
			}
		}
	}

	protected abstract void extractContents(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta);

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		// No active check and no click sound here, unlike the game's widget.
		if (event.button() == 0 && isMouseOver(event.x(), event.y())) {
			onClick(event, doubleClick);
			return true;
		}
		return false;
	}

	public abstract void onClick(MouseButtonEvent event, boolean doubleClick);
}
