/*
 * Tests the level screen against units it places itself: input while a loader holds the screen,
 * repeated messages, a grenade blast around a depth, and the punch on a close unit. Each combat
 * test runs on a level of its own, with the player, unit list and score swapped in and then put
 * back, so the shared game state is unchanged for the other tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.cannon;
import static unnamed.Phone.game;
import static unnamed.Phone.withOwnCounters;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(InPhone.class)
public class GameLevelScreenTest {

    /**
     * The counter key includes the depth, which gives each unit its own counter; the unit is added
     * straight to the level's object list, where the blast and punch look for targets.
     */
    private static GameSequence unit(boolean enemy, int kind, int x, int depth) {
        String[][][] script = PatternTables.buildPatternStrings(new int[][] {{0, 5, 1}});
        GameSequence unit = enemy
                ? new EnemyActor(0, "/characterA.mbac", null, script, 3, "enemy-" + depth, null, kind)
                : new GameSequence(0, "/civilian01.mbac", null, 75, 50, 75, script, 2, "civilian-" + depth, null, kind);
        unit.setPosition(x, 100, depth);
        GameLevelScreen.getObjectList().addElement(unit);
        return unit;
    }

    /** Runs a step on a level of its own: its own player, units and counters. */
    private static void onALevelOfItsOwn(Runnable step) {
        // The current player, unit list and score are saved here and restored in the finally
        // block, even when the step fails.
        Cannon player = GameLevelScreen.currentPlayer();
        Vector units = GameLevelScreen.getObjectList();
        int score = game().score;
        cannon();
        GameLevelScreen.setPlayer(new Cannon());
        GameLevelScreen.setObjects(new Vector());
        game().setScore(5000);
        try {
            withOwnCounters(step);
        } finally {
            GameLevelScreen.setPlayer(player);
            GameLevelScreen.setObjects(units);
            game().setScore(score);
        }
    }

    @Test
    public void keysAreLetGoWhileALoaderMakesTheTutorialsHero() {
        // As MainMIDlet.loadLevel and onEnter leave the screen until the loader thread is done.
        game().setOverlay(1);
        game().pause();
        try {
            game().keyPressed(Phone.FIRE);
            game().keyReleased(Phone.UP);
        } finally {
            game().clearMode();
            game().resume();
        }
    }

    /** The phone runs each Timer on a thread of the MIDlet's own. */
    private static int midletThreads() {
        // enumerate fills only as many threads as the array holds, so 100 spare slots are allowed
        // for threads started after the count was taken.
        Thread[] threads = new Thread[Thread.activeCount() + 100];
        int count = 0;
        for (int i = Thread.enumerate(threads) - 1; i >= 0; --i) {
            if (threads[i].getName().startsWith("MIDletThread-")) {
                ++count;
            }
        }
        return count;
    }

    @Test
    public void messagesShownEveryFrameStartNoThreads() {
        int before = midletThreads();
        for (int i = 0; i < 20; ++i) {
            game().showText(KeyCodes.TOO_CLOSE_MESSAGE);
        }
        // Twenty calls may start at most one new Timer thread in total.
        assertTrue(midletThreads() <= before + 1);
    }

    @Test
    public void aBlastKillsTheEnemiesNearItsDepthAndCostsPointsForCiviliansAndThePrincess() {
        onALevelOfItsOwn(new Runnable() {
            public void run() {
                GameSequence near = unit(true, 1, 600, 3200);
                GameSequence far = unit(true, 1, 0, 3500);
                unit(false, 9, 0, 2800);
                unit(false, 10, -600, 3000);
                // A blast at depth 3100 kills the enemy at 3200 and spares the one at 3500. The
                // expected score adds 500 and then subtracts 500 and 1000 for the two units that
                // are not enemies, for a net 4000.
                game().handleCollisionAt(3100);
                assertEquals(3, near.state);
                assertEquals(0, near.getCounter());
                assertEquals(100, far.getCounter());
                assertEquals(5000 + 500 - 500 - 1000, game().score);
            }
        });
    }

    @Test
    public void thePunchHitsOnlyAUnitCloseInFront() {
        onALevelOfItsOwn(new Runnable() {
            public void run() {
                GameSequence aside = unit(true, 1, 300, 600);
                GameSequence behind = unit(true, 1, 0, 2100);
                GameSequence front = unit(true, 1, 0, 600);
                // Only the unit at x 0 and depth 600 is punched. The unit at x 300 is outside the
                // punch, the one at 2100 is too deep, and the score gains 100.
                game().checkTargetInRange();
                assertEquals(0, front.getCounter());
                assertEquals(100, aside.getCounter());
                assertEquals(100, behind.getCounter());
                assertEquals(5100, game().score);
            }
        });
    }
}
