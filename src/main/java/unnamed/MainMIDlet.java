package unnamed;

import com.bpi.pa.client.PASClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class MainMIDlet extends MIDlet {

    /** Counter read from the save data; once negative it is no longer decremented. */
    public int saveSlot = 0;

    public int mode = 1;

    public int state = 0;

    public PASClient client;

    public static int locale;

    public static boolean hasSound = false;

    public static boolean hasVibration = false;

    public static boolean debugMode = false;

    public static int defaultLocale = 2;

    /** Sound setting, loaded from the save data. */
    public boolean soundOn;

    /** Second setting flag, loaded from the save data. */
    public boolean vibrationOn;

    public int language;

    /** Reference to the persistent score and settings store. */
    public ScoreStore saveData;

    private Controller controller;

    /** Builds and holds the menu screens. */
    public MenuManager menuManager;

    /** The game canvas, created on the first call of {@link #startApp()}. */
    private GameLoopCanvas currentScreen;

    private static MainMIDlet instance;

    public static final MainMIDlet getInstance() {
        return instance;
    }

    /**
     * Sets the default flags and locale, loads the saved settings and creates
     * the controller, the client and the menu manager.
     */
    public MainMIDlet() {
        hasSound = true;
        // Both flags start on and are overwritten from the save data once the store exists.
        soundOn = hasSound;
        hasVibration = true;
        vibrationOn = hasVibration;
        debugMode = false;
        locale = 1;

        int detectedLocale;
        // The locale is replaced only by an index above -1; parseLocaleIndex always returns -1
        // here, so locale stays 1.
        if ((detectedLocale = parseLocaleIndex(System.getProperty("microedition.locale"))) > -1) {
            locale = detectedLocale;
        }
        // currentScreen is still null here, so only the field is set.
        setLanguage(locale);
        // Load persisted score/settings before anything reads them
        saveData = new ScoreStore(this);

        // The controller takes this MIDlet and is created after the save store, so the store is
        // ready before it.
        controller = new Controller(this);

        // Read the saved settings
        soundOn = saveData.isEnabled();
        vibrationOn = saveData.isSupported();

        client = new PASClient();

        // A negative counter stops reloadSave from decrementing it further.
        saveSlot = saveData.readCounter();

        menuManager = new MenuManager(this);
        new Form("");
        // The static instance is published last, so getInstance() returns null until construction
        // has finished.
        instance = this;
    }

    /**
     * Called by LCDUI at application start and when returning to the foreground.
     * On first call, creates {@link GameLevelScreen}, shows it and starts the {@link PASClient}.
     */
    public final void startApp() {
        Display display = Display.getDisplay(this);
        Displayable current = display.getCurrent();

        // First launch - no screen has been shown yet
        if (current == null) {
            currentScreen = new GameLevelScreen(this, controller);
            currentScreen.startThread();
            currentScreen.repaint();
            // Painting is forced before the screen is set current, so the first frame is drawn
            // when it appears.
            currentScreen.serviceRepaints();
            setScreen(currentScreen);
            // The client is started once, only on the first launch.
            client.a(this);
            return;
        }
        // Returning from pause - resume the game thread
        if (current == currentScreen) {
            currentScreen.startThread();
            currentScreen.repaint();
            currentScreen.serviceRepaints();
        }
        setScreen(current);
    }

    /** Delegates to {@link Display#setCurrent(Displayable)} on this device's default display. */
    public final void setScreen(Displayable d) {
        Display.getDisplay(this).setCurrent(d);
    }

    /**
     * Called by LCDUI when the application is paused (incoming call, etc.).
     * Only stops the game thread if the current screen is the active play surface.
     */
    public final void pauseApp() {
        Display display = Display.getDisplay(this);
        Displayable current = display.getCurrent();
        // Only the game screen owns a thread; menus need no stop.
        if (current == currentScreen) {
            currentScreen.stopThread();
        }
    }

    /**
     * Called by LCDUI when the MIDlet is being shut down.
     * Stops the game thread if the game screen exists.
     *
     * @param unconditional {@code true} indicates a forced shutdown
     */
    public final void destroyApp(boolean unconditional) {
        if (currentScreen != null) {
            currentScreen.stopThread();
        }
    }

    /**
     * Full application exit sequence: stops the {@link PASClient}, calls
     * {@link #destroyApp(boolean)} and notifies the platform.
     */
    public final void exit() {
        // The client is stopped before the platform teardown.
        client.b_2();

        destroyApp(false);
        notifyDestroyed();
    }

    /**
     * Sets the sound flag. Turning it off stops playback; turning it on starts
     * playback unless the current screen reports a loaded scene.
     *
     * @param on {@code true} to enable game sound
     */
    public final void setSoundEnabled(boolean on) {
        soundOn = on;

        if (!on) {
            controller.stopAll();
            return;
        }

        // A loaded scene suppresses the background sound when sound is switched back on.
        if (currentScreen != null && currentScreen.hasScene()) {
            return;
        }

        controller.playLooped(0, 2);
    }

    /**
     * Stores the language index and passes it to the current screen, if there is one.
     */
    public final void setLanguage(int index) {
        language = index;

        if (currentScreen != null) {
            currentScreen.refreshCommands(index);
        }
    }

    /**
     * Decrements the saved counter and reads it back, unless it is already negative.
     */
    public final void reloadSave() {
        // A negative counter is left unchanged.
        if (saveSlot < 0) {
            return;
        }

        saveData.decrementCounter();
        saveSlot = saveData.readCounter();
    }

    /** Returns the value of the client's {@link PASClient#a_8} field. */
    public final int getClientState() {
        return client.a_8;
    }

    /**
     * Builds the main menu and switches to it if it exists.
     */
    public final void showMainMenu() {
        menuManager.showMainMenu();
        menuManager.showTrialForm();

        if (menuManager.trialForm != null) {
            setScreen(menuManager.trialForm);
        }
    }

    /**
     * Builds the pause menu and, if it exists, stops the game thread and switches to it.
     */
    public final void showPauseMenu() {
        menuManager.showMainMenu();
        menuManager.showLanguageList();

        if (menuManager.mainList != null) {
            if (currentScreen != null) {
                currentScreen.stopThread();
            }
            setScreen(menuManager.mainList);
        }
    }

    /**
     * Clears the game screen's mode, shows the pause menu and refreshes the menu.
     */
    public final void returnToMenu() {
        // Fails with a NullPointerException if called before startApp has created the screen.
        currentScreen.clearMode();
        showPauseMenu();
        menuManager.showHelpList();
    }

    /**
     * Shows the game screen, then the pause menu, then the info and confirmation screens.
     */
    public final void showInfo() {
        setScreen(currentScreen);
        showPauseMenu();
        menuManager.showScores();
        menuManager.restrictScoresCommands();
    }

    /**
     * Restarts the game thread, enters scene 0 and shows the game screen.
     * Exceptions are ignored.
     */
    public final void resumeGame() {
        // The thread is restarted before the scene is entered, so entering happens while the loop
        // runs.
        currentScreen.startThread();
        currentScreen.repaint();
        currentScreen.serviceRepaints();

        // If enterScene throws, the screen switch is skipped and the previous displayable stays
        // shown.
        try {
            currentScreen.enterScene(0);
            setScreen(currentScreen);
        } catch (Exception ex) {
        }
    }

    /**
     * Restarts and repaints the game screen, swaps its commands for the menu commands and shows
     * it.
     */
    public final void refreshScreen() {
        currentScreen.startThread();
        currentScreen.repaint();
        currentScreen.serviceRepaints();
        currentScreen.clearCommands();
        currentScreen.showMenuCommands();
        setScreen(currentScreen);
    }

    /**
     * Sets the game screen's state to -3, replaces its commands, restarts it,
     * shows it and resets the renderer.
     */
    public final void quitToTitle() {
        // State -3 is set before the thread restarts, so the first loop pass already sees it.
        currentScreen.setState(-3);
        currentScreen.clearCommands();
        currentScreen.showContinueCommand();
        currentScreen.startThread();
        currentScreen.repaint();
        currentScreen.serviceRepaints();
        setScreen(currentScreen);
        GameRenderer.loadMapAsync();
    }

    /**
     * Transitions into the mission at the given stage.
     * Garbage collects, sleeps briefly, stops the sound, passes the stage to the
     * screen, replaces its commands, starts the game thread, enters the stage
     * and then shows the game screen.
     * Any exception during the start is swallowed.
     *
     * @param stageNum stage number to enter
     */
    public final void loadLevel(int stageNum) {
        // A collection and a short pause before the stage load give the heap time to free memory
        // from the previous stage.
        System.gc();

        try {
            Thread.sleep(200L);
        } catch (Exception e) {
        }

        // Stop any playing sound before entering the stage
        controller.stopAll();
        // Tell the screen which stage was selected
        currentScreen.setOverlay(stageNum);
        currentScreen.clearCommands();
        currentScreen.showContinueCommand();

        try {
            currentScreen.startThread();
            currentScreen.repaint();
            currentScreen.serviceRepaints();
            currentScreen.onEnter(stageNum);
            setScreen(currentScreen);
        } catch (Exception swallowed) {
        }
    }

    /**
     * Reads an entire resource into a byte array.
     * Uses {@code Class.forName("java.lang.String").getResourceAsStream(path)}.
     *
     * @param resourcePath resource path
     * @return raw byte content of the resource
     * @throws Exception if the resource cannot be read
     */
    public static final byte[] readResource(String resourcePath) throws Exception {
        // The resource is looked up through the String class, so the path is resolved against the
        // root of the archive; a leading "/" is expected.
        InputStream is = Class.forName("java.lang.String").getResourceAsStream(resourcePath);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[5000];
        int bytesRead = 0;
        // Reads in chunks of up to 5000 bytes until read returns -1; zero-length reads are
        // skipped.
        while (bytesRead != -1) {
            bytesRead = is.read(chunk);
            if (bytesRead > 0) {
                buffer.write(chunk, 0, bytesRead);
            }
        }
        is.close();
        return buffer.toByteArray();
    }

    /**
     * Always returns -1; a locale shorter than 2 characters throws
     * StringIndexOutOfBoundsException, and a null one throws NullPointerException.
     */
    public final int parseLocaleIndex(String locale) {
        String localeName = locale.substring(0, 2);
        return -1;
    }
}
