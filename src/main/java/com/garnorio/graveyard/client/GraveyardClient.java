/*
 * Client-only wiring, called from the mod's constructor only when running on a client. Renderer
 * registration goes on the mod bus; the screen and tick hooks go on the game bus and run for every
 * screen init and every client tick.
 */
package com.garnorio.graveyard.client;

import com.garnorio.graveyard.chronicle.client.ChronicleButton;
import com.garnorio.graveyard.client.render.CorruptedIllagerRenderer;
import com.garnorio.graveyard.client.render.CorvidRenderer;
import com.garnorio.graveyard.client.render.TormentedVillagerRenderer;
import com.garnorio.graveyard.entities.animation.AnimationPreviewClient;
import com.garnorio.graveyard.init.TGEntities;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

/** Client-side joins: the Chronicle inventory button, the animation client's tick and the entity renderers. */
@OnlyIn(Dist.CLIENT)
public final class GraveyardClient {

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private GraveyardClient() {}

    public static void init(IEventBus modBus) {
        modBus.addListener(EntityRenderersEvent.RegisterRenderers.class, GraveyardClient::registerRenderers);
        // After each screen finishes its init, ChronicleButton.addTo receives the screen together
        // with that event's addListener, so any widget it adds joins that screen.
        NeoForge.EVENT_BUS.addListener(ScreenEvent.Init.Post.class,
                event -> ChronicleButton.addTo(event.getScreen(), event::addListener));
        // Runs once at the end of every client tick with the client instance.
        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class,
                event -> AnimationPreviewClient.clientTick(Minecraft.getInstance()));
    }

    /**
     * Ravens and magpies share CorvidRenderer, and the three corrupted illagers share
     * CorruptedIllagerRenderer, each renderer telling the types apart from its render state.
     */
    private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(TGEntities.RAVEN.get(), CorvidRenderer::new);
        event.registerEntityRenderer(TGEntities.MAGPIE.get(), CorvidRenderer::new);
        event.registerEntityRenderer(TGEntities.TORMENTED_VILLAGER.get(), TormentedVillagerRenderer::new);
        event.registerEntityRenderer(TGEntities.CORRUPTED_VINDICATOR.get(), CorruptedIllagerRenderer::new);
        event.registerEntityRenderer(TGEntities.CORRUPTED_PILLAGER.get(), CorruptedIllagerRenderer::new);
        event.registerEntityRenderer(TGEntities.CORRUPTED_EVOKER.get(), CorruptedIllagerRenderer::new);
    }
}
