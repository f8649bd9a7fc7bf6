// Stand-in for Minecraft's AdvancementHolder.
package net.minecraft.advancements;

import java.util.*;
import net.minecraft.resources.Identifier;

/**
 * Criteria map straight to trigger ids here, not to criterion objects inside an Advancement value
 * as in the game.
 */
public record AdvancementHolder(Identifier id, Map<String, Identifier> criteria, List<List<String>> requirements) {
}
