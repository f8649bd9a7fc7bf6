// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.*;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import org.jetbrains.annotations.Nullable;

public abstract class Level implements LevelAccessor {
	private final Map<BlockPos, BlockState> blocks;
	private final Map<BlockPos, BlockEntity> blockEntities;
	private final List<Entity> entities;
	private final long[] time;
	private final Holder<Biome>[] biome;
	private final boolean clientSide;
	protected final RandomSource random = RandomSource.create();
	private final DamageSources damageSources = new DamageSources();

	@SuppressWarnings("unchecked")
	protected Level() {
		this.blocks = new HashMap<>();
		this.blockEntities = new HashMap<>();
		this.entities = new ArrayList<>();
		this.time = new long[2];
		this.biome = new Holder[] {new Holder.Reference<>(ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace("plains")), new Biome())};
		this.clientSide = false;
	}

	protected Level(Level shared) {
		this.blocks = shared.blocks;
		this.blockEntities = shared.blockEntities;
		this.entities = shared.entities;
		this.time = shared.time;
		this.biome = shared.biome;
		this.clientSide = true;
	}

	@Override
	public boolean isClientSide() {
		return this.clientSide;
	}

	@Nullable
	public MinecraftServer getServer() {
		return null;
	}

	@Override
	public RandomSource getRandom() {
		return this.random;
	}

	public DamageSources damageSources() {
		return this.damageSources;
	}

	public long getGameTime() {
		return this.time[0];
	}

	public long getDayTime() {
		return this.time[1];
	}

	public void setDayTime(long dayTime) {
		this.time[1] = dayTime;
	}

	protected void advanceTime() {
		this.time[0]++;
		this.time[1]++;
	}

	/**
	 * Worked out from day time alone; Minecraft uses a tick-updated sky darkness that weather also
	 * raises.
	 */
	public boolean isBrightOutside() {
		double day = this.time[1] / 24000.0 - 0.25;
		day -= Math.floor(day);
		double angle = (day * 2.0 + (0.5 - Math.cos(day * Math.PI) / 2.0)) / 3.0;
		return (int) (Math.min(1.0, Math.max(0.0, 1.0 - (Math.cos(angle * Math.PI * 2.0) * 2.0 + 0.5))) * 11.0) < 4;
	}

	public boolean isDarkOutside() {
		return !isBrightOutside();
	}

	@Override
	public int getMinY() {
		return -64;
	}

	@Override
	public int getMaxY() {
		return 319;
	}

	public boolean isLoaded(BlockPos pos) {
		return pos.getY() >= getMinY() && pos.getY() <= getMaxY();
	}

	@Override
	public BlockState getBlockState(BlockPos pos) {
		BlockState state = this.blocks.get(pos);
		return state == null ? Blocks.AIR.defaultBlockState() : state;
	}

	@Override
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		return setBlock(pos, state, flags, 512);
	}

	/**
	 * Only flag 16 is read, to skip neighbour shape updates; there are no neighbour, client or
	 * light updates as in Minecraft.
	 */
	public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursion) {
		if (!isLoaded(pos)) {
			return false;
		}
		BlockState old = getBlockState(pos);
		if (old == state) {
			return false;
		}
		if (state.isAir()) {
			this.blocks.remove(pos);
		} else {
			this.blocks.put(pos, state);
		}
		if (old.getBlock() != state.getBlock()) {
			this.blockEntities.remove(pos);
			if (state.getBlock() instanceof EntityBlock block) {
				BlockEntity blockEntity = block.newBlockEntity(pos, state);
				if (blockEntity != null) {
					setBlockEntity(blockEntity);
				}
			}
			state.onPlace(this, pos, old, false);
		}
		if ((flags & 16) == 0 && recursion > 0) {
			for (Direction direction : Direction.values()) {
				BlockPos neighborPos = pos.relative(direction);
				BlockState neighbor = getBlockState(neighborPos);
				BlockState updated = neighbor.updateShape(this, this, neighborPos, direction.getOpposite(), pos, state, this.random);
				if (updated != neighbor) {
					setBlock(neighborPos, updated, flags & ~32, recursion - 1);
				}
			}
		}
		return true;
	}

	@Override
	@Nullable
	public BlockEntity getBlockEntity(BlockPos pos) {
		return this.blockEntities.get(pos);
	}

	public void setBlockEntity(BlockEntity blockEntity) {
		blockEntity.setLevel(this);
		this.blockEntities.put(blockEntity.getBlockPos(), blockEntity);
	}

	@Override
	public int getHeight(Heightmap.Types type, int x, int z) {
		for (int y = getMaxY(); y >= getMinY(); y--) {
			if (!getBlockState(new BlockPos(x, y, z)).isAir()) {
				return y + 1;
			}
		}
		return getMinY();
	}

	@Override
	public Holder<Biome> getBiome(BlockPos pos) {
		return this.biome[0];
	}

	public void setBiome(Holder<Biome> biome) {
		this.biome[0] = biome;
	}

	@Override
	public int getBrightness(LightLayer layer, BlockPos pos) {
		if (layer == LightLayer.SKY) {
			return pos.getY() >= getHeight(Heightmap.Types.WORLD_SURFACE, pos.getX(), pos.getZ()) ? 15 : 0;
		}
		int light = 0;
		for (Map.Entry<BlockPos, BlockState> entry : this.blocks.entrySet()) {
			int emission = entry.getValue().getLightEmission();
			if (emission > light) {
				BlockPos source = entry.getKey();
				light = Math.max(light, emission - Math.abs(source.getX() - pos.getX()) - Math.abs(source.getY() - pos.getY()) - Math.abs(source.getZ() - pos.getZ()));
			}
		}
		return light;
	}

	public void playSound(@Nullable Entity source, BlockPos pos, SoundEvent sound, SoundSource category, float volume, float pitch) {
		playSound(source, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, category, volume, pitch);
	}

	/**
	 * Does nothing here, as do the event, particle and sound methods below.
	 */
	public void playSound(@Nullable Entity source, double x, double y, double z, SoundEvent sound, SoundSource category, float volume, float pitch) {
	}

	public void levelEvent(@Nullable Entity source, int type, BlockPos pos, int data) {
	}

	public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
	}

	public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
	}

	public void gameEvent(Holder<GameEvent> event, BlockPos pos, GameEvent.Context context) {
	}

	public void broadcastEntityEvent(Entity entity, byte event) {
	}

	@Override
	public boolean addFreshEntity(Entity entity) {
		if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) {
			return false;
		}
		this.entities.add(entity);
		return true;
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
		return getEntitiesOfClass(type, box, entity -> true);
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
		return collect(type, entity -> entity.getBoundingBox().intersects(box) && filter.test(entity));
	}

	protected <T extends Entity> List<T> collect(Class<T> type, Predicate<? super T> filter) {
		List<T> found = new ArrayList<>();
		for (Entity entity : this.entities) {
			if (type.isInstance(entity) && !entity.isRemoved() && filter.test(type.cast(entity))) {
				found.add(type.cast(entity));
			}
		}
		return found;
	}

	protected void purgeRemoved() {
		this.entities.removeIf(Entity::isRemoved);
	}

	@Nullable
	public Player getNearestPlayer(Entity entity, double range) {
		Player nearest = null;
		double best = range * range;
		for (Player player : collect(Player.class, player -> !player.isSpectator())) {
			if (player.distanceToSqr(entity) < best) {
				nearest = player;
				best = player.distanceToSqr(entity);
			}
		}
		return nearest;
	}
}
