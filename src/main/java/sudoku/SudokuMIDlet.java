/*
 * Starts the game: the first startApp builds one GameCanvas, and every later startApp shows that
 * same canvas again, so its state survives a pause.
 */
package sudoku;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import sudoku.game.GameCanvas;

public class SudokuMIDlet extends MIDlet {

    private GameCanvas canvas;

    protected void startApp() {
        if (canvas == null)
            canvas = new GameCanvas(this);
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
