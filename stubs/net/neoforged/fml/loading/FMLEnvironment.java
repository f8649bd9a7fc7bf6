// Stand-in for NeoForge's FMLEnvironment.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
	/**
	 * Set to CLIENT here unless reassigned, whatever side is actually running.
	 */
	public static Dist dist = Dist.CLIENT;
	public static boolean production = Boolean.getBoolean("fml.production");
}
