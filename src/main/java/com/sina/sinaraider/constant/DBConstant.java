package com.sina.sinaraider.constant;

import com.android.overlay.OnClearListener;
import com.android.overlay.RunningEnvironment;
import com.sina.engine.base.db4o.Db4oHelper;
import com.sina.sinaraider.db.DbListener;

import java.io.File;

/**
 * The local stores (db4o). getPath gives the store's file name under the app's store folder,
 * which Db4oHelper resolves; a serial store is one file per key (game, tab, class), named by
 * its prefix and the keys. Stores of priority 0 are caches that "clear cache" in Settings
 * empties; a store of higher priority keeps the user's own records.
 */
public enum DBConstant {
    /**
     * Plain file name, no keys, priority 0: a cache store that clearing empties.
     */
    MY_ANSWER_DB_NAME("my_answer.db"),
    MY_ATTEND_USER_DB_NAME("my_attend_user.db"),
    MY_ATTEN_QUES_DB_NAME("my_atten_ques.db"),
    MY_COLLECT_ANSWER_DB_NAME("my_collect_answer.db"),
    MY_FANS_DB_NAME("my_fans.db"),
    MY_NOTICE_DB_NAME("my_notice.db"),
    MY_QUESTIONS_DB_NAME("my_questions.db"),
    NEWS_DETAIL_DB_NAME("news_detail.db"),
    OTHER_ATTEND_USER_DB_NAME("other_attend_user.db"),
    /**
     * Serial with one key: one file per key, e.g. getPath("7") gives "qa_tab_list_7.db".
     */
    QA_LIST_DB_NAME("qa_tab_list_", 1),
    QA_LIST_RECOMMEND_DB_NAME("qa_recommend_list.db"),
    QA_SINGLE_LIST_DB_NAME("qa_game_list_", 1),
    QUESTION_DETAIL_HEADER_DB_NAME("question_detail_header.db"),
    QUESTION_DETAIL_LISTITEM_DB_NAME("question_detail_listitem.db"),
    RAIDERS_BRIEF_DB_NAME("raiders_brief_", 1),
    /**
     * Two keys, joined by '_': getPath("12", "a b") gives "raiders_classify_list_12_a_b.db".
     */
    RAIDERS_CLASSFY_LIST_DB_NAME("raiders_classify_list_", 2),
    RAIDERS_MASHUP_DB_NAME("raiders_mashup_", 1),
    // Which articles were read: the user's own record, kept when caches are cleared.
    RAIDER_LIST_READED_DB_NAME("raider_list_readed.db", 0, 1),
    RAIDER_VIDEO_LIST_DB_NAME("raider_video_list.db"),
    REWARD_RECORD_INCOME_DB_NAME("reward_record_income.db"),
    REWARD_RECORD_OUTCOME_DB_NAME("reward_record_outcome.db"),
    SINGLE_GAME_DB_NAME("single_game.db"),
    // The games the user follows, and the game list they belong to (GameAttentionManager).
    GAME_ATTENTION_DB_NAME("game_attention.db", 0, 1),
    // The scanned games not followed yet, the last scan's recommendations (AttendGameProcessor).
    SCANNED_GAME_DB_NAME("scanned_game.db", 0, 1),
    // The words searched (SearchHistoryManager).
    SEARCH_HISTORY_DB_NAME("search_history.db", 0, 1),
    // One user's cached lists, keyed by the user's guid.
    RAIDER_COLLECTION_DB_NAME("raider_collection_", 1),
    WITHDRAW_RECORD_DB_NAME("withdraw_record_", 1);

    static {
        // Clearing the caches (RunningEnvironment.requestToClear) empties the cache stores.
        RunningEnvironment.getInstance().addManager(new StoreCleaner());
    }

    /**
     * The whole file name for a plain store; for a serial store the prefix that getPath and the
     * cleaner both match on.
     */
    private final String name;
    /**
     * How many keys getPath puts in a serial store's name; 0 marks a plain store.
     */
    private final int keys;
    /**
     * 0 means cache, emptied on clear; anything above 0 is kept.
     */
    private final int priority;

    /**
     * A plain cache store.
     */
    DBConstant(String name) {
        this(name, 0, 0);
    }

    /**
     * A serial cache store.
     */
    DBConstant(String prefix, int keys) {
        this(prefix, keys, 0);
    }

    DBConstant(String name, int keys, int priority) {
        this.name = name;
        this.keys = keys;
        this.priority = priority;
    }

    /** The store's file name; a serial store takes its keys, in order (a missing key counts as ""). */
    public String getPath(String... args) {
        // A plain store's name ignores any args passed.
        if (!isSerial()) {
            return name;
        }
        StringBuilder path = new StringBuilder(name);
        for (int i = 0; i < keys; i++) {
            // The separator goes only between keys, so one key gives "prefix" + key + ".db".
            if (i > 0) {
                path.append('_');
            }
            // Extra args past keys are ignored, and null args count as "": getPath() on a one-key
            // store gives "prefix" + ".db".
            String arg = args != null && i < args.length && args[i] != null ? args[i] : "";
            // Keys come from the server; keep them to characters safe in a file name.
            path.append(arg.replaceAll("[^A-Za-z0-9._-]", "_"));
        }
        return path.append(".db").toString();
    }

    public boolean isSerial() {
        return keys > 0;
    }

    /** What every file of a serial store has in its name. */
    public String getPrefix() {
        return name;
    }

    public int getPriority() {
        return priority;
    }

    /** Empties the stores of priority 0, then tells the DbListeners on the UI thread. */
    static final class StoreCleaner implements OnClearListener {
        @Override
        public void onClear() {
            File dir = Db4oHelper.directory();
            for (DBConstant store : values()) {
                // Stores of higher priority hold the user's records and are left alone.
                if (store.getPriority() > 0) {
                    continue;
                }
                // A plain store is one known file, so it is emptied by name.
                if (!store.isSerial()) {
                    new Db4oHelper(store.getPath()).deleteAll();
                    continue;
                }
                // listFiles returns null when the folder is missing or cannot be read; that is
                // treated as no files.
                File[] files = dir.listFiles();
                for (File file : files == null ? new File[0] : files) {
                    // A serial store's files are found by prefix, since its keys are not known
                    // here. The ".db" suffix restricts this to store files.
                    if (file.getName().startsWith(store.getPrefix()) && file.getName().endsWith(".db")) {
                        new Db4oHelper(file.getName()).deleteAll();
                    }
                }
            }
            // Listeners are told only after every store has been emptied.
            RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (DbListener listener : RunningEnvironment.getInstance().getUIListeners(DbListener.class)) {
                        listener.onCacheTaskEnd();
                    }
                }
            });
        }
    }
}
