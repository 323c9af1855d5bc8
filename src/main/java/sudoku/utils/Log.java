package sudoku.utils;

/**
 * Writes the game's error messages to the error stream.
 */
public final class Log {

    public static void error(String message) {
        System.err.println("ERROR: " + message);
    }
}
