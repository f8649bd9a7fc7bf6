// Stand-in for Minecraft's EquipmentSlot.
package net.minecraft.world.entity;

/**
 * Minecraft has further slots, such as BODY, that this stub lacks.
 */
public enum EquipmentSlot {
	MAINHAND("mainhand"),
	OFFHAND("offhand"),
	FEET("feet"),
	LEGS("legs"),
	CHEST("chest"),
	HEAD("head");

	private final String name;

	EquipmentSlot(String name) {
		this.name = name;
	}

	public String getName() { return this.name; }
}
