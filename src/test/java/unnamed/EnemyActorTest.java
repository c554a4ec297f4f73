/*
 * Exercises one kind-1 enemy built on pattern template 0: damage taken from a shot's lifetime or
 * from the full counter, a saved hit restored without a second loss, final death, an upward slide,
 * and the shared list of enemy shots. The counter tests run inside withOwnCounters so that their
 * stored counts stay apart from the game's.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.cannon;
import static unnamed.Phone.game;
import static unnamed.Phone.withOwnCounters;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(InPhone.class)
public class EnemyActorTest {

    private static EnemyActor unit() {
        cannon();
        // Kind 1 places the unit's shots in set 0, so they step by shellGravity[0].
        EnemyActor unit = new EnemyActor(0, "/characterA.mbac", "/characterA1_64x64.bmp",
                PatternTables.buildPatternStrings(new int[][] {{0, 5, 1}}), 3, "enemy-T", null, 1);
        // This starts the first script entry, so the unit is walking before the tests hit it.
        unit.advanceSequence();
        return unit;
    }

    @Test
    public void hitsTakeTheShotsLifetimeOrTheFullCounterAndDeathIsFinal() {
        withOwnCounters(new Runnable() {
            public void run() {
                EnemyActor unit = unit();
                String walking = unit.animator.currentAct;
                // The shell's lifetime is 35, so a hit takes the counter from 100 to 65.
                unit.trigger = new Shell(1, 35, Cannon.getInstance());
                unit.setState(2);
                assertEquals(65, unit.getCounter());
                assertEquals(2, unit.state);
                assertTrue(Animation.isHitAct(unit.animator.currentAct));
                // The walking act is kept as resumeAct so the unit goes back to it after the hit
                // act.
                assertEquals(walking, unit.animator.resumeAct);

                // The aim's preview restores a saved hit without taking damage again.
                unit.saveState();
                unit.setState(0);
                // The restore passes through setState(2) while restoring, so the counter stays at
                // 65.
                unit.restoreState();
                assertEquals(2, unit.state);
                assertEquals(65, unit.getCounter());

                // With no trigger, the hit takes the full 100; the counter stops at 0 instead of
                // going to -35, the unit dies, and hitZone 1 selects death act 10.
                unit.trigger = null;
                unit.hitZone = 1;
                unit.setState(2);
                assertEquals(0, unit.getCounter());
                assertEquals(3, unit.state);
                assertEquals(Animation.actNames[10][0], unit.animator.currentAct);
                assertFalse(unit.isTargetable());

                // A hit on a dead unit changes neither its state nor its act.
                unit.setState(2);
                assertEquals(3, unit.state);
                assertEquals(Animation.actNames[10][0], unit.animator.currentAct);
            }
        });
    }

    @Test
    public void theTutorialsHeroPlaysItsHitButTakesNoDamage() {
        withOwnCounters(new Runnable() {
            public void run() {
                EnemyActor unit = unit();
                // Making the unit the hero turns it into the target dummy; the finally block
                // clears it again so the other tests see normal damage.
                game().hero = unit;
                try {
                    unit.setState(2);
                    assertEquals(2, unit.state);
                    assertTrue(Animation.isHitAct(unit.animator.currentAct));
                    assertEquals(100, unit.getCounter());
                } finally {
                    game().hero = null;
                }
            }
        });
    }

    @Test
    public void anUpwardSlideEndsAtItsTarget() {
        EnemyActor unit = unit();
        unit.setPosition(unit.posX, 0, unit.depth);
        // The slide rises from height 0 toward 100; after eight steps it has reached its target
        // and switched itself off.
        unit.startSlide(100, 20);
        for (int i = 0; i < 8; ++i) {
            unit.advance(50, 0, 0, true);
        }
        assertEquals(100, unit.height);
        assertFalse(unit.slideActive);
    }

    @Test
    public void aShotFliesAtThePlayerAndDoesItsDamageOnce() {
        EnemyActor unit = unit();
        unit.fire();
        assertEquals(1, EnemyActor.projectileCount());
        // The start depth is recorded so the shot's movement can be measured against it.
        int depth = EnemyActor.getProjectile(0).depth;
        unit.animate();
        unit.animate();
        // After two frames the shot is exactly one shellGravity[0] step nearer to the player.
        assertEquals(depth - EnemyActor.shellGravity[0], EnemyActor.getProjectile(0).depth);
        // The shot is not yet at depth 0, so no damage is collected.
        assertEquals(0, EnemyActor.collectDamage());
        for (int i = 0; i < 30; ++i) {
            unit.animate();
        }
        // By now the shot has reached the player: its lifetime of 10 is returned once and the shot
        // is removed, so a second collection finds nothing.
        assertEquals(10, EnemyActor.collectDamage());
        assertEquals(0, EnemyActor.projectileCount());
        assertEquals(0, EnemyActor.collectDamage());

        unit.fire();
        EnemyActor.stopAll();
        assertEquals(0, EnemyActor.projectileCount());
        // A dead unit's fire call adds no shot.
        unit.setState(3);
        unit.fire();
        assertEquals(0, EnemyActor.projectileCount());
    }
}
