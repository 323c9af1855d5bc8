package sudoku.game;

public final class GameConstants {

    /**
     * As an index into mistakeMarkLabels, 1 selects "Mark mistakes".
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

    static int defaultCountIndex = 1;

    static int boardCellCount = 15;

    static int maxHintCount = 38;

    static int timeLimitMinutes = 40;

    static int gridWidth = 8;

    static int gridHeight = 8;

    static int blockSize = 8;

    static int easyClueCount = 12;

    static int mediumClueCount = 8;

    static int hardClueCount = 6;

    static int minDigitRepeat = 2;

    static int undoLimit = 6;

    static int noteRowCount = 12;

    static int noteColumnCount = 12;

    static int noteBlockCount = 12;

    static int maxNoteCount = 16;

    /**
     * Copied once when the class initializes, so it keeps the starting value even after
     * mistakeMarkIndex changes.
     */
    static final int defaultMistakeMarkIndex = mistakeMarkIndex;
}
