/*
 * GeckoLib renderer shared by ravens and magpies. Extraction stores the species and a look weight
 * taken from the entity in the render state. The model reads the species for its model and
 * texture, and the render pass turns the head bone by the state's yaw scaled by that weight.
 */
package com.garnorio.graveyard.client.render;

import com.garnorio.graveyard.entities.CorvidEntity;
import com.garnorio.graveyard.entities.animation.BoneReturn;
import com.geckolib.animation.state.AnimationPoint.Axis;
import com.geckolib.animation.state.AnimationPoint.Transform;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/** Ravens and magpies: texture and model from the species, the head following the look while settled. */
@OnlyIn(Dist.CLIENT)
public class CorvidRenderer extends GeoEntityRenderer<CorvidEntity, LivingEntityRenderState> {

    /**
     * Carries the species from the entity to the model, which sees only the render state.
     */
    private static final DataTicket<CorvidEntity.Species> SPECIES = DataTicket.create("graveyard_species", CorvidEntity.Species.class);
    /**
     * Carries the weight from stepLookWeight into the render pass, where it scales the head turn.
     */
    private static final DataTicket<Float> LOOK_WEIGHT = DataTicket.create("graveyard_look_weight", Float.class);

    public CorvidRenderer(EntityRendererProvider.Context context) {
        super(context, new Model());
    }

    @Override
    public void extractRenderState(CorvidEntity corvid, LivingEntityRenderState state, float partialTick) {
        super.extractRenderState(corvid, state, partialTick);
        CorvidEntity.FlightState flight = corvid.getFlightState();
        // The head only follows the look while settled on the ground.
        boolean suppressed = corvid.deathTime > 0 || flight != CorvidEntity.FlightState.IDLE
                && flight != CorvidEntity.FlightState.WATCH && flight != CorvidEntity.FlightState.WALK;
        state.addGeckolibData(SPECIES, corvid.getSpecies());
        // stepLookWeight is called once per extraction with the suppression flag and partial tick,
        // and its returned value is stored as the weight.
        state.addGeckolibData(LOOK_WEIGHT, corvid.stepLookWeight(suppressed, partialTick));
    }

    @Override
    protected void adjustModelBonesForRender(RenderPassInfo<LivingEntityRenderState> renderPassInfo, BoneSnapshots snapshots) {
        BoneReturn.apply(renderPassInfo, snapshots);
        LivingEntityRenderState state = renderPassInfo.renderState();
        // With no weight in the state it falls back to 0, which leaves the head bone as animated.
        float weight = state.getOrDefaultGeckolibData(LOOK_WEIGHT, 0f);
        // The yaw in degrees is scaled by the weight and turned into radians before it is
        // subtracted: with yRot 30 and weight 1 the head loses about 0.52 radians, and with weight
        // 0.5 about 0.26.
        snapshots.ifPresent("head", head -> head.set(Transform.ROTATION, Axis.Y,
                head.get(Transform.ROTATION, Axis.Y) - state.yRot * weight * Mth.DEG_TO_RAD));
    }

    private static final class Model extends GeoModel<CorvidEntity> {
        @Override
        public Identifier getModelResource(GeoRenderState renderState) {
            // Model and texture both come from the species; a state with no species ticket falls
            // back to RAVEN.
            return species(renderState).getModel();
        }

        @Override
        public Identifier getTextureResource(GeoRenderState renderState) {
            return species(renderState).getTexture();
        }

        @Override
        public Identifier getAnimationResource(CorvidEntity corvid) {
            // Animations are looked up under the species' model identifier, read from the entity
            // directly.
            return corvid.getSpecies().getModel();
        }

        private static CorvidEntity.Species species(GeoRenderState renderState) {
            return renderState.getOrDefaultGeckolibData(SPECIES, CorvidEntity.Species.RAVEN);
        }
    }
}
