/*
 * Creates and registers the mod's player criterion triggers, and offers helpers that fire them or
 * award stepwise criteria. The static fields register when the class loads, which a call to init
 * forces. triggerNearby fires one trigger for the players around a point. grantNextStep gives a
 * player the next step_N criterion of a stepped advancement.
 */
package com.garnorio.graveyard.init;

import com.garnorio.graveyard.Graveyard;
import com.garnorio.graveyard.platform.RegistryHelper;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.criterion.PlayerTrigger;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/** The criterion triggers of the mod's advancements; each advancement's criterion names its trigger's id. */
public class TGAdvancements {
    /**
     * Each trigger is a new PlayerTrigger, registered under the id given here.
     */
    public static final PlayerTrigger FIRST_CHRONICLE_PAGE = RegistryHelper.registerTrigger("first_chronicle_page", new PlayerTrigger());
    public static final PlayerTrigger CHRONICLE_ACT_ONE = RegistryHelper.registerTrigger("chronicle_act_one", new PlayerTrigger());
    public static final PlayerTrigger CHRONICLE_ACT_TWO = RegistryHelper.registerTrigger("chronicle_act_two", new PlayerTrigger());
    public static final PlayerTrigger MAGPIE_LOOT = RegistryHelper.registerTrigger("magpie_loot", new PlayerTrigger());
    public static final PlayerTrigger RAVEN_ON_GRAVESTONE = RegistryHelper.registerTrigger("raven_on_gravestone", new PlayerTrigger());
    public static final PlayerTrigger REDEEM_TORMENTED_VILLAGER = RegistryHelper.registerTrigger("redeem_tormented_villager", new PlayerTrigger());
    public static final PlayerTrigger TORMENTED_VILLAGER_DAWN = RegistryHelper.registerTrigger("tormented_villager_dawn", new PlayerTrigger());

    /** The advancement with one criterion per redemption, {@code step_1} to {@code step_10}. */
    public static final Identifier REDEEM_TEN_ADVANCEMENT = Graveyard.id("redeem_ten_tormented_villagers");

    public static void init() {
    }

    /** Fires {@code trigger} for every non-spectator player within {@code range} of {@code center}. */
    public static void triggerNearby(ServerLevel world, Vec3 center, double range, PlayerTrigger trigger) {
        // Uses squared distances, and the bound is inclusive: a player exactly at range counts.
        for (ServerPlayer player : world.getPlayers(p -> !p.isSpectator() && p.distanceToSqr(center.x, center.y, center.z) <= range * range)) {
            trigger.trigger(player);
        }
    }

    /** Awards the first of the criteria {@code step_1} .. {@code step_<steps>} the player doesn't have yet. */
    public static void grantNextStep(ServerPlayer player, Identifier advancement, int steps) {
        AdvancementHolder holder = player.level().getServer().getAdvancements().get(advancement);
        // If no advancement with that id is loaded on the server, nothing is awarded.
        if (holder == null) {
            return;
        }
        AdvancementProgress progress = player.getAdvancements().getOrStartProgress(holder);
        Set<String> done = new HashSet<>();
        progress.getCompletedCriteria().forEach(done::add);
        // Example: with step_1, step_2 and step_4 done and steps = 10, step_3 is awarded. With all
        // ten done, the loop awards nothing.
        for (int step = 1; step <= steps; step++) {
            if (!done.contains("step_" + step)) {
                player.getAdvancements().award(holder, "step_" + step);
                return;
            }
        }
    }
}
