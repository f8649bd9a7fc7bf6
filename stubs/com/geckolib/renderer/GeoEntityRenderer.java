// Stand-in for GeckoLib's GeoEntityRenderer.
package com.geckolib.renderer;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.state.ControllerState;
import com.geckolib.constant.DataTickets;
import com.geckolib.loading.math.MolangQueries;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.*;
import java.util.*;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.client.renderer.entity.state.*;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.*;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable, R extends EntityRenderState> extends EntityRenderer<T, R> {
	protected final GeoModel<T> model;

	public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
		super(context);
		this.model = model;
	}

	@SuppressWarnings("unchecked")
	@Override
	public R createRenderState() {
		return (R) new LivingEntityRenderState();
	}

	@Override
	public void extractRenderState(T entity, R state, float partialTick) {
		super.extractRenderState(entity, state, partialTick);
		boolean moving = false;
		if (entity instanceof LivingEntity living && state instanceof LivingEntityRenderState livingState) {
			livingState.yRot = living.getYHeadRot() - living.yBodyRot;
			livingState.walkAnimationSpeed = living.walkAnimation.speed();
			moving = Math.abs(livingState.walkAnimationSpeed) > 0.015F;
		}
		state.addGeckolibData(DataTickets.TICK, (double) state.ageInTicks);
		state.addGeckolibData(DataTickets.IS_MOVING, moving);
		AnimatableManager<T> manager = entity.getAnimatableInstanceCache().getManagerForId(entity.getId());
		MolangQueries.Actor<T> actor = new MolangQueries.Actor<>(entity, state);
		List<ControllerState> states = new ArrayList<>();
		for (AnimationController<T> controller : manager.getAnimationControllers().values()) {
			ControllerState controllerState = controller.extractControllerState(entity, state, manager, actor, model);
			if (controllerState != null) {
				states.add(controllerState);
			}
		}
		state.addGeckolibData(DataTickets.ANIMATION_CONTROLLER_STATES, states.toArray(new ControllerState[0]));
	}

	@Override
	public void submit(R state) {
		// Only builds bone snapshots and stores the render pass, so nothing is drawn, unlike
		// GeckoLib's renderer, which renders the model here.
		Identifier modelId = model.getModelResource(state);
		BoneSnapshots snapshots = new BoneSnapshots(modelId);
		RenderPassInfo<R> renderPass = new RenderPassInfo<>(state, modelId, model.getTextureResource(state), snapshots);
		adjustModelBonesForRender(renderPass, snapshots);
		state.addGeckolibData(DataTickets.RENDER_PASS, renderPass);
	}

	protected void adjustModelBonesForRender(RenderPassInfo<R> renderPassInfo, BoneSnapshots snapshots) {
	}
}
