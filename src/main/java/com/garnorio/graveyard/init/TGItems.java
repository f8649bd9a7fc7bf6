/*
 * Registers the diary page and the bone staff through RegistryHelper. Calling the empty init loads
 * the class, which queues both registrations.
 */
package com.garnorio.graveyard.init;

import com.garnorio.graveyard.item.BoneStaffItem;
import com.garnorio.graveyard.platform.RegistryHelper;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;

public class TGItems {
    public static final Supplier<Item> DIARY_PAGE = RegistryHelper.registerItem("diary_page", Item::new, new Item.Properties());
    public static final Supplier<Item> BONE_STAFF = RegistryHelper.registerItem("bone_staff", BoneStaffItem::new, new Item.Properties());

    public static void init() {
    }
}
