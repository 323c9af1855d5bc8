/*
 * Holds package-visible label arrays and layout numbers; every int here except the final one is a
 * plain static field that other code in the package can reassign.
 */
package sudoku.game;

public final class GameConstants {

    /**
     * Starts at 1, the position of "Mark mistakes" in mistakeMarkLabels.
     */
    static int mistakeMarkIndex = 1;

    /**
     * Labels for mistake marking.
     */
    static final String[] mistakeMarkLabels = { "Don't mark mistakes", "Mark mistakes" };

    /**
     * Labels for Settings.inverted, false first.
     */
    static final String[] colourLabels = { "Normal colours", "Inverted colours" };

    /**
     * Labels for GameCanvas.mode 0 and 1.
     */
    static final String[] boardLabels = { "Picture board", "Lined board" };

    static int boardLeft = 1;

    static int boardTop = 15;

    static int cellWidth = 38;

    static int cellHeight = 40;

    static int digitOffsetX = 8;

    static int digitOffsetY = 8;

    static int smallNoteOffsetX = 8;

    static int smallNoteOffsetY = 12;

    static int largeNotePairOffsetX = 8;

    static int largeNotePairOffsetY = 6;

    static int largeNoteTripleOffsetX = 2;

    static int largeNoteTripleOffsetY = 6;

    static int smallNoteStepX = 12;

    static int smallNoteStepY = 12;

    static int largeNoteStepX = 12;

    static int largeNoteStepY = 16;

    /**
     * Copies mistakeMarkIndex once, during class initialisation, so it keeps the value 1 even if
     * mistakeMarkIndex is reassigned later; this only works because mistakeMarkIndex is declared
     * and initialised above it.
     */
    static final int defaultMistakeMarkIndex = mistakeMarkIndex;
}
