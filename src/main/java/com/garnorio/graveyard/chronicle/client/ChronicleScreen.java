/*
 * Shows the loaded chapters as a scrollable list grouped under act headers, beside a book that
 * displays the selected chapter page by page. Found state is read from ClientChronicle on every
 * draw and click, so it updates without reopening the screen. select, turnPage and updateButtons
 * keep pageIndex, bookPages and the page buttons in step. extractList and mouseClicked walk the
 * same row layout, so a change to one must be mirrored in the other.
 */
package com.garnorio.graveyard.chronicle.client;

import com.garnorio.graveyard.Graveyard;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.PageButton;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Nullable;

/** The Chronicle: a chapter list on the left and the selected chapter shown
 *  in a book on the right. Does not pause the game. */
@OnlyIn(Dist.CLIENT)
public class ChronicleScreen extends Screen {

    /** 20x40 texture: normal state on top, hovered state below. */
    public static final Identifier BUTTON_TEXTURE = Graveyard.id("textures/gui/chronicle_button.png");
    /**
     * Only the top-left 192x192 region of this 256x256 sheet is drawn.
     */
    private static final Identifier BOOK_TEXTURE = Identifier.withDefaultNamespace("textures/gui/book.png");

    private static final int BOOK_WIDTH = 192;
    private static final int BOOK_HEIGHT = 192;
    private static final int TEXT_WIDTH = 114;
    private static final int TEXT_TOP = 38;
    /**
     * Thirteen lines starting at TEXT_TOP fit above the page-turn buttons at y+159.
     */
    private static final int LINES_PER_PAGE = 13;

    private static final int LIST_WIDTH = 120;
    private static final int ROW_HEIGHT = 11;

    @Nullable
    private final Screen parent;
    private final List<ChronicleChapters.Chapter> chapters;

    @Nullable
    private ChronicleChapters.Chapter selected;
    private List<List<FormattedCharSequence>> bookPages = List.of();
    private int pageIndex;
    /**
     * Number of list rows hidden at the top; act headers count as rows.
     */
    private int listScroll;

    private int listX;
    private int listY;
    private int bookX;
    private int bookY;

    private PageButton nextButton;
    private PageButton previousButton;

    public ChronicleScreen(@Nullable Screen parent) {
        this(parent, null);
    }

    public ChronicleScreen(@Nullable Screen parent, @Nullable String openPage) {
        super(Component.translatable("chronicle.graveyard.title"));
        this.parent = parent;
        // Chapters are loaded once per screen instance, so resource changes show only in a new
        // screen.
        this.chapters = ChronicleChapters.load();
        if (openPage != null) {
            // An unknown id leaves selected null, and init then falls back to the first found
            // chapter. A matching id is selected even if that chapter is not found.
            this.selected = chapters.stream().filter(c -> c.id().equals(openPage)).findFirst().orElse(null);
        }
    }

    @Override
    protected void init() {
        // Example: screen width 480 gives a total of 320, listX 80 and bookX 208.
        int totalWidth = LIST_WIDTH + 8 + BOOK_WIDTH;
        listX = (width - totalWidth) / 2;
        bookX = listX + LIST_WIDTH + 8;
        // Slightly above centre, leaving room for the Done button below the book.
        bookY = Math.max(2, (height - BOOK_HEIGHT) / 2 - 10);
        listY = bookY + 2;
        nextButton = addRenderableWidget(new PageButton(bookX + 116, bookY + 159, true,
                button -> turnPage(1), true));
        previousButton = addRenderableWidget(new PageButton(bookX + 43, bookY + 159, false,
                button -> turnPage(-1), true));
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> onClose())
                .bounds(bookX + BOOK_WIDTH / 2 - 48, bookY + BOOK_HEIGHT - 4, 98, 20)
                .build());
        // init runs again on resize. An existing selection is re-selected, which re-wraps the text
        // and resets it to page 1.
        if (selected == null) {
            chapters.stream().filter(c -> ClientChronicle.isFound(c.id())).findFirst().ifPresent(this::select);
        } else {
            select(selected);
        }
        // paginate needs the font and updateButtons needs the buttons, which is why the
        // constructor only records the selection and it is applied here.
        updateButtons();
    }

    private void select(ChronicleChapters.Chapter chapter) {
        selected = chapter;
        pageIndex = 0;
        bookPages = paginate(chapter);
        updateButtons();
    }

    /** Wraps the chapter's paragraphs, separated by blank lines, into book
     *  pages of a fixed number of lines. */
    private List<List<FormattedCharSequence>> paginate(ChronicleChapters.Chapter chapter) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : chapter.pages()) {
            // Puts one blank line between paragraphs but none before the first.
            if (!lines.isEmpty()) {
                lines.add(FormattedCharSequence.EMPTY);
            }
            lines.addAll(font.split(Component.literal(paragraph), TEXT_WIDTH));
        }
        List<List<FormattedCharSequence>> pages = new ArrayList<>();
        for (int i = 0; i < lines.size(); i += LINES_PER_PAGE) {
            // Example: 30 wrapped lines give pages of 13, 13 and 4 lines, each a view into lines.
            pages.add(lines.subList(i, Math.min(lines.size(), i + LINES_PER_PAGE)));
        }
        if (pages.isEmpty()) {
            // An empty chapter still gets one blank page, so pageIndex 0 and the clamp bound
            // size-1 stay valid.
            pages.add(List.of());
        }
        return pages;
    }

    private void turnPage(int delta) {
        pageIndex = Mth.clamp(pageIndex + delta, 0, bookPages.size() - 1);
        updateButtons();
    }

    private void updateButtons() {
        // On a single-page chapter both buttons are hidden.
        nextButton.visible = pageIndex < bookPages.size() - 1;
        previousButton.visible = pageIndex > 0;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        extractTransparentBackground(context);
        extractList(context, mouseX, mouseY);
        extractBook(context);
    }

    private void extractList(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        int y = listY;
        context.text(font, title, listX, y, 0xFFFFFFFF, true);
        y += 14;
        // Starting at -1 makes the first chapter emit a header.
        int lastAct = -1;
        int rows = 0;
        for (ChronicleChapters.Chapter chapter : chapters) {
            if (chapter.act() != lastAct) {
                lastAct = chapter.act();
                // The header uses up a row whether or not it is drawn, and it is drawn without
                // checking the bottom limit.
                if (rows++ >= listScroll) {
                    context.text(font, Component.translatable("chronicle.graveyard.act." + lastAct)
                                    .withStyle(ChatFormatting.GOLD),
                            listX, y, 0xFFFFFFFF, true);
                    y += ROW_HEIGHT;
                }
            }
            // This counts the chapter's own row; rows still inside the scrolled-away part are
            // skipped.
            if (rows++ < listScroll) {
                continue;
            }
            // Stops before a row would overlap the progress line.
            if (y > progressY() - ROW_HEIGHT) {
                break;
            }
            boolean found = ClientChronicle.isFound(chapter.id());
            boolean hovered = found && mouseX >= listX && mouseX < listX + LIST_WIDTH
                    && mouseY >= y && mouseY < y + ROW_HEIGHT;
            // Unfound chapters show a masked label and are never hover-highlighted.
            Component label = found ? Component.translatable(chapter.titleKey()) : Component.literal("? ? ?");
            // Precedence: selected, then hovered, then found, then unfound.
            int color = chapter == selected ? 0xFFFFE0A0
                    : hovered ? 0xFFFFFFFF : found ? 0xFFC0C0C0 : 0xFF505050;
            context.text(font, Component.literal("  ").append(label), listX, y, color, true);
            y += ROW_HEIGHT;
        }
        int foundCount = (int) chapters.stream().filter(c -> ClientChronicle.isFound(c.id())).count();
        context.text(font, Component.translatable("chronicle.graveyard.progress", foundCount, chapters.size())
                        .withStyle(ChatFormatting.DARK_GRAY),
                listX, progressY(), 0xFFFFFFFF, true);
    }

    /** Y of the progress line below the book, kept on screen. */
    private int progressY() {
        // Example: height 240 and bookY 14 give min(229, 208) = 208; on a shorter screen it is
        // pulled up to stay visible.
        return Math.min(height - ROW_HEIGHT, bookY + BOOK_HEIGHT + 2);
    }

    private void extractBook(GuiGraphicsExtractor context) {
        context.blit(RenderPipelines.GUI_TEXTURED, BOOK_TEXTURE,
                bookX, bookY, 0, 0, BOOK_WIDTH, BOOK_HEIGHT, 256, 256);
        // With nothing selected, the book shows a wrapped hint instead of a title and pages.
        if (selected == null) {
            List<FormattedCharSequence> hint = font.split(
                    Component.translatable("chronicle.graveyard.empty"), TEXT_WIDTH);
            int y = bookY + 40;
            for (FormattedCharSequence line : hint) {
                context.text(font, line, bookX + 36, y, 0xFF404040, false);
                y += font.lineHeight;
            }
            return;
        }
        context.text(font, Component.translatable(selected.titleKey()).withStyle(ChatFormatting.BOLD),
                bookX + 36, bookY + 14, 0xFF202020, false);
        Component counter = Component.translatable("book.pageIndicator", pageIndex + 1, bookPages.size());
        // Right-aligns the page counter to the end of the text column.
        context.text(font, counter,
                bookX + 36 + TEXT_WIDTH - font.width(counter), bookY + 25, 0xFF606060, false);
        int y = bookY + TEXT_TOP;
        for (FormattedCharSequence line : bookPages.get(pageIndex)) {
            context.text(font, line, bookX + 36, y, 0xFF202020, false);
            y += font.lineHeight;
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mouseX = event.x();
        double mouseY = event.y();
        // Repeats extractList's walk to find the clicked row: 14 pixels for the title, ROW_HEIGHT
        // for each visible header. Clicks on headers fall through to super; a click on an unfound
        // row is consumed without selecting it.
        if (event.button() == 0 && mouseX >= listX && mouseX < listX + LIST_WIDTH) {
            int y = listY + 14;
            int lastAct = -1;
            int rows = 0;
            for (ChronicleChapters.Chapter chapter : chapters) {
                if (chapter.act() != lastAct) {
                    lastAct = chapter.act();
                    if (rows++ >= listScroll) {
                        y += ROW_HEIGHT;
                    }
                }
                if (rows++ < listScroll) continue;
                if (y > progressY() - ROW_HEIGHT) break;
                if (mouseY >= y && mouseY < y + ROW_HEIGHT) {
                    if (ClientChronicle.isFound(chapter.id())) {
                        select(chapter);
                    }
                    return true;
                }
                y += ROW_HEIGHT;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double amount) {
        if (mouseX < bookX) {
            // Total list rows: one per chapter plus one per distinct act. Example: 10 chapters in
            // 3 acts give 13 rows, so the scroll range is 0..5.
            int rows = chapters.size() + (int) chapters.stream().mapToInt(ChronicleChapters.Chapter::act).distinct().count();
            // signum moves one row per event whatever the wheel delta; scrolling up (positive)
            // decreases the scroll.
            listScroll = Mth.clamp(listScroll - (int) Math.signum(amount), 0, Math.max(0, rows - 8));
            return true;
        }
        // Over the book, scrolling down turns forward and scrolling up turns back.
        turnPage(amount < 0 ? 1 : -1);
        return true;
    }

    @Override
    public void onClose() {
        // With a null parent, no screen is left open.
        minecraft.gui.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
