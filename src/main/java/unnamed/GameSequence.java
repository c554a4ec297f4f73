package unnamed;

/**
 * A scripted model that walks over the 9-column tile grid by following rows of string entries and
 * snapshots its progress for restore.
 */
public class GameSequence extends Actor {

    /** Type index passed first to the constructor; selects {@link #color}. */
    public final int type;

    public int kind;

    /** Animation controller of this model. */
    public Animation animator;

    /**
     * Base step sizes; multiplied by {@link #scalePercent} / 100 each frame.
     */
    public int baseWidth;
    public int baseHeight;
    public int baseDepth;

    /**
     * Scale as a percentage, read from field [8] of the current script entry;
     * applied to the step sizes and the animation speed.
     */
    public int scalePercent = 100;

    /**
     * Current {row, col} position in the script.
     * {@code -1} = not yet started.
     */
    public int[] cursor = {-1, -1};

    /**
     * Script table for this entity.
     *
     * <p>Outer dimension = rows, inner dimension = entries of a row.
     * Entry fields: [0]=targetTile, [1]=currentTile, [2]=animName,
     * [3]=holdTicks, [4]=holdInterval, [5], [6], [7]=animation parameters,
     * [8]=scalePercent, [9]="1" to wait for the animation loop.</p>
     */
    public String[][][] script;

    public int currentTile;

    public int targetTile;

    /** Remaining hold ticks of the current entry (field [3]). */
    public int holdTicks;

    /** Milliseconds between hold ticks (field [4]). */
    public int holdInterval;

    /**
     * Milliseconds that must pass after {@link #lastStepTime} before the next entry is taken.
     */
    public int delayTicks;

    /** {@link System#currentTimeMillis()} value recorded when the current entry was applied. */
    private long lastStepTime;

    /**
     * Time recorded when the last hold tick was consumed.
     */
    private long lastHoldTime;

    /** Current state; 6 = entry finished, 3 = counter ran out. */
    public int state = 6;

    /** Counter used when the level screen has no stored value for {@link #stateKey}. */
    private int localCounter = 100;

    /** Colour selected by type. */
    public final int color;

    public int counter;

    public int sequenceId;

    /** Key of the stored counter in the level screen. */
    public String stateKey;

    /**
     * Set when the state becomes 2; cleared when a new entry is applied.
     */
    private boolean pendingStop;

    public Shell trigger = null;

    private int savedTile;

    private int savedTarget;

    private int savedHoldInterval;

    private int savedDelay;

    private int savedHoldTicks;

    private long savedStepTime;

    private long savedHoldTime;

    public int savedState;

    private int[] savedCursor = {1, 1};

    private int[] savedMeshState = {0, 0, 0};

    private int savedX;

    private int savedZ;

    public boolean restoring;

    public GameSequence(int type, String resourcePath, String textureCollection, int width, int height, int depth, String[][][] script, int sequenceId, String counterKey, int[] warpParams, int kind) {
        super(resourcePath, textureCollection, true);
        baseWidth = width;
        baseHeight = height;
        baseDepth = depth;

        this.script = script;
        animator = new Animation(this);
        this.sequenceId = sequenceId;
        this.stateKey = counterKey;

        visible = false;

        if (warpParams != null) {
            // Warp start: the model is placed one tile to the side of the first entry's tile,
            // toward the centre column 4, so it walks in.
            currentTile = Integer.parseInt(this.script[0][0][0]);
            if (currentTile % 9 > 4) {
                targetTile = currentTile + 1;
            } else {
                targetTile = currentTile - 1;
            }
            System.out.println("init: " + targetTile + "," + currentTile);
            int startX = SceneRenderer.computeOffset(targetTile, 0);
            int startZ = Actor.fromCameraDepth(SceneRenderer.computeOffset(targetTile, 1));
            delayTicks = 0;
            holdTicks = -1;
            setPosition(startX, this.height, startZ);
            animator.switchAct(Animation.actNames[34][0]);
        }

        this.kind = kind;
        this.type = type;

        // Colours indexed by type; any type outside 0..6 gets the fallback colour.
        int[] colors = {
            16764108, 14977185, 10600960, 14544505, 14207134, 13745073, 10386029
        };
        if (type >= 0 && type < colors.length) {
            color = colors[type];
        } else {
            color = 15263949;
        }
    }

    /**
     * Adjusts the counter, stored in the level screen if it has an entry for
     * {@link #stateKey}, else the local one.
     * When the counter reaches 0, sets state to 3.
     *
     * @param delta amount to add (negative for damage)
     */
    public final void adjustCounter(int delta) {
        // A stored value of 0 or more takes priority; a negative value means there is no entry,
        // and the local counter is used.
        int entry = GameLevelScreen.getScreen().getSpawnCount(stateKey);
        if (entry >= 0) {
            int hp = entry + delta;
            // The counter is clamped at 0, and reaching it moves the state to 3.
            if (hp <= 0) {
                hp = 0;
                setState(3);
            }
            GameLevelScreen.getScreen().setSpawnCount(stateKey, hp);
        } else {
            localCounter += delta;
            if (localCounter <= 0) {
                localCounter = 0;
                setState(3);
            }
        }
    }

    /**
     * Returns the entity's current counter, preferring the
     * stored value if available.
     */
    public final int getCounter() {
        if (stateKey != null) {
            int stored = GameLevelScreen.getScreen().getSpawnCount(stateKey);
            if (stored >= 0) {
                return stored;
            }
        }
        return localCounter;
    }

    /**
     * Sets the entity's state; once in state 3 it is kept. State 2 also sets {@link #pendingStop}.
     */
    public void setState(int newState) {
        // State 3 is final; later requests, including from restoreState, are ignored.
        if (state == 3) {
            return;
        }
        state = newState;
        if (state == 2) {
            pendingStop = true;
        }
    }

    /**
     * Applies the given state. State 2 (ignored while in state 2 or 4) plays a
     * hit animation, takes 10 from the counter and plays sound 3.
     */
    public final void handleAction(int action) {
        // Repeated hits are ignored while already in state 2 or 4.
        if (action == 2 && (state == 4 || state == 2)) {
            return;
        }

        switch (action) {
            case 2:
                // Before the first entry (cursor -1) the ordinary hit act plays.
                if (cursor[0] >= 0 && script[cursor[0]][cursor[1]][2].equals(Animation.actNames[24][0])) {
                    animator.playAct(Animation.actNames[26][0]);
                } else {
                    animator.playAct(Animation.actNames[23][0]);
                }

                adjustCounter(-10);
                Controller.getInstance().play(3);
                break;
        }

        // When already in state 3, the death animation matching the current act is chosen.
        if (state == 3) {
            if (cursor[0] >= 0 && script[cursor[0]][cursor[1]][2].equals(Animation.actNames[24][0])) {
                animator.switchAct(Animation.actNames[25][0]);
            } else {
                animator.switchAct(Animation.actNames[22][0]);
            }
        }

        setState(action);
    }

    /**
     * Returns the current row index within the script.
     */
    public final int getRow() {
        return cursor[0];
    }

    /**
     * Returns the current column index within the row.
     */
    public final int getCol() {
        return cursor[1];
    }

    /**
     * Returns the last row index in the script.
     */
    public final int getLastRow() {
        return script.length - 1;
    }

    /**
     * Advances to the next script row.
     *
     * <p>Increments the row cursor, wraps back to row 0 after the last row, resets
     * the column cursor to 0, sets state to 0, and re-initialises the
     * position from the new row.
     * A debug print records the move in the console.</p>
     */
    public final void advanceSequence() {
        System.out.println("setNextSequenceId ");
        // Rows wrap, so after the last row the cursor returns to row 0.
        if (++cursor[0] >= script.length) {
            cursor[0] = 0;
        }
        cursor[1] = 0;
        setState(0);
        initPosition(false);
    }

    /**
     * Capture current position and progress into a saved snapshot.
     */
    public final void saveState() {
        savedTile = currentTile;
        savedTarget = targetTile;
        savedHoldInterval = holdInterval;
        savedDelay = delayTicks;
        savedHoldTicks = holdTicks;
        savedStepTime = lastStepTime;
        savedHoldTime = lastHoldTime;
        savedCursor[0] = cursor[0];
        savedCursor[1] = cursor[1];
        savedMeshState[0] = posX;
        savedMeshState[1] = height;
        savedMeshState[2] = depth;
        savedState = state;
        savedX = rotationX;
        savedZ = rotationZ;
    }

    /**
     * Restore entity position and progress from a previously saved snapshot.
     */
    public final void restoreState() {
        restoring = true;

        currentTile = savedTile;
        targetTile = savedTarget;
        holdInterval = savedHoldInterval;
        delayTicks = savedDelay;
        holdTicks = savedHoldTicks;
        lastStepTime = savedStepTime;
        lastHoldTime = savedHoldTime;
        cursor[0] = savedCursor[0];
        cursor[1] = savedCursor[1];
        setPosition(savedMeshState[0], savedMeshState[1], savedMeshState[2]);

        // setState runs only on change, so state 2 from a snapshot sets pendingStop again only
        // when the state differs.
        if (state != savedState) {
            setState(savedState);
        }

        if (hasRotation) {
            setRotation(savedX, savedZ);
        }

        restoring = false;
    }

    /**
     * Applies the current entry of the entity's own script.
     */
    public final boolean initPosition(boolean prerender) {
        return applyPosition(prerender, true, script, cursor[0], cursor[1]);
    }

    /**
     * Applies an entry of a script.
     *
     * <p>Reads the tiles, hold ticks, hold interval and scale from
     * {@code script[chapter][stage]}. With {@code useGridSnap} the model is placed
     * on {@link #targetTile}; without it the entry's tiles are taken relative to
     * the previous {@link #currentTile}. Unless {@code prerender} is set, the
     * entry's animation is started.</p>
     */
    public final boolean applyPosition(boolean prerender, boolean useGridSnap, String[][][] script, int chapter, int stage) {
        int srcTile = 0;
        int oldCurrent = currentTile;
        targetTile = Integer.parseInt(script[chapter][stage][0]);
        currentTile = Integer.parseInt(script[chapter][stage][1]);
        holdInterval = Integer.parseInt(script[chapter][stage][4]);
        holdTicks = Integer.parseInt(script[chapter][stage][3]);
        scalePercent = Integer.parseInt(script[chapter][stage][8]);
        if (!prerender) {
            System.out.println(type + ": initPosition " + stage + " " + targetTile + " " + currentTile);
        }
        // Without snapping, the old currentTile becomes the target and the entry's tile is added
        // to it as an offset, e.g. old 10 with entry 2 gives 12.
        if (!useGridSnap) {
            targetTile = oldCurrent;
            currentTile += targetTile;
        }
        // With no hold ticks, the hold interval is used as the delay before the next entry.
        if (holdTicks <= 0) {
            delayTicks = holdInterval;
        }
        if (useGridSnap) {
            int offsetX = SceneRenderer.computeOffset(targetTile, 0);
            int offsetZ = Actor.fromCameraDepth(SceneRenderer.computeOffset(targetTile, 1));
            setPosition(offsetX, height, offsetZ);
        }
        try {
            // The animation and timers are left untouched while a hit (state 2 or 4) is playing.
            if (state != 2 && state != 4 && !prerender) {
                try {
                    animator.setCurrentActTable(script[chapter][stage][2],
                            Integer.parseInt(script[chapter][stage][5]),
                            Integer.parseInt(script[chapter][stage][6]),
                            Integer.parseInt(script[chapter][stage][7]));
                } catch (Exception animEx) {
                    animator.switchAct(script[chapter][stage][2]);
                }
                lastStepTime = System.currentTimeMillis();
                lastHoldTime = lastStepTime;
                setState(0);
                animator.setSpeed(scalePercent);
            }
            if (!prerender) {
                pendingStop = false;
            }
        } catch (Exception ignored) {
        }
        visible = true;
        // Always returns false, so the retry loop in update runs initPosition once.
        return false;
    }

    /**
     * Per-frame update: advances the animation, moves the model toward
     * {@link #currentTile} and steps to the next script entry when the current
     * one is done.
     */
    public final boolean advance(boolean prerender) {
        if (!prerender) {
            try {
                animator.updateAnimation();
            } catch (Exception ignored) {
            }
        }
        // Steps are scaled by the entry's percentage; base 40 at 150% gives 60.
        int scaledWidth = baseWidth * scalePercent / 100;
        int scaledDepth = baseDepth * scalePercent / 100;
        int scaledHeight = baseHeight * scalePercent / 100;
        String[][][] activeScript = script;
        int[] activeCursor = cursor;
        if (state == 6) {
            super.advance(0, 0, 0, prerender);
            return false;
        }
        // While a pattern animation plays, it drives movement from its own table at column
        // patternIndex.
        if (animator.resumeAct != null || animator.isPlaying()) {
            try {
                if (!animator.isPlaying()) {
                    super.advance(0, 0, 0, prerender);
                    return false;
                }
                activeScript = animator.patterns;
                activeCursor = new int[]{0, animator.patternIndex};
            } catch (Exception e) {
                return false;
            }
        }
        int oldX = posX;
        int oldZ = getDrawDepth();
        int targetX = SceneRenderer.computeOffset(currentTile, 0);
        int targetZ = SceneRenderer.computeOffset(currentTile, 1);
        // A dying model keeps turning in the direction of its side-fall act.
        if (state == 3 && (animator.currentAct.equals(Animation.actNames[34][0]) ||
                animator.currentAct.equals(Animation.actNames[35][0]))) {
            if (animator.currentAct.equals(Animation.actNames[34][0])) {
                strafeLeft();
            } else {
                strafeRight();
            }
        } else {
            if (targetTile != currentTile) {
                if (currentTile % 9 == targetTile % 9 && currentTile > targetTile) {
                    if (oldZ != targetZ) {
                        moveBackward();
                    }
                } else if (currentTile % 9 == targetTile % 9 && currentTile < targetTile) {
                    if (oldZ != targetZ) {
                        moveForward();
                    }
                } else if (currentTile < targetTile) {
                    if (oldX != targetX) {
                        strafeLeft();
                    }
                } else if (currentTile > targetTile && oldX != targetX) {
                    strafeRight();
                }
            }
        }
        // Below height 100 a model in state 3 falls over and sinks by the scaled width.
        if (height < 100 && state == 3) {
            clearMotion();
            moveUp();
            super.advance(0, scaledWidth, 0, prerender);
            return false;
        }
        if (state == 3) {
            clearMotion();
            if (state == 3 && (animator.currentAct.equals(Animation.actNames[34][0]) ||
                    animator.currentAct.equals(Animation.actNames[35][0]))) {
                if (animator.currentAct.equals(Animation.actNames[34][0])) {
                    super.advance(scaledWidth, 0, 0, prerender);
                } else {
                    super.advance(scaledWidth, 0, 0, prerender);
                }
            } else {
                super.advance(0, 0, 0, prerender);
            }
            return false;
        }
        // Only checks that the current entry can be read
        try {
            if (activeCursor[0] >= 0 && activeCursor[1] >= 0) {
                if (activeScript[activeCursor[0]][activeCursor[1]][2] != null &&
                        !activeScript[activeCursor[0]][activeCursor[1]][2].equals(Animation.actNames[3][0])) {
                    activeScript[activeCursor[0]][activeCursor[1]][2].equals(Animation.actNames[2][0]);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            setState(6);
            return false;
        }
        if (activeCursor[0] >= 0 && activeCursor[1] >= 0 &&
                activeCursor[1] < activeScript[activeCursor[0]].length &&
                activeScript[activeCursor[0]][activeCursor[1]][2] != null &&
                (activeScript[activeCursor[0]][activeCursor[1]][2].equals(Animation.actNames[3][0]) ||
                        activeScript[activeCursor[0]][activeCursor[1]][2].equals(Animation.actNames[2][0]))) {
            super.advance(scaledHeight, 0, scaledHeight, prerender);
        } else {
            String curAct = animator.currentAct;
            if (curAct != null && (curAct.equals(Animation.actNames[8][0]) || curAct.equals(Animation.actNames[7][0]))) {
                super.advance(scaledDepth, 0, 0, prerender);
            } else if (curAct != null && curAct.equals(Animation.actNames[15][0])) {
                super.advance(0, 0, scaledDepth, prerender);
            } else if (curAct != null && curAct.equals(Animation.actNames[16][0])) {
                super.advance(scaledWidth * 2, 0, scaledWidth * 2, prerender);
            } else if (state == 2 || state == 3 || state == 4) {
                super.advance(0, 0, 0, prerender);
            } else {
                super.advance(scaledWidth, 0, scaledWidth, prerender);
            }
        }
        // Movement runs while there is no hold or the hold interval has not yet passed; otherwise
        // one hold tick is used up.
        if (holdTicks <= 0 || (int) (GameLevelScreen.getLastUpdateTime() - lastHoldTime) < holdInterval) {
            int moveX = 0;
            int moveZ = 0;
            if (targetTile != currentTile) {
                if (currentTile % 9 == targetTile % 9 && currentTile > targetTile) {
                    if (oldZ != targetZ) moveZ = 1;
                } else if (currentTile % 9 == targetTile % 9 && currentTile < targetTile) {
                    if (oldZ != targetZ) moveZ = 1;
                } else if (currentTile < targetTile) {
                    if (oldX != targetX) moveX = 1;
                } else if (currentTile > targetTile && oldX != targetX) {
                    moveX = 1;
                }
            }
            // The entry is done once the model has reached or passed its target on each moving axis
            if (moveX == 0 || moveX != 0 && ((oldX - targetX < 0 && posX - targetX >= 0) || (oldX - targetX > 0 && posX - targetX <= 0) || oldX == posX)) {
                if (moveZ == 0 || moveZ != 0 && ((oldZ - targetZ < 0 && Actor.toCameraDepth(depth) - targetZ >= 0) || (oldZ - targetZ > 0 && Actor.toCameraDepth(depth) - targetZ <= 0) || oldZ == Actor.toCameraDepth(depth))) {
                    if ((int) (GameLevelScreen.getLastUpdateTime() - lastStepTime) >= delayTicks) {
                        try {
                            activeCursor[1]++;
                            // The end of a row, or an entry with a null tile, ends the script in
                            // state 6.
                            if (activeCursor[1] == 0 || activeCursor[1] >= activeScript[activeCursor[0]].length ||
                                    activeScript[activeCursor[0]][activeCursor[1]][0] == null) {
                                setState(6);
                            } else if (activeScript[activeCursor[0]][activeCursor[1] - 1][9].equals("1") &&
                                    animator.loopCount < 1) {
                                activeCursor[1]--;
                                delayTicks += 500;
                            } else {
                                if (!prerender && Animation.isAct(animator.currentAct, 16)) {
                                    // Finishing an entry whose act is act 16 costs the cannon 10
                                    // health.
                                    Cannon.getInstance().setHealth(Cannon.getInstance().health - 10);
                                }
                                setState(6);
                                boolean retry;
                                do {
                                    retry = initPosition(prerender);
                                    if (retry) {
                                        activeCursor[1]++;
                                    }
                                } while (retry);
                            }
                        } catch (Exception ignored) {
                        }
                        GameLevelScreen inst = GameLevelScreen.getScreen();
                        // Only the hero, in a non-zero mode, fires the overlay-specific refreshes
                        // and events by row.
                        if (inst.mode != 0 && this == inst.hero) {
                            switch (inst.overlayId) {
                                case 0:
                                    if (getRow() == 0) {
                                        inst.requestRefresh();
                                    } else if (getRow() == 4) {
                                        // In overlay 0, row 4 loops back to column 0 after nine
                                        // entries.
                                        if (activeCursor[1] >= 9) activeCursor[1] = 0;
                                    } else if (getRow() == 6 || getRow() == 7) {
                                        inst.initLevel(0);
                                    }
                                    break;
                                case 1:
                                    if (getRow() == 0) inst.requestRefresh();
                                    break;
                                case 2:
                                    if (getRow() == 3 || getRow() == 4) {
                                        inst.requestRefresh();
                                    } else if (getRow() == 6) {
                                        inst.initLevel(2);
                                    }
                                    break;
                            }
                        }
                    }
                }
            }
            if (animator.isPlaying()) {
                animator.advancePattern(activeCursor[1]);
            }
        } else {
            holdTicks--;
            lastHoldTime = GameLevelScreen.getLastUpdateTime();
            if (!pendingStop) {
                return false;
            }
        }

        return false;
    }
}
