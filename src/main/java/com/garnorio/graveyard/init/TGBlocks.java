/*
 * Registers the mod's blocks through RegistryHelper, then one block item for each under the same
 * name. Each item factory calls its block supplier's get, so the blocks must be registered before
 * the items. Java's textual static-initialiser order keeps them first, and init forces that
 * initialisation.
 */
package com.garnorio.graveyard.init;

import com.garnorio.graveyard.blocks.GravestoneBlock;
import com.garnorio.graveyard.blocks.LongDecoBlock;
import com.garnorio.graveyard.blocks.TGStoneBlock;
import com.garnorio.graveyard.blocks.VariantBoneDisplayBlock;
import com.garnorio.graveyard.platform.RegistryHelper;

import java.util.function.Supplier;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class TGBlocks {
    /**
     * 1.5 hardness and 6.0 blast resistance. noOcclusion keeps neighbouring faces drawn next to
     * this block's non-full shape.
     */
    public static final Supplier<Block> GRAVESTONE = RegistryHelper.registerBlock("gravestone", GravestoneBlock::new, BlockBehaviour.Properties.of().strength(1.5F, 6.0F).noOcclusion());
    public static final Supplier<Block> BONE_DISPLAY = RegistryHelper.registerBlock("bone_display", VariantBoneDisplayBlock::new, BlockBehaviour.Properties.of().strength(0.5F).noOcclusion());
    public static final Supplier<Block> LONG_DECO = RegistryHelper.registerBlock("long_deco", LongDecoBlock::new, BlockBehaviour.Properties.of().strength(0.5F).noOcclusion());
    /**
     * The stone block is built around Blocks.STONE, passed as a supplier, with the same strength
     * as the gravestone.
     */
    public static final Supplier<Block> TG_STONE = RegistryHelper.registerBlock("tg_stone", p -> new TGStoneBlock(() -> Blocks.STONE, p), BlockBehaviour.Properties.of().strength(1.5F, 6.0F));

    /**
     * useBlockDescriptionPrefix gives the item the block's translation key, so both show the same
     * name.
     */
    public static final Supplier<Item> GRAVESTONE_ITEM = RegistryHelper.registerItem("gravestone", p -> new BlockItem(GRAVESTONE.get(), p), new Item.Properties().useBlockDescriptionPrefix());
    public static final Supplier<Item> BONE_DISPLAY_ITEM = RegistryHelper.registerItem("bone_display", p -> new BlockItem(BONE_DISPLAY.get(), p), new Item.Properties().useBlockDescriptionPrefix());
    public static final Supplier<Item> LONG_DECO_ITEM = RegistryHelper.registerItem("long_deco", p -> new BlockItem(LONG_DECO.get(), p), new Item.Properties().useBlockDescriptionPrefix());
    public static final Supplier<Item> TG_STONE_ITEM = RegistryHelper.registerItem("tg_stone", p -> new BlockItem(TG_STONE.get(), p), new Item.Properties().useBlockDescriptionPrefix());

    public static void init() {
    }
}
