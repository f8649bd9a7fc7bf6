// Stand-in for Minecraft's AttributeModifier.
package net.minecraft.world.entity.ai.attributes;

import com.mojang.serialization.*;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.resources.Identifier;

public record AttributeModifier(Identifier id, double amount, Operation operation) {
	public static final Codec<AttributeModifier> CODEC = RecordCodecBuilder.create(instance -> instance.group(
		Identifier.CODEC.fieldOf("id").forGetter(AttributeModifier::id),
		Codec.DOUBLE.fieldOf("amount").forGetter(AttributeModifier::amount),
		Operation.CODEC.fieldOf("operation").forGetter(AttributeModifier::operation)
	).apply(instance, AttributeModifier::new));

	public enum Operation {
		ADD_VALUE("add_value"),
		ADD_MULTIPLIED_BASE("add_multiplied_base"),
		ADD_MULTIPLIED_TOTAL("add_multiplied_total");

		public static final Codec<Operation> CODEC = Codec.STRING.comapFlatMap(name -> {
			for (Operation operation : values()) {
				if (operation.name.equals(name)) {
					return DataResult.success(operation);
				}
			}
			return DataResult.error(() -> "Unknown operation " + name);
		}, operation -> operation.name);

		private final String name;

		Operation(String name) {
			this.name = name;
		}
	}
}
