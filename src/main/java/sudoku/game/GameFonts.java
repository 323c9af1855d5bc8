/*
 * Two fixed proportional fonts: a large bold menuFont, and a medium plain columnFont that paint
 * sets before the board's message boxes.
 */
package sudoku.game;

import javax.microedition.lcdui.Font;

public final class GameFonts {

    static final Font menuFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);

    static final Font columnFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
}
