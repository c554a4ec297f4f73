/*
 * Checks the game's score table and trial counter against the phone's real record store. Each test
 * restores the six records it may overwrite, so later tests and runs see the same data.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.midlet;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(InPhone.class)
public class ScoreStoreTest {

    /** Runs a step on the game's record store and puts every record back afterwards. */
    private static void keepingTheRecords(Runnable step) throws Exception {
        // Opens the store without creating it and copies records 1 to 6, the first IDs a record
        // store hands out; the finally block writes them back even if an assertion fails.
        RecordStore records = RecordStore.openRecordStore("VAKASLN3D", false);
        byte[][] kept = new byte[6][];
        for (int i = 0; i < 6; ++i) {
            kept[i] = records.getRecord(i + 1);
        }
        try {
            step.run();
        } finally {
            for (int i = 0; i < 6; ++i) {
                records.setRecord(i + 1, kept[i], 0, kept[i].length);
            }
        }
    }

    @Test
    public void aScoreTakesItsPlaceAboveEqualOnesAndPushesTheLowestOut() throws Exception {
        keepingTheRecords(new Runnable() {
            public void run() {
                ScoreStore store = midlet().saveData;
                store.saveScore("BBB", 500);
                store.saveScore("AAA", 700);
                // CCC ties with BBB but is saved later, so it lands above it, giving the order
                // AAA, CCC, BBB.
                store.saveScore("CCC", 500);
                // Three scores of 10 follow, and among the five rows read the newest, LOW2, sits
                // above LOW1.
                for (int i = 0; i < 3; ++i) {
                    store.saveScore("LOW" + i, 10);
                }
                String[][] table = store.loadScores();
                assertEquals("AAA", table[0][0]);
                assertEquals("00700", table[0][1]);
                assertEquals("CCC", table[1][0]);
                assertEquals("BBB", table[2][0]);
                assertEquals("LOW2", table[3][0]);
                assertEquals("LOW1", table[4][0]);
                // With 10 as the lowest score checked, 11 makes isBelowScore true while an equal
                // 10 makes it false.
                assertTrue(store.isBelowScore(11));
                assertFalse(store.isBelowScore(10));
            }
        });
    }

    @Test
    public void theTrialCounterIsKeptInTheStore() throws Exception {
        keepingTheRecords(new Runnable() {
            public void run() {
                ScoreStore store = new ScoreStore(midlet());
                int tries = store.readCounter();
                store.decrementCounter();
                assertEquals(tries - 1, store.readCounter());
                // A second ScoreStore reads the same lowered value, so the count is held in the
                // record store, not only in the object.
                assertEquals(tries - 1, new ScoreStore(midlet()).readCounter());
            }
        });
    }
}
