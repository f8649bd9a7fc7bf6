/*
 * Declares the charred and scorched wood sets, the smoldering debris block, their block items, a
 * block entity type for the debris and two structure processor codecs, all passed to
 * RegistryHelper while this class's static initializers run. Each block comes from a factory that
 * receives a BlockBehaviour.Properties chosen here, and the returned Supplier, not a Block, is
 * what the lists, items and block entity type hold. Item and block entity factories call get() on
 * those block suppliers inside lambdas, so each block is only read when that factory runs. Calling
 * init() is enough to run every initializer in textual order, and addItemsToGroup() then reads the
 * item suppliers, so it must come after the items exist.
 */
package com.garnorio.graveyard.init;

import com.garnorio.graveyard.blockentities.SmolderingDebrisBlockEntity;
import com.garnorio.graveyard.blocks.SmolderingDebrisBlock;
import com.garnorio.graveyard.blocks.SmolderingDoorBlock;
import com.garnorio.graveyard.blocks.SmolderingFenceBlock;
import com.garnorio.graveyard.blocks.SmolderingFenceGateBlock;
import com.garnorio.graveyard.blocks.SmolderingPillarBlock;
import com.garnorio.graveyard.blocks.SmolderingSlabBlock;
import com.garnorio.graveyard.blocks.SmolderingStairsBlock;
import com.garnorio.graveyard.blocks.SmolderingTrapdoorBlock;
import com.garnorio.graveyard.blocks.SmolderingWood;
import com.garnorio.graveyard.blocks.SmolderingWoodBlock;
import com.garnorio.graveyard.platform.RegistryHelper;
import com.garnorio.graveyard.world.processors.PoolAliasProcessor;
import com.garnorio.graveyard.world.processors.RuinProcessor;

import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DoubleHighBlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

/**
 * Field initializers and the static block run top to bottom the first time the class is
 * initialized, so the registerBlock and registerItem calls happen in the order the fields appear.
 */
public class TGOverrunVillage {
    /**
     * strength(2.0F, 3.0F) gives destroy time 2 and explosion resistance 3; lightLevel takes
     * SmolderingWood::light, so light is computed from each block state rather than fixed, unlike
     * the debris below.
     */
    public static final Supplier<Block> CHARRED_PLANKS = RegistryHelper.registerBlock("charred_planks", SmolderingWoodBlock::new, BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_BLACK).instrument(NoteBlockInstrument.BASS).strength(2.0F, 3.0F).sound(SoundType.WOOD).lightLevel(SmolderingWood::light));
    /**
     * The supplier names the field through the class because a simple name inside a lambda in a
     * static initializer cannot refer to a field declared further down. The read is deferred until
     * the supplier runs; if it runs before STRIPPED_CHARRED_LOG is assigned, the field is still
     * null and get() throws a NullPointerException. strength(2.0F) sets destroy time and
     * resistance both to 2.
     */
    public static final Supplier<Block> CHARRED_LOG = RegistryHelper.registerBlock("charred_log", p -> new SmolderingPillarBlock(p, () -> TGOverrunVillage.STRIPPED_CHARRED_LOG.get()), BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_BLACK).instrument(NoteBlockInstrument.BASS).strength(2.0F).sound(SoundType.WOOD).lightLevel(SmolderingWood::light));
    public static final Supplier<Block> SCORCHED_PLANKS = RegistryHelper.registerBlock("scorched_planks", SmolderingWoodBlock::new, BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_BROWN).instrument(NoteBlockInstrument.BASS).strength(2.0F, 3.0F).sound(SoundType.WOOD).lightLevel(SmolderingWood::light));
    /**
     * Same shape as the charred log with the brown map colour, reading STRIPPED_SCORCHED_LOG
     * lazily in the same way.
     */
    public static final Supplier<Block> SCORCHED_LOG = RegistryHelper.registerBlock("scorched_log", p -> new SmolderingPillarBlock(p, () -> TGOverrunVillage.STRIPPED_SCORCHED_LOG.get()), BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_BROWN).instrument(NoteBlockInstrument.BASS).strength(2.0F).sound(SoundType.WOOD).lightLevel(SmolderingWood::light));

    /**
     * Debris emits a constant light level of 3 in every state, uses basalt sounds and has destroy
     * time 1.5 with resistance 3; its block entity type is declared near the end of the class.
     */
    public static final Supplier<Block> SMOLDERING_DEBRIS = RegistryHelper.registerBlock("smoldering_debris", SmolderingDebrisBlock::new, BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_BLACK).strength(1.5F,3.0F).sound(SoundType.BASALT).lightLevel(s -> 3));

    /**
     * The stairs take the oak plank default state as their base state rather than a charred block,
     * with the shared wood() properties.
     */
    public static final Supplier<Block> CHARRED_STAIRS = RegistryHelper.registerBlock("charred_stairs", p -> new SmolderingStairsBlock(Blocks.OAK_PLANKS.defaultBlockState(), p), wood(MapColor.COLOR_BLACK));
    public static final Supplier<Block> CHARRED_SLAB = RegistryHelper.registerBlock("charred_slab", SmolderingSlabBlock::new, wood(MapColor.COLOR_BLACK));
    /**
     * forceSolidOn makes the fence count as solid despite its thin shape; it is chained on the
     * fresh Properties from wood(), so it affects only this block.
     */
    public static final Supplier<Block> CHARRED_FENCE = RegistryHelper.registerBlock("charred_fence", SmolderingFenceBlock::new, wood(MapColor.COLOR_BLACK).forceSolidOn());
    public static final Supplier<Block> CHARRED_FENCE_GATE = RegistryHelper.registerBlock("charred_fence_gate", p -> new SmolderingFenceGateBlock(p, WoodType.OAK), wood(MapColor.COLOR_BLACK).forceSolidOn());
    /**
     * strength(3.0F) replaces the 2 and 3 from wood() with 3 for both values; noOcclusion stops
     * the door from hiding neighbouring faces, and the piston reaction is set to POPPED.
     */
    public static final Supplier<Block> CHARRED_DOOR = RegistryHelper.registerBlock("charred_door", p -> new SmolderingDoorBlock(p, BlockSetType.OAK), wood(MapColor.COLOR_BLACK).strength(3.0F).noOcclusion().pushReaction(PushReaction.POPPED));
    /**
     * The isValidSpawn predicate returns false for every state, position and entity type, so no
     * mob spawns on top of the trapdoor.
     */
    public static final Supplier<Block> CHARRED_TRAPDOOR = RegistryHelper.registerBlock("charred_trapdoor", p -> new SmolderingTrapdoorBlock(p, BlockSetType.OAK), wood(MapColor.COLOR_BLACK).strength(3.0F).noOcclusion().isValidSpawn((state, world, pos, type) -> false));

    /**
     * The scorched set repeats the charred set one for one, differing only in MapColor.COLOR_BROWN
     * and the names.
     */
    public static final Supplier<Block> SCORCHED_STAIRS = RegistryHelper.registerBlock("scorched_stairs", p -> new SmolderingStairsBlock(Blocks.OAK_PLANKS.defaultBlockState(), p), wood(MapColor.COLOR_BROWN));
    public static final Supplier<Block> SCORCHED_SLAB = RegistryHelper.registerBlock("scorched_slab", SmolderingSlabBlock::new, wood(MapColor.COLOR_BROWN));
    public static final Supplier<Block> SCORCHED_FENCE = RegistryHelper.registerBlock("scorched_fence", SmolderingFenceBlock::new, wood(MapColor.COLOR_BROWN).forceSolidOn());
    public static final Supplier<Block> SCORCHED_FENCE_GATE = RegistryHelper.registerBlock("scorched_fence_gate", p -> new SmolderingFenceGateBlock(p, WoodType.OAK), wood(MapColor.COLOR_BROWN).forceSolidOn());
    public static final Supplier<Block> SCORCHED_DOOR = RegistryHelper.registerBlock("scorched_door", p -> new SmolderingDoorBlock(p, BlockSetType.OAK), wood(MapColor.COLOR_BROWN).strength(3.0F).noOcclusion().pushReaction(PushReaction.POPPED));
    public static final Supplier<Block> SCORCHED_TRAPDOOR = RegistryHelper.registerBlock("scorched_trapdoor", p -> new SmolderingTrapdoorBlock(p, BlockSetType.OAK), wood(MapColor.COLOR_BROWN).strength(3.0F).noOcclusion().isValidSpawn((state, world, pos, type) -> false));

    /**
     * The wood block pairs with STRIPPED_CHARRED_WOOD rather than the stripped log, read lazily
     * through the class name as with the log above.
     */
    public static final Supplier<Block> CHARRED_WOOD_BLOCK = RegistryHelper.registerBlock("charred_wood", p -> new SmolderingPillarBlock(p, () -> TGOverrunVillage.STRIPPED_CHARRED_WOOD.get()), BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_BLACK).instrument(NoteBlockInstrument.BASS).strength(2.0F).sound(SoundType.WOOD).lightLevel(SmolderingWood::light));
    /**
     * Stripped variants use the single-argument SmolderingPillarBlock constructor, so they carry
     * no further supplier and end each chain.
     */
    public static final Supplier<Block> STRIPPED_CHARRED_LOG = RegistryHelper.registerBlock("stripped_charred_log", SmolderingPillarBlock::new, BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_BLACK).instrument(NoteBlockInstrument.BASS).strength(2.0F).sound(SoundType.WOOD).lightLevel(SmolderingWood::light));
    public static final Supplier<Block> STRIPPED_CHARRED_WOOD = RegistryHelper.registerBlock("stripped_charred_wood", SmolderingPillarBlock::new, BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_BLACK).instrument(NoteBlockInstrument.BASS).strength(2.0F).sound(SoundType.WOOD).lightLevel(SmolderingWood::light));
    public static final Supplier<Block> SCORCHED_WOOD_BLOCK = RegistryHelper.registerBlock("scorched_wood", p -> new SmolderingPillarBlock(p, () -> TGOverrunVillage.STRIPPED_SCORCHED_WOOD.get()), BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_BROWN).instrument(NoteBlockInstrument.BASS).strength(2.0F).sound(SoundType.WOOD).lightLevel(SmolderingWood::light));
    public static final Supplier<Block> STRIPPED_SCORCHED_LOG = RegistryHelper.registerBlock("stripped_scorched_log", SmolderingPillarBlock::new, BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_BROWN).instrument(NoteBlockInstrument.BASS).strength(2.0F).sound(SoundType.WOOD).lightLevel(SmolderingWood::light));
    public static final Supplier<Block> STRIPPED_SCORCHED_WOOD = RegistryHelper.registerBlock("stripped_scorched_wood", SmolderingPillarBlock::new, BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_BROWN).instrument(NoteBlockInstrument.BASS).strength(2.0F).sound(SoundType.WOOD).lightLevel(SmolderingWood::light));

    /**
     * List.of makes an unmodifiable list of the suppliers themselves, so building it resolves no
     * block; it holds ten entries: planks, log, stairs, slab, fence, gate, trapdoor, wood and both
     * stripped pillars.
     */
    public static final List<Supplier<Block>> CHARRED_WOOD = List.of(
            CHARRED_PLANKS,
            CHARRED_LOG,
            CHARRED_STAIRS,
            CHARRED_SLAB,
            CHARRED_FENCE,
            CHARRED_FENCE_GATE,
            CHARRED_TRAPDOOR,
            CHARRED_WOOD_BLOCK,
            STRIPPED_CHARRED_LOG,
            STRIPPED_CHARRED_WOOD
    );

    /**
     * Mirrors CHARRED_WOOD entry for entry in the same order, so an index names the same kind of
     * block in both lists, for example index 0 is the planks and index 9 the stripped wood.
     */
    public static final List<Supplier<Block>> SCORCHED_WOOD = List.of(
            SCORCHED_PLANKS,
            SCORCHED_LOG,
            SCORCHED_STAIRS,
            SCORCHED_SLAB,
            SCORCHED_FENCE,
            SCORCHED_FENCE_GATE,
            SCORCHED_TRAPDOOR,
            SCORCHED_WOOD_BLOCK,
            STRIPPED_SCORCHED_LOG,
            STRIPPED_SCORCHED_WOOD
    );

    /**
     * Each item reuses its block's name and reads the block inside the factory lambda, so
     * CHARRED_PLANKS.get() runs only when the item is created; useBlockDescriptionPrefix takes the
     * item's description id from the block.
     */
    public static final Supplier<Item> CHARRED_PLANKS_ITEM = RegistryHelper.registerItem("charred_planks", p -> new BlockItem(CHARRED_PLANKS.get(), p), new Item.Properties().useBlockDescriptionPrefix());
    public static final Supplier<Item> CHARRED_LOG_ITEM = RegistryHelper.registerItem("charred_log", p -> new BlockItem(CHARRED_LOG.get(), p), new Item.Properties().useBlockDescriptionPrefix());
    public static final Supplier<Item> SCORCHED_PLANKS_ITEM = RegistryHelper.registerItem("scorched_planks", p -> new BlockItem(SCORCHED_PLANKS.get(), p), new Item.Properties().useBlockDescriptionPrefix());
    public static final Supplier<Item> SCORCHED_LOG_ITEM = RegistryHelper.registerItem("scorched_log", p -> new BlockItem(SCORCHED_LOG.get(), p), new Item.Properties().useBlockDescriptionPrefix());

    public static final Supplier<Item> CHARRED_WOOD_BLOCK_ITEM = RegistryHelper.registerItem("charred_wood", p -> new BlockItem(CHARRED_WOOD_BLOCK.get(), p), new Item.Properties().useBlockDescriptionPrefix());
    public static final Supplier<Item> STRIPPED_CHARRED_LOG_ITEM = RegistryHelper.registerItem("stripped_charred_log", p -> new BlockItem(STRIPPED_CHARRED_LOG.get(), p), new Item.Properties().useBlockDescriptionPrefix());
    public static final Supplier<Item> STRIPPED_CHARRED_WOOD_ITEM = RegistryHelper.registerItem("stripped_charred_wood", p -> new BlockItem(STRIPPED_CHARRED_WOOD.get(), p), new Item.Properties().useBlockDescriptionPrefix());
    public static final Supplier<Item> SCORCHED_WOOD_BLOCK_ITEM = RegistryHelper.registerItem("scorched_wood", p -> new BlockItem(SCORCHED_WOOD_BLOCK.get(), p), new Item.Properties().useBlockDescriptionPrefix());
    public static final Supplier<Item> STRIPPED_SCORCHED_LOG_ITEM = RegistryHelper.registerItem("stripped_scorched_log", p -> new BlockItem(STRIPPED_SCORCHED_LOG.get(), p), new Item.Properties().useBlockDescriptionPrefix());
    public static final Supplier<Item> STRIPPED_SCORCHED_WOOD_ITEM = RegistryHelper.registerItem("stripped_scorched_wood", p -> new BlockItem(STRIPPED_SCORCHED_WOOD.get(), p), new Item.Properties().useBlockDescriptionPrefix());

    /**
     * The debris item is a plain BlockItem; the block it places is the one listed in the block
     * entity type below.
     */
    public static final Supplier<Item> SMOLDERING_DEBRIS_ITEM = RegistryHelper.registerItem("smoldering_debris", p -> new BlockItem(SMOLDERING_DEBRIS.get(), p), new Item.Properties().useBlockDescriptionPrefix());

    public static final Supplier<Item> CHARRED_STAIRS_ITEM = RegistryHelper.registerItem("charred_stairs", p -> new BlockItem(CHARRED_STAIRS.get(), p), new Item.Properties().useBlockDescriptionPrefix());
    public static final Supplier<Item> CHARRED_SLAB_ITEM = RegistryHelper.registerItem("charred_slab", p -> new BlockItem(CHARRED_SLAB.get(), p), new Item.Properties().useBlockDescriptionPrefix());
    public static final Supplier<Item> CHARRED_FENCE_ITEM = RegistryHelper.registerItem("charred_fence", p -> new BlockItem(CHARRED_FENCE.get(), p), new Item.Properties().useBlockDescriptionPrefix());
    public static final Supplier<Item> CHARRED_FENCE_GATE_ITEM = RegistryHelper.registerItem("charred_fence_gate", p -> new BlockItem(CHARRED_FENCE_GATE.get(), p), new Item.Properties().useBlockDescriptionPrefix());
    /**
     * Doors use DoubleHighBlockItem, which places both halves together and needs room above the
     * target; every other item here is a plain BlockItem.
     */
    public static final Supplier<Item> CHARRED_DOOR_ITEM = RegistryHelper.registerItem("charred_door", p -> new DoubleHighBlockItem(CHARRED_DOOR.get(),p), new Item.Properties().useBlockDescriptionPrefix());
    public static final Supplier<Item> CHARRED_TRAPDOOR_ITEM = RegistryHelper.registerItem("charred_trapdoor", p -> new BlockItem(CHARRED_TRAPDOOR.get(), p), new Item.Properties().useBlockDescriptionPrefix());

    public static final Supplier<Item> SCORCHED_STAIRS_ITEM = RegistryHelper.registerItem("scorched_stairs", p -> new BlockItem(SCORCHED_STAIRS.get(), p), new Item.Properties().useBlockDescriptionPrefix());
    public static final Supplier<Item> SCORCHED_SLAB_ITEM = RegistryHelper.registerItem("scorched_slab", p -> new BlockItem(SCORCHED_SLAB.get(), p), new Item.Properties().useBlockDescriptionPrefix());
    public static final Supplier<Item> SCORCHED_FENCE_ITEM = RegistryHelper.registerItem("scorched_fence", p -> new BlockItem(SCORCHED_FENCE.get(), p), new Item.Properties().useBlockDescriptionPrefix());
    public static final Supplier<Item> SCORCHED_FENCE_GATE_ITEM = RegistryHelper.registerItem("scorched_fence_gate", p -> new BlockItem(SCORCHED_FENCE_GATE.get(), p), new Item.Properties().useBlockDescriptionPrefix());
    public static final Supplier<Item> SCORCHED_DOOR_ITEM = RegistryHelper.registerItem("scorched_door", p -> new DoubleHighBlockItem(SCORCHED_DOOR.get(),p), new Item.Properties().useBlockDescriptionPrefix());
    public static final Supplier<Item> SCORCHED_TRAPDOOR_ITEM = RegistryHelper.registerItem("scorched_trapdoor", p -> new BlockItem(SCORCHED_TRAPDOOR.get(), p), new Item.Properties().useBlockDescriptionPrefix());


    /**
     * The type is built inside a supplier, so SMOLDERING_DEBRIS.get() runs only when it is
     * created; its valid-block set holds just the debris block, so this block entity type is only
     * valid at a position holding that block.
     */
    public static final Supplier<BlockEntityType<SmolderingDebrisBlockEntity>> SMOLDERING_DEBRIS_BLOCK_ENTITY =
            RegistryHelper.registerBlockEntity("smoldering_debris_block_entity",
                    () -> new BlockEntityType<>(SmolderingDebrisBlockEntity::new, Set.of(
                            SMOLDERING_DEBRIS.get())));

    static {
        // Static initializers execute in textual order, so this runs after every field above has
        // been assigned; the ruin processor's codec is passed under the name ruin.
        RegistryHelper.registerStructureProcessor("ruin", RuinProcessor.CODEC);

        // The pool alias processor's codec is passed the same way under pool_aliases.
        RegistryHelper.registerStructureProcessor("pool_aliases", PoolAliasProcessor.CODEC);
    }

    /**
     * Returns a new Properties on each call, which matters because the builder methods change the
     * instance they are called on: the fence's forceSolidOn or the door's strength(3.0F) then
     * stays with that one block. Values match the planks: given map colour, bass note, destroy
     * time 2, resistance 3, wood sound and light from SmolderingWood::light.
     */
    private static BlockBehaviour.Properties wood(MapColor mapColor){
        return BlockBehaviour.Properties.of().mapColor(mapColor).instrument(NoteBlockInstrument.BASS).strength(2.0F, 3.0F).sound(SoundType.WOOD).lightLevel(SmolderingWood::light);
    }

    /**
     * Has no body; calling it forces the class to initialize, which runs every field initializer
     * and the static block above, so all registrations happen by that call if they have not
     * already.
     */
    public static void init() {
    }

    /**
     * Calls get() on each item supplier, so it must run only after the items have been created;
     * each of the 23 item fields is passed once, in the sequence below, to the single group
     * TGItemGroups.ITEM_GROUP.
     */
    public static void addItemsToGroup() {
        RegistryHelper.addToItemGroup(TGItemGroups.ITEM_GROUP, CHARRED_PLANKS_ITEM.get());
        RegistryHelper.addToItemGroup(TGItemGroups.ITEM_GROUP, CHARRED_LOG_ITEM.get());
        RegistryHelper.addToItemGroup(TGItemGroups.ITEM_GROUP, SCORCHED_PLANKS_ITEM.get());
        RegistryHelper.addToItemGroup(TGItemGroups.ITEM_GROUP, SCORCHED_LOG_ITEM.get());

        // The charred wood and stripped pillars follow the four planks and logs, then the charred
        // building blocks from stairs to trapdoor, door included.
        RegistryHelper.addToItemGroup(TGItemGroups.ITEM_GROUP, CHARRED_WOOD_BLOCK_ITEM.get());
        RegistryHelper.addToItemGroup(TGItemGroups.ITEM_GROUP, STRIPPED_CHARRED_LOG_ITEM.get());
        RegistryHelper.addToItemGroup(TGItemGroups.ITEM_GROUP, STRIPPED_CHARRED_WOOD_ITEM.get());

        RegistryHelper.addToItemGroup(TGItemGroups.ITEM_GROUP, CHARRED_STAIRS_ITEM.get());
        RegistryHelper.addToItemGroup(TGItemGroups.ITEM_GROUP, CHARRED_SLAB_ITEM.get());
        RegistryHelper.addToItemGroup(TGItemGroups.ITEM_GROUP, CHARRED_FENCE_ITEM.get());
        RegistryHelper.addToItemGroup(TGItemGroups.ITEM_GROUP, CHARRED_FENCE_GATE_ITEM.get());
        RegistryHelper.addToItemGroup(TGItemGroups.ITEM_GROUP, CHARRED_DOOR_ITEM.get());
        RegistryHelper.addToItemGroup(TGItemGroups.ITEM_GROUP, CHARRED_TRAPDOOR_ITEM.get());

        // The scorched pillars and building blocks repeat the charred layout in the same order.
        RegistryHelper.addToItemGroup(TGItemGroups.ITEM_GROUP, SCORCHED_WOOD_BLOCK_ITEM.get());
        RegistryHelper.addToItemGroup(TGItemGroups.ITEM_GROUP, STRIPPED_SCORCHED_LOG_ITEM.get());
        RegistryHelper.addToItemGroup(TGItemGroups.ITEM_GROUP, STRIPPED_SCORCHED_WOOD_ITEM.get());

        RegistryHelper.addToItemGroup(TGItemGroups.ITEM_GROUP, SCORCHED_STAIRS_ITEM.get());
        RegistryHelper.addToItemGroup(TGItemGroups.ITEM_GROUP, SCORCHED_SLAB_ITEM.get());
        RegistryHelper.addToItemGroup(TGItemGroups.ITEM_GROUP, SCORCHED_FENCE_ITEM.get());
        RegistryHelper.addToItemGroup(TGItemGroups.ITEM_GROUP, SCORCHED_FENCE_GATE_ITEM.get());
        RegistryHelper.addToItemGroup(TGItemGroups.ITEM_GROUP, SCORCHED_DOOR_ITEM.get());
        RegistryHelper.addToItemGroup(TGItemGroups.ITEM_GROUP, SCORCHED_TRAPDOOR_ITEM.get());
        
        // The debris item is added last, after both wood sets.
        RegistryHelper.addToItemGroup(TGItemGroups.ITEM_GROUP, SMOLDERING_DEBRIS_ITEM.get());
    }
}
