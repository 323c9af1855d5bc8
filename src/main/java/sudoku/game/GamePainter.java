/*
 * Static drawing helpers for a MIDP LCDUI Sudoku canvas: the main menu, two-column text pages,
 * word-wrapped message boxes, a pop-up option list, soft keys, the splash image and the board.
 * Each method reads what it needs from the GameCanvas passed in (size, settings.inverted, mode,
 * screen, cells and image arrays) and paints into the given Graphics. Several of them save the
 * Graphics color and set it back at the end. drawBoard paints the background or grid, marks the
 * selected cell through drawCellBackground, then draws each cell's background and its digit or up
 * to four notes. updateSoftKeys either swaps LCDUI commands through clearCommands or paints icon
 * images, and loadImage is the loader that drawSplash uses.
 */
package sudoku.game;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sudoku.utils.Log;
import sudoku.utils.StringUtil;

/**
 * Has no fields; each method is static and works only on the canvas and Graphics it is given.
 */
public final class GamePainter {

    /**
     * Fills the screen purple, draws the title image at the origin, then draws each item centred,
     * one row every 30 pixels from marginTop. The selected row gets a filled cursor box with
     * contrasting text.
     */
    public static void drawMenu(GameCanvas game, Graphics g, String[] menuItems, int selectedIndex, Image title) {
        g.setFont(GameFonts.menuFont);
        g.setColor(137, 0, 138);
        g.fillRect(0, 0, game.getWidth(), game.getHeight());
        // Read after the purple fill, so the restore at the end leaves the background purple set,
        // not the color the caller had.
        int c = g.getColor();
        Font font = g.getFont();
        int fontHeight = font.getHeight();
        g.drawImage(title, 0, 0, Graphics.LEFT | Graphics.TOP);
        g.setColor(255, 255, 255);
        int spacingY = 30;
        int marginTop = 102;
        int i;
        // Short menus start lower, an eight-item menu starts higher, and a single item goes near
        // the vertical centre; that last assignment replaces the earlier +28. For 3 items the rows
        // sit at 130, 160 and 190.
        if (menuItems.length < 5)
            marginTop += 28;
        if (menuItems.length == 8)
            marginTop -= 15;
        if (menuItems.length == 1)
            marginTop = (game.getHeight() / 2) - 8;
        g.setColor(255, 255, 255);
        for (i = 0; i < menuItems.length; i++) {
            String item = menuItems[i];
            int w = font.stringWidth(item);
            // Centres the label and shifts it one pixel left; a 100-pixel label on a 240-pixel
            // canvas gets x = 69.
            int x = (game.getWidth() - w) / 2 - 1;
            if (i != selectedIndex) {
                // In the normal scheme an unselected label gets a black strip behind it, starting
                // 2 pixels left of the text and one pixel shorter than the font height.
                if (!game.settings.inverted) {
                    int fontWidth = font.stringWidth(item);
                    g.setColor(0, 0, 0);
                    g.fillRect(x - 2, marginTop + i * spacingY, fontWidth + 2, fontHeight - 1);
                    g.setColor(255, 255, 255);
                }
                g.setColor(255, 255, 255);
                g.drawString(item, x, marginTop + i * spacingY, Graphics.LEFT | Graphics.TOP);
            } else {
                int fontWidth = font.stringWidth(item);
                int prevColor = g.getColor();
                // Menu cursor
                if (selectedIndex > -1) {
                    if (game.settings.inverted)
                        g.setColor(217, 1, 138);
                    else
                        g.setColor(255, 255, 255);
                    // The cursor box starts 5 pixels left of and 4 pixels above the text and ends
                    // 4 pixels past its right edge, so it is larger than the strip behind other
                    // rows.
                    g.fillRect(x - 5, marginTop + i * spacingY - 4, fontWidth + 9, fontHeight + 3);
                }
                // Text color contrasts with the cursor: white on the pink cursor when inverted,
                // black on the white cursor otherwise.
                if (game.settings.inverted)
                    g.setColor(255, 255, 255);
                else
                    g.setColor(0, 0, 0);
                g.drawString(item, x, marginTop + i * spacingY, Graphics.LEFT | Graphics.TOP);
                g.setColor(prevColor);
            }
        }

        g.setColor(c);
    }

    /**
     * Draws the title image, then the left strings at x = left_offset and the right strings at x =
     * right_offset, each list starting at y and stepping 33 pixels per row in white. The two
     * arrays may differ in length. The caller's color is restored at the end.
     */
    public static void drawColumns(Graphics g, int y, String[] left, int left_offset, String[] right, int right_offset, Image title) {
        g.setFont(GameFonts.columnFont);
        int c = g.getColor();
        Font font = g.getFont();
        int fontHeight = font.getHeight();

        g.drawImage(title, 0, 0, Graphics.LEFT | Graphics.TOP);
        int spacingY = 33;
        g.setColor(0, 0, 0);

        g.setColor(255, 255, 255);

        for (int i = 0; i < left.length; i++) {
            g.drawString(left[i], left_offset, y + i * spacingY, Graphics.LEFT | Graphics.TOP);
        }

        for (int i = 0; i < right.length; i++) {
            g.drawString(right[i], right_offset, y + i * spacingY, Graphics.LEFT | Graphics.TOP);
        }

        g.setColor(c);
    }

    /**
     * Word-wraps str into at most ten lines, sizes a box to the widest line and the line count,
     * then draws it either centred or anchored to the bottom-right corner. All measuring and
     * drawing use the Graphics's current font, so that font has to be set before the call.
     */
    public static void drawMessageBox(GameCanvas game, Graphics g, String str, boolean center) {
        int offset = 0;
        int offset2 = 0;
        String[] lines = new String[10];

        int width = game.getWidth();

        // Leaves 4 pixels on each side of the canvas.
        width -= 8;

        // Each word is later added with a trailing space, so every line ends in a space that
        // counts toward its measured width.
        Vector strings = StringUtil.split(str, " ");

        // Text between width - 30 and 1.5 * width is wrapped to half its own width plus 20, which
        // gives about two lines of similar length. With width 232 and a 300-pixel text, both tests
        // pass and the limit w2 is 170.
        if (g.getFont().stringWidth(str) > width - 30 &&
                g.getFont().stringWidth(str) < width + (width / 2)) {
            int w2 = g.getFont().stringWidth(str) / 2 + 20;
            offset = 0;
            // offset is the line being filled and only moves forward. For each word the inner loop
            // puts it on an empty line, appends it if line plus word is narrower than the limit,
            // or moves to the next line and tries again. Setting r to lines.length ends the search
            // once the word is placed.
            for (int i = 0; i < strings.size(); i++) {
                for (int r = offset; r < lines.length; r++) {
                    if (offset != r)
                        offset = r;
                    if (lines[r] == null) {
                        lines[r] = strings.elementAt(i) + " ";
                        r = lines.length;
                    } else if (g.getFont().stringWidth(lines[r] + strings.elementAt(i).toString()) < w2) {
                        lines[r] += strings.elementAt(i) + " ";
                        r = lines.length;
                    }
                }
            }
        } else {
            // Every other text is filled greedily up to width - 6, which is 226 for a 232-pixel
            // usable width.
            for (int i = 0; i < strings.size(); i++) {
                for (int r = offset2; r < lines.length; r++) {
                    if (offset2 != r)
                        offset2 = r;
                    if (lines[r] == null) {
                        lines[r] = strings.elementAt(i) + " ";
                        r = lines.length;
                    } else if (g.getFont().stringWidth(lines[r] + strings.elementAt(i).toString()) < width - 6) {
                        lines[r] += strings.elementAt(i) + " ";
                        r = lines.length;
                    }
                }
            }
        }

        // Text that stayed on one line but is wider than half the width plus 10 is wrapped again
        // at half the width plus 3, giving a narrower, taller box. With width 232 a 150-pixel line
        // exceeds 126 and is rewrapped at 119. Only lines[0] needs clearing, because lines fill in
        // order and lines[1] is null.
        if (lines[1] == null && g.getFont().stringWidth(lines[0]) > (width / 2) + 10) {
            offset = 0;
            lines[0] = null;
            for (int i = 0; i < strings.size(); i++) {
                for (int r = offset; r < lines.length; r++) {
                    if (offset != r)
                        offset = r;
                    if (lines[r] == null) {
                        lines[r] = strings.elementAt(i) + " ";
                        r = lines.length;
                    } else if (g.getFont().stringWidth(lines[r] + strings.elementAt(i).toString()) < (width / 2) + 3) {
                        lines[r] += strings.elementAt(i) + " ";
                        r = lines.length;
                    }
                }
            }
        }


        // Starts as the font height and becomes the full box height below.
        int box_height = g.getFont().getHeight();
        // The box is as wide as the widest non-null line; from lines[2] on, empty strings are
        // skipped. Three pixels of padding are added afterwards.
        int box_width = g.getFont().stringWidth(lines[0]);

        if (lines[1] != null && box_width < g.getFont().stringWidth(lines[1]))
            box_width = g.getFont().stringWidth(lines[1]);
        if (lines[2] != null && lines[2].compareTo("") != 0 &&
                box_width < g.getFont().stringWidth(lines[2]))
            box_width = g.getFont().stringWidth(lines[2]);
        if (lines[3] != null && lines[3].compareTo("") != 0 &&
                box_width < g.getFont().stringWidth(lines[3]))
            box_width = g.getFont().stringWidth(lines[3]);
        if (lines[4] != null && lines[4].compareTo("") != 0 &&
                box_width < g.getFont().stringWidth(lines[4]))
            box_width = g.getFont().stringWidth(lines[4]);
        if (lines[5] != null && lines[5].compareTo("") != 0 &&
                box_width < g.getFont().stringWidth(lines[5]))
            box_width = g.getFont().stringWidth(lines[5]);
        if (lines[6] != null && lines[6].compareTo("") != 0 &&
                box_width < g.getFont().stringWidth(lines[6]))
            box_width = g.getFont().stringWidth(lines[6]);
        if (lines[7] != null && lines[7].compareTo("") != 0 &&
                box_width < g.getFont().stringWidth(lines[7]))
            box_width = g.getFont().stringWidth(lines[7]);
        if (lines[8] != null && lines[8].compareTo("") != 0 &&
                box_width < g.getFont().stringWidth(lines[8]))
            box_width = g.getFont().stringWidth(lines[8]);
        if (lines[9] != null && lines[9].compareTo("") != 0 &&
                box_width < g.getFont().stringWidth(lines[9]))
            box_width = g.getFont().stringWidth(lines[9]);

        box_width += 3;

        // The index of the last non-null line plus one; because lines fill in order, this is the
        // number of lines used.
        int linecount = 1;
        if (lines[1] != null)
            linecount = 2;
        if (lines[2] != null)
            linecount = 3;
        if (lines[3] != null)
            linecount = 4;

        if (lines[4] != null)
            linecount = 5;
        if (lines[5] != null)
            linecount = 6;
        if (lines[6] != null)
            linecount = 7;

        if (lines[7] != null)
            linecount = 8;
        if (lines[8] != null)
            linecount = 9;
        if (lines[9] != null)
            linecount = 10;

        // Each line takes the font height plus 3, and 3 more are added at the bottom: a 16-pixel
        // font with two lines gives 19 * 2 + 3 = 41.
        box_height = (box_height + 3) * linecount + 3;
        if (center) {
            // The box is centred and nudged 6 pixels down, and everything is then drawn from 12
            // pixels above y. The white rectangle sits one pixel outside the colored fill on every
            // side, giving a one-pixel frame around a fill 4 pixels taller than box_height.
            int x = (game.getWidth() / 2) - (box_width / 2);
            int y = (game.getHeight() / 2) - (box_height / 2) + 6;
            // Dialog border

            if (game.mode == 0 && (game.screen == GameCanvas.BOARD || game.screen == GameCanvas.OPTIONS)) {
                g.setColor(255, 255, 255);
                g.fillRect(x - 1, y - 12 - 3, box_width + 1, box_height + 6);
                g.setColor(0, 65, 130);
                g.fillRect(x, y - 12 - 2, box_width - 1, box_height + 4);
            } else {
                g.setColor(255, 255, 255);
                g.fillRect(x - 1, y - 12 - 3, box_width + 1, box_height + 6);
                g.setColor(0, 102, 255);
                g.fillRect(x, y - 12 - 2, box_width - 1, box_height + 4);
            }
            g.setColor(255, 255, 255);
            // Dialog text
            int editheight = 2;
            // On a 352-pixel-wide canvas the text starts 4 pixels lower.
            if (game.getWidth() == 352)
                editheight += 4;
            // Line n is drawn n * (font height + 3) below the first, the same per-line height used
            // for box_height, with 3 pixels of left padding.
            g.drawString(lines[0], x + 3, y - 12 + editheight, Graphics.LEFT | Graphics.TOP);
            if (lines[1] != null && lines[1].compareTo("") != 0)
                g.drawString(lines[1], x + 3, y - 12 + (3 + g.getFont().getHeight()) + editheight, Graphics.LEFT | Graphics.TOP);
            if (lines[2] != null && lines[2].compareTo("") != 0)
                g.drawString(lines[2], x + 3, y - 12 + ((3 + g.getFont().getHeight()) * 2) + editheight, Graphics.LEFT | Graphics.TOP);
            if (lines[3] != null && lines[3].compareTo("") != 0)
                g.drawString(lines[3], x + 3, y - 12 + ((3 + g.getFont().getHeight()) * 3) + editheight, Graphics.LEFT | Graphics.TOP);
            if (lines[4] != null && lines[4].compareTo("") != 0)
                g.drawString(lines[4], x + 3, y - 12 + ((3 + g.getFont().getHeight()) * 4) + editheight, Graphics.LEFT | Graphics.TOP);
            if (lines[5] != null && lines[5].compareTo("") != 0)
                g.drawString(lines[5], x + 3, y - 12 + ((3 + g.getFont().getHeight()) * 5) + editheight, Graphics.LEFT | Graphics.TOP);
            if (lines[6] != null && lines[6].compareTo("") != 0)
                g.drawString(lines[6], x + 3, y - 12 + ((3 + g.getFont().getHeight()) * 6) + editheight, Graphics.LEFT | Graphics.TOP);

            if (lines[7] != null && lines[7].compareTo("") != 0)
                g.drawString(lines[7], x + 3, y - 12 + ((3 + g.getFont().getHeight()) * 7) + editheight, Graphics.LEFT | Graphics.TOP);
            if (lines[8] != null && lines[8].compareTo("") != 0)
                g.drawString(lines[8], x + 3, y - 12 + ((3 + g.getFont().getHeight()) * 8) + editheight, Graphics.LEFT | Graphics.TOP);
            if (lines[9] != null && lines[9].compareTo("") != 0)
                g.drawString(lines[9], x + 3, y - 12 + ((3 + g.getFont().getHeight()) * 9) + editheight, Graphics.LEFT | Graphics.TOP);

        } else {
            // Non-centred boxes sit flush with the right edge, 12 pixels above the bottom, as a
            // black frame around a near-white fill with black text. Only the first three lines are
            // drawn in this layout.
            g.setColor(0, 0, 0);
            int y = game.getHeight() - box_height - 12;
            g.fillRect(game.getWidth() - box_width, y, box_width, box_height);
            g.setColor(254, 254, 254);
            g.fillRect(game.getWidth() - box_width + 1, y + 1, box_width - 2, box_height - 2);
            g.setColor(0, 0, 0);
            g.drawString(lines[0], game.getWidth() - box_width + 3, y + 2, Graphics.LEFT | Graphics.TOP);
            if (lines[1] != null && lines[1].compareTo("") != 0)
                g.drawString(lines[1], game.getWidth() - box_width + 3, y + (3 + g.getFont().getHeight()) + 2, Graphics.LEFT | Graphics.TOP);
            if (lines[2] != null && lines[2].compareTo("") != 0)
                g.drawString(lines[2], game.getWidth() - box_width + 3, y + ((3 + g.getFont().getHeight()) * 2) + 2, Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * Draws a pop-up list anchored to the bottom-left corner, with the selected row on a dark blue
     * bar. It is as wide as the widest item plus 11 and allows fontHeight + 4 per item in height.
     * Uses the current font and leaves the color black instead of restoring it.
     */
    public static void drawOptionMenu(GameCanvas game, Graphics g, String[] menuItems, int selectedIndex) {
        int fontHeight = g.getFont().getHeight();
        // Determine horizontal extents
        int option_width = 0;
        for (int i = 0; i < menuItems.length; i++) {
            option_width = Math.max(option_width, g.getFont().stringWidth(menuItems[i]));
        }

        option_width += 11;
        // Determine vertical extents
        int option_top = game.getHeight() - (fontHeight + 4) * menuItems.length;
        int option_bottom = game.getHeight();

        g.setColor(153, 153, 153); // Dialog border
        g.fillRect(0, option_top, option_width, option_bottom - option_top);

        g.setColor(255, 255, 255); // Dialog background
        g.fillRect(1, option_top + 1, option_width - 2, option_bottom - option_top - 2);

        g.setColor(0, 0, 0); // Dialog text
        // Text starts 10 pixels below the panel top and rows step by fontHeight + 3. Each
        // highlight bar begins 6 pixels above its row's text and is fontHeight + 1 tall.
        option_top = option_top + 6;
        for (int i = 0; i < menuItems.length; i++) {
            if (i == selectedIndex) {
                g.setColor(0, 0, 153); // Selected menu item highlight
                g.fillRect(3, option_top + i * (fontHeight + 3) - 2, option_width - 6, fontHeight + 1);
                g.setColor(255, 255, 255); // Selected menu item text
                g.drawString(menuItems[i], 6, option_top + 4 + i * (fontHeight + 3), Graphics.LEFT | Graphics.TOP);
                g.setColor(0, 0, 0); // Normal menu item text
            } else
                g.drawString(menuItems[i], 6, option_top + 4 + i * (fontHeight + 3), Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * Removes all nine commands so that updateSoftKeys can add back exactly the set for the
     * current screen.
     */
    private static void clearCommands(GameCanvas game) {
        game.removeCommand(game.cmdPrimary);
        game.removeCommand(game.cmdSecondary);
        game.removeCommand(game.cmdTertiary);
        game.removeCommand(game.cmdOptions);
        game.removeCommand(game.cmdSelect);
        game.removeCommand(game.cmdBack);
        game.removeCommand(game.cmdExit);
        game.removeCommand(game.cmdLeft);
        game.removeCommand(game.cmdRight);
    }

    /**
     * Shows the soft keys for the current screen, either as LCDUI commands or as icon images drawn
     * in the bottom corners. left_icon and right_icon are icon codes, and -1 means nothing on that
     * side.
     */
    public static void updateSoftKeys(GameCanvas game, Graphics g,
                                      int left_icon, int right_icon, int colorIndex) {
        if (!GameCanvas.hasSoftKeyIcons()) { // Without drawn soft key icons, LCDUI commands are used
            clearCommands(game);
            // Left codes: 10 Exit, 0 Back, 3 and 8 Options, 6 Primary. Right codes: 4 and 9
            // Select, 1 Left, 2 Right, 5 Secondary, 7 Tertiary. Any other code adds nothing for
            // that side.
            if (left_icon == 10)
                game.addCommand(game.cmdExit);
            if (left_icon == 0)
                game.addCommand(game.cmdBack);
            if (left_icon == 3)
                game.addCommand(game.cmdOptions);
            if (right_icon == 4)
                game.addCommand(game.cmdSelect);
            if (right_icon == 1)
                game.addCommand(game.cmdLeft);
            if (right_icon == 2)
                game.addCommand(game.cmdRight);
            if (left_icon == 8)
                game.addCommand(game.cmdOptions);
            if (right_icon == 9)
                game.addCommand(game.cmdSelect);
            if (right_icon == 5)
                game.addCommand(game.cmdSecondary);
            if (right_icon == 7)
                game.addCommand(game.cmdTertiary);
            if (left_icon == 6)
                game.addCommand(game.cmdPrimary);
            // Leaves before any drawing, so g is not touched when commands are used.
            return;
        }
        int c = g.getColor(); // Retrieve current color

        // colorIndex 0 or 1 picks a color; any other value keeps the current one. The saved color
        // is restored at the end either way.
        if (colorIndex == 0)
            g.setColor(138, 0, 138);
        else if (colorIndex == 1)
            g.setColor(0, 156, 232);

        int height = game.getHeight();
        int width = game.getWidth();
        // Codes index softKeyIcons directly. Each icon's bottom edge sits on the screen bottom,
        // the right one flush with the right edge and the left one 1 pixel in.
        if (right_icon > -1)
            g.drawImage(game.softKeyIcons[right_icon], width - game.softKeyIcons[right_icon].getWidth(), height - game.softKeyIcons[right_icon].getHeight(), Graphics.LEFT | Graphics.TOP);
        if (left_icon > -1) {
            // With useAltIcon set, softKeyIcons[10] replaces the requested left icon, but
            // left_icon still has to be non-negative for anything to be drawn.
            if (game.useAltIcon)
                g.drawImage(game.softKeyIcons[10], 1, height - game.softKeyIcons[10].getHeight(), Graphics.LEFT | Graphics.TOP);
            else
                g.drawImage(game.softKeyIcons[left_icon], 1, height - game.softKeyIcons[left_icon].getHeight(), Graphics.LEFT | Graphics.TOP);
        }

        g.setColor(c); // Restore color
    }

    /**
     * Draws the image named by logo at the top-left corner, then calls System.gc(); the image is
     * not kept after the call.
     */
    public static void drawSplash(Graphics g, String logo) {

        // Passing null loads the image again on every call. loadImage gives back null if loading
        // fails.
        Image im = loadImage(null, logo);
        // Draw screen graphic
        g.drawImage(im, 0, 0, Graphics.TOP | Graphics.LEFT);
        System.gc();
    }

    /**
     * Loads the image from filename only when image is null; a non-null image comes back unchanged
     * without any loading.
     */
    public static Image loadImage(Image image, String filename) {
        try {
            if (image == null)
                image = Image.createImage(filename);
        } catch (IOException e) {
            // Only a log entry is written, so the caller gets null back whenever no image was
            // passed in.
            Log.error("Image IO exception " + e.toString());
        }
        return image;
    }


    /**
     * @param colorIndex 0=selected cell, 1=filled or marked cell, 2=cell drawn in the alternate mode
     */
    private static void drawCellBackground(GameCanvas game, Graphics g, int x, int y, int colorIndex) {
        // Retrieve current color
        int c = g.getColor();

        // In the inverted scheme the color depends on colorIndex and on whether mode is 0, and a
        // colorIndex outside 0 to 2 keeps the caller's color. In the normal scheme every cell
        // background is white.
        if (game.settings.inverted) {
            if (colorIndex == 0 && game.mode == 0)
                g.setColor(190, 255, 255);
            else if (colorIndex == 0)
                g.setColor(245, 162, 255);
            else if (colorIndex == 1 && game.mode == 0)
                g.setColor(0, 153, 238);
            else if (colorIndex == 1)
                g.setColor(148, 219, 255);
            else if (colorIndex == 2)
                g.setColor(238, 238, 253);
        } else
            g.setColor(255, 255, 255);

        // One extra pixel per completed block leaves room for the thick vertical separators. For x
        // = 4 the cell starts at 4 * cellWidth + 1 + 1.
        int cellLeft = x * GameConstants.cellWidth + (x / 3) + 1;
        // Rows get no extra pixel per block, unlike columns, so the separator under a block is
        // made by trimming the cell instead.
        int cellTop = y * GameConstants.cellHeight + 1;
        // Leave room for the block separator below the third row of a block
        int bottomTrim = 0;
        // Cells with y = 2 or y = 5 are one pixel shorter. y = 8 is the bottom edge of the board
        // and needs no separator.
        if ((y + 1) % 3 == 0 && y != 8)
            bottomTrim = 1;
        // The fill is one pixel narrower and shorter than the cell, so the line between
        // neighbouring cells stays visible.
        g.fillRect(cellLeft + GameConstants.boardLeft, cellTop + GameConstants.boardTop,
                GameConstants.cellWidth - 1, GameConstants.cellHeight - 1 - bottomTrim);

        // Restore the color for other cells
        g.setColor(c);

    }

    /**
     * Paints the whole board: background, then grid lines in mode 1 or the background image in
     * mode 0, then the selected-cell highlight, then each cell's background and its digit or
     * notes, then the mode 0 overlay. pos_x and pos_y are the selected cell's column and row from
     * 0 to 8.
     */
    public static void drawBoard(GameCanvas game, Graphics g, int pos_x, int pos_y) {
        // Retrieve current color 
        int c = g.getColor();
        g.setColor(0, 156, 232);
        g.fillRect(0, 0, game.getWidth(), game.getHeight());
        // Nine cells of cellWidth pixels, plus one extra pixel per block, minus one. Rows have
        // no extra pixel.
        int boardWidth = GameConstants.cellWidth * 9 + (9 / 3) - 1;
        int boardHeight = GameConstants.cellHeight * 9 - 1;
        // Draw the grid
        int vlines = 0;
        int x1 = GameConstants.boardLeft;
        int y1 = GameConstants.boardTop;
        // Holds the x of the two thick vertical block lines so they can be drawn again after the
        // horizontal lines.
        int lastvline[] = new int[3];

        if (game.mode == 1) {
            for (int i = 0; i <= 9; i++) {
                x1 = i * GameConstants.cellWidth + (i / 3) + GameConstants.boardLeft;
                // For i = 3 the thick line is at 3 * cellWidth + 1 + boardLeft, drawn two pixels
                // wide at x1 and x1 - 1. vlines stops after i = 3 and 6, so i = 9 goes on to the
                // regular-line test.
                if (i % 3 == 0 && i > 0 && x1 < game.getWidth() && vlines < 2) { // thick line on a block boundary
                    lastvline[vlines++] = x1;
                    g.setColor(0, 0, 153);
                    g.drawLine(x1, y1, x1, y1 + boardHeight);
                    g.drawLine(x1 - 1, y1, x1 - 1, y1 + boardHeight);
                }
                // draw the regular lines
                else if (x1 < boardWidth) {
                    g.setColor(0, 156, 232);
                    g.drawLine(x1, y1, x1, y1 + boardHeight);
                }
            }
            // draw horizontal lines
            for (int i = 0; i <= 9; i++) {
                y1 = i * GameConstants.cellHeight + GameConstants.boardTop;
                // i = 3 and 6 draw two-pixel block lines that run to boardWidth + 3. i = 0 and 9
                // are drawn as regular lines only when y1 is within boardHeight.
                if (i % 3 == 0 && i > 0 && i != 9) { // draw block boundary lines
                    g.setColor(0, 0, 153);
                    g.drawLine(GameConstants.boardLeft, y1, boardWidth + 3, y1);
                    g.drawLine(GameConstants.boardLeft, y1 - 1, boardWidth + 3, y1 - 1);
                } else if (y1 <= boardHeight) { // draw regular lines
                    g.setColor(0, 156, 232);
                    g.drawLine(GameConstants.boardLeft, y1, boardWidth, y1);
                }
            }
            g.setColor(0, 0, 153);
            // Redraw the vertical block lines over the horizontal ones
            for (int i = 0; i < 2; i++) {
                g.drawLine(lastvline[i], GameConstants.boardTop, lastvline[i], boardHeight + GameConstants.boardTop);
                g.drawLine(lastvline[i] - 1, GameConstants.boardTop, lastvline[i] - 1, boardHeight + GameConstants.boardTop);
            }
            g.setColor(0, 156, 232);
            // Mode 1 ends its grid with the gridOverlay image drawn over the lines.
            g.drawImage(game.gridOverlay, 0, 0, Graphics.LEFT | Graphics.TOP);
        } else {
            g.setColor(0, 153, 238);
            g.fillRect(0, 0, game.getWidth(), game.getHeight());
            g.drawImage(game.background, 0, 0, Graphics.LEFT | Graphics.TOP);
        }

        // Draw the hilite for the selected cell
        g.setColor(0, 156, 232);
        // The selected cell is highlighted first. Every later drawCellBackground call in the loop
        // skips pos_x, pos_y, so this highlight is never painted over by a cell background.
        drawCellBackground(game, g, pos_x, pos_y, 0);

        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 9; y++) {
                // cells is row-major, so cell (4, 2) is index 22. A value of 0 marks an empty
                // cell; 1 to 9 index the digit images at value - 1.
                int digit = game.cells[x + y * 9].value;
                int answer = game.cells[x + y * 9].answer;
                int pad = 0;
                // pad lifts large notes by one pixel in the third row of each block, where the
                // cell background is one pixel shorter.
                if ((y + 1) % 3 == 0)
                    pad = 1; // Adjustment for digit vertical position
                x1 = (x * GameConstants.cellWidth + (x / 3) + GameConstants.boardLeft);
                y1 = (y * GameConstants.cellHeight + GameConstants.boardTop);
                if (game.mode == 0) {
                    // Draw up to four notes in the cell
                    if (digit == 0) {
                        int count = 0;
                        // An empty cell other than the selected one gets the filled-cell
                        // background only when its noteStyle is above 0.
                        if ((x != pos_x || y != pos_y) && game.cells[x + y * 9].noteStyle > 0)
                            drawCellBackground(game, g, x, y, 1);
                        for (int i = 0; i < 9; i++) {
                            // notes has one '0' or '1' per digit 1 to 9. Only the first four set
                            // notes, in digit order, are shown, and each is placed by count rather
                            // than by its digit.
                            if (game.cells[x + y * 9].notes.charAt(i) == '1' &&
                                    count < 4) {
                                // noteStyle below 3 uses small images in three columns; 3 and 4
                                // use large images in two columns spaced one pixel wider; 5 and
                                // above use large images in three columns. With count = 3 the
                                // small layout puts the note at column 0, row 1 and the two-column
                                // layout at column 1, row 1.
                                if (game.cells[x + y * 9].noteStyle < 3)
                                    g.drawImage(game.noteDigitsSmall[i], x1 + ((count % 3) * GameConstants.smallNoteStepX) + GameConstants.smallNoteOffsetX, y1 + (count / 3) * GameConstants.smallNoteStepY + GameConstants.smallNoteOffsetY, Graphics.LEFT | Graphics.TOP);
                                else if (game.cells[x + y * 9].noteStyle < 5)
                                    g.drawImage(game.noteDigitsLarge[i], x1 + ((count % 2) * (GameConstants.largeNoteStepX + 1)) + GameConstants.largeNotePairOffsetX, y1 + (count / 2) * GameConstants.largeNoteStepY + GameConstants.largeNotePairOffsetY - pad, Graphics.LEFT | Graphics.TOP);
                                else
                                    g.drawImage(game.noteDigitsLarge[i], x1 + ((count % 3) * GameConstants.largeNoteStepX) + GameConstants.largeNoteTripleOffsetX, y1 + (count / 3) * GameConstants.largeNoteStepY + GameConstants.largeNoteTripleOffsetY - pad, Graphics.LEFT | Graphics.TOP);
                                count++;
                            }
                        }
                    } else {
                        if (x != pos_x || y != pos_y)
                            drawCellBackground(game, g, x, y, 1);
                        // A wrong digit is drawn from mistakeDigits only while mistakeMarks is
                        // non-zero; otherwise it is drawn like a correct one.
                        if (digit != answer && game.mistakeMarks != 0)
                            g.drawImage(game.mistakeDigits[digit - 1], x1 + GameConstants.digitOffsetX, y1 + GameConstants.digitOffsetY, Graphics.LEFT | Graphics.TOP);
                        else {
                            if ((x != pos_x || y != pos_y) && game.cells[x + y * 9].highlighted)
                                drawCellBackground(game, g, x, y, 1);
                            g.drawImage(game.digits[digit - 1], x1 + GameConstants.digitOffsetX, y1 + GameConstants.digitOffsetY, Graphics.LEFT | Graphics.TOP);
                        }
                    }
                } else {
                    // Mode 1 draws every cell except the selected one on the alternate background
                    // and uses the Alt image sets, with the same note layouts as mode 0.
                    if (digit == 0) {
                        int count = 0;
                        if (x != pos_x || y != pos_y)
                            drawCellBackground(game, g, x, y, 2);
                        for (int i = 0; i < 9; i++) {
                            if (game.cells[x + y * 9].notes.charAt(i) == '1' &&
                                    count < 4) {
                                if (game.cells[x + y * 9].noteStyle < 3)
                                    g.drawImage(game.noteDigitsSmallAlt[i], x1 + ((count % 3) * GameConstants.smallNoteStepX) + GameConstants.smallNoteOffsetX, y1 + (count / 3) * GameConstants.smallNoteStepY + GameConstants.smallNoteOffsetY, Graphics.LEFT | Graphics.TOP);
                                else if (game.cells[x + y * 9].noteStyle < 5)
                                    g.drawImage(game.noteDigitsLargeAlt[i], x1 + ((count % 2) * (GameConstants.largeNoteStepX + 1)) + GameConstants.largeNotePairOffsetX, y1 + (count / 2) * GameConstants.largeNoteStepY + GameConstants.largeNotePairOffsetY - pad, Graphics.LEFT | Graphics.TOP);
                                else
                                    g.drawImage(game.noteDigitsLargeAlt[i], x1 + ((count % 3) * GameConstants.largeNoteStepX) + GameConstants.largeNoteTripleOffsetX, y1 + (count / 3) * GameConstants.largeNoteStepY + GameConstants.largeNoteTripleOffsetY - pad, Graphics.LEFT | Graphics.TOP);
                                count++;
                            }
                        }
                    } else {
                        if (x != pos_x || y != pos_y)
                            drawCellBackground(game, g, x, y, 2);
                        if (digit != answer && game.mistakeMarks != 0)
                            g.drawImage(game.altMistakeDigits[digit - 1], x1 + GameConstants.digitOffsetX, y1 + GameConstants.digitOffsetY, Graphics.LEFT | Graphics.TOP);
                        else {
                            // Highlighted cells change from the alternate background to the
                            // filled-cell background before the digit is drawn.
                            if ((x != pos_x || y != pos_y) && game.cells[x + y * 9].highlighted)
                                drawCellBackground(game, g, x, y, 1);
                            g.drawImage(game.altDigits[digit - 1], x1 + GameConstants.digitOffsetX, y1 + GameConstants.digitOffsetY, Graphics.LEFT | Graphics.TOP);
                        }
                    }
                }
            }
        }
        // Draw the board overlay after drawing the cells
        if (game.mode == 0)
            g.drawImage(game.boardOverlay, 0, 0, Graphics.LEFT | Graphics.TOP);
        g.setColor(255, 255, 255);
        g.setColor(c); // Restore color
    }


}
