package com.garnorio.graveyard.util;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Item stacks and the data version of saves that may come from older versions. Saves
 * without {@code GraveyardDataVersion} are old; their stacks use the {@code id},
 * {@code Count}, {@code tag} form.
 */
public final class LegacyItemStacks {
    private static final String DATA_VERSION_KEY = "GraveyardDataVersion";
    /**
     * parse tests only for a missing version (-1). Any non-negative value reads stacks in the
     * current form.
     */
    private static final int DATA_VERSION = 1;

    private LegacyItemStacks() {
    }

    public static void writeDataVersion(ValueOutput output) {
        output.putInt(DATA_VERSION_KEY, DATA_VERSION);
    }

    /** The saved data version, or -1 for a save from an older version. */
    public static int readDataVersion(ValueInput input) {
        return input.getIntOr(DATA_VERSION_KEY, -1);
    }

    /** The stack in {@code tag}, old or current form; empty when it can't be read. */
    public static ItemStack parse(HolderLookup.Provider lookup, CompoundTag tag, int declared) {
        // Only a versionless save whose tag has Count takes the old path. E.g. declared -1 with
        // {id, Count: 3b, tag} is legacy. A versionless tag without Count is tried in the current
        // form.
        if (declared < 0 && tag.contains("Count")) {
            return parseLegacy(tag);
        }
        // An unreadable stack becomes EMPTY instead of throwing, so one bad entry doesn't stop the
        // load.
        return ItemStack.CODEC.parse(lookup.createSerializationContext(NbtOps.INSTANCE), tag)
                .result().orElse(ItemStack.EMPTY);
    }

    /** An old stack: its item and count, and its old {@code tag} kept as custom data. */
    private static ItemStack parseLegacy(CompoundTag tag) {
        Identifier id = Identifier.tryParse(tag.getStringOr("id", ""));
        // Count was a byte in the old form. A missing, zero or negative count gives EMPTY below.
        int count = tag.getByteOr("Count", (byte) 0);
        if (id == null || count <= 0) {
            return ItemStack.EMPTY;
        }
        // An id with no registered item gives EMPTY.
        ItemStack stack = BuiltInRegistries.ITEM.getOptional(id).map(item -> new ItemStack(item, count)).orElse(ItemStack.EMPTY);
        CompoundTag extra = tag.getCompoundOrEmpty("tag");
        // The old tag is kept whole as custom data, not turned into components. That is where
        // LegacyItemData.isStored finds EntityTag.
        if (!stack.isEmpty() && !extra.isEmpty()) {
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(extra));
        }
        return stack;
    }
}
