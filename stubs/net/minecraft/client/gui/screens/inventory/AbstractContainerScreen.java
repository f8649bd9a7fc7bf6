// Stand-in for Minecraft's AbstractContainerScreen.
package net.minecraft.client.gui.screens.inventory;

import com.garnorio.graveyard.mixin.client.HandledScreenAccessor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * No menu, slots or item drawing here; only the centred panel position is computed.
 */
public abstract class AbstractContainerScreen extends Screen implements HandledScreenAccessor {
	protected int imageWidth = 176;
	protected int imageHeight = 166;
	protected int leftPos;
	protected int topPos;

	protected AbstractContainerScreen(Component title) {
		super(title);
	}

	@Override
	protected void init() {
		leftPos = (width - imageWidth) / 2;
		topPos = (height - imageHeight) / 2;
	}

	@Override
	public int graveyard$getX() {
		return leftPos;
	}

	@Override
	public int graveyard$getY() {
		return topPos;
	}

	@Override
	public int graveyard$getBackgroundWidth() {
		return imageWidth;
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}
}
