/*
 * Runs the whole game on one canvas, where the screen field decides what paint draws and how
 * keyPressed reacts. The constructor reads puzzles.txt into one line per puzzle, and newGame takes
 * those lines in turn to fill the 81 cells. Platform commands are turned into the same left (-6)
 * and right (-7) soft-key codes that keyPressed handles, so both kinds of input share one path.
 * show switches screens, resets the item cursor and, when no icons are drawn, swaps the soft-key
 * commands. Every key press ends in a repaint.
 */
package sudoku.game;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import sudoku.utils.Log;
import sudoku.utils.StringUtil;

/**
 * The game's screens, drawn by GamePainter: splash, main menu, settings, help, the board and the
 * options popup over it.
 */
public class GameCanvas extends Canvas implements CommandListener {

    /**
     * Codes below BOARD are the menu-style screens, and BOARD and OPTIONS both draw the board;
     * paint and softKeys test screen < BOARD, so a new screen's code decides its group.
     */
    static final int SPLASH = 0;
    static final int MENU = 100;
    static final int SETTINGS = 101;
    static final int HELP = 102;
    static final int BOARD = 300;
    static final int OPTIONS = 311;

    /**
     * choose relies on this order: cursor 0 starts a game, 1 opens settings, anything else opens
     * help.
     */
    static final String[] menuItems = { "New game", "Settings", "Help" };

    /**
     * Help rows: a key on the left, what it does on the right.
     */
    static final String[] helpKeys = { "Up, Down", "Left, Right", "Fire, right soft key", "Left soft key", "1 - 9", "0", "Any key" };

    /**
     * Paired with helpKeys by index, so both arrays need the same length for drawColumns to line
     * up.
     */
    static final String[] helpActions = { "Move the cursor", "Move on the board", "Select", "Exit, Back, Options", "Put a digit or note", "Clear the cell", "Leave a solved board" };

    /**
     * Static because hasSoftKeyIcons and the exit path reach the MIDlet without a canvas; each new
     * canvas overwrites it.
     */
    static MIDlet midlet;

    Settings settings = new Settings();

    /**
     * 0 draws the picture board, 1 the lined board.
     */
    int mode;

    int screen = SPLASH;

    /**
     * The menu or popup item under the cursor.
     */
    int cursor;

    /**
     * The board cursor's column and row.
     */
    int posX, posY;

    /**
     * Row-major: cell (posX, posY) is at posX + posY * 9. The entries stay null until newGame
     * fills them.
     */
    Cell[] cells = new Cell[81];

    /**
     * Copied from GameConstants.mistakeMarkIndex when a game starts, so changing the setting only
     * affects the next game.
     */
    int mistakeMarks;

    boolean notesOn;

    /**
     * Recomputed by enter after each digit; while it is set, any key leaves the board.
     */
    boolean solved;

    boolean useAltIcon;

    /**
     * One line a puzzle: its 81 digits row by row, 0 for an empty cell, a space and the solution's.
     */
    Vector puzzles;

    /**
     * Index of the puzzle line newGame uses next; it wraps to 0 after the last line.
     */
    int nextPuzzle;

    /**
     * Field initialisers run before the constructor body, so every image is loaded before midlet
     * is set.
     */
    Image title = GamePainter.loadImage(null, "/title.png");
    Image background = GamePainter.loadImage(null, "/background.png");
    Image boardOverlay = GamePainter.loadImage(null, "/boardoverlay.png");
    Image gridOverlay = GamePainter.loadImage(null, "/gridoverlay.png");
    Image[] softKeyIcons = loadStrip("/softkeys.png", 11);
    Image[] digits = loadStrip("/digits.png", 9);
    Image[] mistakeDigits = loadStrip("/mistakedigits.png", 9);
    Image[] altDigits = loadStrip("/altdigits.png", 9);
    Image[] altMistakeDigits = loadStrip("/altmistakedigits.png", 9);
    Image[] noteDigitsSmall = loadStrip("/notesmall.png", 9);
    Image[] noteDigitsLarge = loadStrip("/notelarge.png", 9);
    Image[] noteDigitsSmallAlt = loadStrip("/notesmallalt.png", 9);
    Image[] noteDigitsLargeAlt = loadStrip("/notelargealt.png", 9);

    // Command types put Exit, Back, Options and Primary on the left soft key, the others on the right.
    Command cmdExit = new Command("Exit", Command.EXIT, 1);
    Command cmdBack = new Command("Back", Command.BACK, 1);
    Command cmdOptions = new Command("Options", Command.STOP, 1);
    Command cmdPrimary = new Command("Primary", Command.CANCEL, 1);
    /**
     * commandAction maps this command and every other one not listed on the left onto the right
     * soft-key code -7.
     */
    Command cmdSelect = new Command("Select", Command.OK, 1);
    Command cmdLeft = new Command("Left", Command.SCREEN, 1);
    Command cmdRight = new Command("Right", Command.SCREEN, 1);
    Command cmdSecondary = new Command("Secondary", Command.SCREEN, 1);
    Command cmdTertiary = new Command("Tertiary", Command.SCREEN, 1);

    public GameCanvas(MIDlet midlet) {
        // Set first because hasSoftKeyIcons, on the next line, reads the JAD property through it.
        GameCanvas.midlet = midlet;
        setFullScreenMode(hasSoftKeyIcons());
        setCommandListener(this);
        StringBuffer data = new StringBuffer();
        try {
            // Reads one byte at a time and turns each byte into one char, so the puzzle file is
            // treated as single-byte text. An IOException is only logged, leaving whatever was
            // read so far.
            InputStream in = getClass().getResourceAsStream("/puzzles.txt");
            int c;
            while ((c = in.read()) != -1)
                data.append((char) c);
            in.close();
        } catch (IOException e) {
            Log.error("Puzzle IO exception " + e.toString());
        }
        // split drops empty pieces, so blank lines and a final newline don't become puzzles. Each
        // line is 163 characters: 81 clue digits, a separator and 81 answer digits.
        puzzles = StringUtil.split(data.toString(), "\n");
    }

    /**
     * Cuts a strip of count images of equal width, loaded through GamePainter.loadImage.
     */
    private static Image[] loadStrip(String filename, int count) {
        Image strip = GamePainter.loadImage(null, filename);
        Image[] images = new Image[count];
        // Integer division: a 99-pixel strip cut into 9 gives 11-pixel images at x = 0, 11, …, 88,
        // and any leftover pixels on the right are dropped.
        int w = strip.getWidth() / count;
        for (int i = 0; i < count; i++)
            images[i] = Image.createImage(strip, i * w, 0, w, strip.getHeight(), 0);
        return images;
    }

    /**
     * True when the MIDlet's SoftKeyIcons property is "true": the canvas is then full screen and
     * draws its own soft key icons.
     */
    static boolean hasSoftKeyIcons() {
        // Calling equals on the literal gives false, not an exception, when the property is
        // absent.
        return "true".equals(midlet.getAppProperty("SoftKeyIcons"));
    }

    /**
     * HELP is checked before the screen < BOARD branch because its code is also below BOARD and it
     * has its own layout.
     */
    protected void paint(Graphics g) {
        if (screen == SPLASH) {
            GamePainter.drawSplash(g, "/logo.png");
        } else if (screen == HELP) {
            g.setColor(137, 0, 138);
            g.fillRect(0, 0, getWidth(), getHeight());
            GamePainter.drawColumns(g, 110, helpKeys, 8, helpActions, 150, title);
        } else if (screen < BOARD) {
            GamePainter.drawMenu(this, g, items(), cursor, title);
        } else {
            // The notes box, the solved box and the options popup are painted after the board so
            // they appear on top of it, in that order.
            GamePainter.drawBoard(this, g, posX, posY);
            g.setFont(GameFonts.columnFont);
            if (notesOn)
                GamePainter.drawMessageBox(this, g, "Notes", false);
            if (solved)
                GamePainter.drawMessageBox(this, g, "The puzzle is solved!", true);
            if (screen == OPTIONS)
                GamePainter.drawOptionMenu(this, g, items(), cursor);
        }
        // Icons are drawn last so they sit over every screen. Without icons, show sets the soft
        // keys as commands instead.
        if (hasSoftKeyIcons())
            softKeys(g);
    }

    /**
     * Shows this screen's soft keys: drawn into g as icons, or as commands when g is null.
     */
    private void softKeys(Graphics g) {
        // Icon indices for each screen: MENU uses 10, BOARD 3, SPLASH -1 and the rest 0. The right
        // key shows 4 only on MENU, SETTINGS and OPTIONS; -1 leaves a key empty, as on the board's
        // right key. The last argument is 0 for the menu-style screens and 1 for the board ones.
        int left = screen == MENU ? 10 : screen == BOARD ? 3 : screen == SPLASH ? -1 : 0;
        int right = screen == MENU || screen == SETTINGS || screen == OPTIONS ? 4 : -1;
        GamePainter.updateSoftKeys(this, g, left, right, screen < BOARD ? 0 : 1);
    }

    /**
     * Built on every call, so the settings labels always match the current state, and keyPressed
     * uses the array's length to wrap the cursor.
     */
    private String[] items() {
        if (screen == SETTINGS)
            return new String[] { GameConstants.mistakeMarkLabels[GameConstants.mistakeMarkIndex],
                    GameConstants.colourLabels[settings.inverted ? 1 : 0], GameConstants.boardLabels[mode] };
        if (screen == OPTIONS)
            return new String[] { notesOn ? "Turn notes off" : "Turn notes on", "Main menu" };
        return menuItems;
    }

    /**
     * The cursor goes back to 0 on every screen change.
     */
    private void show(int newScreen) {
        screen = newScreen;
        cursor = 0;
        if (!hasSoftKeyIcons())
            softKeys(null);
    }

    /**
     * Exit, Back, Options and Primary act as the left soft key; every other command acts as the
     * right one.
     */
    public void commandAction(Command c, Displayable d) {
        keyPressed(c == cmdExit || c == cmdBack || c == cmdOptions || c == cmdPrimary ? -6 : -7);
    }

    /**
     * -6 is the left soft key, -7 the right one.
     */
    protected void keyPressed(int key) {
        int action = getGameAction(key);
        boolean back = key == -6;
        // FIRE is the same as the right soft key everywhere.
        boolean select = key == -7 || action == FIRE;
        // Any key at all leaves the splash.
        if (screen == SPLASH) {
            show(MENU);
        } else if (screen == HELP) {
            // On help, only the left soft key does anything.
            if (back)
                show(MENU);
        } else if (screen == BOARD) {
            // Checked before the digits so that no key can change a solved board.
            if (solved)
                show(MENU);
            else if (key >= KEY_NUM0 && key <= KEY_NUM9)
                enter(key - KEY_NUM0);
            else if (back)
                show(OPTIONS);
            else {
                // The cursor stops at the edges instead of wrapping: posX 8 with RIGHT gives
                // min(8, 9) = 8.
                posX = Math.min(8, Math.max(0, posX + (action == RIGHT ? 1 : action == LEFT ? -1 : 0)));
                posY = Math.min(8, Math.max(0, posY + (action == DOWN ? 1 : action == UP ? -1 : 0)));
            }
        } else {
            // The cursor wraps on the menu, settings and options screens. Adding count keeps the
            // value non-negative before the modulo, because Java's % can return a negative: with 3
            // items, UP from 0 gives (0 + 3 - 1) % 3 = 2.
            int count = items().length;
            cursor = (cursor + count + (action == DOWN ? 1 : action == UP ? -1 : 0)) % count;
            // The left key exits from the main menu, returns from settings to the menu, and closes
            // the options popup back to the board.
            if (back && screen == MENU)
                midlet.notifyDestroyed();
            else if (back)
                show(screen == SETTINGS ? MENU : BOARD);
            else if (select)
                choose();
        }
        repaint();
    }

    private void choose() {
        if (screen == MENU) {
            if (cursor == 0)
                newGame();
            else
                show(cursor == 1 ? SETTINGS : HELP);
        } else if (screen == SETTINGS) {
            // 1 - x flips between 0 and 1. The index is static, so the change outlives this
            // canvas.
            if (cursor == 0)
                GameConstants.mistakeMarkIndex = 1 - GameConstants.mistakeMarkIndex;
            else if (cursor == 1)
                settings.inverted = !settings.inverted;
            else
                mode = 1 - mode;
        } else if (cursor == 0) {
            // The first options item toggles note entry and closes the popup. The second leaves
            // the board as it is until the next New game replaces it.
            notesOn = !notesOn;
            show(BOARD);
        } else {
            show(MENU);
        }
    }

    private void newGame() {
        // The answer digits start at index 82, which skips the 81 clues and the separator after
        // them.
        String puzzle = (String) puzzles.elementAt(nextPuzzle);
        nextPuzzle = (nextPuzzle + 1) % puzzles.size();
        for (int i = 0; i < 81; i++) {
            // Fresh Cell objects clear old notes. Every non-zero clue becomes a fixed, highlighted
            // cell.
            cells[i] = new Cell();
            cells[i].value = puzzle.charAt(i) - '0';
            cells[i].answer = puzzle.charAt(82 + i) - '0';
            cells[i].highlighted = cells[i].value != 0;
        }
        mistakeMarks = GameConstants.mistakeMarkIndex;
        notesOn = false;
        solved = false;
        posX = 0;
        posY = 0;
        show(BOARD);
    }

    /**
     * Puts digit into the cell under the cursor, or switches that note while note entry is on. 0
     * clears the cell. Clue cells don't change.
     */
    private void enter(int digit) {
        // Same row-major index as cells uses: column 4, row 2 is 4 + 2 * 9 = 22.
        Cell cell = cells[posX + posY * 9];
        if (cell.highlighted)
            return;
        // A digit from 1 to 9 toggles a note, but only in an empty cell: with notes "000000000",
        // digit 3 flips index 2 and gives "001000000". Digit 0 skips this block and clears the
        // value even while notes are on.
        if (notesOn && digit > 0) {
            if (cell.value == 0) {
                char[] notes = cell.notes.toCharArray();
                notes[digit - 1] = notes[digit - 1] == '1' ? '0' : '1';
                cell.notes = new String(notes);
            }
            return;
        }
        // After every value change, all 81 cells are compared with their answers. A wrong or
        // cleared cell keeps solved false; note toggles return earlier and never reach this check.
        cell.value = digit;
        solved = true;
        for (int i = 0; i < 81; i++)
            if (cells[i].value != cells[i].answer)
                solved = false;
    }
}
