package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Phone.cannon;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(InPhone.class)
public class ActorTest {

    /** A shot whose last step went from depth 1000 at height 0 to depth 3000 at height 100. */
    private static Actor shot(int x) {
        Actor shot = Actor.load("/fire-green.mbac", null);
        shot.setPosition(x, 0, 1000);
        shot.setPosition(x, 100, 3000);
        return shot;
    }

    @Test
    public void aShotHitsTheInnerOrOuterBoxAtTheDepthItCrossedOrMisses() {
        cannon();
        Actor unit = Actor.load("/characterA.mbac", null);
        // At depth 2000 the shot is at height 50, the unit's 100 less the boxes' offset of 50.
        unit.setPosition(0, 100, 2000);
        // With the unit at x 0, 150 is still in the inner box, 200 only in the outer box of width
        // 450, and 300 in neither.
        assertEquals(0, Actor.checkCollision(unit, EnemyActor.hitWidths, EnemyActor.hitHeights, shot(150)));
        assertEquals(1, Actor.checkCollision(unit, EnemyActor.hitWidths, EnemyActor.hitHeights, shot(200)));
        assertEquals(-1, Actor.checkCollision(unit, EnemyActor.hitWidths, EnemyActor.hitHeights, shot(300)));

        unit.setPosition(0, 500, 2000);
        assertEquals(-1, Actor.checkCollision(unit, EnemyActor.hitWidths, EnemyActor.hitHeights, shot(0)));
        // At depth 3500 the unit lies past the 3000 where the shot's step ended.
        unit.setPosition(0, 100, 3500);
        assertEquals(-1, Actor.checkCollision(unit, EnemyActor.hitWidths, EnemyActor.hitHeights, shot(0)));
    }
}
