// Stand-in for Minecraft's InventoryScreen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/**
 * The player argument is ignored here, unlike Minecraft, which builds the screen on that player's
 * inventory menu.
 */
public class InventoryScreen extends AbstractContainerScreen {
	public InventoryScreen(Player player) {
		super(Component.translatable("container.crafting"));
	}
}
