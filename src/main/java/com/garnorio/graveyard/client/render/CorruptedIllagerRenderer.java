/*
 * GeckoLib renderer shared by the corrupted illager types. Each frame, extraction copies the
 * entity's decay level and claw flags into the render state under data tickets. During the render
 * pass, the claw flags decide which claws are scaled to zero, and the model picks its model and
 * texture from the entity type's registry path and the decay level. All types share one animation
 * resource.
 */
package com.garnorio.graveyard.client.render;

import com.garnorio.graveyard.Graveyard;
import com.garnorio.graveyard.entities.AnimatedCorruptedIllager;
import com.garnorio.graveyard.entities.animation.BoneReturn;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/** The corrupted illagers: a texture per decay level, and only the claws each one has. */
@OnlyIn(Dist.CLIENT)
public class CorruptedIllagerRenderer extends GeoEntityRenderer<AnimatedCorruptedIllager, LivingEntityRenderState> {

    /**
     * One animation file serves every corrupted illager type.
     */
    private static final Identifier ANIMATIONS = Graveyard.id("corrupted_illager");
    /**
     * The render pass sees only the render state, not the entity, so these tickets carry the
     * entity's values across.
     */
    private static final DataTicket<Integer> DECAY = DataTicket.create("graveyard_decay", Integer.class);
    private static final DataTicket<Boolean> LEFT_CLAW = DataTicket.create("graveyard_left_claw", Boolean.class);
    private static final DataTicket<Boolean> RIGHT_CLAW = DataTicket.create("graveyard_right_claw", Boolean.class);

    public CorruptedIllagerRenderer(EntityRendererProvider.Context context) {
        super(context, new Model());
    }

    @Override
    public void extractRenderState(AnimatedCorruptedIllager illager, LivingEntityRenderState state, float partialTick) {
        super.extractRenderState(illager, state, partialTick);
        // The values are copied again for each frame, so a change of decay or a lost claw shows up
        // on the next frame.
        state.addGeckolibData(DECAY, illager.getDecay());
        state.addGeckolibData(LEFT_CLAW, illager.hasLeftClaw());
        state.addGeckolibData(RIGHT_CLAW, illager.hasRightClaw());
    }

    @Override
    protected void adjustModelBonesForRender(RenderPassInfo<LivingEntityRenderState> renderPassInfo, BoneSnapshots snapshots) {
        // BoneReturn.apply runs first, so the zero scale set below is applied after whatever it
        // does.
        BoneReturn.apply(renderPassInfo, snapshots);
        // A missing claw is scaled away.
        if (!renderPassInfo.getOrDefaultGeckolibData(LEFT_CLAW, true)) {
            snapshots.ifPresent("left_claw", claw -> claw.setScale(0, 0, 0));
        }
        if (!renderPassInfo.getOrDefaultGeckolibData(RIGHT_CLAW, true)) {
            snapshots.ifPresent("right_claw", claw -> claw.setScale(0, 0, 0));
        }
    }

    private static final class Model extends GeoModel<AnimatedCorruptedIllager> {
        @Override
        public Identifier getModelResource(GeoRenderState renderState) {
            // The model identifier is this mod's namespace plus the entity type's registry path,
            // so each type needs a model under its own path name.
            return Graveyard.id(name(renderState));
        }

        @Override
        public Identifier getTextureResource(GeoRenderState renderState) {
            // With a type path p and decay 2 this gives textures/entity/p_decay_2.png; with no
            // decay ticket the level defaults to 1.
            return Graveyard.id("textures/entity/" + name(renderState) + "_decay_"
                    + renderState.getOrDefaultGeckolibData(DECAY, 1) + ".png");
        }

        @Override
        public Identifier getAnimationResource(AnimatedCorruptedIllager illager) {
            return ANIMATIONS;
        }

        private static String name(GeoRenderState renderState) {
            // The cast works because this renderer's state is a LivingEntityRenderState, which is
            // an EntityRenderState.
            return BuiltInRegistries.ENTITY_TYPE.getKey(((EntityRenderState) renderState).entityType).getPath();
        }
    }
}
