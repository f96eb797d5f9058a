package com.sina.sinaraider.constant;

/**
 * Names of the preference files and keys the screens keep their settings and state in.
 */
public final class PrefKeyConstant {

    /** Start-up state: the version code the home page was last shown for. */
    public static final String PREF_NAME = "raider_app";
    /**
     * Key in PREF_NAME holding the version code the home page was last shown for.
     */
    public static final String KEY_VERSION = "key_version";

    /** Article font size, chosen in the text settings. */
    public static final String FONT_SIZE_PREF_NAME = "font_size";
    /**
     * Key in FONT_SIZE_PREF_NAME.
     */
    public static final String FONT_SIZE_PREF_KEY = "font_size_level";
    /** The five sizes, smallest first; index 1 is the default. */
    public static final String[] FONT_SIZE_LEVELS = {"small", "medium", "large", "larger", "largest"};

    /**
     * The article being read: RaiderDetailFragment saves its id, scroll position and the time
     * while it is open and clears the file when it is left normally. What is still there at the
     * next start is the article that was open when the app stopped, which MainFragment2 reopens.
     */
    public static final String RAIDER_DETAIL = "raider_detail";
    /**
     * Keys in the RAIDER_DETAIL file. An id still present at start-up marks an article that was
     * not left normally.
     */
    public static final String NEWS_ID = "news_id";
    public static final String SCROLL_POSITION = "scroll_position";
    /**
     * When the position was saved.
     */
    public static final String SAVE_TIME = "save_time";

    private PrefKeyConstant() {
    }
}
