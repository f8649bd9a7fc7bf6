// Stand-in for Minecraft's BlockState.
package net.minecraft.world.level.block.state;

import java.util.*;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.*;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.*;

public class BlockState {
	private final Block owner;
	private final Map<Property<?>, Comparable<?>> values;

	public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
		this.owner = owner;
		this.values = values;
	}

	public Block getBlock() {
		return this.owner;
	}

	public Collection<Property<?>> getProperties() {
		return this.values.keySet();
	}

	public boolean hasProperty(Property<?> property) {
		return this.values.containsKey(property);
	}

	public <T extends Comparable<T>> T getValue(Property<T> property) {
		Comparable<?> value = this.values.get(property);
		if (value == null) {
			throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this);
		}
		return property.getValueClass().cast(value);
	}

	public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
		Map<Property<?>, Comparable<?>> changed = new HashMap<>(this.values);
		changed.put(property, value);
		BlockState state = this.values.containsKey(property) ? this.owner.getStateDefinition().get(changed) : null;
		if (state == null) {
			throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + this);
		}
		return state;
	}

	public boolean is(Block block) {
		return this.owner == block;
	}

	public boolean is(TagKey<Block> tag) {
		return BuiltInRegistries.BLOCK.wrapAsHolder(this.owner).is(tag);
	}

	public boolean isAir() {
		return this.owner.properties.isAir;
	}

	public boolean canBeReplaced() {
		return this.owner.properties.replaceable;
	}

	public boolean canBeReplaced(BlockPlaceContext context) {
		// The context is ignored here; in Minecraft a replaceable block is not replaced by an item
		// of that same block.
		return this.canBeReplaced();
	}

	public boolean ignitedByLava() {
		return this.owner.properties.ignitedByLava;
	}

	public boolean canOcclude() {
		return this.owner.properties.canOcclude;
	}

	public boolean isSolid() {
		BlockBehaviour.Properties properties = this.owner.properties;
		// Minecraft judges solidity from the size of the collision shape; here a block given
		// noOcclusion counts as not solid, and shape size is not used.
		return properties.forceSolidOn || !properties.forceSolidOff && properties.hasCollision && properties.canOcclude;
	}

	public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) {
		return this.owner.isFullCube(this);
	}

	public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
		// Always a full cube or empty here; Minecraft uses each block's own shape, so slabs or
		// fences get partial boxes.
		return this.owner.properties.hasCollision ? Shapes.block() : Shapes.empty();
	}

	public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
		return this.owner.isFaceSturdy(this, face);
	}

	public boolean isValidSpawn(BlockGetter level, BlockPos pos, EntityType<?> type) {
		return this.owner.properties.isValidSpawn.test(this, level, pos, type);
	}

	public int getLightEmission() {
		return this.owner.properties.lightEmission.applyAsInt(this);
	}

	public SoundType getSoundType() {
		return this.owner.properties.soundType;
	}

	public RenderShape getRenderShape() {
		return this.owner.getRenderShape(this);
	}

	public FluidState getFluidState() {
		return this.owner.getFluidState(this);
	}

	public boolean canSurvive(LevelReader level, BlockPos pos) {
		return this.owner.canSurvive(this, level, pos);
	}

	public BlockState updateShape(LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction,
			BlockPos neighborPos, BlockState neighborState, RandomSource random) {
		return this.owner.updateShape(this, level, ticks, pos, direction, neighborPos, neighborState, random);
	}

	public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
		this.owner.onPlace(this, level, pos, oldState, movedByPiston);
	}

	public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
		return this.owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
	}

	public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
		return this.owner.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
	}

	public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, boolean includeData) {
		return this.owner.getCloneItemStack(level, pos, this, includeData);
	}

	public BlockState rotate(Rotation rotation) {
		return this.turn(rotation::rotate);
	}

	public BlockState mirror(Mirror mirror) {
		return this.turn(mirror::mirror);
	}

	private BlockState turn(UnaryOperator<Direction> turn) {
		Map<Property<?>, Comparable<?>> turned = new HashMap<>(this.values);
		for (Map.Entry<Property<?>, Comparable<?>> entry : this.values.entrySet()) {
			Property<?> property = entry.getKey();
			if (entry.getValue() instanceof Direction direction && property.getPossibleValues().contains(turn.apply(direction))) {
				turned.put(property, turn.apply(direction));
			} else if (entry.getValue() instanceof Direction.Axis axis && axis.isHorizontal()
					&& turn.apply(Direction.NORTH).getAxis() == Direction.Axis.X) {
				turned.put(property, axis == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X);
			}
			for (Direction side : Direction.Plane.HORIZONTAL) {
				if (property.getName().equals(side.getSerializedName())) {
					for (Property<?> other : this.values.keySet()) {
						if (other.getName().equals(turn.apply(side).getSerializedName())) {
							turned.put(other, entry.getValue());
						}
					}
				}
			}
		}
		return this.owner.getStateDefinition().get(turned);
	}

	@Override
	public String toString() {
		String values = this.values.entrySet().stream()
			.map(entry -> entry.getKey().getName() + "=" + entry.getValue().toString().toLowerCase())
			.collect(Collectors.joining(","));
		// Minecraft prints the owner as Block{id}; here only the id is printed.
		return BuiltInRegistries.BLOCK.getKey(this.owner) + (values.isEmpty() ? "" : "[" + values + "]");
	}
}
