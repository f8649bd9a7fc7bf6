// Stand-in for Minecraft's ToastManager.
package net.minecraft.client.gui.components.toasts;

import java.util.*;
import net.minecraft.client.gui.*;

public class ToastManager {
	private final Map<Toast, Long> shownSince = new LinkedHashMap<>();

	public void addToast(Toast toast) {
		shownSince.put(toast, null);
	}

	public List<Toast> toasts() {
		return List.copyOf(shownSince.keySet());
	}

	public void extractRenderState(GuiGraphicsExtractor context, Font font, long now) {
		// All toasts show at once; the game queues those beyond its visible slots.
		for (Toast toast : toasts()) {
			long visibleTime = now - shownSince.computeIfAbsent(toast, unused -> now);
			toast.update(this, visibleTime);
			if (toast.getWantedVisibility() == Toast.Visibility.HIDE) {
				shownSince.remove(toast);
			} else {
				toast.extractRenderState(context, font, visibleTime);
			}
		}
	}
}
