/*
 * Keeps one cannon's aim, sway, ammo and firing state, and advances it once per frame. setState
 * runs a small state machine (0 idle, 1 from startAiming, 2, 3 for a shot, 5 for a bomb), and
 * update counts each state's timeout in frames. Shots live in the shells vector. A bomb flies as
 * the reusable loadedShell until its depth passes targetZ, when loadBomb swaps in a bomb sprite
 * and starts the staggered bombTimers. The render methods draw from this state, though
 * renderSplash and renderLoadedShell also write to it. getInstance returns the screen's playerSide
 * in non-zero modes, else the instance stored by setInstance.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class Cannon
{
  /**
   * Starting x, y and z. pos[1] is the aim value moved by the aim methods, and pos[2] is the z
   * that moveAim steps and isDead tests against 0.
   */
  public static final int[] initialPos =
  {
    0, 0, -3000
  };
  public static final int[] initialAngle =
  {
    0, 0x1000, 0
  };
  /**
   * Index 2 evaluates to 440 and becomes maxPower.
   */
  public static final int[] initialLimit = {1, 8600, 2200 / 5};
  /**
   * The constructor fills these per-instance copies, so the setters never alter the shared static
   * arrays.
   */
  private int[] pos = new int[initialPos.length];
  private int[] angle = new int[initialAngle.length];
  private int[] limit = new int[initialLimit.length];
  /**
   * Horizontal offset in steps of 300 within -600..600; shots and bombs start at x = -sway.
   */
  public int sway = 0;
  /**
   * getInstance returns this only while the screen mode is 0.
   */
  private static Cannon current;
  /**
   * While on, setState(3) spends no ammo, and a request for state 2 only starts explodeTimer.
   */
  public boolean autoFire = false;
  /**
   * Frames left; update counts it down only while the screen state is 4.
   */
  private int autoFireTimer = 0;
  /**
   * Live shots; update drops any whose x leaves -600..600 or whose depth reaches 6000.
   */
  private Vector shells = new Vector();
  public static final int maxPower = initialLimit[2];
  /**
   * maxDistance is worked out once at class load from maxPower and initialPos[2]; the divisor
   * reads SceneRenderer.depthSteps[1], so that value has to be set up before this class loads.
   */
  public static final int maxDistance = 368 + (1350 - maxPower) * Math.abs(initialPos[2]) / (SceneRenderer.depthSteps[1] - 375);
  /**
   * Every setState call that passes its guards resets this, and update raises it at its end, so it
   * counts frames spent in the current state.
   */
  private int stateTimer = 0;
  public int state = 0;
  /**
   * Half the span from -900 to maxDistance. Two aimUp calls from -900 step to maxDistance, or to
   * one below it when the sum is odd.
   */
  public static final int midRange = (maxDistance + 900) / 2;
  public int weapon;
  public boolean weaponChanged = false;
  /**
   * Weapon ids applied by nextSelector: weaponB for slot 1, weaponA for the others.
   */
  public static int weaponA = 0;
  public static int weaponB = 1;
  public int health = 100;
  /**
   * Capacity per selector slot; handleKeys tops slot 0 up to its cap on each call.
   */
  public static final int[] maxAmmo =
  {
    24, 6, 6
  };
  public int selector;
  /**
   * Slot 2 starts at -1, which makes nextSelector skip it until refillBomb raises it.
   */
  private int[] ammo =
  {
    maxAmmo[0], 6, -1
  };
  /**
   * True from a successful launchShell until loadBomb runs; getLoadedShell returns null otherwise.
   */
  private boolean loaded = false;
  /**
   * One shell reused for every bomb launch and for the idle drawing in renderLoadedShell.
   */
  private Shell loadedShell;
  public Actor bombSprite;
  private Animation bombAnim;
  /**
   * Set to 3 when a request for state 2 is absorbed, then counted down. While it is above 0,
   * another absorbed request plays no sound.
   */
  private int explodeTimer = 0;
  public GameSequence target = null;
  public int power = 0;
  /**
   * Sampled at frame 1 of state 5 and shown as overlay 4 at frame 2.
   */
  private boolean wonRound = false;
  private static GameLevelScreen game = GameLevelScreen.getScreen();
  /**
   * Three staggered counters for the bomb: loadBomb starts the first, and each one that passes 3
   * starts the next.
   */
  public final int[] bombTimers = new int[3];
  /**
   * Passed as the lifetime of every shot shell.
   */
  public int shotCount;

  public Cannon()
  {
    // Copies, so each cannon can move without changing the static defaults shared by all
    // instances.
    System.arraycopy(initialPos, 0, pos, 0, pos.length);
    System.arraycopy(initialAngle, 0, angle, 0, angle.length);
    System.arraycopy(initialLimit, 0, limit, 0, limit.length);
    // Kind 2 selects the third MODEL_TABLE row in Shell.
    this.loadedShell = new Shell(2, 100, this);
    this.loaded = false;
  }

  public static final void setInstance(Cannon cannon)
  {
    current = cannon;
  }

  public final void refillBomb()
  {
    // A slot marked unavailable (-1) is first raised to 0, so the refill adds a full 3. For
    // example, 5 becomes 8 and is then capped to 6.
    if (ammo[2] < 0)
    {
      ammo[2] = 0;
    }
    ammo[2] += 3;
    if (ammo[2] > maxAmmo[2])
    {
      ammo[2] = maxAmmo[2];
    }
  }

  public final void enableAutoFire()
  {
    this.autoFire = true;
    // Ten seconds of frames, e.g. 150 at 15 frames per second. It only counts down in screen state
    // 4.
    this.autoFireTimer = 10 * GameLevelScreen.getScreen().framesPerSecond;
  }

  public final void handleKeys()
  {
    int state;
    // Slot 0 is back at 24 after every call, whatever was spent since.
    ammo[0] = maxAmmo[0];
    if (GameLevelScreen.getScreen().state == 0)
    {
      // Hero row 5 requests two refreshes and row 6 one; other rows do nothing.
      state =  GameLevelScreen.getScreen().hero.getRow();
      switch (state)
      {
        case 5:
          GameLevelScreen.getScreen().requestRefresh();
          GameLevelScreen.getScreen().requestRefresh();
          break;
        case 6:
          GameLevelScreen.getScreen().requestRefresh();
      }
    }
  }

  public final void startAiming()
  {
    if (this.state != 1)
    {
      setState(1, true);
    }
  }

  public final void resetState()
  {
    setState(0, false);
  }

  public final void nextSelector()
  {
    // Steps 0→1→2→0 past any slot whose ammo is negative. At least one slot must be non-negative
    // for the loop to end.
    do
    {
      this.selector = (this.selector + 1) % 3;
    }
    while (this.ammo[this.selector] < 0);
    if (this.selector == 1)
    {
      setWeapon(weaponB);
      return;
    }
    setWeapon(weaponA);
  }

  public final boolean tryFire()
  {
    // Slot 1 enters state 5 and slot 0 state 3; slot 2 returns false here, since launchShell fires
    // it. Either move succeeds only from state 0.
    if (this.selector == 1)
    {
      return tryBomb();
    }
    return (this.selector == 0) && (tryShot());
  }

  private boolean tryBomb()
  {
    if (this.state == 0)
    {
      setState(5, false);
      return true;
    }
    return false;
  }

  public final Shell getLoadedShell()
  {
    if (this.loaded)
    {
      return this.loadedShell;
    }
    return null;
  }

  private boolean tryShot()
  {
    if (this.state == 0)
    {
      setState(3, false);
      return true;
    }
    return false;
  }

  public final boolean launchShell(int power)
  {
    // Needs a positive bomb count. If a shell is already loaded, the call returns false with no
    // message.
    if (this.ammo[2] > 0)
    {
      if (!this.loaded)
      {
        try
        {
          Controller.getInstance().play(8);
          this.loaded = true;
          // The shell starts at the cannon's x. setCeiling stores power as the depth at which
          // update drops the bomb.
          this.loadedShell.setPosition(0 - this.sway, 100, 900);
          this.loadedShell.setCeiling(this.loadedShell.posX, 0, power);
          int fromX = 0 - this.sway;
          // Worked with sway 0 and power 2700: fromX 0, toX 210, power3 900 and divisor 3, so dx
          // 70 and dy -83. At sway 600 the reach shrinks to 210/3 leftward, so toX is -670.
          int toX = fromX + ((this.sway <= 0) ? 210 : -210) / (Math.abs(this.sway) / 300 + 1);
          int power3 = power / 3;
          int dx = (toX - fromX) / (power3 / 300);
          int dy = -250 / (power3 / 300);
          this.loadedShell.startArc(toX, -150, power / 3, dx, dy);
          // Bombs are only spent in game mode 0.
          if (game.mode == 0)
          {
            this.ammo[2] -= 1;
          }
          return true;
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        return false;
      }
    }
    else
    {
      GameLevelScreen.getScreen().showText(KeyCodes.OUT_OF_BOMBS);
    }
    return false;
  }

  public final void loadBomb(int x, int y, int z)
  {
    // Sound 2 is skipped while the screen is in state 5.
    if (GameLevelScreen.getScreen().state != 5)
    {
      Controller.getInstance().play(2);
    }
    // Outside screen state 5, a bomb only appears when a shell was in flight.
    if ((!this.loaded) && (GameLevelScreen.getScreen().state != 5))
    {
      this.loaded = false;
      return;
    }
    try
    {
      // Loads a fresh bomb model at the drop point on each call and restarts the timers from [1,
      // 0, 0].
      bombSprite = Actor.load("/bomb-big.mbac", "/bomb.bmp");
      bombSprite.setPosition(x, y, z);
      bombAnim = new Animation(bombSprite);
      bombAnim.switchAct(Animation.actNames[36][0]);
      bombTimers[0] = 1;
      bombTimers[1] = 0;
      bombTimers[2] = 0;
      // Passes the drop depth to the screen for collision handling.
      GameLevelScreen.getScreen().handleCollisionAt(bombSprite.depth);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Clears the flight, so update stops advancing loadedShell.
    this.loaded = false;
  }

  public final void forceReset()
  {
    setState(0, true);
  }

  public final void setWeapon(int weaponType)
  {
    // weaponChanged stays true until the end of the next update.
    if (weaponType != this.weapon)
    {
      this.weapon = weaponType;
      this.weaponChanged = true;
    }
  }

  public final int currentAmmo()
  {
    return ammo[selector];
  }

  public final int currentMaxAmmo()
  {
    return maxAmmo[selector];
  }

  public final int getAmmo(int ammoType)
  {
    return ammo[ammoType];
  }

  public final boolean setHealth(int health)
  {
    // Returns true once health reaches zero or below, with the stored value clamped at 0.
    if (health <= 0)
    {
      this.health = 0;
      return true;
    }
    this.health = health;
    return false;
  }

  public final void resetHealth()
  {
    setHealth(100);
  }

  public final void setState(int newState, boolean force)
  {
    // State 2 holds until a forced call, which update makes after 6 frames.
    if ((this.state == 2) && (!force))
    {
      return;
    }
    // From state 1, a request for 2 leaves the state as it is. It starts explodeTimer and plays
    // sound 7 once, and in non-zero modes with the hero on row 4 it also requests a refresh.
    if ((this.state == 1) && (newState == 2))
    {
      if (this.explodeTimer == 0)
      {
        this.explodeTimer = 3;
        Controller.getInstance().play(7);
        if ((GameLevelScreen.getScreen().mode != 0) && (GameLevelScreen.getScreen().state == 0) &&
                (GameLevelScreen.getScreen().hero.getRow() == 4))
        {
          GameLevelScreen.getScreen().requestRefresh();
        }
      }
      return;
    }
    if ((this.autoFire) && (newState == 2))
    {
      if (this.explodeTimer == 0)
      {
        this.explodeTimer = 3;
        Controller.getInstance().play(7);
      }
      return;
    }
    // Past the guards, every change restarts the frame count, even when re-entering the same
    // state.
    this.stateTimer = 0;
    switch (newState)
    {
      case 2:
        Controller.getInstance().play(2);
        Controller.vibrate();
        break;
      case 3:
        if (this.selector == 1)
        {
          setState(5, false);
        }
        else if (this.ammo[this.selector] > 0)
        {
          // A RuntimeException while building the shell is swallowed: no shell is added and no
          // ammo is spent, yet the state still becomes 3.
          try
          {
            // Shot shells carry shotCount as their lifetime and start at (-sway, 50, 0).
            Shell shell = new Shell(1, this.shotCount, this);
            if (this.target != null)
            {
              shell.setTarget(this.target);
              // When the target is in act 2 or 3, the shot aims 450 below its height. Without a
              // target, the shell drops toward pos[1].
              if ((this.target.animator.currentAct.equals(Animation.actNames[2][0])) ||
                      (this.target.animator.currentAct.equals(Animation.actNames[3][0])))
              {
                shell.startInterpolation(0 - this.sway, 50, 0, this.target.posX, this.target.height - 450, this.target.depth);
              }
              else
              {
                shell.startInterpolation(0 - this.sway, 50, 0, this.target.posX, this.target.height,
                        this.target.depth);
              }
            }
            else
            {
              shell.startDrop(0 - this.sway, 50, 0, getPos(1));
            }
            this.shells.addElement(shell);
            if (!this.autoFire)
            {
              // Shots fired under autoFire cost no ammo.
              this.ammo[this.selector] -= 1;
            }
            Controller.getInstance().play(1);
          }
          catch (RuntimeException localRuntimeException)
          {
          }
        }
        break;
      case 5:
        Controller.getInstance().play(9);
    }
    this.state = newState;
  }

  public final void removeShell(int index)
  {
    this.shells.removeElementAt(index);
  }

  public final Shell getShell(int index)
  {
    return (Shell) this.shells.elementAt(index);
  }

  public final int shellCount()
  {
    return this.shells.size();
  }

  public final void update()
  {
    GameLevelScreen.getScreen().updateCameraPan();
    for (int i = 0; i < this.shells.size(); i++)
    {
      Shell shell = (Shell) this.shells.elementAt(i);
      shell.moveBackward();
      shell.advance(0, 0, 500,false);
      System.out.println(getShell(i) + " " + getShell(i).depth);
      if ((getShell(i).posX > 600) || (getShell(i).posX < -600) || (getShell(i).depth >= 6000))
      {
        // Stepping i back after the removal keeps the element that slid into slot i from being
        // skipped.
        removeShell(i);
        i--;
      }
    }
    // Timeouts in frames: state 2 ends after 6 with vibration stopped, state 3 after 2, and state
    // 5 after 3. State 1 only winds down explodeTimer.
    if (this.state == 2)
    {
      if (this.stateTimer >= 6)
      {
        Controller.stopVibrate();
        forceReset();
      }
    }
    else if (this.state == 3)
    {
      if (this.stateTimer >= 2)
      {
        setState(0, false);
      }
    }
    else if (this.state == 1)
    {
      if (this.explodeTimer > 0)
      {
        this.explodeTimer -= 1;
      }
    }
    else if (this.state == 5)
    {
      if (this.stateTimer >= 3)
      {
        setState(0, false);
      }
      if (this.stateTimer == 1)
      {
        this.wonRound = GameLevelScreen.getScreen().checkTargetInRange();
      }
    }
    if (this.loaded)
    {
      // Each frame passes a step of (300, 0, 300) to Shell.advance.
      this.loadedShell.moveBackward();
      this.loadedShell.advance(300, 0, 300, false);
      // The shell is dropped as a bomb once its Z goes past targetZ, which launchShell set to the
      // launch power through setCeiling.
      if (this.loadedShell.depth > this.loadedShell.targetZ)
      {
        loadBomb(this.loadedShell.posX, 0, this.loadedShell.depth);
      }
    }
    // Starting from [1, 0, 0], successive frames give [2,0,0], [3,0,0], [4,2,0], [5,3,0], [6,4,2].
    // The counters keep rising until loadBomb resets them.
    if (this.bombTimers[0] + this.bombTimers[1] + this.bombTimers[2] > 0)
    {
      for (int i = 0; i < 3; i++)
      {
        if (this.bombTimers[i] > 0)
        {
          this.bombTimers[i] += 1;
          if ((this.bombTimers[i] > 3) && (i + 1 < 3) && (this.bombTimers[(i + 1)] == 0))
          {
            this.bombTimers[(i + 1)] += 1;
          }
        }
      }
    }
    if ((this.bombTimers[0] > 0) && (this.bombSprite != null))
    {
      this.bombSprite.advance(0, 0, 0, false);
      // Once the bomb animation has lost its figure, the bomb is cleared. An empty bomb slot is
      // then marked -1, and the selector moves off it.
      if ((this.bombAnim != null) && (this.bombAnim.figure == null))
      {
        this.bombSprite = null;
        this.bombAnim = null;
        if (this.ammo[2] == 0)
        {
          this.ammo[2] = -1;
          nextSelector();
        }
      }
      else if (this.bombAnim != null)
      {
        this.bombAnim.updateAnimation();
      }
    }
    if ((GameLevelScreen.getScreen().state == 4) &&
            (this.autoFire))
    {
      this.autoFireTimer -= 1;
      if (this.autoFireTimer <= 0)
      {
        this.autoFire = false;
      }
      if (this.explodeTimer > 0)
      {
        this.explodeTimer -= 1;
      }
    }
    this.stateTimer += 1;
    this.weaponChanged = false;
  }

  public final void renderOverlay(Graphics g)
  {
    // State 2 covers the screen with overlay 1. State 5 flashes overlay 4 on its second frame, and
    // only if wonRound.
    if (this.state == 2)
    {
      GameRenderer.fillOverlay(g, 1, 0, 0, GameLoopCanvas.screenWidth, GameLoopCanvas.screenHeight);
    }
    else if ((this.state != 1) &&
            (this.state == 5))
    {
      if ((this.stateTimer == 2) &&
              (this.wonRound))
      {
        GameRenderer.fillOverlay(g, 4, 0, 0, GameLoopCanvas.screenWidth, GameLoopCanvas.screenHeight);
      }
    }
    if (this.state == 1)
    {
      GameRenderer.drawPlayer(g);
    }
    else if (this.state == 5)
    {
      GameRenderer.drawPlayerFrame(g, this.stateTimer);
    }
  }

  public final void renderAmmoBar(Graphics g)
  {
    int width = GameRenderer.meterUnit;
    int state;
    int p1;
    int p2;
    int p3;
    // The charge meter shows only for slot 2 while fire is held.
    if (this.selector == 2)
    {
      state = 0;
      p1 = 0;
      p2 = 0;
      p3 = 0;
      if ((GameLevelScreen.getScreen().getKeyStates() & GameCanvas.FIRE_PRESSED) != 0)
      {
        // chargeCount fills three bars of three charges each. For example, width 30 and
        // chargeCount 7 give p1 30, p2 30 and p3 10.
        state = GameLevelScreen.getScreen().chargeCount;
        p1 = width * (state >= 3 ? 3 : state) / 3;
        if (p1 == 0)
        {
          // The first bar shows at least one unit as soon as fire is held.
          p1 = 1;
        }
        if (p1 > width)
        {
          p1 = width;
        }
        state -= 3;
        p2 = width * (state >= 3 ? 3 : state) / 3;
        if (p2 > width)
        {
          p2 = width;
        }
        state -= 3;
        p3 = width * (state >= 3 ? 3 : state) / 3;
        if (p3 > width)
        {
          p3 = width;
        }
      }
      GameRenderer.drawMeter(g, p1, p2, p3);
    }
  }

  public final void renderLoadedShell(Graphics g)
  {
    // Draws the waiting bomb at a fixed spot (-sway, 300, 900) while bombs remain and no bomb
    // sprite has a figure. This overwrites loadedShell's position.
    if ((this.ammo[2] > 0) &&
            ((this.bombSprite == null) || (this.bombSprite.figure == null)))
    {
      this.loadedShell.setPosition(0 - this.sway, 300, 900);
      this.loadedShell.draw(g);
    }
  }

  public final void renderSplash(Graphics g)
  {
    if (this.autoFire)
    {
      // In screen state 4 with explodeTimer running, draws overlay 3 and the indicator at 0 and at
      // the timer's value. Otherwise this render call also resets explodeTimer to 0.
      if ((this.explodeTimer > 0) &&
              (GameLevelScreen.getScreen().state == 4))
      {
        GameRenderer.fillOverlay(g, 3, 0, 0, GameLoopCanvas.screenWidth, GameLoopCanvas.screenHeight);
        GameRenderer.drawAutoFireIndicator(g, 0);
        GameRenderer.drawAutoFireIndicator(g, this.explodeTimer);
      }
      else
      {
        this.explodeTimer = 0;
        GameRenderer.drawAutoFireIndicator(g, 0);
      }
    }
  }

  public final void renderShellAt(Graphics g, int index)
  {
    Shell shell = getShell(index);
    shell.draw(g);
  }

  public static final Cannon getInstance()
  {
    return GameLevelScreen.getScreen().mode != 0 ? GameLevelScreen.getScreen().playerSide : current;
  }

  /**
   * Plain setter; a -1 in a slot makes nextSelector skip it.
   */
  public final void setAmmo(int standard, int ar, int rg)
  {
    this.ammo[0] = standard;
    this.ammo[1] = ar;
    this.ammo[2] = rg;
  }

  public final int getPos(int axis)
  {
    return this.pos[axis];
  }

  public final int getAngle(int axis)
  {
    return this.angle[axis];
  }

  public final int getLimit(int axis)
  {
    return this.limit[axis];
  }

  public final void setPos(int axis, int val)
  {
    this.pos[axis] = val;
  }

  public final void setLimit(int axis, int val)
  {
    this.limit[axis] = val;
  }

  public final void setAngle(int axis, int val)
  {
    this.angle[axis] = val;
  }

  public final void applySway()
  {
    // Steps sway 300 toward 0; if the step crosses zero, e.g. 100 to -200, sway stops at 0. In
    // state 1 the sway methods do nothing, so sway stays.
    int oldDir = this.sway;
    if (this.sway > 0)
    {
      swayLeft();
    }
    else if (this.sway < 0)
    {
      swayRight();
    }
    if (oldDir * this.sway < 0)
    {
      this.sway = 0;
    }
  }

  public final void swayLeft()
  {
    // Sway is frozen in state 1.
    if (this.state != 1)
    {
      this.sway -= 300;
      if (this.sway < -600)
      {
        this.sway = -600;
      }
    }
  }

  public final void swayRight()
  {
    if (this.state != 1)
    {
      this.sway += 300;
      if (this.sway > 600)
      {
        this.sway = 600;
      }
    }
  }

  // Moves x and z by the given step unless z has already reached maxZ.
  private boolean moveBy(int maxZ, int step, int xSign, int zSign)
  {
    // Returns true when it moved and false once z equals maxZ; moveAim passes that result on.
    if (this.pos[2] != maxZ)
    {
      this.pos[0] += xSign * step;
      this.pos[2] += zSign * step;
      return true;
    }
    return false;
  }

  public final boolean isDead()
  {
    // z equals 0, the stop value moveAim uses in view 0.
    return getPos(2) == 0;
  }

  public final boolean moveAim(int dist, boolean forward, int view)
  {
    // View 0 steps z up toward 0; other views step z down toward -dist. Forward moves x by
    // +turnAngle, otherwise by -turnAngle. For example, z -3000 with angle 100 gives z -2900 in
    // view 0.
    if (view == 0)
    {
      if (forward)
      {
        return moveBy(0, GameLevelScreen.getTurnAngle(), 1, 1);
      }
      return moveBy(0, GameLevelScreen.getTurnAngle(), -1, 1);
    }
    if (forward)
    {
      return moveBy(-dist, GameLevelScreen.getTurnAngle(), 1, -1);
    }
    return moveBy(-dist, GameLevelScreen.getTurnAngle(), -1, -1);
  }

  public final void aimUp()
  {
    // Raises the aim by midRange, capped at maxDistance; aimDown mirrors this with a floor of
    // -900.
    setPos(1, getPos(1) + midRange);
    if (getPos(1) > maxDistance)
    {
      setPos(1, maxDistance);
    }
  }

  public final void aimDown()
  {
    setPos(1, getPos(1) - midRange);
    if (getPos(1) < -900)
    {
      setPos(1, -900);
    }
  }

  public final void aimUpClamped(int aimZ)
  {
    // Same midRange step, but capped at aimZ; aimDownClamped floors at -aimZ.
    aimUpTo(aimZ,midRange);
  }

  public final void aimDownClamped(int aimZ)
  {
    aimDownTo(aimZ,midRange);
  }

  public final void aimUpTo(int aimZ, int increment)
  {
    setPos(1, getPos(1) + increment);
    if (getPos(1) > aimZ)
    {
      setPos(1, aimZ);
    }
  }

  public final void aimDownTo(int aimZ, int decrement)
  {
    setPos(1, getPos(1) - decrement);
    if (getPos(1) < -aimZ)
    {
      setPos(1, -aimZ);
    }
  }

  public final int peekAimUp()
  {
    // Previews aimUp's result without changing pos.
    int next = getPos(1) + midRange;
    if (next > maxDistance)
    {
      next = maxDistance;
    }
    return next;
  }

  public final int peekAimDown()
  {
    int next = getPos(1) - midRange;
    // Clamps at -900, as aimDown does.
    if (next < -900)
    {
      next = -900;
    }
    return next;
  }

  public final int peekSwayLeft()
  {
    // Previews swayLeft, returning the unchanged sway in state 1.
    int sway = this.sway;
    if (this.state != 1)
    {
      sway -= 300;
      if (sway < -600)
      {
        sway = -600;
      }
    }
    return sway;
  }

  public final int peekSwayRight()
  {
    int sway = this.sway;
    if (this.state != 1)
    {
      sway += 300;
      if (sway > 600)
      {
        sway = 600;
      }
    }
    return sway;
  }
}
