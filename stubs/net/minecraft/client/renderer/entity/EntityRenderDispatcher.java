// Stand-in for Minecraft's EntityRenderDispatcher.
package net.minecraft.client.renderer.entity;

import java.util.*;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.*;
import org.jetbrains.annotations.Nullable;

public class EntityRenderDispatcher {
	private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();
	private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new HashMap<>();

	public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
		PROVIDERS.put(type, provider);
	}

	@SuppressWarnings("unchecked")
	@Nullable
	public <T extends Entity> EntityRenderer<T, EntityRenderState> getRenderer(T entity) {
		return (EntityRenderer<T, EntityRenderState>) renderers.computeIfAbsent(entity.getType(),
			type -> PROVIDERS.containsKey(type) ? PROVIDERS.get(type).create(new EntityRendererProvider.Context()) : null);
	}

	/**
	 * Unlike Minecraft, which draws through a pose stack and buffers, this only builds the render
	 * state and returns it.
	 */
	@Nullable
	public EntityRenderState render(Entity entity, float partialTick) {
		EntityRenderer<Entity, EntityRenderState> renderer = getRenderer(entity);
		if (renderer == null) {
			return null;
		}
		EntityRenderState state = renderer.createRenderState(entity, partialTick);
		renderer.submit(state);
		return state;
	}
}
