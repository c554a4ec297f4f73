/*
 * Walks one emulated phone session through the game: the trial form, the menu, a first level,
 * saving a high score, the info, help and options screens, running out of tries, buying and
 * exiting. The name order fixed on the class is the run order. Each test starts on the screen and
 * game state the previous one left, so none can run alone or be reordered. The helpers wait on
 * game fields rather than fixed delays, pressing keys inside a wait where the game needs input to
 * move on.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

/** The jobs a user does, in the order a user does them: one phone, one walk. */
@RunWith(InPhone.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UserTest {

    private static void toPlay() {
        // The first wait needs state 3 while unpaused. The second presses FIRE on every poll that
        // still finds state 3, until state 4 with sessionComplete set and at least one object
        // listed.
        waitFor("the level intro", new Until() {
            boolean holds() {
                return game().state == 3 && !game().paused;
            }
        });
        waitFor("play with the units of the first group", new Until() {
            boolean holds() {
                if (game().state == 3) {
                    press(FIRE);
                }
                return game().state == 4 && game().sessionComplete && GameLevelScreen.getObjectList().size() > 0;
            }
        });
    }

    private static EnemyActor firstEnemy() {
        // Returns the first targetable EnemyActor in list order, or null when there is none; a7
        // relies on the null.
        for (int i = 0; i < GameLevelScreen.getObjectList().size(); ++i) {
            Object unit = GameLevelScreen.getObjectList().elementAt(i);
            if (unit instanceof EnemyActor && ((EnemyActor) unit).isTargetable()) {
                return (EnemyActor) unit;
            }
        }
        return null;
    }

    private static boolean inFlight(Shell shot) {
        // Compares by identity with every projectile slot, so a shot counts as in flight only
        // while that exact object is still listed.
        for (int i = 0; i < EnemyActor.projectileCount(); ++i) {
            if (EnemyActor.getProjectile(i) == shot) {
                return true;
            }
        }
        return false;
    }

    /** Has the unit fire one shot between two frames and waits until it has reached the player. */
    private static void shotAtPlayer(final EnemyActor unit) {
        final Shell[] shot = new Shell[1];
        // Firing and reading the last projectile slot in one stopped window makes the shell taken
        // the one just fired, before the loop can move or remove it.
        betweenFrames(new Runnable() {
            public void run() {
                unit.fire();
                shot[0] = EnemyActor.getProjectile(EnemyActor.projectileCount() - 1);
            }
        });
        // The shot is taken to have reached the player once it has left the projectile list.
        waitFor("the shot to reach the player", new Until() {
            boolean holds() {
                return !inFlight(shot[0]);
            }
        });
    }

    /** The form the game shows at the end of its splash while unpaid. */
    private static void trialForm() {
        midlet().showMainMenu();
        // The wait covers the delay before the phone actually shows the form.
        waitFor("the trial form", new Until() {
            boolean holds() {
                return current() == midlet().menuManager.trialForm;
            }
        });
    }

    /** The menu built afresh, once the phone shows it. */
    private static void freshMenu() {
        // showPauseMenu builds the main list again, so entries that depend on flags such as
        // debugMode appear or vanish.
        midlet().showPauseMenu();
        waitFor("the new menu", new Until() {
            boolean holds() {
                return current() == midlet().menuManager.mainList;
            }
        });
    }

    /** The left soft key on the map or in a tutorial; the phone shows the help list a moment later. */
    private static void backToHelp() {
        press(LEFT_SOFT);
        waitFor("the help list", new Until() {
            boolean holds() {
                return current() instanceof List && current().getTitle().equals("Help");
            }
        });
    }

    @Test
    public void a1_startShowsTheTrialFormWithFiveTries() {
        // Needs no input: after launch the game reaches the trial form on its own, and the form
        // reports five tries.
        waitFor("the trial form", new Until() {
            boolean holds() {
                return current() == midlet().menuManager.trialForm;
            }
        });
        assertTrue(text(), text().indexOf("You now have 5 times to try the game.") >= 0);
    }

    @Test
    public void a2_trialOpensTheMainMenuAndCountsATry() {
        // Trial uses one of the five tries, so saveSlot and the stored counter both drop to 4.
        command("Trial");
        assertSame(midlet().menuManager.mainList, current());
        assertEquals("New game|High scores|Info|Help|Options|About|", items());
        assertEquals(4, midlet().saveSlot);
        assertEquals(4, midlet().saveData.readCounter());
    }

    @Test
    public void a3_newGameReachesPlayWithTheFirstUnits() {
        select("New game");
        toPlay();
        assertEquals(0, game().levelIndex);
        assertEquals("enemy-1A", firstEnemy().stateKey);
        assertEquals(100, firstEnemy().getCounter());
    }

    @Test
    public void a4_aLockedShotHitsAndEnemyShotsHurtUnlessTheShieldIsUp() {
        final EnemyActor unit = firstEnemy();
        waitFor("the aim to lock on", new Until() {
            boolean holds() {
                if (GameLevelScreen.getPlayer().target == null) {
                    // Steers only while nothing is locked: RIGHT when the unit's x plus the
                    // player's sway is positive, else LEFT; posX 20 with sway -30 gives -10, so
                    // LEFT.
                    press(unit.posX + GameLevelScreen.getPlayer().sway > 0 ? RIGHT : LEFT);
                }
                return GameLevelScreen.getPlayer().target == unit;
            }
        });
        final int score = game().score;
        waitFor("a hit", new Until() {
            boolean holds() {
                // One shot in flight at a time, so that only one hits.
                if (GameLevelScreen.getPlayer().shellCount() == 0) {
                    press(FIRE);
                }
                return unit.getCounter() < 100;
            }
        });
        // One hit lowers the counter from 100 by the player's shotCount and adds 100 to the score.
        assertEquals(100 - GameLevelScreen.getPlayer().shotCount, unit.getCounter());
        assertEquals(score + 100, game().score);
        assertTrue(GameLevelScreen.getPlayer().currentAmmo() < 24);
        // The gun holds 24 shots, and DOWN brings it back to 24.
        press(DOWN);
        assertEquals(24, GameLevelScreen.getPlayer().currentAmmo());

        int health = GameLevelScreen.getPlayer().health;
        shotAtPlayer(unit);
        // An unshielded hit costs at least 10 health.
        assertTrue(GameLevelScreen.getPlayer().health <= health - 10);

        // Holding UP keeps the player in state 1, and unchanged health after the shot shows it was
        // blocked; UP is released only afterwards.
        hold(UP);
        assertEquals(1, GameLevelScreen.getPlayer().state);
        health = GameLevelScreen.getPlayer().health;
        shotAtPlayer(unit);
        assertEquals(health, GameLevelScreen.getPlayer().health);
        release(UP);
    }

    @Test
    public void a5_backShowsTheMenuWithContinueAndContinueResumes() {
        // Back from play opens the menu with Continue added at the top.
        press(LEFT_SOFT);
        assertSame(midlet().menuManager.mainList, current());
        assertEquals("Continue|New game|High scores|Info|Help|Options|About|", items());
        // With a scene every item after Continue keeps its id.
        select("About");
        assertEquals("About|A 3D shooter for MIDP 2.0 phones.|", text());
        command("Back");
        select("Options");
        assertEquals("Sound: on|Vibration: on|", items());
        command("Back");
        select("Continue");
        assertSame(game(), current());
        // A stateTimer that climbs more than 5 past its value at resume shows the game loop
        // running again.
        final int timer = game().stateTimer;
        waitFor("the game to run on", new Until() {
            boolean holds() {
                return game().stateTimer > timer + 5;
            }
        });
    }

    @Test
    public void a6_pauseAppStopsTheGameThreadAndStartAppResumesIt() throws Exception {
        Object access = System.getProperties().get("unnamed.midletAccess");
        // The lifecycle calls go through the object stored under unnamed.midletAccess. The 200 ms
        // lets the pause take hold before the timer is sampled, and 500 ms without change shows
        // the loop stopped.
        call(access, access.getClass(), "pauseApp", new Class[0], new Object[0]);
        sleep(200);
        int timer = game().stateTimer;
        sleep(500);
        assertEquals(timer, game().stateTimer);
        call(access, access.getClass(), "startApp", new Class[0], new Object[0]);
        sleep(500);
        assertTrue(game().stateTimer > timer);
    }

    @Test
    public void a7_killingTheLevelsUnitsClearsItAndTheCodeSkipsALevel() {
        // UP stays held across the end of the level.
        hold(UP);
        waitFor("level 2", new Until() {
            boolean holds() {
                final EnemyActor unit = firstEnemy();
                // Each poll sets one targetable unit to state 2 with its trigger cleared, between
                // frames so the loop never sees it half changed, until the game reaches level
                // index 1.
                if (unit != null && game().state == 4) {
                    betweenFrames(new Runnable() {
                        public void run() {
                            unit.trigger = null;
                            unit.setState(2);
                        }
                    });
                }
                sleep(300);
                return game().levelIndex == 1;
            }
        });
        release(UP);
        // The new level opens in state 3, the state toPlay's first wait accepts, so a8 can start
        // from here.
        assertEquals(3, game().state);
        assertEquals(3, game().phase);

        // The eight presses take about 2 s, after which the game is on level index 2, still in
        // state 3.
        typeCode("*#*#3571");
        assertEquals(2, game().levelIndex);
        assertEquals(3, game().state);
    }

    @Test
    public void a8_healthAtZeroEndsTheGameAndAGoodScoreIsEntered() {
        toPlay();
        // The shield raised at the end of the last level is still up until UP is let go in play.
        press(UP);
        final int score = game().score;
        assertTrue(score > 0);
        // This code leaves the player at zero health, and the enemy shot fired next leads to state
        // 6, which the test waits on as game over.
        typeCode("*#*#3573");
        assertEquals(0, GameLevelScreen.getPlayer().health);
        final EnemyActor unit = firstEnemy();
        betweenFrames(new Runnable() {
            public void run() {
                unit.fire();
            }
        });
        waitFor("game over", new Until() {
            boolean holds() {
                return game().state == 6;
            }
        });
        waitFor("the name entry", new Until() {
            boolean holds() {
                // The name-entry form is recognised by having exactly two items, the second being
                // the name TextField.
                return current() instanceof Form && ((Form) current()).size() == 2;
            }
        });
        TextField name = (TextField) ((Form) current()).get(1);
        name.setString("ACE");
        // setString sends no item event, so notifyStateChanged lets the form's listener see ACE
        // before OK is pressed.
        name.notifyStateChanged();
        command("OK");
        String table = text();
        // The new score is expected in first place, formatted by the store, and levelIndex is -1
        // afterwards.
        assertTrue(table, table.startsWith("High scores|1. " + midlet().saveData.formatScore(score) + " |ACE|"));
        assertEquals(-1, game().levelIndex);
    }

    @Test
    public void b1_highScoresListFiveRowsFromTheStore() {
        // Menu leads from the high-score table back to the main list.
        command("Menu");
        select("High scores");
        String[][] rows = midlet().saveData.loadScores();
        StringBuffer expected = new StringBuffer("High scores|");
        for (int i = 0; i < 5; ++i) {
            // Each row reads as three string items: rank and score with a trailing space, the
            // name, then a newline item, e.g. "1. 00700 |ACE|" followed by the newline and its
            // bar.
            expected.append(i + 1).append(". ").append(rows[i][1]).append(" |").append(rows[i][0]).append("|\n|");
        }
        assertEquals(expected.toString(), text());
        command("Back");
    }

    @Test
    public void b2_infoOpensBothPages() {
        select("Info");
        assertEquals("Controls|Weapons|", items());
        select("Controls");
        assertTrue(text().startsWith("Controls|LEFT/RIGHT: aim and lock on"));
        command("Back");
        select("Weapons");
        assertTrue(text().startsWith("Weapons|Gun: 24 shots a load."));
        command("Back");
        // The second Back leaves the Info list for the main list.
        command("Back");
        assertSame(midlet().menuManager.mainList, current());
    }

    @Test
    public void b3_helpOpensTheMapAndTheTutorials() {
        select("Help");
        assertEquals("Map|Tutorial: gun and shield|Tutorial: punch|", items());
        select("Map");
        // Opening the map puts the game in state -3; LEFT is pressed on every poll until offsetX
        // grows.
        assertEquals(-3, game().state);
        final int x = game().offsetX;
        waitFor("the map to scroll", new Until() {
            boolean holds() {
                press(LEFT);
                return game().offsetX > x;
            }
        });
        backToHelp();
        assertEquals("Map|Tutorial: gun and shield|Tutorial: punch|", items());

        select("Tutorial: punch");
        waitFor("the punch tutorial", new Until() {
            boolean holds() {
                // The tutorial counts as ready once it is unpaused with a hero whose row is set.
                return !game().paused && game().hero != null && game().hero.getRow() >= 0;
            }
        });
        assertEquals(1, game().overlayId);
        assertEquals(1, game().playerSide.selector);
        final EnemyActor hero = game().hero;
        // A new hero object means the punch connected and the tutorial started over.
        waitFor("the punch to hit the hero and the tutorial to start over", new Until() {
            boolean holds() {
                press(FIRE);
                return game().hero != hero;
            }
        });
        backToHelp();
        assertEquals("Map|Tutorial: gun and shield|Tutorial: punch|", items());
        // Leaving the tutorial puts the game's mode back to 0.
        assertEquals(0, game().mode);
        command("Back");
    }

    @Test
    public void b4_optionsToggleSoundAndVibrationAndPickTheLanguage() {
        select("Options");
        select("Sound: on");
        // Each select flips one flag and relabels its entry.
        assertFalse(midlet().soundOn);
        select("Vibration: on");
        assertFalse(midlet().vibrationOn);
        assertEquals("Sound: off|Vibration: off|", items());
        select("Sound: off");
        assertTrue(midlet().soundOn);
        assertEquals("Sound: on|Vibration: off|", items());
        command("Back");

        // The language entry is there in debug mode only; its list picks the language.
        MainMIDlet.debugMode = true;
        try {
            freshMenu();
            select("Options");
            select("Language: English");
            // Picking Chinese sets language 0 and returns to the main list.
            select("Chinese");
            assertEquals(0, midlet().language);
            assertSame(midlet().menuManager.mainList, current());
        } finally {
            // Runs even if a check fails: debug mode goes off, language goes back to 1, and the
            // menu is rebuilt, so later tests see the usual entries.
            MainMIDlet.debugMode = false;
            midlet().setLanguage(1);
            freshMenu();
        }
    }

    @Test
    public void b5_aboutShowsItsText() {
        select("About");
        assertEquals("About|A 3D shooter for MIDP 2.0 phones.|", text());
        command("Back");
    }

    @Test
    public void c1_withNoTriesLeftNewGameShowsTheTrialFormAndBuyDoesNotPay() {
        // Each pass reopens the trial form and uses one try, until saveSlot reaches 0.
        while (midlet().saveSlot > 0) {
            trialForm();
            command("Trial");
        }
        trialForm();
        assertTrue(text().indexOf("You now have 0 times to try the game.") >= 0);
        command("Buy");
        // With the client unpaid, Buy leaves client state 0 and sets saveSlot to -1. That value
        // survives reloadSave, so New game still shows the trial form.
        assertEquals(0, midlet().getClientState());
        assertEquals(-1, midlet().saveSlot);
        midlet().reloadSave();
        assertEquals(-1, midlet().saveSlot);
        select("New game");
        assertSame(midlet().menuManager.trialForm, current());
        assertTrue(text().indexOf("You now have 0 times to try the game.") >= 0);
    }

    @Test
    public void c2_aPaidClientStartsANewGameWithNoTriesLeft() {
        // Setting a_8 to 1 makes the client count as paid, so after Buy, New game reaches the game
        // with no tries left.
        midlet().client.a_8 = 1;
        command("Buy");
        select("New game");
        assertSame(game(), current());
        toPlay();
    }

    @Test
    public void c3_exitEndsTheMidlet() {
        final MainMIDlet game = midlet();
        press(LEFT_SOFT);
        // LEFT_SOFT leaves play for the menu, whose Exit ends the MIDlet.
        command("Exit");
        waitFor("the emulator's launcher to replace the MIDlet", new Until() {
            boolean holds() {
                try {
                    // The emulator's own bridge, not the phone's copy of it.
                    Class bridge = ClassLoader.getSystemClassLoader().loadClass("org.microemu.MIDletBridge");
                    // Done once the emulator reports a MIDlet other than the one captured before
                    // Exit.
                    return call(null, bridge, "getCurrentMIDlet", new Class[0], new Object[0]) != game;
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
