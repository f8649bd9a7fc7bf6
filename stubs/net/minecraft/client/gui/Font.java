// Stand-in for Minecraft's Font.
package net.minecraft.client.gui;

import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
	public static final int GLYPH_WIDTH = 6;
	public final int lineHeight = 9;

	public int width(String text) {
		// Every code point counts as 6 px here, while the game sums each glyph's own width, so
		// measured widths differ.
		return text.codePointCount(0, text.length()) * GLYPH_WIDTH;
	}

	public int width(Component text) {
		return width(text.getString());
	}

	public List<FormattedCharSequence> split(Component text, int maxWidth) {
		int perLine = Math.max(1, maxWidth / GLYPH_WIDTH);
		List<FormattedCharSequence> lines = new ArrayList<>();
		for (String paragraph : text.getString().split("\n", -1)) {
			StringBuilder line = new StringBuilder();
			for (String word : paragraph.split(" ")) {
				while (word.length() > perLine) {
					if (line.length() > 0) {
						lines.add(FormattedCharSequence.forward(line.toString(), text.getStyle()));
						line.setLength(0);
					}
					lines.add(FormattedCharSequence.forward(word.substring(0, perLine), text.getStyle()));
					word = word.substring(perLine);
				}
				if (line.length() > 0 && line.length() + 1 + word.length() > perLine) {
					lines.add(FormattedCharSequence.forward(line.toString(), text.getStyle()));
					line.setLength(0);
				}
				line.append(line.length() > 0 ? " " : "").append(word);
			}
			lines.add(FormattedCharSequence.forward(line.toString(), text.getStyle()));
		}
		return lines;
	}
}
