package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A fighting unit (kinds 1 to 7, 7 the boss). It takes damage from the player's hits, plays its
 * hit and death acts, and fires shots at the player that are kept in one list for all units.
 */
public final class EnemyActor extends GameSequence {

    /** Depth step per frame of the enemy shots, by shot set (kind / 9). */
    public static int[] shellGravity = {300, 400, 500};

    /**
     * The inner and the outer hit box, each {width, height, vertical offset}. The inner box is as
     * wide as a lane (300), so a shot on the unit's lane hits it; the offset brings the shot's
     * height of 50 to the unit's 100. The outer box reaches no neighbouring lane.
     */
    public static int[] hitWidths = {300, 300, 50};
    public static int[] hitHeights = {450, 600, 50};

    /** 0 when the inner box was hit, 1 for the outer box. */
    public int hitZone;

    /**
     * Parallel lists: shooters holds, at the same index, the unit that fired each shot, so every
     * add and remove must touch both.
     */
    private static Vector projectiles = new Vector();
    private static Vector shooters = new Vector();

    public EnemyActor(int type, String modelPath, String texturePath, String[][][] script, int sequenceId,
            String counterKey, int[] warpParams, int kind) {
        super(type, modelPath, texturePath, 75, 50, 75, script, sequenceId, counterKey, warpParams, kind);
    }

    /**
     * A hit (2) takes the trigger shell's lifetime from the counter, or the full counter when
     * there is no shell; a unit that lives plays a hit act and then resumes. Dying (3) plays a
     * death act, whose end reports the kill.
     */
    public void setState(int newState) {
        // A unit already dying takes no damage and plays no hit act, and neither happens for a hit
        // while restoring.
        if (newState == 2 && !restoring && state != 3) {
            // The tutorial's hero is a target dummy: it plays its hit acts but takes no damage.
            if (this != GameLevelScreen.getScreen().hero) {
                adjustCounter(trigger != null ? -trigger.lifetime : -100);
            }
            // A hit while resumeAct is set still costs lifetime but starts no new hit act.
            if (state != 3 && animator.resumeAct == null) {
                int act = Animation.isFlyAct(animator.currentAct) ? 17 : 19;
                // Units left of centre use the act one index above, e.g. 18 instead of 17.
                animator.pauseAnimation(Animation.actNames[posX < 0 ? act + 1 : act][0], -1, -1, -1);
            }
        } else if (newState == 3 && state != 3) {
            // Cleared before the switch so nothing pending from a hit act carries into the death
            // act.
            animator.resumeAct = null;
            animator.patterns = null;
            animator.switchAct(Animation.actNames[hitZone == 0 ? 9 : 10][0]);
        }
        super.setState(newState);
    }

    /** Time is up: the unit walks off to the nearer side. */
    public final void retreat() {
        animator.switchAct(Animation.actNames[posX >= 0 ? 34 : 35][0]);
    }

    public final boolean isTargetable() {
        return state != 3;
    }

    /** Fires a shot from the unit's attack point at the player. */
    public final void fire() {
        if (state == 3) {
            return;
        }
        int z = depth + animator.getAttackParam(false, false, true);
        // A unit whose attack point is at or behind depth 0 fires nothing; collectDamage treats
        // depth 0 or less as reaching the player.
        if (z <= 0) {
            return;
        }
        Shell shot = new Shell(0, 10, this);
        shot.startInterpolation(posX + animator.getAttackParam(true, false, false),
                height + animator.getAttackParam(false, true, false), z, -Cannon.getInstance().sway, 50, 0);
        projectiles.addElement(shot);
        shooters.addElement(this);
    }

    /** One frame: the unit's own step and the flight of the shots it fired. */
    public final void animate() {
        advance(false);
        // A shot moves only while the unit that fired it is animated.
        for (int i = 0; i < projectiles.size(); ++i) {
            if (shooters.elementAt(i) == this) {
                Shell shot = getProjectile(i);
                shot.moveForward();
                shot.advance(0, 0, shot.gravity, false);
            }
        }
    }

    public static final int projectileCount() {
        return projectiles.size();
    }

    public static final Shell getProjectile(int index) {
        return (Shell) projectiles.elementAt(index);
    }

    public static final void removeProjectile(int index) {
        projectiles.removeElementAt(index);
        shooters.removeElementAt(index);
    }

    public static final void drawProjectile(Graphics g, int index) {
        getProjectile(index).draw(g);
    }

    /** Removes the shots that reached the player and returns their damage. */
    public static final int collectDamage() {
        int damage = 0;
        // Runs backwards so a removal does not shift shots not yet checked.
        for (int i = projectileCount() - 1; i >= 0; --i) {
            if (getProjectile(i).depth <= 0) {
                damage += getProjectile(i).lifetime;
                removeProjectile(i);
            }
        }
        return damage;
    }

    /** Removes every shot in flight. */
    public static final void stopAll() {
        while (projectileCount() > 0) {
            removeProjectile(0);
        }
    }
}
