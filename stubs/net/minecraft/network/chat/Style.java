// Stand-in for Minecraft's Style.
package net.minecraft.network.chat;

import java.util.*;

import net.minecraft.ChatFormatting;

public record Style(Set<ChatFormatting> formats) {
	public static final Style EMPTY = new Style(Set.of());

	public Style applyFormat(ChatFormatting format) {
		Set<ChatFormatting> formats = EnumSet.noneOf(ChatFormatting.class);
		formats.addAll(this.formats);
		formats.removeIf(old -> format == ChatFormatting.RESET || format.isColor() && old.isColor());
		if (format != ChatFormatting.RESET) {
			formats.add(format);
		}
		return new Style(Set.copyOf(formats));
	}
}
