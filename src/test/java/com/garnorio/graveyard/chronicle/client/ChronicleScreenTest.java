/*
 * Drives the chronicle screen through the test client by rendering frames, clicking and scrolling
 * at fixed screen coordinates. The assertions read the text and sprite draws that each render
 * collects. `start` registers pages for the player through `Chronicle.find` before any screen
 * opens. The tests cover the inventory button that opens the chronicle, the chapter list with its
 * act headers and hidden entries, paging inside a long chapter, and how a potion effect or the
 * config moves or removes the button.
 */
package com.garnorio.graveyard.chronicle.client;

import static org.junit.jupiter.api.Assertions.*;

import com.garnorio.graveyard.chronicle.Chronicle;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.gui.GuiGraphicsExtractor.Blit;
import net.minecraft.client.gui.GuiGraphicsExtractor.Text;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.main.Main;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Screen 427x240: inventory at (125, 37); list at x 53, rows from y 30; book at (181, 14).
class ChronicleScreenTest {
    @TempDir
    Path dir;

    static List<String> texts(Main main) {
        return main.client.render(0).texts.stream().map(Text::text).toList();
    }

    static Main start(Path dir, String... pages) {
        // `start` finds the given pages directly through `Chronicle.find`, so no book or lectern
        // is needed to fill the list.
        Main main = Main.start(dir);
        for (String page : pages) {
            Chronicle.find(main.player, page);
        }
        main.client.render(0);
        main.tick(100);
        return main;
    }

    static List<String> sprites(Main main) {
        return main.client.render(0).blits.stream().map(b -> b.texture().getPath()).toList();
    }

    static boolean buttonAt(Main main, int x, int y) {
        // Matches only a full 20 by 20 draw of the button texture at exactly this position, so a
        // shifted button fails the check.
        return main.client.render(0).blits.contains(new Blit(ChronicleScreen.BUTTON_TEXTURE, x, y, 20, 20, 0, 0, false));
    }

    @Test
    void inventoryButtonOpensChronicle() {
        Main main = start(dir, "the_arrival", "the_column", "the_shroud");
        InventoryScreen inventory = new InventoryScreen(main.player);
        main.openScreen(inventory);
        assertTrue(buttonAt(main, 303, 41));
        // The click at 310, 50 falls inside the 20 by 20 button drawn at 303, 41.
        main.click(310, 50);
        assertFalse(main.client.screen.isPauseScreen());
        List<String> texts = texts(main);
        // Rows are indented under their act header, and a page not yet found shows as `? ? ?`
        // instead of its title.
        assertEquals(List.of("Chronicle", "Act One", "  ? ? ?", "  The Shroud", "  ? ? ?"), texts.subList(0, 5));
        assertTrue(texts.containsAll(List.of("The Shroud", "3 / 37 pages found")), texts.toString());
        main.click(60, 44);
        assertTrue(texts(main).contains("The Shroud"));
        main.scroll(60, 100, 1);
        // One scroll up at the top does nothing, then 17 steps down bring the last Act One page,
        // The Column, to the top row above the Act Two header.
        for (int i = 0; i < 17; i++) {
            main.scroll(60, 100, -1);
        }
        texts = texts(main);
        assertEquals(List.of("Chronicle", "  The Column", "Act Two", "  The Arrival"), texts.subList(0, 4));
        main.click(60, 55);
        assertTrue(texts(main).contains("The Arrival"));
        // Leaving the chronicle must return to the same inventory screen object it was opened
        // from.
        main.click(240, 210);
        assertSame(inventory, main.client.screen);
    }

    @Test
    void chapterListAndPaging() {
        Main main = start(dir, "long");
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Stderr is captured only while the screen opens, because a broken chapter file is
        // reported there and then skipped.
        System.setErr(new PrintStream(log, true));
        try {
            main.openScreen(new ChronicleScreen(null));
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("Skipping chronicle chapter graveyard_test:chronicle/broken.json"), log.toString());
        List<String> texts = texts(main);
        // The long chapter does not fit on one book page, so `n` is only on page 2 and the footer
        // counts pages across every act.
        assertTrue(texts.containsAll(List.of("m", "Page 1 of 2", "1 / 37 pages found")) && !texts.contains("n"), texts.toString());
        assertTrue(sprites(main).contains("widget/page_forward") && !sprites(main).contains("widget/page_backward"));
        main.click(300, 176);
        assertTrue(texts(main).containsAll(List.of("n", "", "o", "Page 2 of 2")));
        // On the last page the forward arrow is gone, leaving the book texture, the back arrow and
        // the button.
        assertEquals(List.of("textures/gui/book.png", "widget/page_backward", "widget/button"), sprites(main));
        main.scroll(200, 100, 1);
        assertTrue(texts(main).contains("Page 1 of 2"));
        main.scroll(200, 100, -1);
        // Two scrolls down from page 1 still end on page 2, so scrolling past the last page stays
        // there.
        main.scroll(200, 100, -1);
        assertTrue(texts(main).contains("Page 2 of 2"));
        for (int i = 0; i < 40; i++) {
            main.scroll(60, 100, -1);
        }
        // Scrolled to its end, the list shows the raw translation keys for the third act and the
        // long page, because no text is defined for them.
        assertEquals(List.of("chronicle.graveyard.act.3", "  chronicle.graveyard.page.long.title", "1 / 37 pages found"),
                texts(main).subList(7, 10));
    }

    @Test
    void buttonFollowsEffectsAndConfig() throws Exception {
        Main main = start(dir);
        main.openScreen(new InventoryScreen(main.player));
        main.player.addEffect(new MobEffectInstance(
                BuiltInRegistries.MOB_EFFECT.get(Identifier.parse("speed")).get(), 100, 0, false, true, true, null));
        // With an effect active the button is drawn at 281, 15 rather than 303, 41.
        assertTrue(buttonAt(main, 281, 15));
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/graveyard.json"), "{\"chronicleInventoryButton\": false}");
        main.restartServer();
        Screen inventory = new InventoryScreen(main.player);
        main.openScreen(inventory);
        // After a restart with `chronicleInventoryButton` false nothing is drawn at all, and a
        // click where the button was leaves the inventory open.
        assertTrue(main.client.render(0).blits.isEmpty());
        main.click(310, 50);
        assertSame(inventory, main.client.screen);
    }
}
