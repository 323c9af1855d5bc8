package sudoku.game;

public final class Settings {

    /**
     * Inverted colours for the menu cursor and the board cells.
     */
    boolean inverted;
}
