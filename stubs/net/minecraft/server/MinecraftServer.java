// Stand-in for Minecraft's MinecraftServer.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.*;
import net.minecraft.server.level.*;
import net.minecraft.world.level.storage.*;

public class MinecraftServer {
	private final Path worldDir;
	private final SavedDataStorage dataStorage;
	private final ServerAdvancementManager advancements = new ServerAdvancementManager();
	private final Map<UUID, PlayerAdvancements> playerAdvancements = new HashMap<>();
	private final ServerLevel overworld;

	public MinecraftServer(Path worldDir) {
		this(worldDir, 0L);
	}

	public MinecraftServer(Path worldDir, long seed) {
		this.worldDir = worldDir;
		this.dataStorage = new SavedDataStorage(getWorldPath(LevelResource.DATA));
		this.overworld = new ServerLevel(this, seed);
	}

	public ServerLevel overworld() {
		return this.overworld;
	}

	public Path getWorldPath(LevelResource resource) {
		return this.worldDir.resolve(resource.id());
	}

	public SavedDataStorage getDataStorage() {
		return this.dataStorage;
	}

	public ServerAdvancementManager getAdvancements() {
		return this.advancements;
	}

	public PlayerAdvancements getPlayerAdvancements(ServerPlayer player) {
		// Kept here and never removed, while Minecraft's player list holds them and drops one when
		// its player leaves.
		return this.playerAdvancements.computeIfAbsent(player.getUUID(), uuid -> new PlayerAdvancements(this.advancements,
			getWorldPath(LevelResource.PLAYER_ADVANCEMENTS_DIR).resolve(uuid + ".json")));
	}

	public void saveAll() {
		this.dataStorage.saveAll();
		this.playerAdvancements.values().forEach(PlayerAdvancements::save);
	}

	public void stop() {
		saveAll();
	}
}
