package com.garnorio.graveyard.init;

import static com.garnorio.graveyard.blocks.SmolderingWood.SMOLDERING;
import static org.junit.jupiter.api.Assertions.*;

import com.garnorio.graveyard.Graveyard;
import com.garnorio.graveyard.blockentities.SmolderingDebrisBlockEntity;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.main.Main;
import net.minecraft.core.*;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OverrunVillageTest {
    static final BlockPos POS = new BlockPos(2, 64, 0);

    @TempDir
    Path dir;

    @Test
    void creativeTabListsItemsInOrder() {
        Main.start(dir);
        // The creative tab is checked entry by entry, so adding or reordering items changes this
        // list.
        assertEquals("[charred_planks, charred_log, scorched_planks, scorched_log, charred_wood, stripped_charred_log, "
                + "stripped_charred_wood, charred_stairs, charred_slab, charred_fence, charred_fence_gate, charred_door, "
                + "charred_trapdoor, scorched_wood, stripped_scorched_log, stripped_scorched_wood, scorched_stairs, scorched_slab, "
                + "scorched_fence, scorched_fence_gate, scorched_door, scorched_trapdoor, smoldering_debris]",
                BuiltInRegistries.CREATIVE_MODE_TAB.getValue(Graveyard.id("group")).getDisplayItems().stream()
                        .map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath()).toList().toString());
    }

    @Test
    void axeStripsSmolderingLog() {
        Main main = Main.start(dir);
        // A second player checks that others nearby hear the strip sound.
        ServerPlayer witness = new ServerPlayer(main.level);
        witness.snapTo(4, 64, 4, 0, 0);
        main.level.addFreshEntity(witness);
        ItemStack axe = new ItemStack(Items.IRON_AXE);
        assertEquals(InteractionResult.SUCCESS, strip(main, axe, TGOverrunVillage.CHARRED_LOG.get()));
        BlockState stripped = main.level.getBlockState(POS);
        // Stripping keeps the axis and the smoldering state, and costs the axe one point of
        // durability.
        assertEquals("graveyard:stripped_charred_log[axis=x,smoldering=true]", stripped.toString());
        assertEquals(1, axe.getDamageValue());
        assertSame(SoundEvents.AXE_STRIP.value(), witness.heardSounds.get(0).sound());
    }

    @Test
    void strippingRefusals() {
        Main main = Main.start(dir);
        Block wood = TGOverrunVillage.SCORCHED_WOOD_BLOCK.get();
        main.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.SHIELD));
        // A shield in the off hand refuses the strip unless the player is sneaking.
        assertRefused(main, wood);
        main.player.setShiftKeyDown(true);
        assertEquals(InteractionResult.SUCCESS, strip(main, new ItemStack(Items.IRON_AXE), wood));
        main.player.setShiftKeyDown(false);
        main.player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        // Wood that is already stripped has nothing to strip.
        assertRefused(main, TGOverrunVillage.STRIPPED_SCORCHED_WOOD.get());
        main.player.setGameMode(GameType.ADVENTURE);
        // In adventure mode the axe's can_place_on must list the block. Spectators are refused
        // even with it.
        assertRefused(main, wood);
        ItemStack allowed = new ItemStack(Items.IRON_AXE);
        allowed.set(DataComponents.CAN_PLACE_ON, new AdventureModePredicate(List.of(wood)));
        assertEquals(InteractionResult.SUCCESS, strip(main, allowed, wood));
        main.player.setGameMode(GameType.SPECTATOR);
        assertNotEquals(InteractionResult.SUCCESS, strip(main, allowed, wood));
    }

    @Test
    void lightFollowsSmolderingAndDebrisHasBlockEntity() {
        Main main = Main.start(dir);
        List<Block> wood = BuiltInRegistries.BLOCK.stream().filter(b -> b.toString().matches(".*(charred|scorched).*")).toList();
        // 22 matches the tab list minus the debris. Each block emits light 3 only while
        // smoldering.
        assertEquals(22, wood.size());
        for (Block block : wood) {
            assertEquals(3, block.defaultBlockState().setValue(SMOLDERING, true).getLightEmission(), block.toString());
            assertEquals(0, block.defaultBlockState().getLightEmission(), block.toString());
        }
        main.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(TGOverrunVillage.CHARRED_LOG.get()));
        // A placed log starts not smoldering and takes its axis from the clicked face.
        main.useItemOn(POS.below(), Direction.UP, InteractionHand.MAIN_HAND);
        assertEquals("graveyard:charred_log[axis=y,smoldering=false]", main.level.getBlockState(POS).toString());
        main.level.setBlock(POS, TGOverrunVillage.SMOLDERING_DEBRIS.get().defaultBlockState(), 3);
        assertInstanceOf(SmolderingDebrisBlockEntity.class, main.level.getBlockEntity(POS));
    }

    private static InteractionResult strip(Main main, ItemStack axe, Block block) {
        // Every strip starts from a smoldering X-axis block so the kept state can be checked.
        main.level.setBlock(POS, block.defaultBlockState().setValue(SMOLDERING, true).setValue(RotatedPillarBlock.AXIS, Direction.Axis.X), 3);
        main.player.setItemInHand(InteractionHand.MAIN_HAND, axe);
        return main.useItemOn(POS, Direction.UP, InteractionHand.MAIN_HAND);
    }

    private static void assertRefused(Main main, Block block) {
        ItemStack axe = new ItemStack(Items.IRON_AXE);
        assertNotEquals(InteractionResult.SUCCESS, strip(main, axe, block));
        // A refusal must leave both the block and the axe's durability unchanged.
        assertSame(block, main.level.getBlockState(POS).getBlock());
        assertEquals(0, axe.getDamageValue());
    }
}
