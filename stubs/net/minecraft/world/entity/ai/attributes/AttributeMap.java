// Stand-in for Minecraft's AttributeMap.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import net.minecraft.core.Holder;

public class AttributeMap {
	private final AttributeSupplier supplier;
	private final Map<Holder<Attribute>, AttributeInstance> attributes = new LinkedHashMap<>();

	public AttributeMap(AttributeSupplier supplier) {
		this.supplier = supplier;
		supplier.attributes().forEach(this::getInstance);
	}

	/**
	 * This stub always yields an instance, even for an attribute the supplier lacks; Minecraft
	 * returns null there.
	 */
	public AttributeInstance getInstance(Holder<Attribute> attribute) {
		return attributes.computeIfAbsent(attribute, supplier::createInstance);
	}

	public double getValue(Holder<Attribute> attribute) { return getInstance(attribute).getValue(); }

	public List<AttributeInstance.Packed> pack() {
		return attributes.values().stream().map(AttributeInstance::pack).toList();
	}

	public void apply(List<AttributeInstance.Packed> packed) {
		packed.forEach(entry -> getInstance(entry.attribute()).apply(entry));
	}
}
