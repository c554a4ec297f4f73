package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

public final class ScoreStore {
    private RecordStore store;
    private final int counterRecordId;
    private int count = -1;
    private boolean awaitingName = true;
    private MainMIDlet midlet;

    public ScoreStore(MainMIDlet midlet) {
        this.midlet = midlet;
        this.store = this.openStore();
        this.counterRecordId = 6;
        this.count = this.readCounter();
    }

    // Records 1-5 hold the high score entries, record 6 holds the counter.
    private RecordStore openStore() {
        if (this.store != null) {
            return this.store;
        } else {
            try {
                this.store = RecordStore.openRecordStore("VAKASLN3D", false);
            } catch (Exception e) {
                this.store = null;
            }

            try {
                if (this.store == null) {
                    this.store = RecordStore.openRecordStore("VAKASLN3D", true);

                    for (int rank = 1; rank <= 5; ++rank) {
                        String defaultName = KeyCodes.getText(this.midlet.language, KeyCodes.SCORE_NAME_PREFIX) + " " + rank;
                        byte[] entryBytes = toUtf8Bytes(defaultName + '\u0000' + "0");
                        this.store.addRecord(entryBytes, 0, entryBytes.length);
                    }

                    byte[] counterBytes = toUtf8Bytes("5");
                    this.store.addRecord(counterBytes, 0, counterBytes.length);
                }
            } catch (Exception e) {
                this.store = null;
            }

            return this.store;
        }
    }

    public final boolean isEnabled() {
        return true;
    }

    public final boolean isSupported() {
        return true;
    }

    public final int readCounter() {
        if (this.count >= 0) {
            return this.count;
        } else {
            this.store = this.openStore();

            try {
                this.count = Integer.parseInt(fromUtf8Bytes(this.store.getRecord(this.counterRecordId)));
                return this.count;
            } catch (Exception e) {
                e.printStackTrace();
                this.count = -1;
                return -1;
            }
        }
    }

    public final void decrementCounter() {
        --this.count;
        this.store = this.openStore();

        try {
            byte[] counterBytes = toUtf8Bytes("" + this.count);
            this.store.setRecord(this.counterRecordId, counterBytes, 0, counterBytes.length);
        } catch (Exception e) {
        }

    }

    public final boolean isBelowScore(int score) {
        this.store = this.openStore();

        try {
            byte[] record = this.store.getRecord(5);
            ScoreEntry lowest = new ScoreEntry(record);
            if (!lowest.scoreAtLeast(score)) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    public final void showNameEntry(final int score) {
        final Command okCommand = new Command(KeyCodes.getText(this.midlet.language, KeyCodes.OK_LABEL), Command.OK, 0);
        final TextField field = new TextField(KeyCodes.getText(this.midlet.language, KeyCodes.NAME_LABEL), "", 5, TextField.ANY);
        final Form form = new Form("");
        this.awaitingName = true;
        form.append(KeyCodes.getText(this.midlet.language, KeyCodes.ENTER_NAME_PROMPT));
        form.append(field);
        Display.getDisplay(this.midlet).setCurrentItem(field);
        form.setItemStateListener(new ItemStateListener() {
            public final void itemStateChanged(Item item) {
	            if (ScoreStore.isAwaitingName(ScoreStore.this) && item == field) {
                    form.addCommand(okCommand);
	                awaitingName = false;
                }

            }
        });
        form.setCommandListener(new CommandListener() {
            public final void commandAction(Command command, Displayable displayable) {
                if (command == okCommand && displayable == form) {
                    String name = field.getString();
                    saveScore(name, score);
                    ScoreStore.getMidlet(ScoreStore.this).showInfo();
                }

            }
        });
        Display.getDisplay(this.midlet).setCurrent(form);
    }

    public final void saveScore(String name, int score) {
        ScoreEntry newEntry = new ScoreEntry(name, score);
        ScoreEntry[] entries = new ScoreEntry[5];
        this.store = this.openStore();

        for (int recordId = 1; recordId <= 5; ++recordId) {
            try {
                byte[] record = this.store.getRecord(recordId);
                entries[recordId - 1] = new ScoreEntry(record);
            } catch (Exception e) {
                break;
            }
        }

        for (int slot = 0; slot < 5; ++slot) {
            if (newEntry.isAtLeast(entries[slot])) {
                for (int shift = entries.length - 1; shift > slot; --shift) {
                    entries[shift] = entries[shift - 1];
                }

                entries[slot] = newEntry;
                break;
            }
        }

        for (int recordId = 1; recordId <= 5; ++recordId) {
            try {
                byte[] entryBytes = entries[recordId - 1].toBytes();
                this.store.setRecord(recordId, entryBytes, 0, entryBytes.length);
            } catch (Exception e) {
                break;
            }
        }

    }

    public final String[][] loadScores() {
        String[][] table = new String[5][2];

        try {
            for (int recordId = 1; recordId <= 5; ++recordId) {
                byte[] record = this.store.getRecord(recordId);
                ScoreEntry entry = new ScoreEntry(record);
                table[recordId - 1][0] = entry.name;
                table[recordId - 1][1] = this.formatScore(entry.score);
            }
        } catch (Exception e) {
        }

        return table;
    }

    public final String formatScore(int score) {
        String text;
        for (text = "" + score; text.length() < 5; text = "0" + text) {
        }

        return text;
    }

    public static final byte[] toUtf8Bytes(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (Exception e) {
            return text.getBytes();
        }
    }

    public static final String fromUtf8Bytes(byte[] data) {
        try {
            return new String(data, "UTF-8");
        } catch (Exception e) {
            return new String(data);
        }
    }

    public static final boolean isAwaitingName(ScoreStore scoreStore) {
        return scoreStore.awaitingName;
    }

    public static final boolean setAwaitingName(ScoreStore scoreStore, boolean awaitingName) {
        return scoreStore.awaitingName = awaitingName;
    }

    public static final MainMIDlet getMidlet(ScoreStore scoreStore) {
        return scoreStore.midlet;
    }
}
