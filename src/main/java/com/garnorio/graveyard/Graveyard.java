/*
 * Mod entry point, run once when the mod loads. It reads the config, runs every content init call,
 * hands the registries to the mod bus, then adds setup listeners on the mod bus and gameplay
 * listeners on the game bus, with client hooks only on a client. Gameplay events are forwarded to
 * CommonEvents, Chronicle, TormentedVillagerEntity and MobSpawnGate. The config sits in one static
 * field that the constructor fills and each server start replaces, so getConfig returns whatever
 * the latest load produced.
 */
package com.garnorio.graveyard;

import com.garnorio.graveyard.chronicle.Chronicle;
import com.garnorio.graveyard.client.GraveyardClient;
import com.garnorio.graveyard.config.GraveyardConfig;
import com.garnorio.graveyard.entities.CorvidEntity;
import com.garnorio.graveyard.entities.MobSpawnGate;
import com.garnorio.graveyard.entities.TormentedVillagerEntity;
import com.garnorio.graveyard.event.CommonEvents;
import com.garnorio.graveyard.init.TGAdvancements;
import com.garnorio.graveyard.init.TGBlocks;
import com.garnorio.graveyard.init.TGEntities;
import com.garnorio.graveyard.init.TGItemGroups;
import com.garnorio.graveyard.init.TGItems;
import com.garnorio.graveyard.init.TGOverrunVillage;
import com.garnorio.graveyard.init.TGSounds;
import com.garnorio.graveyard.platform.ChronicleSync;
import com.garnorio.graveyard.platform.ConfigDirectory;
import com.garnorio.graveyard.platform.RegistryHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The mod's start: loads the config, registers the content and joins the game's events. */
@Mod(Graveyard.MOD_ID)
public class Graveyard {
    public static final String MOD_ID = "graveyard";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Static and shared by all callers; it is replaced as a whole on each load rather than changed
     * in place.
     */
    private static GraveyardConfig config;

    public Graveyard(IEventBus modBus, ModContainer container) {
        config = GraveyardConfig.load(ConfigDirectory.getConfigDirectory());

        // The init calls come before RegistryHelper.register, the only call here that receives the
        // mod bus.
        TGOverrunVillage.init();
        TGBlocks.init();
        TGItems.init();
        TGEntities.init();
        TGSounds.init();
        TGItemGroups.init();
        TGAdvancements.init();
        RegistryHelper.register(modBus);

        // These four listeners sit on the mod bus because they are lifecycle and registration
        // events; the gameplay listeners below go on NeoForge's game bus.
        modBus.addListener(EntityAttributeCreationEvent.class, TGEntities::registerAttributes);
        modBus.addListener(RegisterSpawnPlacementsEvent.class, TGEntities::registerSpawnPlacements);
        modBus.addListener(RegisterPayloadHandlersEvent.class, ChronicleSync::register);
        modBus.addListener(FMLCommonSetupEvent.class, event -> TGOverrunVillage.addItemsToGroup());

        IEventBus gameBus = NeoForge.EVENT_BUS;
        // Reloading on each server start means edits to the config file take effect when the next
        // world starts, without a restart.
        gameBus.addListener(ServerStartingEvent.class, event -> config = GraveyardConfig.load(ConfigDirectory.getConfigDirectory()));
        gameBus.addListener(EntityJoinLevelEvent.class, event -> CommonEvents.onEntityLoad(event.getEntity()));
        gameBus.addListener(LivingDeathEvent.class, event -> CommonEvents.onDeath(event.getEntity()));
        gameBus.addListener(PlayerInteractEvent.RightClickItem.class, event -> CommonEvents.onUseItem(event.getEntity(), event.getHand()));
        gameBus.addListener(PlayerInteractEvent.RightClickBlock.class, Graveyard::onUseBlock);
        gameBus.addListener(PlayerEvent.PlayerLoggedInEvent.class, event -> {
            // Only a ServerPlayer is synced, so a player object on the client side never reaches
            // Chronicle.syncAll.
            if (event.getEntity() instanceof ServerPlayer player) {
                Chronicle.syncAll(player);
            }
        });
        gameBus.addListener(MobSpawnEvent.PositionCheck.class, Graveyard::onSpawnCheck);

        // Client setup is gated by distribution, so a dedicated server never loads
        // GraveyardClient, which is marked client-only.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            GraveyardClient.init(modBus);
        }
    }

    /**
     * For example, id("tormented_villager") gives the identifier graveyard:tormented_villager.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    public static Logger getLogger() {
        return LOGGER;
    }

    /** The settings read from the config directory (at start, and again whenever a world starts). */
    public static GraveyardConfig getConfig() {
        return config;
    }

    /**
     * CommonEvents.onUseBlock sees every block click first; then a successful strip ends the
     * click, and only if nothing was stripped can a bell ring.
     */
    private static void onUseBlock(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        Level world = event.getLevel();
        BlockPos pos = event.getPos();
        CommonEvents.onUseBlock(player, world, pos);

        InteractionResult stripped = CommonEvents.stripSmolderingPillar(player, world, event.getHand(), event.getHitVec());
        // Cancelling with the SUCCESS result stops the normal block or item use, so the strip is
        // the whole action and the bell check below is skipped.
        if (stripped == InteractionResult.SUCCESS) {
            event.setCanceled(true);
            event.setCancellationResult(stripped);
            return;
        }

        // The click reaches the bell unless the player sneaks with something in hand, as vanilla decides
        boolean reachesBlock = !player.isSecondaryUseActive()
                || player.getMainHandItem().isEmpty() && player.getOffhandItem().isEmpty();
        // The bell reaction runs only in a server level and never for spectators. Sneaking with
        // empty hands still reaches the bell; sneaking while holding anything in either hand does
        // not.
        if (world instanceof ServerLevel level && !player.isSpectator() && reachesBlock
                && world.getBlockState(pos).is(Blocks.BELL)) {
            TormentedVillagerEntity.onBellRung(level, pos);
        }
    }

    /** NeoForge's spawn check: the config verdict for the managed mobs; corvids ask it themselves. */
    private static void onSpawnCheck(MobSpawnEvent.PositionCheck event) {
        // Only a FAIL verdict is ever set; otherwise the result is left alone and the normal
        // placement rules decide.
        Mob mob = event.getEntity();
        EntityType<?> type = mob.getType();
        EntitySpawnReason reason = event.getSpawnType();
        // The biome lookup at the mob's block position runs only when the type and reason check
        // has not already blocked the spawn.
        if (!(mob instanceof CorvidEntity)
                && (MobSpawnGate.blocks(type, reason) || MobSpawnGate.inForbiddenBiome(event.getLevel(), mob.blockPosition(), type, reason))) {
            event.setResult(MobSpawnEvent.PositionCheck.Result.FAIL);
        }
    }
}
