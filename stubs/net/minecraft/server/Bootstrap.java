// Stand-in for Minecraft's Bootstrap.
package net.minecraft.server;

public final class Bootstrap {
	private static final String[] CONSTANTS = {
		"net.minecraft.sounds.SoundEvents", "net.minecraft.core.particles.ParticleTypes",
		"net.minecraft.core.component.DataComponents", "net.minecraft.world.level.block.Blocks",
		"net.minecraft.world.item.Items", "net.minecraft.world.level.block.entity.BlockEntityType",
		"net.minecraft.world.entity.ai.attributes.Attributes", "net.minecraft.world.entity.EntityType",
		"net.minecraft.world.effect.MobEffects"
	};
	private static boolean done;

	private Bootstrap() {
	}

	public static synchronized void bootStrap() {
		if (done) {
			return;
		}
		done = true;
		// Only initialises these classes; Minecraft's bootstrap also fills and freezes the
		// built-in registries.
		for (String name : CONSTANTS) {
			try {
				Class.forName(name, true, Bootstrap.class.getClassLoader());
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException("Missing vanilla constants " + name, e);
			}
		}
	}
}
