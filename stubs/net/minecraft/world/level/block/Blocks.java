// Stand-in for Minecraft's Blocks.
package net.minecraft.world.level.block;

import java.util.function.Function;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.level.material.*;

public final class Blocks {
	public static final Block AIR = register("air", Properties.of().air());
	public static final Block STONE = register("stone");
	public static final Block COBBLESTONE = register("cobblestone");
	public static final Block BLACKSTONE = register("blackstone");
	public static final Block STONE_BRICKS = register("stone_bricks");
	public static final Block GRAVEL = register("gravel", Properties.of().sound(SoundType.GRAVEL));
	public static final Block DIRT = register("dirt", Properties.of().sound(SoundType.GRAVEL));
	public static final Block COARSE_DIRT = register("coarse_dirt", Properties.of().sound(SoundType.GRAVEL));
	public static final Block ROOTED_DIRT = register("rooted_dirt", Properties.of().sound(SoundType.GRAVEL));
	/**
	 * A plain block here, without the snowy property of Minecraft's grass block.
	 */
	public static final Block GRASS_BLOCK = register("grass_block", Properties.of().sound(SoundType.GRASS));
	/**
	 * This and farmland are plain blocks that only report not being a full cube, lacking
	 * Minecraft's own block classes and, for farmland, its moisture property.
	 */
	public static final Block DIRT_PATH = register("dirt_path", Blocks::partial, Properties.of().sound(SoundType.GRASS));
	public static final Block FARMLAND = register("farmland", Blocks::partial, Properties.of().sound(SoundType.GRAVEL));
	public static final Block MUD = register("mud");
	public static final Block MAGMA_BLOCK = register("magma_block", Properties.of().lightLevel(state -> 3));
	public static final Block TERRACOTTA = register("terracotta");
	public static final ColorSet DYED_TERRACOTTA = new ColorSet(register("black_terracotta"),
		register("gray_terracotta"));
	/**
	 * A plain non-full-cube block here; Minecraft's snow has a layers property.
	 */
	public static final Block SNOW = register("snow", Blocks::partial, Properties.of().forceSolidOff());
	public static final Block STRUCTURE_VOID = register("structure_void", Properties.of().noCollision().replaceable());
	/**
	 * Only the fluid state marks this as water; Minecraft's water is a liquid block with a level
	 * property.
	 */
	public static final Block WATER = register("water", p -> new Block(p) {
		@Override
		protected FluidState getFluidState(BlockState state) {
			return Fluids.WATER.defaultFluidState();
		}
	}, Properties.of().noCollision().replaceable());
	public static final Block COBWEB = register("cobweb", Properties.of().noCollision().forceSolidOn());
	public static final Block LIGHT = register("light", LightBlock::new, Properties.of().noCollision().replaceable());
	public static final Block OAK_PLANKS = register("oak_planks", wood());
	public static final Block OAK_LOG = register("oak_log", RotatedPillarBlock::new, wood());
	public static final Block STRIPPED_OAK_LOG = register("stripped_oak_log", RotatedPillarBlock::new, wood());
	public static final Block OAK_STAIRS = register("oak_stairs", p -> new StairBlock(OAK_PLANKS.defaultBlockState(), p), wood());
	public static final Block OAK_SLAB = register("oak_slab", SlabBlock::new, wood());
	public static final Block OAK_FENCE = register("oak_fence", FenceBlock::new, wood().forceSolidOn());
	public static final Block OAK_FENCE_GATE = register("oak_fence_gate", p -> new FenceGateBlock(WoodType.OAK, p), wood().forceSolidOn());
	public static final Block OAK_DOOR = register("oak_door", p -> new DoorBlock(BlockSetType.OAK, p),
		wood().noOcclusion().pushReaction(PushReaction.POPPED));
	public static final Block OAK_TRAPDOOR = register("oak_trapdoor", p -> new TrapDoorBlock(BlockSetType.OAK, p), wood().noOcclusion());
	public static final Block COBBLESTONE_SLAB = register("cobblestone_slab", SlabBlock::new, Properties.of());
	public static final Block COBBLESTONE_WALL = register("cobblestone_wall", WallBlock::new, Properties.of().forceSolidOn());
	public static final Block IRON_BARS = register("iron_bars", IronBarsBlock::new, Properties.of().noOcclusion());
	public static final Block LADDER = register("ladder", LadderBlock::new, Properties.of().noOcclusion().forceSolidOff());
	public static final Block WALL_TORCH = register("wall_torch", WallTorchBlock::new, Properties.of().noCollision().lightLevel(state -> 14));
	/**
	 * Carries no colour here, unlike Minecraft's bed, which is built with a dye colour.
	 */
	public static final Block RED_BED = register("red_bed", BedBlock::new, wood().noOcclusion());
	/**
	 * Has facing and attachment only; Minecraft's bell also has a powered property.
	 */
	public static final Block BELL = register("bell", p -> new HorizontalDirectionalBlock(p) {
		@Override
		protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
			builder.add(FACING, BlockStateProperties.BELL_ATTACHMENT);
		}
	}, Properties.of().forceSolidOn());
	public static final Block LECTERN = register("lectern", LecternBlock::new, wood());
	/**
	 * A plain block here, without the orientation property of Minecraft's jigsaw block.
	 */
	public static final Block JIGSAW = register("jigsaw");

	private Blocks() {
	}

	private static Properties wood() {
		return Properties.of().sound(SoundType.WOOD).ignitedByLava();
	}

	private static Block partial(Properties properties) {
		return new Block(properties) {
			@Override
			protected boolean isFullCube(BlockState state) {
				return false;
			}
		};
	}

	private static Block register(String name) {
		return register(name, Properties.of());
	}

	private static Block register(String name, Properties properties) {
		return register(name, Block::new, properties);
	}

	private static <T extends Block> T register(String name, Function<Properties, T> factory, Properties properties) {
		ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
		return Registry.register(BuiltInRegistries.BLOCK, key, factory.apply(properties.setId(key)));
	}

	public record ColorSet(Block black, Block gray) {
	}
}
