/*
 * GeckoLib renderer for the tormented villager with a fixed model and texture. The render pass
 * only applies BoneReturn.
 */
package com.garnorio.graveyard.client.render;

import com.garnorio.graveyard.Graveyard;
import com.garnorio.graveyard.entities.TormentedVillagerEntity;
import com.garnorio.graveyard.entities.animation.BoneReturn;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/** The tormented villager. */
@OnlyIn(Dist.CLIENT)
public class TormentedVillagerRenderer extends GeoEntityRenderer<TormentedVillagerEntity, LivingEntityRenderState> {

    /**
     * Used as both the model and the animation resource, so the two files share one identifier.
     */
    private static final Identifier MODEL = Graveyard.id("tormented_villager");
    /**
     * One texture for every tormented villager, whatever its state.
     */
    private static final Identifier TEXTURE = Graveyard.id("textures/entity/tormented_villager.png");

    public TormentedVillagerRenderer(EntityRendererProvider.Context context) {
        super(context, new Model());
    }

    @Override
    protected void adjustModelBonesForRender(RenderPassInfo<LivingEntityRenderState> renderPassInfo, BoneSnapshots snapshots) {
        // No extra bone changes beyond BoneReturn.apply.
        BoneReturn.apply(renderPassInfo, snapshots);
    }

    private static final class Model extends GeoModel<TormentedVillagerEntity> {
        @Override
        public Identifier getModelResource(GeoRenderState renderState) {
            return MODEL;
        }

        @Override
        public Identifier getTextureResource(GeoRenderState renderState) {
            return TEXTURE;
        }

        @Override
        public Identifier getAnimationResource(TormentedVillagerEntity villager) {
            // The same identifier as the model, so animations are found under the model's name.
            return MODEL;
        }
    }
}
