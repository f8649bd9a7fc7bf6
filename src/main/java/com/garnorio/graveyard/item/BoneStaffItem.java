package com.garnorio.graveyard.item;

import net.minecraft.world.item.Item;

/** The bone staff: it can carry a stored entity (see {@link LegacyItemData}). */
public class BoneStaffItem extends Item {
    /**
     * It has no behaviour of its own; LegacyItemData.isStored checks for a stored entity.
     */
    public BoneStaffItem(Item.Properties properties) {
        super(properties);
    }
}
