/*
 * Builds the LCDUI menus and forms and routes their commands. showMainMenu creates the command
 * objects in the current language along with the main and options lists, and the other builders
 * reuse those commands, so it has to run first. commandAction turns a picked list item into one of
 * eleven ids, 0 continue through 10 help entry, correcting for entries that are absent.
 * handleListSelection then acts on that id, while Back and OK return to an earlier screen. Some
 * builders only create their screen and leave showing it to the caller or to commandAction.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

public final class MenuManager implements CommandListener {

    private MainMIDlet midlet;

    private Command quitCommand;
    private Command backCommand;
    private Command okCommand;
    private Command blankCommand;

    public List mainList;
    private List optionsList;
    private List languageList;
    private List choiceList;
    private List helpList;
    private Form scoresForm;
    private Form detailForm;
    private Form aboutForm;
    public Form trialForm;
    private Command trialCommand;
    private Command buyCommand;

    /**
     * Set to true here and not reassigned in this class; while true, the sound, vibration and
     * language items go into a separate options list.
     */
    private boolean extendedMenu = true;
    /**
     * Position of the language item in its list, so Back from the language list can reselect it.
     */
    private int languageItemIndex;

    public MenuManager(final MainMIDlet midlet) {
        this.midlet = midlet;
    }

    /* .................. Galvenā izvēlne .................. */
    public final void showMainMenu() {
        final GameLoopCanvas gameCanvas = GameLoopCanvas.getInstance();

        // In an IMPLICIT list, picking an item sends List.SELECT_COMMAND to
        // commandAction.
        this.mainList = new List(KeyCodes.getText(this.midlet.language, KeyCodes.TXT_MENU), List.IMPLICIT);
        // This manager listens on every screen it builds, so all picks and commands arrive in
        // commandAction.
        this.mainList.setCommandListener(this);
        if (this.blankCommand != null) {
            this.mainList.removeCommand(this.blankCommand);
        }
        if (this.backCommand != null) {
            this.mainList.removeCommand(this.backCommand);
        }
        if (this.quitCommand != null) {
            this.mainList.removeCommand(this.quitCommand);
        }

        // These removals run before the commands are recreated below, so they take the previous
        // language's Back and Exit off lists that outlive this call.
        if (this.optionsList != null) {
            if (this.backCommand != null) {
                this.optionsList.removeCommand(this.backCommand);
            }
            if (this.quitCommand != null) {
                this.optionsList.removeCommand(this.quitCommand);
            }
        }

        if (this.languageList != null) {
            if (this.backCommand != null) {
                this.languageList.removeCommand(this.backCommand);
            }
            if (this.quitCommand != null) {
                this.languageList.removeCommand(this.quitCommand);
            }
        }

        final int languageIndex = this.midlet.language;
        // All commands have priority 1.
        this.blankCommand = new Command(" ", Command.OK, 1);
        this.quitCommand = new Command(KeyCodes.getText(languageIndex, KeyCodes.TXT_EXIT), Command.OK, 1);
        this.backCommand = new Command(KeyCodes.getText(languageIndex, KeyCodes.TXT_BACK), Command.OK, 1);
        this.okCommand = new Command(KeyCodes.getText(languageIndex, KeyCodes.TXT_MENU), Command.OK, 1);
        this.trialCommand = new Command(KeyCodes.getText(languageIndex, KeyCodes.TXT_TRIAL), Command.OK, 1);
        this.buyCommand = new Command(KeyCodes.getText(languageIndex, KeyCodes.TXT_BUY), Command.OK, 1);

        // Continue appears only with a scene; without one, commandAction adds 1 to the picked
        // index so New game is still id 1.
        if (gameCanvas.hasScene()) {
            this.mainList.append(KeyCodes.getText(languageIndex, KeyCodes.TXT_CONTINUE), null);
        }
        this.mainList.append(KeyCodes.getText(languageIndex, KeyCodes.TXT_NEW_GAME), null);
        this.mainList.append(KeyCodes.getText(languageIndex, KeyCodes.TXT_HIGH_SCORES), null);
        this.mainList.append(KeyCodes.getText(languageIndex, KeyCodes.TXT_INFO), null);
        this.mainList.append(KeyCodes.getText(languageIndex, KeyCodes.TXT_HELP), null);

        final List activeList;
        // The options list is created here but shown only when its main-list entry is picked.
        if (this.extendedMenu) {
            this.mainList.append(KeyCodes.getText(languageIndex, KeyCodes.TXT_OPTIONS), null);
            this.optionsList = new List(KeyCodes.getText(languageIndex, KeyCodes.TXT_OPTIONS), List.IMPLICIT);
            this.optionsList.setCommandListener(this);
            this.optionsList.addCommand(this.backCommand);
            activeList = this.optionsList;
        } else {
            activeList = this.mainList;
        }

        // Toggle labels show the current state, such as TXT_SOUND_ON while sound is on.
        if (MainMIDlet.hasSound) {
            activeList.append(
                    KeyCodes.getText(languageIndex,
                            this.midlet.soundOn ? KeyCodes.TXT_SOUND_ON : KeyCodes.TXT_SOUND_OFF), null);
        }

        if (MainMIDlet.hasVibration) {
            activeList.append(
                    KeyCodes.getText(languageIndex,
                            this.midlet.vibrationOn ? KeyCodes.TXT_VIBRATION_ON : KeyCodes.TXT_VIBRATION_OFF),
                    null);
        }

        // The language entry exists only in debug mode, and its index is remembered for Back.
        if (MainMIDlet.debugMode) {
            final String[] languages = KeyCodes.getLanguageNames(languageIndex);
            activeList.append(KeyCodes.getText(languageIndex, KeyCodes.TXT_LANGUAGE) + ": "
                    + languages[languageIndex], null);
            this.languageItemIndex = activeList.size() - 1;
        }

        // About goes last, after the toggles when they share the main list.
        this.mainList.append(KeyCodes.getText(languageIndex, KeyCodes.TXT_ABOUT), null);
        // The list is built but not shown; the caller puts it on the display.
        this.mainList.addCommand(this.quitCommand);
    }

    /* ............. Izmēģinājumreižu forma ............. */
    public final boolean isTrialMode() {
        // Returns false in every case.
        return false;
    }

    public final void showTrialForm() {
        final int languageIndex = this.midlet.language;
        // The remaining trial count comes from saveSlot; zero or below shows as 0 and offers Exit
        // instead of another trial.
        final int trials = this.midlet.saveSlot;
        this.trialForm = new Form(KeyCodes.getText(languageIndex, KeyCodes.TXT_TRIAL_TITLE));
        if (trials <= 0) {
            this.trialForm.append("你現有0次試玩機會。");
        } else {
            this.trialForm.append("你現有" + trials + "次試玩機會。");
        }

        this.trialForm.append("如想擁有正式版，請快按[購買]。");
        this.trialForm.append(" ");
        if (trials <= 0) {
            this.trialForm.append("You now have 0 times to try the game.");
        } else {
            this.trialForm.append("You now have " + trials + " times to try the game.");
        }

        this.trialForm.append("You can press [Buy] to purchase the full version of the game.");
        // Uses the commands made by showMainMenu, so that must have run first; the form is not
        // shown here.
        this.trialForm.addCommand(this.buyCommand);
        if (trials > 0) {
            this.trialForm.addCommand(this.trialCommand);
        } else {
            this.trialForm.addCommand(this.quitCommand);
        }

        this.trialForm.setCommandListener(this);
    }

    /* ............... Valodas izvēlne .............. */
    public final void showLanguageList() {
        // Outside debug mode no list is built, and languageList keeps its previous value.
        int languageIndex = this.midlet.language;
        if (!MainMIDlet.debugMode) {
            return;
        }

        final String[] languages = KeyCodes.getLanguageNames(languageIndex);
        this.languageList = new List(KeyCodes.getText(languageIndex, KeyCodes.TXT_LANGUAGE), List.IMPLICIT);
        this.languageList.setCommandListener(this);

        for (int i = 0; i < languages.length; ++i) {
            this.languageList.append(languages[i], null);
        }

        this.languageList.addCommand(this.backCommand);
        // Preselects the current language; commandAction shows the list when its entry is picked.
        this.languageList.setSelectedIndex(languageIndex, true);
    }

    /* .................. Palīdzības sadaļas izvēle ............... */
    public final void handleSettingAction(final int choice) {
        // Entry 0 goes to quitToTitle and entries 1 to 4 load levels 0 to 3; any other value does
        // nothing.
        switch (choice) {
            case 0: {
                this.midlet.quitToTitle();
                break;
            }
            case 1: {
                this.midlet.loadLevel(0);
                break;
            }
            case 2: {
                this.midlet.loadLevel(1);
                break;
            }
            case 3: {
                this.midlet.loadLevel(2);
                break;
            }
            case 4: {
                this.midlet.loadLevel(3);
                break;
            }
        }
    }

    /* .......................... Palīdzības izvēlne .......................... */
    public final void showHelpList() {
        // The three entries are picked as id 10 and passed on to handleSettingAction.
        int languageIndex = this.midlet.language;
        this.helpList = new List(KeyCodes.getText(languageIndex, KeyCodes.TXT_HELP), List.IMPLICIT);
        this.helpList.setCommandListener(this);
        this.helpList.append(KeyCodes.getText(languageIndex, KeyCodes.TXT_HELP_FIRST), null);
        this.helpList.append(KeyCodes.getText(languageIndex, KeyCodes.TXT_HELP_SECOND), null);
        this.helpList.append(KeyCodes.getText(languageIndex, KeyCodes.TXT_HELP_THIRD), null);
        this.helpList.addCommand(this.backCommand);

        // Unlike the main menu, this list is shown at once.
        final Display display = Display.getDisplay(this.midlet);
        display.setCurrent(this.helpList);
    }

    /* .................... Komandu apstrāde .................. */
    public final void commandAction(final Command command, final Displayable displayable) {
        final GameLoopCanvas gameCanvas = GameLoopCanvas.getInstance();

        // The Trial and Buy branches do not return, so execution continues into the checks below.
        if (command == this.trialCommand) {
            System.out.println("trialCommand pressed");
            this.midlet.showPauseMenu();
            this.midlet.reloadSave();
        } else if (command == this.buyCommand) {
            System.out.println("buyCommand pressed");
            this.midlet.showPauseMenu();
            this.midlet.reloadSave();
            this.midlet.client.purchase();
        } else if (command == this.quitCommand) {
            this.midlet.exit();
            return;
        }

        // For an IMPLICIT list, picking an item arrives as SELECT_COMMAND; the index is turned
        // into an id for handleListSelection.
        if (command == List.SELECT_COMMAND) {
            int selectedIndex = ((List) displayable).getSelectedIndex();
            // Without a scene the Continue entry is missing, so the index moves up by one to line
            // up with the ids.
            if (!gameCanvas.hasScene()) {
                ++selectedIndex;
            }
            if (displayable == this.mainList) {
                if (this.extendedMenu) {
                    // Id 5 is the options entry here; it switches screens instead of acting.
                    if (selectedIndex == 5) {
                        final Display display = Display.getDisplay(this.midlet);
                        display.setCurrent(this.optionsList);
                        return;
                    }

                    // Items after the options entry skip the two indices handled in the options list
                    if (selectedIndex > 5) {
                        // In extended mode the main list holds continue, new game, scores, info,
                        // help, options and about. So about, at 6, becomes id 7.
                        selectedIndex += 1;
                    }
                } else {
                    if (!MainMIDlet.hasSound && selectedIndex >= 4) {
                        ++selectedIndex;
                    }

                    if (!MainMIDlet.hasVibration && selectedIndex >= 5) {
                        ++selectedIndex;
                    }

                    if (!MainMIDlet.debugMode && selectedIndex >= 6) {
                        ++selectedIndex;
                    }

                    if (selectedIndex == 6) {
                        final Display display = Display.getDisplay(this.midlet);
                        display.setCurrent(this.languageList);
                        return;
                    }
                }
            } else if (displayable == this.optionsList && this.optionsList != null) {
                // Together with the +1 above, this offset always totals 5, so sound becomes 5,
                // vibration 6 and language 7. For example, with hasSound false, vibration at
                // index 0 maps to 5 and is then bumped to 6.
                selectedIndex += (gameCanvas.hasScene() ? 5 : 4);
                if (!MainMIDlet.hasSound && selectedIndex >= 5) {
                    ++selectedIndex;
                }

                if (!MainMIDlet.hasVibration && selectedIndex >= 6) {
                    ++selectedIndex;
                }

                // Language, id 7 in this list, opens the language list instead of acting.
                if (selectedIndex == 7) {
                    final Display display = Display.getDisplay(this.midlet);
                    display.setCurrent(this.languageList);
                    return;
                }
            } else if (displayable == this.languageList && this.languageList != null) {
                // Each of these lists maps to one id; handleListSelection reads the picked entry
                // again from the list itself.
                selectedIndex = 8;
            } else if (displayable == this.choiceList) {
                selectedIndex = 9;
            } else if (displayable == this.helpList) {
                selectedIndex = 10;
            }

            this.handleListSelection(selectedIndex);
            return;
        }

        // Back returns to the screen each of these was opened from.
        if (command == this.backCommand) {
            if (displayable == this.optionsList) {
                final Display display = Display.getDisplay(this.midlet);
                display.setCurrent(this.mainList);
                return;
            }

            // Returning from the language list reselects the language entry in whichever list
            // holds it.
            if (displayable == this.languageList) {
                if (this.optionsList != null) {
                    this.optionsList.setSelectedIndex(this.languageItemIndex, true);
                    final Display display = Display.getDisplay(this.midlet);
                    display.setCurrent(this.optionsList);
                    return;
                }

                this.mainList.setSelectedIndex(this.languageItemIndex, true);
                final Display display = Display.getDisplay(this.midlet);
                display.setCurrent(this.mainList);
                return;
            } else if (displayable == this.scoresForm || displayable == this.choiceList
                    || displayable == this.aboutForm) {
                final Display display = Display.getDisplay(this.midlet);
                display.setCurrent(this.mainList);
                return;
            } else if (displayable == this.detailForm) {
                this.showChoiceList();
                return;
            } else if (displayable == this.helpList) {
                final Display display = Display.getDisplay(this.midlet);
                display.setCurrent(this.mainList);
                return;
            }
        } else {
            // OK comes from restrictScoresCommands and returns to the main list; the blank command
            // matches no branch and does nothing.
            if (command == this.okCommand) {
                final Display display = Display.getDisplay(this.midlet);
                display.setCurrent(this.mainList);
                return;
            }

            if (command == this.quitCommand) {
                this.midlet.exit();
                return;
            }
        }
    }

    /* ................ Spēlētāju rindas saraksts ............... */
    public final void showScores() {
        // Each row shows as rank, row[1], then row[0]. For i 0, the int sum 0 + 1 is done before
        // the string join, giving "1. ".
        final String[][] scores = this.midlet.saveData.loadScores();
        this.scoresForm = new Form(KeyCodes.getText(this.midlet.language, KeyCodes.TXT_HIGH_SCORES));
        for (int i = 0; i < scores.length; ++i) {
            this.scoresForm.append(i + 1 + ". " + scores[i][1] + " ");
            this.scoresForm.append(scores[i][0]);
            this.scoresForm.append("\n");
        }

        // The blank command is a placeholder that commandAction ignores.
        this.scoresForm.addCommand(this.blankCommand);
        this.scoresForm.addCommand(this.backCommand);
        this.scoresForm.setCommandListener(this);
        final Display display = Display.getDisplay(this.midlet);
        display.setCurrent(this.scoresForm);
    }

    /**
     * Needs showScores to have built scoresForm; it swaps Back for OK, which also leads to the
     * main list.
     */
    public final void restrictScoresCommands() {
        this.scoresForm.removeCommand(this.blankCommand);
        this.scoresForm.removeCommand(this.backCommand);
        this.scoresForm.addCommand(this.okCommand);
    }

    /* .................... Izvēles datu forma ................. */
    public final void showDetailForm(final int selectedIndex) {
        // Index 0 shows the first info page, and any other index shows the second.
        if (selectedIndex == 0) {
            this.detailForm = new Form(KeyCodes.getText(this.midlet.language, KeyCodes.TXT_INFO_FIRST));
            this.detailForm.append(KeyCodes.getText(this.midlet.language, KeyCodes.TXT_INFO_FIRST_TEXT));
        } else {
            this.detailForm = new Form(KeyCodes.getText(this.midlet.language, KeyCodes.TXT_INFO_SECOND));
            this.detailForm.append(KeyCodes.getText(this.midlet.language, KeyCodes.TXT_INFO_SECOND_TEXT));
        }

        this.detailForm.addCommand(this.blankCommand);
        this.detailForm.addCommand(this.backCommand);
        this.detailForm.setCommandListener(this);
        final Display display = Display.getDisplay(this.midlet);
        display.setCurrent(this.detailForm);
    }

    /* ................. Informācijas saraksts ................. */
    public final void showChoiceList() {
        // Picking an entry becomes id 9, which opens the matching detail form.
        this.choiceList = new List(KeyCodes.getText(this.midlet.language, KeyCodes.TXT_INFO), List.IMPLICIT);
        this.choiceList.append(KeyCodes.getText(this.midlet.language, KeyCodes.TXT_INFO_FIRST), null);
        this.choiceList.append(KeyCodes.getText(this.midlet.language, KeyCodes.TXT_INFO_SECOND), null);
        this.choiceList.addCommand(this.backCommand);
        this.choiceList.setCommandListener(this);
        final Display display = Display.getDisplay(this.midlet);
        display.setCurrent(this.choiceList);
    }

    /* .................. Par spēli forma .................. */
    public final void showAboutForm() {
        this.aboutForm = new Form(KeyCodes.getText(this.midlet.language, KeyCodes.TXT_ABOUT));
        this.aboutForm.append(KeyCodes.getText(this.midlet.language, KeyCodes.TXT_ABOUT_TEXT));
        this.aboutForm.addCommand(this.blankCommand);
        this.aboutForm
                .addCommand(this.backCommand);
        this.aboutForm.setCommandListener(this);
        final Display display = Display.getDisplay(this.midlet);
        display.setCurrent(this.aboutForm);
    }

    /** PApstrādā izvēloto saraksta sadaļu */
    private void handleListSelection(final int selectedIndex) {
        final List list = null;
        // The ids are 0 continue, 1 new game, 2 scores, 3 info, 4 help, 5 sound, 6 vibration, 7
        // about, 8 language, 9 info page and 10 help entry.
        switch (selectedIndex) {
            // Continue asks the MIDlet to refresh the screen.
            case 0: {
                this.midlet.refreshScreen();
                return;
            }
            case 1: {
                // New game goes to the MIDlet's main menu instead when its client state equals its
                // state and saveSlot is negative; otherwise resumeGame runs.
                if (this.midlet.getClientState() == this.midlet.state && this.midlet.saveSlot < 0) {
                    this.midlet.showMainMenu();
                    return;
                }
                this.midlet.resumeGame();
                return;
            }
            case 2: { // high scores
                this.showScores();
                return;
            }
            case 3: {
                this.showChoiceList();
                return;
            }
            case 4: { // help
                this.showHelpList();
                return;
            }
            case 5: { // turn sound on/off
                // Relabels the picked item in whichever list is on screen, which is the list it
                // was picked from.
                this.midlet.setSoundEnabled(!this.midlet.soundOn);
                final List activeList = (List) Display.getDisplay(this.midlet).getCurrent();
                final int optionIndex = activeList.getSelectedIndex();
                activeList.set(optionIndex, KeyCodes.getText(this.midlet.language,
                        this.midlet.soundOn ? KeyCodes.TXT_SOUND_ON : KeyCodes.TXT_SOUND_OFF), null);
                return;
            }
            case 6: { // turn vibration on/off
                // Vibration is toggled directly. When it is turned on, vibrate starts a sample and
                // a background thread stops it after 1000 ms, leaving the menu thread free.
                this.midlet.vibrationOn = !this.midlet.vibrationOn;
                final List activeList = (List) Display.getDisplay(this.midlet).getCurrent();
                final int optionIndex = activeList.getSelectedIndex();
                activeList.set(optionIndex, KeyCodes.getText(this.midlet.language,
                        this.midlet.vibrationOn ? KeyCodes.TXT_VIBRATION_ON : KeyCodes.TXT_VIBRATION_OFF), null);
                if (this.midlet.vibrationOn) {
                    Controller.vibrate();
                    new Thread(new Runnable() {
                        public final void run() {
                            try {
                                Thread.sleep(1000L);
                            } catch (Exception ex) {
                            }
                            Controller.stopVibrate();
                        }
                    }).start();
                    return;
                }
                return;
            }
            case 7: { // view about information
                this.showAboutForm();
                return;
            }
            case 8: { // the language picked in the language list
                // Applies the picked language, then hands control to the MIDlet's showPauseMenu.
                this.midlet.setLanguage(this.languageList.getSelectedIndex());
                this.midlet.showPauseMenu();
                return;
            }
            case 9: {
                // The picked info entry selects the detail page.
                this.showDetailForm(this.choiceList.getSelectedIndex());
                return;
            }
            case 10: {
                // The help entry index selects the action in handleSettingAction.
                this.handleSettingAction(this.helpList.getSelectedIndex());
                return;
            }
        }
    }
}
