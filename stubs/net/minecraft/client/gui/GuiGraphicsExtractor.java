// Stand-in for Minecraft's GuiGraphicsExtractor.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

/**
 * Records each call as a plain record instead of drawing it, so callers can inspect what would be
 * shown.
 */
public class GuiGraphicsExtractor {
	public final List<Text> texts = new ArrayList<>();
	public final List<Blit> blits = new ArrayList<>();
	public final List<Fill> fills = new ArrayList<>();
	public final List<Item> items = new ArrayList<>();
	@Nullable
	public Text tooltip;

	public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
		texts.add(new Text(text.getString(), x, y, color, shadow));
	}

	public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
		StringBuilder plain = new StringBuilder();
		text.accept((position, style, codePoint) -> {
			// Styles are dropped; only the characters of the sequence are kept.
			plain.appendCodePoint(codePoint);
			return true;
		});
		texts.add(new Text(plain.toString(), x, y, color, shadow));
	}

	public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
		blits.add(new Blit(texture, x, y, width, height, u, v, false));
	}

	public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
		blits.add(new Blit(sprite, x, y, width, height, 0, 0, true));
	}

	public void fill(int x0, int y0, int x1, int y1, int color) {
		fills.add(new Fill(x0, y0, x1, y1, color));
	}

	public void item(ItemStack stack, int x, int y) {
		items.add(new Item(stack, x, y));
	}

	public void setTooltipForNextFrame(Component text, int x, int y) {
		tooltip = new Text(text.getString(), x, y, 0xFFFFFFFF, true);
	}

	public record Text(String text, int x, int y, int color, boolean shadow) {
	}

	public record Blit(Identifier texture, int x, int y, int width, int height, float u, float v, boolean sprite) {
	}

	public record Fill(int x0, int y0, int x1, int y1, int color) {
	}

	public record Item(ItemStack stack, int x, int y) {
	}
}
