/*
 * Runs a fixed-rate game loop on a MIDP GameCanvas: a background thread calls update, draws into
 * the canvas's off-screen graphics and repaints, then waits out the rest of each 50 ms frame.
 * Progress is a small state machine kept in state, previousState and stateTimer. setState does the
 * entry work for each state: renderer resource calls, soft-key commands and looped playback.
 * update advances the timed states and hands the rest to abstract tick hooks that a subclass
 * supplies. A paused flag and a nonzero mode take precedence over the state in update, renderState
 * and handleCommand alike, and commands are held in two priority slots that keyPressed fires from
 * the soft-key codes.
 */
package unnamed;

import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public abstract class GameLoopCanvas extends GameCanvas implements Runnable {

    /**
     * Set by every constructor call and returned by getInstance, so it holds the most recently
     * built canvas.
     */
    private static GameLoopCanvas instance;
    /**
     * Off-screen graphics taken once in the constructor; renderBuffer draws into this same object
     * every frame.
     */
    private final Graphics bufferGraphics;
    /**
     * The run loop continues only while this field equals the thread running it; volatile so that
     * a null written by stopThread is seen by the loop thread.
     */
    private volatile Thread thread = null;
    public MainMIDlet midlet;
    public Controller controller;
    /**
     * Slot for a priority-0 command, fired by key code -6; see addCommand.
     */
    public Command primaryCommand;
    /**
     * Slot for a priority-1 command, fired by key code -7.
     */
    public Command secondaryCommand;
    public Command backCommand;
    public Command continueCommand;
    public Command playCommand;
    public static int screenWidth;
    public static int screenHeight;
    public int previousState;
    public int state;
    /**
     * Ticks spent in the current state; update adds one per tick in most states, and setState
     * resets it for the timed ones.
     */
    public int stateTimer;
    public int baseIndex;
    public int alternateIndex = 0;
    /**
     * Limits are milliseconds divided by getFps: 1000/50 gives 20 ticks, 3000/50 gives 60 and
     * 5000/50 gives 100, so at 50 ms a frame they last about 1, 3, 3 and 5 seconds. getFps returns
     * a constant, so these initializers do not depend on constructor state.
     */
    private final int splashTicks = 1000 / this.getFps();
    private final int fadeTicks = 3000 / this.getFps();
    private final int sceneTicks = 3000 / this.getFps();
    private final int exitTicks = 5000 / this.getFps();
    public int levelIndex;
    public int score;
    public int offsetX;
    public int offsetY;
    public int mode;
    public int overlayId;
    /**
     * Time of the last backlight refresh; refreshBacklight acts again only once more than 10000 ms
     * have passed.
     */
    public long lastLightTime = System.currentTimeMillis();
    public boolean paused = false;
    /**
     * Counts ticks while paused and is passed to drawLoadingScreen; pause resets it to 0.
     */
    private int pauseTicks = 0;
    public long lastFrameTime = System.currentTimeMillis();

    public final int getFps() {
        return 50;
    }

    public final static GameLoopCanvas getInstance() {
        return instance;
    }

    /**
     * Sets up static screen size, renderer and commands before entering splash state -2. The
     * command labels are taken from midlet.language, so it must be ready first.
     */
    public GameLoopCanvas(MainMIDlet midlet, Controller controller) {
        // false means key events are not suppressed, so keyPressed still receives every key.
        super(false);
        instance = this;
        this.midlet = midlet;
        this.controller = controller;
        this.setFullScreenMode(true);
        this.bufferGraphics = this.getGraphics();
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
        GameRenderer.init();
        // Play and continue get priority 1 and back gets priority 0, which decides the slot each
        // one lands in through addCommand.
        this.playCommand = new Command(KeyCodes.getText(midlet.language, KeyCodes.PLAY), Command.EXIT, 1);
        this.backCommand = new Command(KeyCodes.getText(midlet.language, KeyCodes.TXT_BACK), Command.OK, 0);
        this.continueCommand = new Command(KeyCodes.getText(midlet.language, KeyCodes.TXT_CONTINUE), Command.EXIT, 1);
        // these two commands are created but never kept
        new Command(KeyCodes.getText(midlet.language, KeyCodes.TXT_INFO), Command.EXIT, 1);
        new Command(" ", Command.OK, 0);
        // -1 means no scene, which is what hasScene checks.
        this.levelIndex = -1;
        // previousState becomes the default 0 here, since state has not been set yet; entering -2
        // also calls releaseMap and releaseSplash and zeroes stateTimer.
        this.setState(-2);
        // Starts the view at minus one fifth of the first mapScrollSteps entry; for example, an
        // entry of 100 gives an offset of -20.
        this.offsetX = -GameRenderer.mapScrollSteps[0][0] / 5;
        this.offsetY = -GameRenderer.mapScrollSteps[0][1] / 5;
    }

    public final synchronized void startThread() {
        // The new thread replaces the field, so a loop still running on an older thread ends at
        // its next check.
        this.thread = new Thread(this);
        this.thread.start();
    }

    public final synchronized void stopThread() {
        // The thread is not interrupted; the loop sees the null on its next check, after the
        // current wait of at most 50 ms.
        this.thread = null;
    }

    public final int getActiveIndex() {
        // Any nonzero mode selects alternateIndex; mode 0 selects baseIndex.
        return this.mode != 0 ? this.alternateIndex : this.baseIndex;
    }

    public final void run() {
        Thread currentThread = Thread.currentThread();
        long time = System.currentTimeMillis();

        try {
            while (currentThread == this.thread) {
                time = System.currentTimeMillis();
                // While the canvas is hidden, no update or drawing happens, so timers and tick
                // hooks stand still, but the loop keeps its pacing.
                if (this.isShown()) {
                    this.update();
                    // The frame is drawn into the buffer first; repaint then calls paint, which
                    // runs renderState again on the screen Graphics, and serviceRepaints blocks
                    // until that is done, so the timing below covers the full frame.
                    this.renderBuffer();
                    this.repaint();
                    this.serviceRepaints();
                }

                // sleep out the rest of the 50 ms frame
                if ((time = System.currentTimeMillis() - time) < 50L) {
                    // wait needs this object's monitor, which the synchronized startThread and
                    // stopThread also use.
                    synchronized (this) {
                        this.wait(50L - time);
                    }
                } else {
                    Thread.yield();
                }
            }

        } catch (InterruptedException ex) {
        } catch (Exception ex) {
            // After being printed, an exception ends the loop, so updates stop until startThread
            // is called again; an interrupt ends it without output.
            ex.printStackTrace();
        }
    }

    public final void goBack() {
        // Restores the prior state directly rather than through setState, so no renderer release,
        // timer reset or command change takes place.
        this.state = this.previousState;
        this.midlet.showPauseMenu();
        this.midlet.returnToMenu();
    }

    public void setState(int state) {
        // Every state except -3 calls releaseMap and every state except -1 calls releaseSplash, so
        // only the state being entered keeps its own resource.
        if (state != -3) {
            GameRenderer.releaseMap();
        }

        if (state != -1) {
            GameRenderer.releaseSplash();
        }

        // Recorded before the switch so goBack can return to it; two setState calls in a row lose
        // the older value.
        this.previousState = this.state;
        this.state = state;
        switch (this.state) {
            case -3:
                this.showBackCommand();
                break;
            case -2:
                this.stateTimer = 0;
                break;
            case -1:
                GameRenderer.loadSplash();
                // The same playLooped(0, 3) call is made when entering state 7; state 6 uses
                // playLooped(4, 3).
                this.controller.playLooped(0, 3);
                this.stateTimer = 0;
                break;
            case 0:
                this.showBackCommand();
                this.stateTimer = 0;
                break;
            case 1:
            case 2:
                // States 1, 2, 6 and 7 leave both command slots empty.
                this.clearCommands();
                this.stateTimer = 0;
                break;
            case 3:
                this.showBackCommand();
                this.stateTimer = 0;
                break;
            case 4:
                // Unlike most states, 4 and -3 do not reset stateTimer.
                this.showMenuCommands();
                break;
            case 5:
                this.showBackCommand();
                this.stateTimer = 0;
                break;
            case 6:
                this.clearCommands();
                this.controller.playLooped(4, 3);
                this.stateTimer = 0;
                break;
            case 7:
                this.clearCommands();
                this.controller.playLooped(0, 3);
                this.stateTimer = 0;
        }
    }

    public void clearMode() {
        this.mode = 0;
    }

    public final void setOverlay(int overlayId) {
        this.mode = 1;
        this.overlayId = overlayId;
    }

    public final void setScore(int score) {
        // Negative values clamp to 0; for example, -5 stores 0 and 7 stores 7.
        this.score = score < 0 ? 0 : score;
    }

    public void onEnter(int param) throws Exception {
    }

    public void enterScene(int levelIndex) throws Exception {
        this.setScore(0);
        this.levelIndex = levelIndex;
        this.isReady();
        // State 3 zeroes stateTimer and shows the back command; update then calls onLoadTick on
        // each tick.
        this.setState(3);
    }

    public boolean isReady() {
        return true;
    }

    public void nextScene() {
        ++this.levelIndex;
    }


    public final boolean hasScene() {
        // False after construction, after state 1's reset, and on every tick of states 5, 6 and 7,
        // which set levelIndex back to -1.
        return this.levelIndex != -1;
    }

    public final void refreshBacklight() {
        // Called from every update, but it acts at most once per 10 s of wall time.
        if (System.currentTimeMillis() - this.lastLightTime > 10000L) {
            try {
                // Looking up the class first makes a device without it throw
                // ClassNotFoundException here, which the empty catch absorbs before DeviceControl
                // is used.
                Class.forName("com.nokia.mid.ui.DeviceControl");
                DeviceControl.setLights(0, 100);
            } catch (Exception ex) {
            }

            // The timestamp moves on whether or not the call worked, so a failing device is tried
            // again only every 10 s.
            this.lastLightTime = System.currentTimeMillis();
        }
    }

    public final void pause() {
        this.paused = true;
        this.pauseTicks = 0;
    }

    public final void resume() {
        this.paused = false;
    }

    private void updateFrameTime() {
        System.currentTimeMillis();
        this.lastFrameTime = System.currentTimeMillis();
    }

    public final void update() {
        this.refreshBacklight();
        this.updateFrameTime();
        // Precedence is paused, then a nonzero mode, then the state; renderState follows the same
        // order.
        if (this.paused) {
            ++this.pauseTicks;
        } else if (this.mode != 0) {
            this.onOverlayTick();
        } else {
            switch (this.state) {
                case -3:
                    this.onMapTick();
                    break;
                case -2:
                    ++this.stateTimer;
                    // After 20 ticks (about 1 s) the logo gives way to the splash; renderState can
                    // end it sooner when drawLogo returns false.
                    if (this.stateTimer >= this.splashTicks) {
                        this.setState(-1);
                    }
                    break;
                case -1:
                    ++this.stateTimer;
                    if (this.stateTimer >= this.fadeTicks) {
                        this.setState(0);
                        // The pause menu is shown when the midlet's client state equals its mode;
                        // otherwise the main menu is shown.
                        if (this.midlet.getClientState() == this.midlet.mode) {
                            this.midlet.showPauseMenu();
                        } else {
                            this.midlet.showMainMenu();
                        }
                    }
                    break;
                case 0:
                    ++this.stateTimer;
                    break;
                case 1:
                    ++this.stateTimer;
                    if (this.stateTimer <= 0) {
                        this.levelIndex = -1;
                        this.setState(0);
                        this.midlet.showPauseMenu();
                    }
                    break;
                case 2:
                    ++this.stateTimer;
                    if (this.stateTimer <= 0) {
                        this.setState(3);
                    }
                    break;
                case 3:
                    // In state 3 the hook runs before the increment, so it sees 0 on the first
                    // tick, while onPlayTick in state 4 runs after it and first sees 1.
                    this.onLoadTick();
                    ++this.stateTimer;
                    break;
                case 4:
                    ++this.stateTimer;
                    this.onPlayTick();
                    break;
                case 5:
                    this.levelIndex = -1;
                    ++this.stateTimer;
                    this.onSceneEndTick();
                    break;
                case 6:
                    this.levelIndex = -1;
                    ++this.stateTimer;
                    // For example, entering state 6 sets the timer to 0, the 60th tick brings it
                    // to 60 and the screen ends; each earlier tick calls onTransitionTick.
                    if (this.stateTimer >= this.sceneTicks) {
                        ScoreStore store = this.midlet.saveData;
                        // States 6 and 7 end in the same way: show name entry if score
                        // qualifies, otherwise show info, then return to state 0.
                        boolean showScoreEntry = store.isBelowScore(this.score);
                        if (showScoreEntry) {
                            store.showNameEntry(this.score);
                        } else {
                            this.midlet.showInfo();
                        }

                        // Runs after the score screen is chosen; it resets the timer and puts the
                        // back command in place.
                        this.setState(0);
                    } else {
                        this.onTransitionTick();
                    }
                    break;
                case 7:
                    this.levelIndex = -1;
                    ++this.stateTimer;
                    // The same flow as state 6, but with 100 ticks, about 5 s.
                    if (this.stateTimer >= this.exitTicks) {
                        ScoreStore store = this.midlet.saveData;
                        boolean showScoreEntry = store.isBelowScore(this.score);
                        if (showScoreEntry) {
                            store.showNameEntry(this.score);
                        } else {
                            this.midlet.showInfo();
                        }

                        this.setState(0);
                    } else {
                        this.onTransitionTick();
                    }
            }
        }

    }

    public abstract void onMapTick();

    public abstract void onOverlayTick();

    public abstract void onTransitionTick();

    public abstract void onPlayTick();

    public abstract void onSceneEndTick();

    public abstract void onLoadTick();

    /**
     * Both paint and renderBuffer go through renderState, so the buffer and the screen show the
     * same frame.
     */
    public final void paint(Graphics g) {
        this.renderState(g);
    }

    public final void renderBuffer() {
        this.renderState(this.bufferGraphics);
    }

    public final void renderState(Graphics g) {
        if (this.paused) {
            GameRenderer.drawLoadingScreen(g, this.pauseTicks);
        } else if (this.mode != 0) {
            this.drawOverlay(g);
        } else if (this.state == -3) {
            GameRenderer.drawMapAt(g, this.offsetX, this.offsetY);
        } else if (this.state == -2) {
            // A false result switches to state -1 during drawing, so loadSplash and playLooped are
            // then called from the paint path.
            if (!GameRenderer.drawLogo(g)) {
                this.setState(-1);
            }
        } else if (this.state == -1) {
            GameRenderer.drawSplash(g);
        } else if (this.state == 3) {
            this.drawIntro(g);
        } else if (this.state == 0) {
        } else if (this.state == 4) {
            this.drawPlay(g);
        } else if (this.state == 7) {
            this.drawEnding(g);
        } else if (this.state == 6) {
            this.drawGameOver(g);
        } else if (this.state == 5) {
            this.drawTimeUp(g);
        }

    }

    public abstract void drawGameOver(Graphics g);

    public abstract void drawEnding(Graphics g);

    public abstract void drawTimeUp(Graphics g);

    public abstract void drawIntro(Graphics g);

    public abstract void drawPlay(Graphics g);

    public abstract void drawOverlay(Graphics g);

    public final void addCommand(Command cmd) {
        // The GameCanvas version is not called, so the commands are only stored here. Priority 0
        // fills primaryCommand, 1 fills secondaryCommand, and any other priority is ignored; a
        // later command with the same priority replaces the earlier one.
        if (cmd.getPriority() == 0) {
            this.primaryCommand = cmd;
        } else if (cmd.getPriority() == 1) {
            this.secondaryCommand = cmd;
        }

    }

    public final void removeCommand(Command cmd) {
        // Matches by reference and clears only the first slot that matches.
        if (this.primaryCommand == cmd) {
            this.primaryCommand = null;
        } else if (this.secondaryCommand == cmd) {
            this.secondaryCommand = null;
        }

    }

    public final void showMenuCommands() {
        // Back has priority 0 and play priority 1, so back goes to key -6 and play to key -7.
        this.addCommand(this.backCommand);
        this.addCommand(this.playCommand);
    }

    public final void showContinueCommand() {
        this.clearCommands();
        this.addCommand(this.continueCommand);
    }

    public final void showBackCommand() {
        this.clearCommands();
        this.addCommand(this.backCommand);
    }

    public final void clearCommands() {
        // Each call passes the slot's own content, so both slots end up null even if one was
        // already empty.
        this.removeCommand(this.secondaryCommand);
        this.removeCommand(this.primaryCommand);
    }

    /**
     * Rebuilds the back command so its label follows the current midlet.language. The parameter d is
     * not used.
     */
    public final void refreshCommands(int d) {
        // The new command is stored both in the slot and in backCommand, so the identity check in
        // handleCommand still matches it.
        if (this.secondaryCommand == this.backCommand) {
            this.removeCommand(this.secondaryCommand);
            this.secondaryCommand = this.backCommand = new Command(KeyCodes.getText(this.midlet.language, KeyCodes.TXT_BACK), Command.OK, 0);
        }

        if (this.primaryCommand == this.backCommand) {
            this.removeCommand(this.primaryCommand);
            this.primaryCommand = this.backCommand = new Command(KeyCodes.getText(this.midlet.language, KeyCodes.TXT_BACK), Command.OK, 0);
        }

        // Re-adding sorts by priority again, so a priority-0 command held in the secondary slot is
        // also copied into primaryCommand and replaces what was there.
        if (this.primaryCommand != null) {
            this.addCommand(this.primaryCommand);
        }

        if (this.secondaryCommand != null) {
            this.addCommand(this.secondaryCommand);
        }

    }

    public final void handleCommand(Command cmd, Displayable displayable) {
        if (this.paused) {
            return;
        }

        // The map state goes back on any command before mode is checked; with an overlay active,
        // any command returns to the menu.
        if (this.state == -3) {
            this.goBack();
        } else if (this.mode != 0) {
            this.midlet.returnToMenu();
        } else if (this.state != 7 && this.state != 6 && this.state != 5) {
            if (cmd == this.backCommand) {
                this.midlet.showPauseMenu();
            } else if (this.state == 4 && cmd == this.playCommand) {
                // The play command acts only in state 4, where showMenuCommands put it in place.
                GameLevelScreen.getPlayer().nextSelector();
            }
        }
    }

    public final int getGameAction(int keyCode) {
        try {
            // For an invalid key code the platform throws IllegalArgumentException; 0 is returned
            // instead, which matches no game action.
            return super.getGameAction(keyCode);
        } catch (Exception ex) {
            return 0;
        }
    }

    public void keyPressed(int keyCode) {
        if (this.paused) {
            return;
        }
        // These are the two soft-key codes; if the slot is empty, handleCommand still runs, with a
        // null command.
        if (keyCode == -6) {
            this.handleCommand(this.primaryCommand, this);
        } else if (keyCode == -7) {
            this.handleCommand(this.secondaryCommand, this);
        } else {
            // any other key skips the timed screens
            switch (this.state) {
                case -3:
                    return;
                case -1:
                    // Setting the timer to its limit lets the next update's increment pass the >=
                    // check; in state 6, for example, it becomes 60, then 61 on the next tick, and
                    // the screen ends.
                    this.stateTimer = this.fadeTicks;
                    return;
                case 6:
                    this.stateTimer = this.sceneTicks;
                    return;
                case 7:
                    this.stateTimer = this.exitTicks;
            }
        }
    }
}
