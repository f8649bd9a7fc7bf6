/*
 * Exercises the mod's decoration blocks inside a started game. It covers the bone display's
 * position-based variant and empty-hand cycling, the stone block's pick result, the gravestone's
 * facing, the two-block long decoration, and TallDeco's two halves through a test-only block. Each
 * test starts its own game and drives it with use, which puts eight of an item in the main hand
 * and clicks a block face. The put and at helpers set and read block states directly. Clicking the
 * UP face at y 63 is expected to place the block at y 64.
 */
package com.garnorio.graveyard.blocks;

import static com.garnorio.graveyard.blocks.TallDeco.HALF;
import static net.minecraft.core.Direction.*;
import static net.minecraft.world.InteractionHand.*;
import static net.minecraft.world.InteractionResult.*;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.WATERLOGGED;
import static net.minecraft.world.level.block.state.properties.DoubleBlockHalf.*;
import static org.junit.jupiter.api.Assertions.*;

import com.garnorio.graveyard.init.TGBlocks;
import java.nio.file.Path;
import net.minecraft.client.main.Main;
import net.minecraft.core.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.phys.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DecorationBlocksTest {
    /**
     * JUnit gives each test a fresh temporary directory, so every Main.start gets its own world
     * folder.
     */
    @TempDir
    Path dir;
    /**
     * Each test sets this field. The helpers below read it, so calling a helper before Main.start
     * throws NullPointerException.
     */
    Main main;

    /** Test-local: the mod has no tall block; one would hand each hook to TallDeco so. */
    static class Tall extends Block {
        /**
         * Every overridden method picks the hanging or the standing TallDeco hook based on this
         * flag.
         */
        final boolean hanging;

        Tall(boolean hanging) {
            super(BlockBehaviour.Properties.of().noOcclusion());
            this.hanging = hanging;
            registerDefaultState(defaultBlockState().setValue(WATERLOGGED, false));
            new BlockItem(this, new Item.Properties());
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            // Both properties must be declared. The tests read them with getValue, which throws
            // for a property the block does not have.
            builder.add(HALF, WATERLOGGED);
        }

        @Override
        public BlockState getStateForPlacement(BlockPlaceContext ctx) {
            // A standing block keeps the clicked spot as LOWER with UPPER above it. A hanging
            // block keeps it as UPPER with LOWER below, as the tall-decoration test checks.
            return hanging ? TallDeco.hangingPlacementState(ctx, defaultBlockState()) : TallDeco.placementState(ctx, defaultBlockState());
        }

        @Override
        public void setPlacedBy(Level world, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
            // After placement, a standing block adds its upper half and a hanging block adds its
            // lower half.
            if (hanging) TallDeco.placeLowerHalf(world, pos, state); else TallDeco.placeUpperHalf(world, pos, state);
        }

        @Override
        protected boolean canSurvive(BlockState state, LevelReader world, BlockPos pos) {
            // The level checks this to see whether the block can stay.
            // tallDecorationNeedsRoomSupportAndItsPartner also calls it directly.
            return hanging ? TallDeco.canHangAt(state, world, pos) : TallDeco.canPlaceAt(state, world, pos);
        }

        @Override
        protected BlockState updateShape(BlockState state, LevelReader world, ScheduledTickAccess ticks, BlockPos pos,
                Direction dir, BlockPos neighborPos, BlockState neighbor, RandomSource random) {
            // Lets a half react when its partner changes. This is how removing one half clears the
            // other in the tests.
            return TallDeco.onNeighborUpdate(state, dir, neighbor, world, pos);
        }
    }

    InteractionResult use(ItemLike item, int x, int y, int z, Direction face) {
        // A null item empties the hand, which is how the tests click with nothing held.
        main.player.setItemInHand(MAIN_HAND, item == null ? ItemStack.EMPTY : new ItemStack(item.asItem(), 8));
        return main.useItemOn(new BlockPos(x, y, z), face, MAIN_HAND);
    }

    BlockState at(int x, int y, int z) {
        return main.level.getBlockState(new BlockPos(x, y, z));
    }

    void put(int x, int y, int z, Block block) {
        // Flag 3 updates neighbours and clients, so neighbouring shape updates run. A removed half
        // can therefore take its partner with it.
        main.level.setBlock(new BlockPos(x, y, z), block.defaultBlockState(), 3);
    }

    @Test
    void boneDisplayTakesItsVariantFromThePositionAndCyclesWithAnEmptyHand() {
        main = Main.start(dir);
        Block display = TGBlocks.BONE_DISPLAY.get();
        // Two displays at different positions get different states because the variant comes from
        // the position. Re-placing at the first spot after clearing it reproduces the first state
        // exactly.
        use(display, 2, 63, 2, UP);
        use(display, 7, 63, -3, UP);
        BlockState first = at(2, 64, 2);
        assertEquals(NORTH, first.getValue(BoneDisplayBlock.FACING));
        assertNotEquals(first, at(7, 64, -3));
        put(2, 64, 2, Blocks.AIR);
        use(display, 2, 63, 2, UP);
        assertEquals(first, at(2, 64, 2));

        int variant = first.getValue(VariantBoneDisplayBlock.VARIANT);
        // Each of four empty-hand clicks must succeed and raise VARIANT by one modulo 4. For
        // example, 3 goes to 0, and the fourth click returns to the start.
        for (int i = 1; i <= 4; i++) {
            assertEquals(SUCCESS, use(null, 2, 64, 2, UP));
            assertEquals((variant + i) % 4, at(2, 64, 2).getValue(VariantBoneDisplayBlock.VARIANT));
        }
    }

    @Test
    void otherClicksOnTheBoneDisplayFallThrough() {
        main = Main.start(dir);
        BlockPos pos = new BlockPos(2, 64, 2);
        use(TGBlocks.BONE_DISPLAY.get(), 2, 63, 2, UP);
        BlockState placed = at(2, 64, 2);
        // Clicking the display's east face while holding stone places stone at x 3, so a held
        // block is placed normally instead of being taken by the display.
        use(Items.STONE, 2, 64, 2, EAST);
        assertTrue(at(3, 64, 2).is(Blocks.STONE));
        // A click with the off hand passes.
        assertEquals(PASS, main.useItemOn(pos, UP, OFF_HAND));
        // Called directly on the state with an empty stack, the click still reports SUCCESS.
        assertEquals(SUCCESS, placed.useItemOn(ItemStack.EMPTY, main.client.level, main.player, MAIN_HAND,
                new BlockHitResult(Vec3.ZERO, UP, pos, false)));
        // In adventure mode an empty-hand click leaves the state unchanged.
        main.player.setGameMode(GameType.ADVENTURE);
        use(null, 2, 64, 2, UP);
        assertEquals(placed, at(2, 64, 2));
    }

    @Test
    void stoneBlockPicksTheBlockItWasMadeWith() {
        main = Main.start(dir);
        put(0, 64, 3, TGBlocks.TG_STONE.get());
        // The pick-block result for TG_STONE is vanilla stone.
        assertEquals(Items.STONE, at(0, 64, 3).getCloneItemStack(main.level, new BlockPos(0, 64, 3), false).getItem());
    }

    @Test
    void tallDecorationPlacesHangsAndBreaksAsTwoHalves() {
        main = Main.start(dir);
        Tall tall = new Tall(false), hanging = new Tall(true);
        // Water sits where the second block's upper half will go, so that half comes out
        // waterlogged while the first block's upper half stays dry.
        put(5, 65, 0, Blocks.WATER);
        use(tall, 4, 63, 0, UP);
        use(tall, 5, 63, 0, UP);
        // Stone above the first block's upper half and beside its lower half leaves both halves
        // standing.
        put(4, 66, 0, Blocks.STONE);
        put(3, 64, 0, Blocks.STONE);
        assertEquals(LOWER, at(4, 64, 0).getValue(HALF));
        assertEquals(UPPER, at(4, 65, 0).getValue(HALF));
        assertFalse(at(4, 65, 0).getValue(WATERLOGGED));
        assertTrue(at(5, 65, 0).getValue(WATERLOGGED));
        // Removing the upper half at x 4 clears the lower half too. Removing the lower half at x 5
        // leaves water where the waterlogged upper half was.
        put(4, 65, 0, Blocks.AIR);
        put(5, 64, 0, Blocks.AIR);
        assertTrue(at(4, 64, 0).isAir());
        assertTrue(at(5, 65, 0).is(Blocks.WATER));

        put(6, 70, 0, Blocks.STONE);
        put(6, 68, 0, Blocks.WATER);
        // Clicking the underside of the stone at y 70 hangs the block with UPPER at 69 and LOWER
        // at 68. Since 68 held water, that half is waterlogged.
        use(hanging, 6, 70, 0, DOWN);
        assertEquals(UPPER, at(6, 69, 0).getValue(HALF));
        assertEquals(LOWER, at(6, 68, 0).getValue(HALF));
        assertTrue(at(6, 68, 0).getValue(WATERLOGGED));
        BlockPos upper = new BlockPos(6, 69, 0);
        // In the starting game mode, breaking the upper half leaves the lower half. In creative,
        // the same call removes it.
        TallDeco.onBreak(main.level, upper, at(6, 69, 0), main.player);
        assertTrue(at(6, 68, 0).is(hanging));
        main.player.setGameMode(GameType.CREATIVE);
        TallDeco.onBreak(main.level, upper, at(6, 69, 0), main.player);
        assertFalse(at(6, 68, 0).is(hanging));
    }

    @Test
    void tallDecorationNeedsRoomSupportAndItsPartner() {
        main = Main.start(dir);
        Tall tall = new Tall(false), hanging = new Tall(true);
        put(0, 318, 0, Blocks.STONE);
        put(0, -63, 0, Blocks.STONE);
        put(4, 65, 0, Blocks.STONE);
        put(5, 70, 0, TGBlocks.GRAVESTONE.get());
        put(6, 63, 0, Blocks.SNOW);
        put(4, 67, 0, Blocks.STONE);
        // Each click fails for a different reason. y 319 is the top block, so there is no room for
        // an upper half at 320. y -64 has no block below it for a lower half. Stone at y 65 blocks
        // x 4. A gravestone does not hold a hanging block. A snow layer is clicked. At y 66 and 65
        // the hanging block meets the stone at y 65.
        assertEquals(FAIL, use(tall, 0, 318, 0, UP));
        assertEquals(FAIL, use(hanging, 0, -63, 0, DOWN));
        assertEquals(FAIL, use(tall, 4, 63, 0, UP));
        assertEquals(FAIL, use(hanging, 5, 70, 0, DOWN));
        assertEquals(FAIL, use(tall, 6, 63, 0, UP));
        assertEquals(FAIL, use(hanging, 4, 67, 0, DOWN));

        BlockPos pos = new BlockPos(8, 64, 0);
        BlockState upper = tall.defaultBlockState().setValue(HALF, UPPER);
        // A lone upper half cannot survive, and neither can a lone hanging lower half.
        assertFalse(upper.canSurvive(main.level, pos));
        assertFalse(hanging.defaultBlockState().setValue(HALF, LOWER).canSurvive(main.level, pos));
        // Flag 16 skips neighbour shape updates, so an UPPER state sits at y 63 untouched. The
        // upper half at y 64 still fails, because the block below it is not LOWER.
        main.level.setBlock(pos.below(), upper, 16);
        assertFalse(upper.canSurvive(main.level, pos));
        // With flag 3, placing another upper half at y 62 updates y 63. That lone upper half has
        // no valid partner and turns to air.
        main.level.setBlock(pos.below(2), upper, 3);
        assertTrue(main.level.getBlockState(pos.below()).isAir());
    }

    @Test
    void gravestoneFacesThePlayerAndLongDecorationIsPlacedAndBrokenAsAPair() {
        main = Main.start(dir);
        Block deco = TGBlocks.LONG_DECO.get();
        use(TGBlocks.GRAVESTONE.get(), 0, 63, -3, UP);
        // A gravestone placed by the test player faces north.
        assertEquals(NORTH, at(0, 64, -3).getValue(GravestoneBlock.FACING));
        use(deco, 0, 63, 2, UP);
        BlockState foot = at(0, 64, 2);
        // The long decoration placed at z 2 faces south and adds a HEAD part at z 3. The HEAD
        // state is identical apart from PART.
        assertEquals(SOUTH, foot.getValue(LongDecoBlock.FACING));
        assertEquals(foot.setValue(LongDecoBlock.PART, BedPart.HEAD), at(0, 64, 3));
        // Removing the head removes the foot, and removing the foot at x 4 removes its head as
        // well.
        put(0, 64, 3, Blocks.AIR);
        assertTrue(at(0, 64, 2).isAir());
        use(deco, 4, 63, 2, UP);
        put(4, 64, 2, Blocks.AIR);
        assertTrue(at(4, 64, 3).isAir());
        // Stone where the head would go makes the placement fail.
        put(6, 64, 3, Blocks.STONE);
        assertEquals(FAIL, use(deco, 6, 63, 2, UP));
    }
}
