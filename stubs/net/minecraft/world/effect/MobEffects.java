// Stand-in for Minecraft's MobEffects.
package net.minecraft.world.effect;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class MobEffects {
	static {
		for (String name : ("speed slowness haste mining_fatigue strength instant_health instant_damage jump_boost nausea"
				+ " regeneration resistance fire_resistance water_breathing invisibility blindness night_vision hunger weakness"
				+ " poison wither health_boost absorption saturation glowing levitation luck unluck slow_falling conduit_power"
				+ " dolphins_grace bad_omen hero_of_the_village darkness").split(" ")) {
			// Bare effects, unlike Minecraft's, have no category, color or attribute modifiers.
			Registry.register(BuiltInRegistries.MOB_EFFECT, Identifier.withDefaultNamespace(name), new MobEffect());
		}
	}

	private MobEffects() {
	}
}
