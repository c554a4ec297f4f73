/*
 * Models one projectile as an Actor loaded from the MODEL_TABLE row chosen by kind, with kinds 0
 * and 1 unlit. Its gravity serves as the z distance covered per homing step: 500 for a Cannon
 * owner, otherwise taken from EnemyActor.shellGravity by the enemy's kind. advance holds the shell
 * in place until launching ends. After that, with a target it recomputes the x and y steps on each
 * call toward the target's current position; without one it moves by the given offsets.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Shell
        extends Actor
{
  /**
   * Rows are indexed by kind: model path, then texture path or null.
   */
  public static final String[][] MODEL_TABLE = {
          {
                  "/fire-blue.mbac", null
          },
          {
                  "/fire-green.mbac", null
          },
          {
                  "/grenade02.mbac", "/spider.bmp"
          }
  };
  public final int lifetime;
  public final int gravity;
  public final int kind;
  private final Object owner;
  public Actor target;
  public int targetZ;
  /**
   * True until the first advance call with mustFace false; until then advance passes a zero move.
   */
  private boolean launching = true;

  public Shell(int kind, int lifetime, Object owner)
  {
    super(MODEL_TABLE[kind][0], MODEL_TABLE[kind][1], true);
    this.owner = owner;
    this.kind = kind;
    this.lifetime = lifetime;
    if ((kind == 0) || (kind == 1))
    {
      disableLight();
    }
    if ((owner instanceof Cannon))
    {
      this.gravity = 500;
    }
    else
    {
      // The enemy's kind picks a gravity set in groups of nine; a set outside 0..2 falls back
      // to set 0.
      int shellSet = ((EnemyActor) owner).kind / 9;
      this.gravity = ((shellSet >= 0)
              && (shellSet < 3) ? EnemyActor.shellGravity[(((EnemyActor) owner).kind
              / 9)] : EnemyActor.shellGravity[0]);
    }
  }

  public final void setTarget(Actor target)
  {
    this.target = target;
    // Records the target's depth at the moment it is set.
    this.targetZ = target.depth;
  }

  public final void setCeiling(int x, int y, int z)
  {
    // Only z is kept; x and y are ignored. Cannon uses it as the depth at which the bomb drops.
    this.targetZ = z;
  }

  public final void advance(int dx, int dy, int dz, boolean mustFace)
  {
    if (this.launching)
    {
      super.advance(0, 0, 0, mustFace);
      if (!mustFace)
      {
        this.launching = false;
      }
    }
    else
    {
      if (this.target != null)
      {
        int endX = this.target.posX;
        int endY = this.target.height;
        int endZ = this.target.depth;
        // Steps left equal the z gap over gravity plus one, so the x and y gaps are split evenly.
        // For example, a 2000 z gap with gravity 500 gives 5 steps, and an x gap of 250 gives dx
        // 50.
        int steps = Math.abs((endZ - this.depth) / this.gravity) + 1;
        dx = (endX - this.posX) / steps;
        dy = (endY - this.height) / steps;
        // The sign picks the strafe side, and only the absolute values go to Actor.advance.
        if (dx > 0)
        {
          strafeRight();
        }
        else if (dx < 0)
        {
          strafeLeft();
        }
        super.advance(Math.abs(dx), Math.abs(dy), dz, mustFace);
      }
      else
      {
        super.advance(dx, dy, dz, mustFace);
      }
    }
  }

  public final void draw(Graphics g)
  {
    super.draw(g);
  }
}
