// Stand-in for GeckoLib's DataTickets.
package com.geckolib.constant;

import com.geckolib.animation.state.ControllerState;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.base.RenderPassInfo;

public final class DataTickets {
	public static final DataTicket<Double> TICK = DataTicket.create("tick", Double.class);
	public static final DataTicket<Boolean> IS_MOVING = DataTicket.create("is_moving", Boolean.class);
	public static final DataTicket<ControllerState[]> ANIMATION_CONTROLLER_STATES = DataTicket.create("animation_controller_states", ControllerState[].class);
	public static final DataTicket<RenderPassInfo> RENDER_PASS = DataTicket.create("render_pass", RenderPassInfo.class);

	private DataTickets() {
	}
}
