/*
 * Tests the screens that come before the board: splash, main menu, settings, help, and both
 * soft-key modes. Each test launches the MIDlet in the headless emulator through Screen, presses
 * key codes, and checks canvas fields, the strings and images painted, and the labels on the
 * emulator's soft buttons. After each test the static mistake-marking index is reset, because the
 * settings screen toggles it for every game.
 */
package sudoku.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Jobs 1 to 5: start and splash, main menu, settings, help, soft keys.
 */
public class MenuTest {

    @After
    public void restoreMistakeMarking() {
        GameConstants.mistakeMarkIndex = GameConstants.defaultMistakeMarkIndex;
    }

    private static GameCanvas menu(boolean icons) throws InterruptedException {
        GameCanvas game = Screen.start(icons);
        // Any key leaves the splash, so the canvas comes back on the main menu with the cursor at
        // 0.
        game.keyPressed(Canvas.KEY_POUND);
        return game;
    }

    @Test
    public void startsOnTheSplashAndAnyKeyOpensTheMenu() throws InterruptedException {
        GameCanvas game = Screen.start(false);
        assertEquals(GameCanvas.SPLASH, game.screen);
        // The emulated device is 352 pixels wide. Without icons, the splash paints exactly one
        // image.
        assertEquals(352, game.getWidth());
        assertEquals(1, Screen.paint(game).images.size());
        game.keyPressed(Canvas.KEY_NUM7);
        assertEquals(GameCanvas.MENU, game.screen);
    }

    @Test
    public void anImageThatFailsToLoadIsLogged() {
        // Redirects the error stream to capture Log.error output; the finally block restores it
        // even if the assertion fails.
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out));
        try {
            // A missing resource makes loadImage return null and log an "Image IO exception"
            // message.
            assertNull(GamePainter.loadImage(null, "/missing.png"));
        } finally {
            System.setErr(err);
        }
        assertTrue(out.toString().startsWith("ERROR: Image IO exception"));
    }

    @Test
    public void mainMenuMovesOpensAndExits() throws InterruptedException {
        GameCanvas game = menu(false);
        Screen screen = Screen.paint(game);
        assertTrue(screen.shows("New game") && screen.shows("Settings") && screen.shows("Help"));
        game.keyPressed(game.getKeyCode(Canvas.DOWN));
        assertEquals(1, game.cursor);
        // The cursor wraps: two UPs from 1 go to 0 and then to 2, the Help item.
        game.keyPressed(game.getKeyCode(Canvas.UP));
        game.keyPressed(game.getKeyCode(Canvas.UP));
        assertEquals(2, game.cursor);
        game.keyPressed(game.getKeyCode(Canvas.FIRE));
        assertEquals(GameCanvas.HELP, game.screen);
        game.keyPressed(-6);
        assertEquals(GameCanvas.MENU, game.screen);
        // The left key on the main menu calls notifyDestroyed, after which the emulator has no
        // context left for the MIDlet.
        game.keyPressed(-6);
        assertNull(MIDletBridge.getMIDletContext(GameCanvas.midlet));
    }

    @Test
    public void settingsSwitchTheItemUnderTheCursor() throws InterruptedException {
        GameCanvas game = menu(false);
        // DOWN and -7 open settings. The later -7 presses toggle items 0, 1 and 2 in turn, with a
        // DOWN between each pair.
        game.keyPressed(game.getKeyCode(Canvas.DOWN));
        game.keyPressed(-7);
        Screen screen = Screen.paint(game);
        assertTrue(screen.shows("Mark mistakes") && screen.shows("Normal colours") && screen.shows("Picture board"));
        game.keyPressed(-7);
        game.keyPressed(game.getKeyCode(Canvas.DOWN));
        game.keyPressed(-7);
        game.keyPressed(game.getKeyCode(Canvas.DOWN));
        game.keyPressed(-7);
        screen = Screen.paint(game);
        assertTrue(screen.shows("Don't mark mistakes") && screen.shows("Inverted colours") && screen.shows("Lined board"));
        assertEquals(0, GameConstants.mistakeMarkIndex);
        assertTrue(game.settings.inverted);
        assertEquals(1, game.mode);
        game.keyPressed(-6);
        assertEquals(GameCanvas.MENU, game.screen);
    }

    @Test
    public void helpShowsEachKeyBesideWhatItDoes() throws InterruptedException {
        GameCanvas game = menu(false);
        // UP from 0 wraps to Help.
        game.keyPressed(game.getKeyCode(Canvas.UP));
        game.keyPressed(-7);
        Screen screen = Screen.paint(game);
        assertTrue(screen.drew(game.title));
        for (int i = 0; i < GameCanvas.helpKeys.length; i++)
            assertTrue(screen.shows(GameCanvas.helpKeys[i]) && screen.shows(GameCanvas.helpActions[i]));
        game.keyPressed(-6);
        assertEquals(GameCanvas.MENU, game.screen);
    }

    @Test
    public void withoutIconsTheSoftKeysAreCommands() throws InterruptedException {
        GameCanvas game = menu(false);
        // Without icons, the soft keys are commands: the menu shows Exit and Select, the board
        // only Options, and the popup Back and Select. commandAction turns cmdSelect into -7 and
        // cmdOptions into -6.
        assertEquals("[Exit][Select]", Screen.softKeyLabels());
        game.commandAction(game.cmdSelect, game);
        assertEquals(GameCanvas.BOARD, game.screen);
        assertEquals("[Options][]", Screen.softKeyLabels());
        game.commandAction(game.cmdOptions, game);
        assertEquals(GameCanvas.OPTIONS, game.screen);
        assertEquals("[Back][Select]", Screen.softKeyLabels());
        assertFalse(Screen.paint(game).drew(game.softKeyIcons[0]));
    }

    @Test
    public void withIconsTheSoftKeysAreDrawnAndReadAsKeyCodes() throws InterruptedException {
        GameCanvas game = menu(true);
        // With SoftKeyIcons set, the canvas is full screen, 416 pixels tall, and has no command
        // labels.
        assertEquals(416, game.getHeight());
        Screen screen = Screen.paint(game);
        // The menu draws left icon 10 and right icon 4. After -7 starts a game, the board draws
        // icon 3, and -6 read as a raw key code opens the popup.
        assertTrue(screen.drew(game.softKeyIcons[10]) && screen.drew(game.softKeyIcons[4]));
        assertEquals("[][]", Screen.softKeyLabels());
        game.keyPressed(-7);
        assertTrue(Screen.paint(game).drew(game.softKeyIcons[3]));
        game.keyPressed(-6);
        assertEquals(GameCanvas.OPTIONS, game.screen);
    }
}
