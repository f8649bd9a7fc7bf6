// Stand-in for Minecraft's Component.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component {
	static MutableComponent literal(String text) {
		return new MutableComponent(text, null);
	}

	static MutableComponent translatable(String key, Object... args) {
		return new MutableComponent(key, args);
	}

	static MutableComponent empty() {
		return literal("");
	}

	String getString();

	Style getStyle();

	default FormattedCharSequence getVisualOrderText() {
		// Uses only the root style for all text, unlike Minecraft.
		return FormattedCharSequence.forward(getString(), getStyle());
	}
}
