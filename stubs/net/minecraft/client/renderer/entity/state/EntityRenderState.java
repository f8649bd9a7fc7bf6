// Stand-in for Minecraft's EntityRenderState.
package net.minecraft.client.renderer.entity.state;

import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.base.GeoRenderState;
import java.util.*;
import net.minecraft.world.entity.EntityType;

public class EntityRenderState implements GeoRenderState {
	public EntityType<?> entityType;
	public float ageInTicks;
	private final Map<DataTicket<?>, Object> geckolibData = new HashMap<>();

	@Override
	public Map<DataTicket<?>, Object> getDataMap() {
		return geckolibData;
	}
}
