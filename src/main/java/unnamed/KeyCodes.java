/*
 * A localised text table: each language has one row of message strings, indexed first by language
 * (0 or 1) and then by a message id. getText reads one entry directly, getLines reads an entry in
 * the MIDlet's current language and splits it at each '\n', and getLanguageNames gives the
 * language names as written in a given language. The tutorial lines sit in their own nested table,
 * read directly by index.
 */
package unnamed;

import java.util.Vector;

/**
 * The localised text table. Languages by index: 0 Traditional Chinese, 1 English. Message texts
 * hold their lines separated by '\n'.
 */
public final class KeyCodes {

    /**
     * Each id is a position in every row of texts, so the order of strings in both rows must match
     * these numbers.
     */
    public static final int TXT_MENU = 0;
    public static final int TXT_EXIT = 1;
    public static final int TXT_BACK = 2;
    public static final int TXT_TRIAL = 3;
    public static final int TXT_BUY = 4;
    public static final int TXT_CONTINUE = 5;
    public static final int TXT_NEW_GAME = 6;
    public static final int TXT_HIGH_SCORES = 7;
    public static final int TXT_INFO = 8;
    public static final int TXT_HELP = 9;
    public static final int TXT_OPTIONS = 10;
    public static final int TXT_SOUND_ON = 11;
    public static final int TXT_SOUND_OFF = 12;
    public static final int TXT_VIBRATION_ON = 13;
    public static final int TXT_VIBRATION_OFF = 14;
    public static final int TXT_LANGUAGE = 15;
    public static final int TXT_ABOUT = 16;
    public static final int TXT_ABOUT_TEXT = 17;
    public static final int TXT_TRIAL_TITLE = 18;
    public static final int TXT_HELP_FIRST = 19;
    public static final int TXT_HELP_SECOND = 20;
    public static final int TXT_HELP_THIRD = 21;
    public static final int TXT_INFO_FIRST = 22;
    public static final int TXT_INFO_FIRST_TEXT = 23;
    public static final int TXT_INFO_SECOND = 24;
    public static final int TXT_INFO_SECOND_TEXT = 25;
    public static final int PLAY = 26;
    public static final int TEXT_LOADING = 27;
    public static final int SCORE_NAME_PREFIX = 28;
    public static final int OK_LABEL = 29;
    public static final int NAME_LABEL = 30;
    public static final int ENTER_NAME_PROMPT = 31;
    public static final int SERVANT_PREFIX = 32;
    public static final int PRINCESS_KEY = 33;
    public static final int ENEMY_PREFIX = 34;
    public static final int OUT_OF_BOMBS = 35;
    public static final int AUTO_FIRE_MESSAGE = 36;
    public static final int TOO_CLOSE_MESSAGE = 37;
    public static final int OUT_OF_RANGE_MESSAGE = 38;
    public static final int PROMPT_FIRST_ICON = 39;
    public static final int PROMPT_SECOND_ICON = 40;

    /** Messages drawn from art, not text; they have no entry in the table. */
    public static final int LEVEL_CLEAR_MESSAGE = 41;
    /**
     * These ids lie past the end of each row of texts, so passing them to getText would throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final int MENU_MESSAGE = 42;
    public static final int ENDING_MESSAGE = 43;
    public static final int NO_AMMO_MESSAGE = 44;

    /** Every servant name prefix contains this, so the name bar can tell servants apart. */
    public static final String LABEL_MARKER = "@";

    /**
     * Each row holds 41 entries, for ids 0 to 40; a new text must go at the same position in both
     * rows, or the two languages drift apart.
     */
    private static final String[][] texts = {
        {
            "選單", "離開", "返回", "試玩", "購買", "繼續", "新遊戲", "最高分", "資訊", "說明", "選項",
            "音效：開", "音效：關", "震動：開", "震動：關", "語言", "關於",
            "三維射擊遊戲，MIDP 2.0 手機版。",
            "試玩版", "地圖", "教學：槍與盾", "教學：拳頭",
            "操作",
            "左右鍵：瞄準並鎖定敵人\nFIRE 或 5：攻擊\n下鍵或 8：裝彈\n上鍵或 2：舉盾\n右軟鍵：換武器\n左軟鍵：選單",
            "武器",
            "槍：每次裝彈 24 發。\n拳頭：打倒眼前近處的敵人。\n手榴彈：按住 FIRE 越久丟得越遠。\n擊中平民或公主會扣分。",
            "換武器", "載入中", "玩家", "確定", "名字", "新高分！請輸入名字：",
            "@平民-", "公主", "敵-",
            "手榴彈已用完", "自動射擊中\n不能舉盾", "太近了！\n請改用拳頭", "太遠了\n拳頭只打近處",
            "手榴彈已補充", "自動射擊十秒"
        },
        {
            "Menu", "Exit", "Back", "Trial", "Buy", "Continue", "New game", "High scores", "Info", "Help",
            "Options", "Sound: on", "Sound: off", "Vibration: on", "Vibration: off", "Language", "About",
            "A 3D shooter for MIDP 2.0 phones.",
            "Trial version", "Map", "Tutorial: gun and shield", "Tutorial: punch",
            "Controls",
            "LEFT/RIGHT: aim and lock on\nFIRE or 5: attack\nDOWN or 8: reload\nUP or 2: shield\nRight soft key: switch weapon\nLeft soft key: menu",
            "Weapons",
            "Gun: 24 shots a load.\nPunch: hits a unit close in front.\nGrenade: hold FIRE longer to throw farther.\nHitting a civilian or the princess costs points.",
            "Weapon", "Loading", "Player", "OK", "Name", "New high score! Enter your name:",
            "@civilian-", "Princess", "enemy-",
            "No grenades left", "Auto-fire is on:\nno shield", "Too close to shoot!\nUse the punch",
            "Out of reach:\nthe punch hits close units", "Grenades refilled", "Auto-fire for 10 s"
        }
    };

    /**
     * languageNames[language][i] is the name of language i written in the given language; for
     * example [1][0] is "Chinese" and [0][1] is "英文".
     */
    private static final String[][] languageNames = {
        {"中文", "英文"},
        {"Chinese", "English"}
    };

    /** Lines of the tutorial boxes, by language, tutorial and step. */
    public static final String[][][][] tutorialTexts = {
        {
            {
                {"槍與盾教學", "按任意鍵繼續"},
                {"FIRE 或 5 開槍", "射擊敵人"},
                {"上鍵或 2 舉盾", "擋住敵人的子彈"},
                {"下鍵或 8 裝彈", "彈匣裝滿 24 發"}
            },
            {
                {"拳頭教學", "按任意鍵繼續"},
                {"FIRE 或 5 出拳", "打倒眼前的敵人"}
            },
            {
                {"手榴彈教學", "按任意鍵繼續"},
                {"手榴彈會飛向", "遠處的敵人"},
                {"你得到 6 顆", "手榴彈"},
                {"按住 FIRE 再放開", "按越久丟越遠"}
            }
        },
        {
            {
                {"Gun and shield", "Press any key"},
                {"FIRE or 5 shoots", "Shoot the enemy"},
                {"UP or 2 raises the shield", "Block the enemy's shots"},
                {"DOWN or 8 reloads", "24 shots a load"}
            },
            {
                {"Punch", "Press any key"},
                {"FIRE or 5 punches", "Hit the enemy in front"}
            },
            {
                {"Grenade", "Press any key"},
                {"Grenades fly at", "units far away"},
                {"You get 6 grenades", ""},
                {"Hold FIRE, then release", "Longer throws farther"}
            }
        }
    };

    /**
     * There is no bounds check: a language outside 0 to 1 or an id outside 0 to 40 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String getText(int language, int id) {
        return texts[language][id];
    }

    /** The lines of a message in the current language. */
    public static final String[] getLines(int id) {
        // The language comes from the running MIDlet, so this works only once
        // MainMIDlet.getInstance() returns an instance.
        String text = getText(MainMIDlet.getInstance().language, id);
        Vector lines = new Vector();
        int start = 0;
        int end;
        // Each '\n' closes one line; for example "Auto-fire is on:\nno shield" yields "Auto-fire
        // is on:" here, and the remainder is added below.
        while ((end = text.indexOf('\n', start)) >= 0) {
            lines.addElement(text.substring(start, end));
            start = end + 1;
        }
        // The remainder after the last '\n' is always added, so a text without '\n' gives one
        // line, a text ending in '\n' gives a trailing empty line, and an empty text gives a
        // single empty line.
        lines.addElement(text.substring(start));
        // The Vector exists only to count the lines; its elements are copied into an array of
        // exactly that size.
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    public static final String[] getLanguageNames(int language) {
        // This returns the table's own row rather than a copy, so a caller that writes into it
        // changes the names for everyone.
        return languageNames[language];
    }
}
