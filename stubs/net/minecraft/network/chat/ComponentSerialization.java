// Stand-in for Minecraft's ComponentSerialization.
package net.minecraft.network.chat;

import com.mojang.serialization.*;

import java.util.*;

public final class ComponentSerialization {
	public static final Codec<Component> CODEC = new Codec<>() {
		public <T> DataResult<Component> parse(DynamicOps<T> ops, T input) {
			DataResult<String> text = ops.getStringValue(input);
			text = text.isSuccess() ? text : ops.getNumberValue(input).map(String::valueOf);
			if (text.isSuccess()) {
				return text.map(Component::literal);
			}
			if (ops.getStream(input).isSuccess()) {
				return CODEC.listOf().parse(ops, input).flatMap(parts -> parts.isEmpty() ? DataResult.error(() -> "Empty component list")
					: DataResult.success(withExtra(parts.get(0) instanceof MutableComponent first ? first : Component.literal(""), parts.subList(1, parts.size()))));
			}
			return ops.getMap(input).flatMap(map -> {
				T with = map.get("with");
				DataResult<List<Component>> args = with == null ? DataResult.success(List.of()) : CODEC.listOf().parse(ops, with);
				T extra = map.get("extra");
				DataResult<List<Component>> siblings = extra == null ? DataResult.success(List.of()) : CODEC.listOf().parse(ops, extra);
				// Only text and translate entries are recognised; Minecraft's codec also reads
				// keybind, score, selector and nbt parts.
				DataResult<MutableComponent> own = map.containsKey("text") ? ops.getStringValue(map.get("text")).map(Component::literal)
					: ops.getStringValue(map.getOrDefault("translate", ops.empty())).flatMap(key -> args.map(a -> Component.translatable(key, a.toArray())));
				return own.flatMap(component -> siblings.map(list -> withExtra(component, list)));
			});
		}

		// Style is neither written here nor read by parse, so formatting is lost on a round trip,
		// which Minecraft's codec keeps.
		public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Component value) {
			MutableComponent component = (MutableComponent) value;
			if (component.args == null && component.siblings.isEmpty()) {
				return DataResult.success(ops.createString(component.text));
			}
			Map<String, T> map = new LinkedHashMap<>();
			map.put(component.args == null ? "text" : "translate", ops.createString(component.text));
			if (component.args != null && component.args.length > 0) {
				map.put("with", CODEC.listOf().encodeStart(ops, List.of(component.args).stream()
					.map(arg -> arg instanceof Component c ? c : Component.literal(String.valueOf(arg))).toList()).getOrThrow());
			}
			if (!component.siblings.isEmpty()) {
				map.put("extra", CODEC.listOf().encodeStart(ops, component.siblings).getOrThrow());
			}
			return DataResult.success(ops.createMap(map));
		}
	};

	private static Component withExtra(MutableComponent component, List<Component> extra) {
		extra.forEach(component::append);
		return component;
	}
}
