/*
 * Plays the running game through key codes the way a player would, then checks GameCanvas fields
 * and what Screen recorded while painting. Before each test the MIDlet is launched fresh and a new
 * game is opened, and after each test the static mistake-marking index is put back, since settings
 * change it for everything. A brute-force solver checks that every puzzle line has exactly one
 * solution and that it matches the stored answer.
 */
package sudoku.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Jobs 6 to 10: new game, board, notes, options popup, solved.
 */
public class GameTest {

    private GameCanvas game;

    @Before
    public void newGame() throws InterruptedException {
        game = Screen.start(false);
        // Any key leaves the splash; -7 then selects New game, the item under cursor 0.
        game.keyPressed(Canvas.KEY_POUND);
        game.keyPressed(-7);
    }

    @After
    public void restoreMistakeMarking() {
        // mistakeMarkIndex is static, so without this a test that toggles it would change the next
        // test's games.
        GameConstants.mistakeMarkIndex = GameConstants.defaultMistakeMarkIndex;
    }

    private int firstEmptyCell() {
        int i = 0;
        while (game.cells[i].value != 0)
            i++;
        return i;
    }

    private String answers() {
        String answers = "";
        for (int i = 0; i < 81; i++)
            answers += game.cells[i].answer;
        return answers;
    }

    /**
     * Moves the cursor directly and then presses the number key, so the digit goes through enter
     * with its clue and notes rules.
     */
    private void put(int cell, int digit) {
        game.posX = cell % 9;
        game.posY = cell / 9;
        game.keyPressed(Canvas.KEY_NUM0 + digit);
    }

    private void toMainMenu() {
        // The left key opens the options popup, DOWN moves to "Main menu" and -7 chooses it.
        game.keyPressed(-6);
        game.keyPressed(game.getKeyCode(Canvas.DOWN));
        game.keyPressed(-7);
    }

    @Test
    public void newGameTakesTheNextPuzzleWithItsSolution() {
        assertEquals(GameCanvas.BOARD, game.screen);
        // Expects the default mistake-marking index to be 1, which newGame copied into the board.
        assertEquals(1, game.mistakeMarks);
        for (int i = 0; i < 81; i++) {
            Cell cell = game.cells[i];
            assertEquals(cell.highlighted, cell.value != 0);
            assertTrue(cell.value == 0 || cell.value == cell.answer);
        }
        String first = answers();
        toMainMenu();
        // From the main menu: DOWN and -7 open settings, -7 flips marking on item 0, -6 returns to
        // the menu with the cursor at 0, and -7 starts the next puzzle. This needs puzzles.txt to
        // have at least two lines with different answers.
        game.keyPressed(game.getKeyCode(Canvas.DOWN));
        game.keyPressed(-7);
        game.keyPressed(-7);
        game.keyPressed(-6);
        game.keyPressed(-7);
        assertEquals(0, game.mistakeMarks);
        assertFalse(answers().equals(first));
    }

    @Test
    public void everyPuzzleHasOneSolutionAndItIsTheOneGiven() {
        for (int p = 0; p < game.puzzles.size(); p++) {
            String line = (String) game.puzzles.elementAt(p);
            int[] grid = new int[81];
            for (int i = 0; i < 81; i++)
                grid[i] = line.charAt(i) - '0';
            // A limit of 2 lets the search stop as soon as a second solution turns up, so any
            // count other than 1 fails.
            assertEquals(1, solutions(grid, 2, line.substring(82)));
        }
    }

    /**
     * Counts the grid's solutions up to limit, failing on one that is not the given one.
     */
    private static int solutions(int[] grid, int limit, String given) {
        // Fills the first empty cell in row-major order. A full grid is a solution and must match
        // the given answer digit for digit.
        int i = 0;
        while (i < 81 && grid[i] != 0)
            i++;
        if (i == 81) {
            for (int j = 0; j < 81; j++)
                assertEquals(given.charAt(j) - '0', grid[j]);
            return 1;
        }
        int count = 0;
        // Stops trying digits once limit solutions are found, and passes the remaining allowance
        // limit - count down the recursion.
        for (int d = 1; d <= 9 && count < limit; d++) {
            boolean free = true;
            for (int k = 0; k < 9; k++) {
                // Index of the k-th cell in the 3x3 box holding cell i. For i = 40 (row 4, column
                // 4), the box starts at row 3, column 3: k = 0 gives 30 and k = 8 gives 50.
                int box = (i / 27 * 3 + k / 3) * 9 + i % 9 / 3 * 3 + k % 3;
                free &= grid[i / 9 * 9 + k] != d && grid[k * 9 + i % 9] != d && grid[box] != d;
            }
            if (free) {
                grid[i] = d;
                count += solutions(grid, limit - count, given);
                // Undone so the next digit and the caller see the grid as it was.
                grid[i] = 0;
            }
        }
        return count;
    }

    @Test
    public void digitsGoIntoOpenCellsAndWrongOnesShowAsMistakesWhileMarked() {
        int open = firstEmptyCell();
        game.posX = 0;
        game.posY = 0;
        // Moving right column + 1 times and then left once lands on the open cell's column. Nine
        // DOWN presses from row 0 stop at row 8 because the cursor is clamped.
        for (int i = 0; i < open % 9 + 1; i++)
            game.keyPressed(game.getKeyCode(Canvas.RIGHT));
        game.keyPressed(game.getKeyCode(Canvas.LEFT));
        for (int i = 0; i < 9; i++)
            game.keyPressed(game.getKeyCode(Canvas.DOWN));
        assertEquals(open % 9, game.posX);
        assertEquals(8, game.posY);
        // answer % 9 + 1 is always a different digit: 4 becomes 5 and 9 becomes 1.
        int wrong = game.cells[open].answer % 9 + 1;
        put(open, wrong);
        assertEquals(wrong, game.cells[open].value);
        // Marking is on by default, so the wrong digit is drawn with the mistake image.
        assertTrue(Screen.paint(game).drew(game.mistakeDigits[wrong - 1]));
        game.mistakeMarks = 0;
        Screen screen = Screen.paint(game);
        assertTrue(screen.drew(game.digits[wrong - 1]) && !screen.drew(game.mistakeDigits[wrong - 1]));
        // put left the cursor on the open cell, so 0 clears it.
        game.keyPressed(Canvas.KEY_NUM0);
        assertEquals(0, game.cells[open].value);
        int clue = 0;
        while (!game.cells[clue].highlighted)
            clue++;
        int digit = game.cells[clue].value;
        // Both a digit and a 0 on a clue cell are ignored.
        put(clue, digit % 9 + 1);
        put(clue, 0);
        assertEquals(digit, game.cells[clue].value);
    }

    @Test
    public void notesSwitchInAnEmptyCellAndTheCornerBoxSaysNotes() {
        // -6 opens the popup and -7 chooses its first item, "Turn notes on".
        game.keyPressed(-6);
        game.keyPressed(-7);
        assertTrue(game.notesOn);
        int open = firstEmptyCell();
        // Toggling 1 on, 3 on and 1 off leaves only note 3, and the cell's value stays empty.
        put(open, 1);
        put(open, 3);
        put(open, 1);
        assertEquals("001000000", game.cells[open].notes);
        assertEquals(0, game.cells[open].value);
        Screen screen = Screen.paint(game);
        assertTrue(screen.drew(game.noteDigitsSmall[2]) && screen.shows("Notes "));
        // Expects mode 1 with noteStyle 5 to draw the note with the large alternate digit strip.
        game.mode = 1;
        game.cells[open].noteStyle = 5;
        assertTrue(Screen.paint(game).drew(game.noteDigitsLargeAlt[2]));
    }

    @Test
    public void optionsPopupSwitchesNotesAndLeadsToTheMainMenu() {
        // -6 opens the popup and a second -6 closes it. Then -6 and FIRE turn notes on, and -6
        // reopens the popup, whose first item now reads "Turn notes off".
        game.keyPressed(-6);
        assertEquals(GameCanvas.OPTIONS, game.screen);
        Screen screen = Screen.paint(game);
        assertTrue(screen.shows("Turn notes on") && screen.shows("Main menu"));
        game.keyPressed(-6);
        assertEquals(GameCanvas.BOARD, game.screen);
        game.keyPressed(-6);
        game.keyPressed(game.getKeyCode(Canvas.FIRE));
        game.keyPressed(-6);
        assertTrue(Screen.paint(game).shows("Turn notes off"));
        game.keyPressed(game.getKeyCode(Canvas.DOWN));
        game.keyPressed(-7);
        assertEquals(GameCanvas.MENU, game.screen);
    }

    @Test
    public void fillingTheLastCellRightShowsSolvedAndTheNextKeyLeads() {
        int last = 80;
        // Finds the last non-clue cell and fills every open cell before it correctly, so only that
        // cell decides whether the board is solved.
        while (game.cells[last].highlighted)
            last--;
        for (int i = 0; i < last; i++)
            if (!game.cells[i].highlighted)
                put(i, game.cells[i].answer);
        // A wrong digit in the last cell keeps solved false; the right one sets it.
        put(last, game.cells[last].answer % 9 + 1);
        assertFalse(game.solved);
        put(last, game.cells[last].answer);
        assertTrue(game.solved);
        assertTrue(Screen.paint(game).shows("The puzzle is solved! "));
        // Once the board is solved, a number key leads to the menu instead of going into a cell.
        game.keyPressed(Canvas.KEY_NUM5);
        assertEquals(GameCanvas.MENU, game.screen);
    }
}
