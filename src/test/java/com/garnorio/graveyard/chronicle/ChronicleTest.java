/*
 * Tests that finding chronicle pages through held books and lecterns reaches the client list, the
 * sounds, the toasts, the advancements and the saved per-player state. `signed` and `unsigned`
 * build the books, and `useLectern` puts one on a lectern and clicks it. `done`, `saved` and
 * `pageTurns` read back advancement progress, the server-side `ChronicleState` and the sounds each
 * player heard. Each test starts a fresh `Main` in its own temporary directory. `restartServer`
 * checks what survives a reload, and a config file or a hand-written legacy data file is put in
 * place to shape a run.
 */
package com.garnorio.graveyard.chronicle;

import static org.junit.jupiter.api.Assertions.*;

import com.garnorio.graveyard.Graveyard;
import com.garnorio.graveyard.chronicle.client.ClientChronicle;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.Filterable;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.WritableBookContent;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChronicleTest {
    static final InteractionHand HAND = InteractionHand.MAIN_HAND;
    /**
     * Both lectern tests place the lectern here, next to the spot where the second player stands
     * in the first test.
     */
    static final BlockPos LECTERN = new BlockPos(2, 64, 0);

    @TempDir
    Path dir;

    static ItemStack signed(String title) {
        ItemStack book = new ItemStack(Items.WRITTEN_BOOK);
        // A signed book is matched by its title, so the single page of text is filler.
        book.set(DataComponents.WRITTEN_BOOK_CONTENT, new WrittenBookContent(Filterable.passThrough(title), "Robert", 0,
                List.of(Filterable.passThrough(Component.literal("..."))), true));
        return book;
    }

    static ItemStack unsigned(String firstPage) {
        ItemStack book = new ItemStack(Items.WRITABLE_BOOK);
        // An unsigned book has no title, so its first page is the only text it can be matched by.
        book.set(DataComponents.WRITABLE_BOOK_CONTENT, new WritableBookContent(List.of(Filterable.passThrough(firstPage))));
        return book;
    }

    static void useLectern(Main main, ItemStack book) {
        // Flag 3 both updates neighbours and sends the change to clients, so the block entity
        // exists before the cast on the next line.
        main.level.setBlock(LECTERN, Blocks.LECTERN.defaultBlockState(), 3);
        ((LecternBlockEntity) main.level.getBlockEntity(LECTERN)).setBook(book);
        main.useItemOn(LECTERN, Direction.UP, HAND);
    }

    static boolean done(Main main, String advancement) {
        // `getOrStartProgress` creates empty progress for an advancement never touched, so an
        // unearned advancement reads false rather than failing.
        return main.player.getAdvancements().getOrStartProgress(main.server.getAdvancements().get(Graveyard.id(advancement))).isDone();
    }

    static Set<String> saved(Main main) {
        return ChronicleState.get(main.server).found(main.player.getUUID());
    }

    static long pageTurns(ServerPlayer player) {
        // Counts only `BOOK_PAGE_TURN` sounds, so other sounds heard during a run do not change
        // the result.
        return player.heardSounds.stream().filter(s -> s.sound() == SoundEvents.BOOK_PAGE_TURN).count();
    }

    @Test
    void booksAndLecternsCollectPagesThatSurviveARestart() {
        Main main = Main.start(dir);
        // A second player stands close to the lectern to show that the page-turn sound goes only
        // to the player who found the page.
        ServerPlayer other = new ServerPlayer(main.level);
        other.snapTo(1.5, 64, 0.5, 0, 0);
        main.level.addFreshEntity(other);
        main.player.setItemInHand(HAND, signed("The Arrival"));
        main.useItem(HAND);
        // Reading the same book a second time must not count as a new find: three interactions
        // give two pages, two sounds and two toasts.
        main.useItem(HAND);
        main.player.setItemInHand(HAND, ItemStack.EMPTY);
        useLectern(main, unsigned("Day 112: the bells again"));

        assertEquals(Set.of("the_arrival", "day_112"), ClientChronicle.found());
        assertEquals(2, pageTurns(main.player));
        assertEquals(0, pageTurns(other));
        assertEquals(2, main.client.gui.toastManager().toasts().size());
        assertTrue(done(main, "first_chronicle_page"));
        assertFalse(done(main, "chronicle_act_two"));
        main.restartServer();
        // `List.copyOf` keeps the order of the saved set, so this also checks that pages come back
        // in the order they were found.
        assertEquals(List.of("the_arrival", "day_112"), List.copyOf(saved(main)));
    }

    @Test
    void legacyFileIsImportedOnceAndAnActCompletesWithItsLastPage() throws Exception {
        Main main = Main.start(dir);
        // Act Two holds The Arrival, which is taken out here so that using that book later
        // completes the act.
        List<String> held = new ArrayList<>(Chronicle.allPages().subList(17, 36)); // Act Two
        held.remove("the_arrival");
        ListTag list = new ListTag();
        held.forEach(page -> list.add(StringTag.valueOf(page)));
        // An entry that is not a page id and a key that is not a UUID must both be skipped during
        // import without breaking the rest.
        list.add(StringTag.valueOf("Not A Page!"));
        CompoundTag players = new CompoundTag();
        players.put("not-a-uuid", new ListTag());
        players.put(main.player.getUUID().toString(), list);
        CompoundTag data = new CompoundTag();
        data.put("players", players);
        CompoundTag root = new CompoundTag();
        root.put("data", data);
        Files.createDirectories(dir.resolve("world/data"));
        // The file sits where the server's saved data lives, so the restart on the next line reads
        // it.
        NbtIo.writeCompressed(root, dir.resolve("world/data/graveyard_chronicle.dat"));
        main.restartServer();
        assertEquals(Set.copyOf(held), ClientChronicle.found());
        assertFalse(done(main, "chronicle_act_two"));
        main.player.setItemInHand(HAND, signed("The Arrival"));
        main.useItem(HAND);
        assertTrue(done(main, "chronicle_act_two"));
        // Act One stays incomplete because none of its pages were held.
        assertFalse(done(main, "chronicle_act_one"));
        main.restartServer();
        // 19 is the 18 imported pages plus The Arrival, so the invalid entry was not kept.
        assertEquals(19, saved(main).size());
    }

    @Test
    void onlyKnownBooksReachedByTheClickCount() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // This config turns toasts off, which the empty toast list at the end of the test depends
        // on.
        Files.writeString(dir.resolve("config/graveyard.json"), "{\"chronicleToasts\": false}");
        Main main = Main.start(dir);
        // A title with extra text, a first page that only contains the pattern, and a sneaking
        // click on a lectern must all leave the saved set empty.
        main.player.setItemInHand(HAND, signed("The Arrival 2"));
        main.useItem(HAND);
        main.player.setItemInHand(HAND, unsigned("Today, Day 112: nothing"));
        main.useItem(HAND);
        main.player.setShiftKeyDown(true);
        useLectern(main, signed("Notes Nr. 63"));
        assertEquals(Set.of(), saved(main));

        main.player.setGameMode(GameType.SPECTATOR);
        // In spectator mode the lectern click counts, and `Notes Nr. 63` maps to `notes_63`.
        useLectern(main, signed("Notes Nr. 63"));
        assertEquals(Set.of("notes_63"), ClientChronicle.found());
        assertEquals(List.of(), main.client.gui.toastManager().toasts());
    }
}
