/*
 * Collects registrations into one DeferredRegister per target registry, created the first time
 * that registry is used. Each call returns the register's lazy supplier, so fields can be declared
 * before the game builds anything. The init classes must be loaded, which queues their entries,
 * before the mod bus fires RegisterEvent. Creative-tab contents are kept in a separate map and
 * read back when a tab displays its items.
 */
package com.garnorio.graveyard.platform;

import com.garnorio.graveyard.Graveyard;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Registrations through NeoForge's deferred registers, one per registry, filled when the mod bus fires RegisterEvent. */
public final class RegistryHelper {
    /**
     * Keyed by registry key. A LinkedHashMap attaches the registers to the bus in the order their
     * first entry arrived.
     */
    private static final Map<ResourceKey<?>, DeferredRegister<?>> REGISTERS = new LinkedHashMap<>();
    /**
     * Lookups should use the supplier that registerItemGroup returned, as TGItemGroups does, since
     * that supplier is the map key.
     */
    private static final Map<Supplier<CreativeModeTab>, List<Item>> GROUP_CONTENTS = new LinkedHashMap<>();

    private RegistryHelper() {
    }

    /** Hooks the deferred registers onto the mod bus, once every init class has added its entries. */
    public static void register(IEventBus modBus) {
        // Attaching each deferred register to the mod bus is what makes it create its entries when
        // RegisterEvent fires.
        REGISTERS.values().forEach(register -> register.register(modBus));
    }

    @SuppressWarnings("unchecked")
    private static <T, I extends T> Supplier<I> register(ResourceKey<? extends Registry<T>> registry, String name, Supplier<I> entry) {
        // The unchecked cast holds because the register stored under each key was created with
        // that same key, so its element type is T.
        DeferredRegister<T> register = (DeferredRegister<T>) REGISTERS.computeIfAbsent(registry, key -> DeferredRegister.create(registry, Graveyard.MOD_ID));
        return register.register(name, entry);
    }

    public static Supplier<Block> registerBlock(String name, Function<BlockBehaviour.Properties, ? extends Block> factory,
                                                BlockBehaviour.Properties properties) {
        // The factory runs lazily inside the supplier. setId must stamp the block's registry key
        // onto the properties before the block is constructed from them.
        return register(Registries.BLOCK, name, () -> factory.apply(properties.setId(ResourceKey.create(Registries.BLOCK, Graveyard.id(name)))));
    }

    public static Supplier<Item> registerItem(String name, Function<Item.Properties, ? extends Item> factory, Item.Properties properties) {
        return register(Registries.ITEM, name, () -> factory.apply(properties.setId(ResourceKey.create(Registries.ITEM, Graveyard.id(name)))));
    }

    public static <T extends BlockEntity> Supplier<BlockEntityType<T>> registerBlockEntity(String name, Supplier<BlockEntityType<T>> type) {
        return register(Registries.BLOCK_ENTITY_TYPE, name, type);
    }

    public static <T extends Entity> Supplier<EntityType<T>> registerEntityType(String name, EntityType.Builder<T> builder) {
        // build needs the ResourceKey, so the builder is kept and is only built when the register
        // fires.
        return register(Registries.ENTITY_TYPE, name, () -> builder.build(ResourceKey.create(Registries.ENTITY_TYPE, Graveyard.id(name))));
    }

    public static Supplier<SoundEvent> registerSound(String name) {
        return register(Registries.SOUND_EVENT, name, () -> SoundEvent.createVariableRangeEvent(Graveyard.id(name)));
    }

    public static <P extends StructureProcessor> Supplier<StructureProcessorType<P>> registerStructureProcessor(String name, MapCodec<P> codec) {
        // The inner lambda is the StructureProcessorType, whose single method returns the codec.
        // The outer lambda is the registry supplier.
        return register(Registries.STRUCTURE_PROCESSOR, name, () -> () -> codec);
    }

    /**
     * The caller creates the trigger eagerly, and it is returned as is so it can be stored as a
     * plain field. The registry supplier is dropped because it would only hand back this same
     * instance.
     */
    public static <T extends CriterionTrigger<?>> T registerTrigger(String name, T trigger) {
        register(Registries.TRIGGER_TYPE, name, () -> trigger);
        return trigger;
    }

    public static Supplier<CreativeModeTab> registerItemGroup(String name, Supplier<CreativeModeTab> group) {
        return register(Registries.CREATIVE_MODE_TAB, name, group);
    }

    /**
     * Keeps items in their first-insertion order and skips duplicates with a linear contains
     * check, so an item added twice is listed once.
     */
    public static void addToItemGroup(Supplier<CreativeModeTab> group, Item item) {
        List<Item> items = GROUP_CONTENTS.computeIfAbsent(group, g -> new ArrayList<>());
        if (!items.contains(item)) {
            items.add(item);
        }
    }

    /** The items added to the creative tab, in order. */
    public static List<Item> itemGroupContents(Supplier<CreativeModeTab> group) {
        // Returns an unmodifiable copy, so the display callback cannot change the stored list. A
        // tab with no items added yields an empty list.
        return List.copyOf(GROUP_CONTENTS.getOrDefault(group, List.of()));
    }
}
