// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

import com.mojang.serialization.*;
import java.util.*;
import net.minecraft.core.component.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.pattern.BlockInWorld;

public final class ItemStack {
	public static final Codec<ItemStack> CODEC = new Codec<>() {
		public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
			return ops.getMap(input).flatMap(map -> BuiltInRegistries.ITEM.byNameCodec().parse(ops, map.get("id")).flatMap(item -> {
				DataResult<ItemStack> stack = DataResult.success(new ItemStack(item, map.containsKey("count")
					? ops.getNumberValue(map.get("count")).result().orElse(1).intValue() : 1));
				Map<String, T> components = map.containsKey("components") ? ops.getMap(map.get("components")).result().orElse(Map.of()) : Map.of();
				for (Map.Entry<String, T> entry : components.entrySet()) {
					// An unregistered component id is skipped here, while Minecraft's codec fails
					// on it.
					DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(entry.getKey()));
					stack = type == null || type.codec() == null ? stack : stack.flatMap(s -> s.read(type, ops, entry.getValue()));
				}
				return stack;
			}));
		}

		@SuppressWarnings({"unchecked", "rawtypes"})
		public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack stack) {
			Map<String, T> components = new LinkedHashMap<>();
			stack.components.forEach((type, value) -> {
				if (type.codec() != null) {
					components.put(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString(), (T) ((Codec) type.codec()).encodeStart(ops, value).getOrThrow());
				}
			});
			Map<String, T> map = new LinkedHashMap<>(Map.of("id", ops.createString(stack.getItem().toString()), "count", ops.createNumeric(stack.getCount())));
			if (!components.isEmpty()) {
				map.put("components", ops.createMap(components));
			}
			return DataResult.success(ops.createMap(map));
		}
	};
	public static final ItemStack EMPTY = new ItemStack((ItemLike) null, 0);
	private final Item item;
	private int count;
	private final Map<DataComponentType<?>, Object> components = new HashMap<>();

	public ItemStack(ItemLike item) {
		this(item, 1);
	}

	public ItemStack(ItemLike item, int count) {
		this.item = item == null ? null : item.asItem();
		this.count = count;
	}

	public boolean isEmpty() {
		return this.item == null || this.item == Items.AIR || this.count <= 0;
	}

	public Item getItem() {
		return this.isEmpty() ? Items.AIR : this.item;
	}

	public boolean is(Item item) {
		return this.getItem() == item;
	}

	public boolean is(TagKey<Item> tag) {
		return BuiltInRegistries.ITEM.wrapAsHolder(this.getItem()).is(tag);
	}

	public int getCount() {
		return this.isEmpty() ? 0 : this.count;
	}

	public void shrink(int amount) {
		this.count -= amount;
	}

	/**
	 * An empty stack is copied as a new stack here; Minecraft returns EMPTY for it.
	 */
	public ItemStack copy() {
		return this.copyWithCount(this.count);
	}

	public ItemStack copyWithCount(int count) {
		ItemStack copy = new ItemStack(this.item, count);
		copy.components.putAll(this.components);
		return copy;
	}

	public ItemStack split(int amount) {
		int taken = Math.min(amount, this.getCount());
		ItemStack part = this.copyWithCount(taken);
		this.shrink(taken);
		return part;
	}

	private <T, C> DataResult<ItemStack> read(DataComponentType<C> type, DynamicOps<T> ops, T value) {
		return type.codec().parse(ops, value).map(component -> {
			this.set(type, component);
			return this;
		});
	}

	@SuppressWarnings("unchecked")
	public <T> T get(DataComponentType<? extends T> type) {
		return (T) this.components.get(type);
	}

	@SuppressWarnings("unchecked")
	public <T> T set(DataComponentType<T> type, T value) {
		return (T) this.components.put(type, value);
	}

	public int getDamageValue() {
		Integer damage = this.get(DataComponents.DAMAGE);
		return damage == null ? 0 : damage;
	}

	/**
	 * Unlike Minecraft, this ignores enchantments and runs on either side, and a break only
	 * shrinks the stack, with no break event for the entity.
	 */
	public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
		int max = this.getItem().maxDamage;
		if (max <= 0 || entity instanceof Player player && player.isCreative()) {
			return;
		}
		int damage = this.getDamageValue() + amount;
		if (damage >= max) {
			this.shrink(1);
			damage = 0;
		}
		this.set(DataComponents.DAMAGE, damage);
	}

	public boolean canPlaceOnBlockInAdventureMode(BlockInWorld block) {
		AdventureModePredicate predicate = this.get(DataComponents.CAN_PLACE_ON);
		return predicate != null && predicate.test(block);
	}

	@Override
	public String toString() {
		return this.getCount() + " " + this.getItem();
	}
}
