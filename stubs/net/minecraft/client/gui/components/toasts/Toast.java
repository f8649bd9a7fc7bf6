// Stand-in for Minecraft's Toast.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.client.gui.*;

public interface Toast {
	Visibility getWantedVisibility();

	void update(ToastManager manager, long visibleTime);

	void extractRenderState(GuiGraphicsExtractor context, Font font, long visibleTime);

	default int width() {
		return 160;
	}

	default int height() {
		return 32;
	}

	enum Visibility {
		SHOW,
		HIDE
	}
}
