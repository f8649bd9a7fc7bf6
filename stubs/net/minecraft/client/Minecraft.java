// Stand-in for Minecraft's Minecraft.
package net.minecraft.client;

import net.minecraft.client.gui.*;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.jetbrains.annotations.Nullable;

public class Minecraft {
	private static Minecraft instance;
	public final Font font = new Font();
	public final Gui gui = new Gui(this);
	/**
	 * Fixed GUI size here; the game derives it from the window size and GUI scale.
	 */
	public int guiWidth = 427;
	public int guiHeight = 240;
	public double mouseX;
	public double mouseY;
	@Nullable
	public Screen screen;
	@Nullable
	public ClientLevel level;
	@Nullable
	public Player player;
	private final ResourceManager resourceManager = new ResourceManager(Minecraft.class.getClassLoader());
	private final SoundManager soundManager = new SoundManager();
	private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
	private long ticks;

	public Minecraft() {
		instance = this;
	}

	public static Minecraft getInstance() {
		return instance;
	}

	public ResourceManager getResourceManager() {
		return resourceManager;
	}

	public SoundManager getSoundManager() {
		return soundManager;
	}

	public EntityRenderDispatcher getEntityRenderDispatcher() {
		return entityRenderDispatcher;
	}

	public void setScreen(@Nullable Screen screen) {
		gui.setScreen(screen);
	}

	public void tick() {
		ticks++;
		// Only the Post tick event is posted, while the game posts Pre before its tick as well.
		onClientSide(() -> NeoForge.EVENT_BUS.post(new ClientTickEvent.Post()));
	}

	public GuiGraphicsExtractor render(float partialTick) {
		GuiGraphicsExtractor context = new GuiGraphicsExtractor();
		onClientSide(() -> {
			for (Entity entity : level != null ? level.entitiesForRendering() : java.util.List.<Entity>of()) {
				entityRenderDispatcher.render(entity, partialTick);
			}
			if (screen != null) {
				screen.extractRenderState(context, (int) mouseX, (int) mouseY, partialTick);
			}
			// Toast time comes from the tick count at 50 ms per tick, not from wall-clock
			// milliseconds as in the game.
			gui.toastManager().extractRenderState(context, font, (long) ((ticks + partialTick) * 50));
		});
		return context;
	}

	public boolean click(double x, double y) {
		mouseX = x;
		mouseY = y;
		return screen != null && screen.mouseClicked(new MouseButtonEvent(x, y, 0), false);
	}

	public boolean scroll(double x, double y, double amount) {
		mouseX = x;
		mouseY = y;
		return screen != null && screen.mouseScrolled(x, y, 0, amount);
	}

	private void onClientSide(Runnable action) {
		if (level != null) {
			level.view(action);
		} else {
			action.run();
		}
	}
}
