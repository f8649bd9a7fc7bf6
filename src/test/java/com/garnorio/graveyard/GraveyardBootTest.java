/*
 * Starts the game through Main.start in a JUnit temporary directory. It then checks that the
 * overrun-village content is registered: every shape of both wood sets, plus their stripped log
 * and wood, the debris block, and two structure processors.
 */
package com.garnorio.graveyard;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import net.minecraft.client.main.Main;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BlockItem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GraveyardBootTest {
    @Test
    void bootRegistersOverrunVillageAndProcessors(@TempDir Path dir) {
        Main.start(dir);
        for (String wood : new String[] {"charred_", "scorched_"}) {
            // Nine shapes for each wood prefix. For example, "charred_" plus "fence_gate" gives
            // charred_fence_gate. With the two stripped names, that is 11 per wood and 22 in all.
            for (String shape : "planks log wood stairs slab fence fence_gate door trapdoor".split(" ")) {
                assertBlockWithItem(wood + shape);
            }
            assertBlockWithItem("stripped_" + wood + "log");
            assertBlockWithItem("stripped_" + wood + "wood");
        }
        assertBlockWithItem("smoldering_debris");
        assertNotNull(BuiltInRegistries.STRUCTURE_PROCESSOR.getValue(Graveyard.id("ruin")));
        assertNotNull(BuiltInRegistries.STRUCTURE_PROCESSOR.getValue(Graveyard.id("pool_aliases")));
    }

    private static void assertBlockWithItem(String name) {
        // Passes only if the item with the same name is a BlockItem whose block is the same
        // instance as the registered block. The name is used as the failure message.
        assertSame(BuiltInRegistries.BLOCK.getValue(Graveyard.id(name)), assertInstanceOf(BlockItem.class, BuiltInRegistries.ITEM.getValue(Graveyard.id(name)), name).getBlock());
    }
}
