package com.garnorio.graveyard.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/**
 * Item data that may come in the current or an older form. A stored entity is kept in
 * the custom data as an {@code entity} compound, by older versions as {@code EntityTag}.
 */
public final class LegacyItemData {
    private static final String ENTITY = "entity";
    /**
     * Still read, never written here. Stacks converted by LegacyItemStacks keep it inside their
     * custom data.
     */
    private static final String LEGACY_ENTITY = "EntityTag";

    private LegacyItemData() {
    }

    /** Whether the stack carries a stored entity, in either form. */
    public static boolean isStored(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null) {
            return false;
        }
        // copyTag hands back a copy, so this check leaves the stack's data unchanged.
        CompoundTag tag = data.copyTag();
        // A key holding something other than a compound counts as not stored.
        return tag.getCompound(ENTITY).isPresent() || tag.getCompound(LEGACY_ENTITY).isPresent();
    }
}
