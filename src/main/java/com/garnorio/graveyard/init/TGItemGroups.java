/*
 * Registers the mod's one creative tab, titled by a translation key and using the charred log item
 * as its icon.
 */
package com.garnorio.graveyard.init;

import com.garnorio.graveyard.platform.RegistryHelper;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public class TGItemGroups {
    public static final Supplier<CreativeModeTab> ITEM_GROUP = RegistryHelper.registerItemGroup("group", () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.graveyard.group"))
            .icon(() -> new ItemStack(TGOverrunVillage.CHARRED_LOG_ITEM.get()))
            .displayItems((parameters, output) -> RegistryHelper.itemGroupContents(TGItemGroups.ITEM_GROUP).forEach(output::accept))
            .build());

    public static void init() {
    }
}
