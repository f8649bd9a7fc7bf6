// Stand-in for Minecraft's Items.
package net.minecraft.world.item;

import java.util.function.Function;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.block.Blocks;

public final class Items {
	public static final Item AIR = register("air", Item::new, new Item.Properties());
	public static final Item STONE = register("stone", properties -> new BlockItem(Blocks.STONE, properties), new Item.Properties());
	/**
	 * The books, shield and axe are plain Items here, without the use behaviour of Minecraft's own
	 * item classes.
	 */
	public static final Item WRITABLE_BOOK = register("writable_book", Item::new, new Item.Properties());
	public static final Item WRITTEN_BOOK = register("written_book", Item::new, new Item.Properties());
	public static final Item SHIELD = register("shield", Item::new, new Item.Properties().durability(336));
	public static final Item IRON_AXE = register("iron_axe", Item::new, new Item.Properties().durability(250));
	public static final Item GOLD_INGOT = register("gold_ingot", Item::new, new Item.Properties());

	private Items() {
	}

	private static Item register(String name, Function<Item.Properties, Item> factory, Item.Properties properties) {
		ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
		return Registry.register(BuiltInRegistries.ITEM, key, factory.apply(properties.setId(key)));
	}
}
