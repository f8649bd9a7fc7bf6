/*
 * Declares tag keys, three over blocks and one over items, for membership checks. Creating a
 * TagKey registers nothing, so each tag's contents come from data pack JSON, and an absent tag
 * matches no entry.
 */
package com.garnorio.graveyard.init;

import com.garnorio.graveyard.Graveyard;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class TGTags {
    public static final TagKey<Block> CORVID_PERCHES = TagKey.create(Registries.BLOCK, Graveyard.id("corvid_perches"));
    public static final TagKey<Block> CROW_LANDMARKS = TagKey.create(Registries.BLOCK, Graveyard.id("crow_landmarks"));
    public static final TagKey<Block> CROW_SETTLE = TagKey.create(Registries.BLOCK, Graveyard.id("crow_settle"));

    public static final TagKey<Item> MAGPIE_TREASURES = TagKey.create(Registries.ITEM, Graveyard.id("magpie_treasures"));
}
