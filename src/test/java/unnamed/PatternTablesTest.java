/*
 * Checks how buildPatternStrings turns a row such as {template, 5, place} into string actions, and
 * how fillEntry keys camera moves. The row helper names the five checked columns, and fields picks
 * those same columns 1, 2, 5, 6 and 9 out of a built action, so one assertArrayEquals covers all
 * of them.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(InPhone.class)
public class PatternTablesTest {

    private static String[] row(String target, String act, String from, String to, String fire) {
        return new String[] {target, act, from, to, fire};
    }

    private static String[] fields(String[] action) {
        return new String[] {action[1], action[2], action[5], action[6], action[9]};
    }

    @Test
    public void templateZeroLeftOfTheMiddleWalksFiresWaitsAndWalksBack() {
        // Place 1 lies left of the middle; the first action's column 0 holds the start value "46".
        String[][] actions = PatternTables.buildPatternStrings(new int[][] {{0, 5, 1}})[0];
        assertEquals("46", actions[0][0]);
        assertArrayEquals(row("48", Animation.actNames[35][0], null, null, "1"), fields(actions[0]));
        assertArrayEquals(row("48", Animation.actNames[11][0], "0", "32", "1"), fields(actions[1]));
        // A wait repeats the act before it over that act's range end, with its own delay.
        assertArrayEquals(row("48", Animation.actNames[11][0], "32", "32", "0"), fields(actions[2]));
        // Column 4 of the wait holds its delay, 200, and column 7 holds "1".
        assertEquals("200", actions[2][4]);
        assertEquals("1", actions[2][7]);
        assertArrayEquals(row("45", Animation.actNames[34][0], null, null, "1"), fields(actions[3]));
    }

    @Test
    public void rightOfTheMiddleTheColumnsAreMirrored() {
        // For place 7 the walk acts 34 and 35 swap, and the range 0 to 32 becomes 33 to 63.
        String[][] actions = PatternTables.buildPatternStrings(new int[][] {{0, 5, 7}})[0];
        assertEquals("52", actions[0][0]);
        assertArrayEquals(row("50", Animation.actNames[34][0], null, null, "1"), fields(actions[0]));
        assertArrayEquals(row("50", Animation.actNames[11][0], "33", "63", "1"), fields(actions[1]));
        assertArrayEquals(row("53", Animation.actNames[35][0], null, null, "1"), fields(actions[3]));
    }

    @Test
    public void rowsWithoutAPlaceStartAtMinusOneAndEmptyRowsFallBackToTemplate42() {
        // A place of -1 makes the start "-1", and an empty row builds template 42, whose first
        // start value is "180".
        String[][][] pattern = PatternTables.buildPatternStrings(new int[][] {{2, -1, -1}, new int[0]});
        assertEquals("-1", pattern[0][0][0]);
        assertArrayEquals(row("7", Animation.actNames[35][0], "1", "1", "0"), fields(pattern[0][0]));
        assertEquals("22", pattern[0][0][7]);
        assertEquals("180", pattern[1][0][0]);
    }

    @Test
    public void cameraMovesAreKeyedBySlotTypeIndexAndModel() {
        Hashtable moves = new Hashtable();
        // fillEntry adds four entries, each keyed with the second argument 6 first; the values
        // differ only in the sign of the third element, 5 or -5.
        PatternTables.fillEntry(moves, 0, 6);
        assertEquals(4, moves.size());
        assertArrayEquals(new int[] {142857, 142857, 5, 142857}, (int[]) moves.get("6_0_2_2"));
        assertArrayEquals(new int[] {142857, 142857, 5, 142857}, (int[]) moves.get("6_1_3_2"));
        assertArrayEquals(new int[] {142857, 142857, -5, 142857}, (int[]) moves.get("6_-1_4_-1"));
        assertArrayEquals(new int[] {142857, 142857, -5, 142857}, (int[]) moves.get("6_-1_7_-1"));
    }
}
