// Stand-in for Minecraft's Gui.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.ToastManager;
import net.minecraft.client.gui.screens.Screen;
import org.jetbrains.annotations.Nullable;

public class Gui {
	private final Minecraft minecraft;
	private final ToastManager toastManager = new ToastManager();

	public Gui(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	/**
	 * The old screen gets no removed call here, unlike the game's Minecraft.setScreen.
	 */
	public void setScreen(@Nullable Screen screen) {
		minecraft.screen = screen;
		if (screen != null) {
			screen.init(minecraft, minecraft.guiWidth, minecraft.guiHeight);
		}
	}

	public ToastManager toastManager() {
		return toastManager;
	}
}
