// Stand-in for Minecraft's LevelResource.
package net.minecraft.world.level.storage;

public record LevelResource(String id) {
	public static final LevelResource PLAYER_ADVANCEMENTS_DIR = new LevelResource("advancements");
	public static final LevelResource DATA = new LevelResource("data");
}
