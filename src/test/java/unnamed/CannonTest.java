/*
 * Checks the player's gun: shots use a round unless auto-fire is on, the weapon selector skips an
 * empty grenade slot, sway and pitch stop at fixed limits, and a hit state holds until forced.
 * Each test calls cannon() first and then works on a fresh Cannon.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Phone.cannon;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(InPhone.class)
public class CannonTest {

    @Test
    public void aShotUsesARoundUnlessAutoFireIsOnAndAnEmptyGunDoesNotFire() {
        cannon();
        Cannon gun = new Cannon();
        gun.setState(3, false);
        // Entering state 3 fires one shell and takes one round, leaving 23.
        assertEquals(23, gun.currentAmmo());
        assertEquals(1, gun.shellCount());

        gun.setState(0, false);
        gun.enableAutoFire();
        gun.setState(3, false);
        // With auto-fire on, a second shell is fired but the round count stays at 23.
        assertEquals(23, gun.currentAmmo());
        assertEquals(2, gun.shellCount());

        gun.setState(0, false);
        gun.setAmmo(0, 6, -1);
        // The gun is now empty, so entering state 3 adds no shell.
        gun.setState(3, false);
        assertEquals(2, gun.shellCount());
    }

    @Test
    public void theSelectorSkipsTheGrenadeUntilItIsRefilled() {
        cannon();
        Cannon gun = new Cannon();
        // With no grenades, the selector cycles 0 to 1 and back to 0, skipping slot 2.
        gun.nextSelector();
        assertEquals(1, gun.selector);
        assertEquals(Cannon.weaponB, gun.weapon);
        gun.nextSelector();
        assertEquals(0, gun.selector);

        gun.refillBomb();
        // After a refill, slot 2 holds 3 grenades, so two steps from 0 now reach it.
        assertEquals(3, gun.getAmmo(2));
        gun.nextSelector();
        gun.nextSelector();
        assertEquals(2, gun.selector);
        assertEquals(Cannon.weaponA, gun.weapon);
    }

    @Test
    public void swayAndPitchStopAtTheirLimitsAndTheShieldHoldsTheSway() {
        cannon();
        Cannon gun = new Cannon();
        gun.swayLeft();
        gun.swayLeft();
        gun.swayLeft();
        // Each sway moves 300, so the third call stays at the -600 limit; the peeks report where
        // the next step would go without moving.
        assertEquals(-600, gun.sway);
        assertEquals(-600, gun.peekSwayLeft());
        assertEquals(-300, gun.peekSwayRight());

        gun.aimUp();
        assertEquals(Cannon.midRange, gun.getPos(1));
        gun.aimUp();
        assertEquals(Cannon.maxDistance, gun.getPos(1));
        assertEquals(Cannon.maxDistance, gun.peekAimUp());
        gun.setPos(1, 0);
        // From a pitch of 0, one step down would reach -900.
        assertEquals(-900, gun.peekAimDown());

        // While aiming with the shield up, swayRight leaves the sway at -600.
        gun.startAiming();
        gun.swayRight();
        assertEquals(-600, gun.sway);
        assertEquals(-600, gun.peekSwayRight());
    }

    @Test
    public void aHitHoldsUntilForcedAndTheShieldTakesIt() {
        cannon();
        Cannon gun = new Cannon();
        // Once in the hit state, setState(0) is ignored; only forceReset returns the gun to 0.
        gun.setState(2, false);
        gun.setState(0, false);
        assertEquals(2, gun.state);
        gun.forceReset();
        assertEquals(0, gun.state);

        gun.startAiming();
        // With the shield up, a hit leaves the gun in state 1.
        gun.setState(2, false);
        assertEquals(1, gun.state);
    }
}
