// Stand-in for Minecraft's AttributeInstance.
package net.minecraft.world.entity.ai.attributes;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.*;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import org.jetbrains.annotations.Nullable;

public class AttributeInstance {
	private final Holder<Attribute> attribute;
	private final Map<Identifier, AttributeModifier> modifiers = new LinkedHashMap<>();
	private double baseValue;

	public AttributeInstance(Holder<Attribute> attribute, double baseValue) {
		this.attribute = attribute;
		this.baseValue = baseValue;
	}

	@Nullable
	public AttributeModifier getModifier(Identifier id) { return modifiers.get(id); }

	public void addOrReplacePermanentModifier(AttributeModifier modifier) { modifiers.put(modifier.id(), modifier); }

	public double getValue() {
		double base = baseValue + sum(AttributeModifier.Operation.ADD_VALUE);
		double value = base + base * sum(AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
		for (AttributeModifier modifier : modifiers.values()) {
			if (modifier.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) {
				value *= 1.0 + modifier.amount();
			}
		}
		return attribute.value().sanitizeValue(value);
	}

	private double sum(AttributeModifier.Operation operation) {
		return modifiers.values().stream().filter(m -> m.operation() == operation).mapToDouble(AttributeModifier::amount).sum();
	}

	/**
	 * Packs every modifier, while Minecraft packs only permanent ones. This stub has no transient
	 * kind.
	 */
	public Packed pack() { return new Packed(attribute, baseValue, List.copyOf(modifiers.values())); }

	public void apply(Packed packed) {
		baseValue = packed.baseValue();
		modifiers.clear();
		packed.modifiers().forEach(this::addOrReplacePermanentModifier);
	}

	public record Packed(Holder<Attribute> attribute, double baseValue, List<AttributeModifier> modifiers) {
		public static final Codec<Packed> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			BuiltInRegistries.ATTRIBUTE.byNameCodec().xmap(BuiltInRegistries.ATTRIBUTE::wrapAsHolder, Holder::value)
				.fieldOf("id").forGetter(Packed::attribute),
			Codec.DOUBLE.optionalFieldOf("base", 0.0).forGetter(Packed::baseValue),
			AttributeModifier.CODEC.listOf().optionalFieldOf("modifiers", List.of()).forGetter(Packed::modifiers)
		).apply(instance, Packed::new));
	}
}
