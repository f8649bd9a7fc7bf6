// Stand-in for Minecraft's Block.
package net.minecraft.world.level.block;

import com.mojang.serialization.*;
import java.util.*;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.Property;

public class Block extends BlockBehaviour implements ItemLike {
	public static final int UPDATE_ALL = 3;
	private static final Map<BlockState, Integer> STATE_IDS = new HashMap<>();
	protected final StateDefinition<Block, BlockState> stateDefinition;
	private BlockState defaultBlockState;

	public Block(BlockBehaviour.Properties properties) {
		super(properties);
		StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
		this.createBlockStateDefinition(builder);
		this.stateDefinition = builder.create(BlockState::new);
		for (BlockState state : this.stateDefinition.getPossibleStates()) {
			STATE_IDS.put(state, STATE_IDS.size());
		}
		this.registerDefaultState(this.stateDefinition.any());
	}

	public static <B extends Block> MapCodec<B> simpleCodec(Function<BlockBehaviour.Properties, B> factory) {
		return new MapCodec<>() {
			// Input is ignored and nothing is encoded here, unlike Minecraft, which reads and
			// writes the properties.
			public <T> DataResult<B> decode(DynamicOps<T> ops, Map<String, T> input) {
				return DataResult.success(factory.apply(BlockBehaviour.Properties.of()));
			}

			public <T> DataResult<Map<String, T>> encode(B value, DynamicOps<T> ops, Map<String, T> prefix) {
				return DataResult.success(prefix);
			}
		};
	}

	protected MapCodec<? extends Block> codec() {
		return simpleCodec(Block::new);
	}

	public static int getId(BlockState state) {
		// A state built by no block here gives 0, unlike Minecraft, which gives -1 for an unknown
		// state.
		return STATE_IDS.getOrDefault(state, 0);
	}

	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
	}

	protected final void registerDefaultState(BlockState state) {
		this.defaultBlockState = state;
	}

	public final BlockState defaultBlockState() {
		return this.defaultBlockState;
	}

	public StateDefinition<Block, BlockState> getStateDefinition() {
		return this.stateDefinition;
	}

	public BlockState getStateForPlacement(BlockPlaceContext context) {
		return this.defaultBlockState();
	}

	public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
	}

	public final BlockState withPropertiesOf(BlockState source) {
		BlockState state = this.defaultBlockState();
		for (Property<?> property : source.getProperties()) {
			if (state.hasProperty(property)) {
				state = copy(source, state, property);
			}
		}
		return state;
	}

	private static <T extends Comparable<T>> BlockState copy(BlockState from, BlockState to, Property<T> property) {
		return to.setValue(property, from.getValue(property));
	}

	@Override
	public Item asItem() {
		return Item.BY_BLOCK.getOrDefault(this, Items.AIR);
	}

	@Override
	public String toString() {
		return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
	}
}
