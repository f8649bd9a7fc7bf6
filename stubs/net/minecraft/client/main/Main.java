// Stand-in for Minecraft's Main.
package net.minecraft.client.main;

import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.*;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.*;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.*;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.*;
import net.neoforged.fml.loading.*;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.*;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;
import net.neoforged.neoforge.event.entity.player.*;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public class Main {
	private static final String MOD_CLASS = "com.garnorio.graveyard.Graveyard";
	private static final UUID PLAYER_ID = UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes());
	private static final int FLOOR = 32;
	private static IEventBus modBus;
	public final Path gameDir;
	public MinecraftServer server;
	public ServerLevel level;
	public ServerPlayer player;
	public Minecraft client;

	private Main(Path gameDir) {
		this.gameDir = gameDir;
	}

	public static Main start(Path gameDir) {
		FMLPaths.loadAbsolutePaths(gameDir);
		loadMod();
		Main main = new Main(gameDir);
		main.startServer();
		return main;
	}

	/**
	 * Unlike FML, which discovers mods and fires lifecycle events itself, this constructs one
	 * fixed mod class reflectively and posts a fixed set of registration and setup events, at most
	 * once per JVM because modBus is checked first.
	 */
	private static synchronized void loadMod() {
		if (modBus != null) {
			return;
		}
		Bootstrap.bootStrap();
		IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
		try {
			Class<?> modClass = Class.forName(MOD_CLASS);
			String modId = modClass.getAnnotation(Mod.class).value();
			modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(bus, new ModContainer(modId));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot construct " + MOD_CLASS, e);
		}
		BuiltInRegistries.REGISTRY.stream().toList().forEach(registry -> bus.post(new RegisterEvent(registry)));
		bus.post(new EntityAttributeCreationEvent(DefaultAttributes.SUPPLIERS));
		bus.post(new RegisterSpawnPlacementsEvent());
		bus.post(new RegisterPayloadHandlersEvent());
		bus.post(new FMLCommonSetupEvent());
		if (FMLEnvironment.dist == Dist.CLIENT) {
			bus.post(new FMLClientSetupEvent());
			bus.post(new EntityRenderersEvent.RegisterRenderers());
		}
		modBus = bus;
	}

	private void startServer() {
		server = new MinecraftServer(gameDir.resolve("world"));
		level = server.overworld();
		for (int x = -FLOOR; x <= FLOOR; x++) {
			for (int z = -FLOOR; z <= FLOOR; z++) {
				level.setBlock(new BlockPos(x, 63, z), Blocks.GRASS_BLOCK.defaultBlockState(), 2);
			}
		}
		NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
		player = new ServerPlayer(level);
		player.setUUID(PLAYER_ID);
		player.snapTo(0.5, 64.0, 0.5, 0.0F, 0.0F);
		if (client == null) {
			client = new Minecraft();
		}
		client.level = new ClientLevel(level);
		client.player = player;
		level.addFreshEntity(player);
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
	}

	public void tick() {
		level.tick();
		client.tick();
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			tick();
		}
	}

	public InteractionResult useItem(InteractionHand hand) {
		if (player.isSpectator()) {
			return InteractionResult.PASS;
		}
		PlayerInteractEvent.RightClickItem event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand));
		return event.isCanceled() ? event.getCancellationResult() : player.getItemInHand(hand).getItem().use(level, player, hand);
	}

	public InteractionResult useItemOn(BlockPos pos, Direction face, InteractionHand hand) {
		BlockHitResult hit = new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5), face, pos, false);
		PlayerInteractEvent.RightClickBlock event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit));
		if (event.isCanceled()) {
			return event.getCancellationResult();
		}
		if (player.isSpectator()) {
			return InteractionResult.PASS;
		}
		ItemStack stack = player.getItemInHand(hand);
		boolean holdsItem = !player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty();
		if (!player.isSecondaryUseActive() || !holdsItem) {
			BlockState state = level.getBlockState(pos);
			InteractionResult result = state.useItemOn(stack, level, player, hand, hit);
			if (result == InteractionResult.TRY_WITH_EMPTY_HAND && hand == InteractionHand.MAIN_HAND) {
				result = state.useWithoutItem(level, player, hit);
			}
			if (result == InteractionResult.SUCCESS) {
				return result;
			}
		}
		return stack.isEmpty() ? InteractionResult.PASS : stack.getItem().useOn(new UseOnContext(player, hand, hit));
	}

	public boolean hurt(Entity target, float amount) {
		return target.hurtServer(level, level.damageSources().playerAttack(player), amount);
	}

	public Entity naturalSpawn(EntityType<?> type, BlockPos pos) {
		if (!SpawnPlacements.checkSpawnRules(type, level, EntitySpawnReason.NATURAL, pos, level.getRandom())) {
			return null;
		}
		Entity entity = type.create(level, EntitySpawnReason.NATURAL);
		if (entity == null) {
			return null;
		}
		entity.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, level.getRandom().nextFloat() * 360.0F, 0.0F);
		if (entity instanceof Mob mob) {
			MobSpawnEvent.PositionCheck check = NeoForge.EVENT_BUS.post(new MobSpawnEvent.PositionCheck(mob, level, EntitySpawnReason.NATURAL));
			if (check.getResult() == MobSpawnEvent.PositionCheck.Result.FAIL
					|| check.getResult() == MobSpawnEvent.PositionCheck.Result.DEFAULT
					&& !mob.checkSpawnRules(level, EntitySpawnReason.NATURAL)) {
				return null;
			}
			mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), EntitySpawnReason.NATURAL, null);
		}
		return level.addFreshEntity(entity) ? entity : null;
	}

	public void openScreen(Screen screen) {
		client.setScreen(screen);
	}

	public boolean click(double x, double y) {
		return client.click(x, y);
	}

	public boolean scroll(double x, double y, double amount) {
		return client.scroll(x, y, amount);
	}

	public void restartServer() {
		server.stop();
		startServer();
	}

	public void stop() {
		server.stop();
	}

	/**
	 * Unlike Minecraft's client entry point, which launches the game, this runs a headless world
	 * for twenty ticks, prints every registry entry outside the minecraft namespace, stops the
	 * server and deletes the temporary directory.
	 */
	public static void main(String[] args) throws Exception {
		Path dir = Files.createTempDirectory("graveyard");
		Main main = start(dir);
		main.tick(20);
		print("Blocks", BuiltInRegistries.BLOCK);
		print("Items", BuiltInRegistries.ITEM);
		print("Entity types", BuiltInRegistries.ENTITY_TYPE);
		print("Sounds", BuiltInRegistries.SOUND_EVENT);
		print("Structure processors", BuiltInRegistries.STRUCTURE_PROCESSOR);
		main.stop();
		try (Stream<Path> files = Files.walk(dir)) {
			files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
		}
	}

	private static void print(String title, Registry<?> registry) {
		var ids = registry.keySet().stream().filter(id -> !id.getNamespace().equals("minecraft")).sorted(Comparator.comparing(Object::toString)).toList();
		System.out.println(title + " (" + ids.size() + "):");
		ids.forEach(id -> System.out.println("  " + id));
	}
}
