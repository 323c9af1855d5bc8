package sudoku.game;

/**
 * One of the 81 board cells.
 */
public final class Cell {

    /**
     * The digit in the cell, 0 when it is empty.
     */
    int value;

    /**
     * The solution's digit.
     */
    int answer;

    /**
     * Character i is '1' when digit i + 1 is noted.
     */
    String notes = "000000000";

    int noteStyle;

    /**
     * Set on clue cells, which can't be changed.
     */
    boolean highlighted;
}
