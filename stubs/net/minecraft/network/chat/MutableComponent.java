// Stand-in for Minecraft's MutableComponent.
package net.minecraft.network.chat;

import java.util.*;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
	final String text;
	final Object[] args;
	final List<Component> siblings = new ArrayList<>();
	private Style style = Style.EMPTY;

	MutableComponent(String text, Object[] args) {
		this.text = text;
		this.args = args;
	}

	public MutableComponent append(Component sibling) {
		this.siblings.add(sibling);
		return this;
	}

	public MutableComponent withStyle(ChatFormatting format) {
		this.style = this.style.applyFormat(format);
		return this;
	}

	public Style getStyle() {
		return this.style;
	}

	public String getString() {
		StringBuilder builder = new StringBuilder(this.args == null ? this.text : translate());
		this.siblings.forEach(sibling -> builder.append(sibling.getString()));
		return builder.toString();
	}

	private String translate() {
		String pattern = Language.getInstance().getOrDefault(this.text);
		try {
			// Accepts Java's full format syntax, while Minecraft's translations allow only %s,
			// %n$s and %%.
			return String.format(pattern, Arrays.stream(this.args).map(arg -> arg instanceof Component c ? c.getString() : arg).toArray());
		} catch (IllegalFormatException e) {
			return pattern;
		}
	}

	@Override
	public String toString() {
		return getString();
	}
}
