// Stand-in for NeoForge's FMLPaths.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
	GAMEDIR(""),
	CONFIGDIR("config");

	private static Path root = Path.of(".").toAbsolutePath().normalize();
	private final String relative;

	FMLPaths(String relative) {
		this.relative = relative;
	}

	public static void loadAbsolutePaths(Path gameDir) {
		root = gameDir.toAbsolutePath().normalize();
	}

	public Path get() {
		return relative.isEmpty() ? root : root.resolve(relative);
	}
}
