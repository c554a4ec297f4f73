/*
 * Drives the running game as a user would, for tests run inside the emulated phone. Key presses
 * and soft-key commands reach the object stored under the system property unnamed.display through
 * reflection. The current List or Form is read back as a bar-separated string for tests to
 * compare. Each input step sleeps afterwards so the game can react, and waitFor polls a condition
 * for up to a minute. The helpers that stop the game loop or swap its counter table restore what
 * they changed in a finally block, even when the step throws.
 */
package unnamed;

import static org.junit.Assert.fail;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

/** What a user does with the phone, for the tests that InPhone runs inside it. */
final class Phone {

    /**
     * Negative codes are the arrow, fire and left soft keys; typeCode instead sends each character
     * as its own char value, so '*' is 42 and '1' is 49.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6;

    /** A condition the tests wait for. */
    abstract static class Until {
        /**
         * Polled by waitFor every 50 ms until it returns true; an implementation may also press
         * keys, so each poll can move the game on.
         */
        abstract boolean holds();
    }

    static MainMIDlet midlet() {
        return MainMIDlet.getInstance();
    }

    static GameLevelScreen game() {
        return GameLevelScreen.getScreen();
    }

    static Displayable current() {
        return Display.getDisplay(midlet()).getCurrent();
    }

    static Object call(Object target, Class type, String name, Class[] types, Object[] args) {
        try {
            // getDeclaredMethod finds only methods declared on exactly this class, not inherited
            // ones, so callers pass the declaring class; setAccessible opens non-public methods
            // too.
            Method method = type.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (Exception e) {
            // Any failure, including an exception thrown inside the invoked method, ends the test
            // as a RuntimeException with the cause kept.
            throw new RuntimeException(e);
        }
    }

    private static void key(String what, int code) {
        // The property must already hold the display object, and its runtime class must itself
        // declare the named method taking one int.
        Object display = System.getProperties().get("unnamed.display");
        call(display, display.getClass(), what, new Class[] {int.class}, new Object[] {new Integer(code)});
    }

    static void hold(int code) {
        key("keyPressed", code);
        sleep(150);
    }

    static void release(int code) {
        key("keyReleased", code);
        sleep(100);
    }

    static void press(int code) {
        // A full press takes 250 ms: 150 after the down event and 100 after the up event.
        hold(code);
        release(code);
    }

    static void typeCode(String keys) {
        for (int i = 0; i < keys.length(); ++i) {
            // Each char is widened to its int value and used as the key code, so "*#" sends 42
            // then 35.
            press(keys.charAt(i));
        }
    }

    private static void act(Command command, Displayable screen) {
        Object display = System.getProperties().get("unnamed.display");
        // Hands the command to the display object as the soft key would, then waits 300 ms for the
        // screen to change.
        call(display, display.getClass(), "commandAction", new Class[] {Command.class, Displayable.class},
                new Object[] {command, screen});
        sleep(300);
    }

    /** Presses the soft key command with this label on the current screen. */
    static void command(String label) {
        Displayable screen = current();
        // The first command whose label matches exactly is fired; a missing label fails the test,
        // naming the screen's title.
        Vector commands = (Vector) call(screen, Displayable.class, "getCommands", new Class[0], new Object[0]);
        for (int i = 0; i < commands.size(); ++i) {
            Command command = (Command) commands.elementAt(i);
            if (command.getLabel().equals(label)) {
                act(command, screen);
                return;
            }
        }
        fail("no command " + label + " on " + screen.getTitle());
    }

    /** Selects the list item with this text. */
    static void select(String item) {
        List list = (List) current();
        for (int i = 0; i < list.size(); ++i) {
            if (list.getString(i).equals(item)) {
                // Selecting the item and then sending SELECT_COMMAND is what a user choosing it in
                // an implicit list does; the first exact match wins.
                list.setSelectedIndex(i, true);
                act(List.SELECT_COMMAND, list);
                return;
            }
        }
        fail("no item " + item + " in " + list.getTitle());
    }

    static String items() {
        List list = (List) current();
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < list.size(); ++i) {
            // Every item is followed by a bar, so items A and B give "A|B|" and an empty list
            // gives "".
            text.append(list.getString(i)).append('|');
        }
        return text.toString();
    }

    static String text() {
        Form form = (Form) current();
        StringBuffer text = new StringBuffer(form.getTitle()).append('|');
        for (int i = 0; i < form.size(); ++i) {
            // Only StringItems count; other items add nothing, so a form titled About with one
            // StringItem x gives "About|x|".
            if (form.get(i) instanceof StringItem) {
                text.append(((StringItem) form.get(i)).getText()).append('|');
            }
        }
        return text.toString();
    }

    static void waitFor(String what, Until until) {
        // The condition is checked first, so one that already holds returns at once without
        // sleeping; otherwise it is retried every 50 ms and fails only after 60 s.
        long end = System.currentTimeMillis() + 60000;
        while (!until.holds()) {
            if (System.currentTimeMillis() > end) {
                fail("waited in vain for " + what);
            }
            sleep(50);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs a step with the game loop stopped, as between two frames. */
    static void betweenFrames(Runnable step) {
        game().stopThread();
        sleep(150);
        try {
            step.run();
        } finally {
            // Restarting in finally keeps the game running for later tests even when the step
            // fails.
            game().startThread();
        }
    }

    /** Runs a step with a counter table of its own in the level screen, as a new level has. */
    static void withOwnCounters(Runnable step) {
        Hashtable counts = GameLevelScreen.getSpawnCounts(game());
        GameLevelScreen.setSpawnCounts(game(), new Hashtable());
        try {
            step.run();
        } finally {
            // Putting the old table back drops whatever counts the step made.
            GameLevelScreen.setSpawnCounts(game(), counts);
        }
    }

    /** The objects the rule tests build need a cannon to lay them out against. */
    static Cannon cannon() {
        // Created on first use; later calls return the same instance until something else replaces
        // it.
        if (Cannon.getInstance() == null) {
            Cannon.setInstance(new Cannon());
        }
        return Cannon.getInstance();
    }
}
