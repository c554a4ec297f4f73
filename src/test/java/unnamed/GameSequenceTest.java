/*
 * Tests the base unit through a kind-9 civilian: where its counter comes from, how reaching zero
 * makes state 3 final, how the hit and death acts are chosen before and after the first script
 * entry, a step with no act, and the draw depth of a warp start.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Phone.cannon;
import static unnamed.Phone.game;
import static unnamed.Phone.withOwnCounters;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(InPhone.class)
public class GameSequenceTest {

    /**
     * Every civilian here uses template 0 with kind 9; the key decides whether the counter is the
     * game's stored count or the unit's own.
     */
    private static GameSequence civilian(String key) {
        cannon();
        return new GameSequence(0, "/civilian01.mbac", "/civilian01.bmp", 75, 50, 75,
                PatternTables.buildPatternStrings(new int[][] {{0, 5, 1}}), 2, key, null, 9);
    }

    @Test
    public void theCounterIsTheStoredOneOrElseItsOwnAndAtZeroTheStateIsFinal() {
        withOwnCounters(new Runnable() {
            public void run() {
                GameSequence own = civilian("civilian-own");
                // With no stored count, the counter starts at 100 and drops to 70.
                own.adjustCounter(-30);
                assertEquals(70, own.getCounter());

                // A stored count of 40 becomes the counter, and each change is written back, so
                // -15 leaves 25 in the game's store.
                game().setSpawnCount("civilian-stored", 40);
                GameSequence stored = civilian("civilian-stored");
                stored.adjustCounter(-15);
                assertEquals(25, game().getSpawnCount("civilian-stored"));
                // A further -30 stops at 0 instead of -5, which puts the unit in state 3; neither
                // setState(0) nor advanceSequence moves it out.
                stored.adjustCounter(-30);
                assertEquals(0, stored.getCounter());
                assertEquals(3, stored.state);

                stored.setState(0);
                assertEquals(3, stored.state);
                stored.advanceSequence();
                assertEquals(3, stored.state);
            }
        });
    }

    @Test
    public void aHitBeforeTheFirstEntryPlaysTheOrdinaryHitAndDeathActs() {
        withOwnCounters(new Runnable() {
            public void run() {
                GameSequence civilian = civilian("civilian-early");
                // Even before the first entry has started, a hit plays act 23 and takes 10.
                civilian.handleAction(2);
                assertEquals(Animation.actNames[23][0], civilian.animator.currentAct);
                assertEquals(90, civilian.getCounter());

                // A stored count of 10 means one hit reaches 0, so the death act 22 plays.
                game().setSpawnCount("civilian-last", 10);
                GameSequence last = civilian("civilian-last");
                last.handleAction(2);
                assertEquals(3, last.state);
                assertEquals(Animation.actNames[22][0], last.animator.currentAct);
            }
        });
    }

    @Test
    public void aStepWithNoCurrentActRunsOn() {
        GameSequence civilian = civilian("civilian-no-act");
        civilian.advanceSequence();
        // With the current act cleared, a step must neither fail nor change the state.
        civilian.animator.currentAct = null;
        civilian.advance(true);
        assertEquals(0, civilian.state);
    }

    @Test
    public void aWarpStartStandsAtTheCameraDepthOfTheTileBeside() {
        Cannon cannon = cannon();
        int power = cannon.power;
        // The cannon is shared between tests, so its power is set to 1500 and then put back in the
        // finally block.
        cannon.power = 1500;
        try {
            GameSequence unit = new GameSequence(0, "/civilian01.mbac", "/civilian01.bmp", 75, 50, 75,
                    PatternTables.buildPatternStrings(new int[][] {{0, 5, 1}}), 2, "civilian-warp", new int[0], 9);
            // An empty warp array still counts as a warp start, so the unit is drawn at the depth
            // computed for its target tile.
            assertEquals(SceneRenderer.computeOffset(unit.targetTile, 1), unit.getDrawDepth());
        } finally {
            cannon.power = power;
        }
    }

    @Test
    public void aHitCivilianPlaysItsHitActAndLosesTen() {
        withOwnCounters(new Runnable() {
            public void run() {
                GameSequence civilian = civilian("civilian-hit");
                civilian.advanceSequence();
                civilian.handleAction(2);
                assertEquals(Animation.actNames[23][0], civilian.animator.currentAct);
                assertEquals(90, civilian.getCounter());
                // A second hit while the first hit act plays takes nothing, and the counter stays
                // at 90.
                civilian.handleAction(2);
                assertEquals(90, civilian.getCounter());
            }
        });
    }
}
