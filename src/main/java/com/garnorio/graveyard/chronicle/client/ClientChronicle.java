/*
 * Holds the client's set of found page ids in a static field. receive replaces the whole set and,
 * when a newly found id is given and the "chronicleToasts" flag is on, queues a ChronicleToast.
 * The screen and its list read the set through isFound.
 */
package com.garnorio.graveyard.chronicle.client;

import com.garnorio.graveyard.Graveyard;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Nullable;

/** The client's copy of the found pages, replaced whenever a new set is
 *  received. */
@OnlyIn(Dist.CLIENT)
public final class ClientChronicle {

    private static Set<String> found = new LinkedHashSet<>();

    private ClientChronicle() {}

    public static void receive(Set<String> pages, @Nullable String newlyFound) {
        // The incoming set is copied, so later changes to the caller's set do not affect it;
        // LinkedHashSet keeps the incoming order.
        found = new LinkedHashSet<>(pages);
        if (newlyFound != null && Graveyard.getConfig().flag("chronicleToasts", true)) {
            Minecraft client = Minecraft.getInstance();
            client.gui.toastManager().addToast(new ChronicleToast(newlyFound));
        }
    }

    public static Set<String> found() {
        // Read-only view of the current set. A later receive swaps in a new set, and an earlier
        // view keeps showing the old one.
        return Collections.unmodifiableSet(found);
    }

    public static boolean isFound(String page) {
        return found.contains(page);
    }
}
