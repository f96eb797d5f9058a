/*
 * Gathers, as one class of String constants with no behaviour, the event ids, labels and parameter
 * keys that usage statistics are recorded under. Every value is its constant's name in lower case,
 * so no two values are the same, and a value seen in recorded data leads back to exactly one
 * constant. Because each field is a static final String set from a literal, the Java compiler
 * copies the value into every class that reads it, so a changed value only takes effect in classes
 * compiled again.
 */
package com.sina.sinaraider.constant;

/**
 * Names of the usage events StatisticsAgent records, with their labels and parameter keys.
 */
public final class StatConstants {

    // Event ids and labels
    public static final String ASK_QUESTION_EVENT = "ask_question_event";
    /**
     * This block is in alphabetical order of name, and so is the second run of event ids further
     * down; a name may sit in either, so search both before adding one. All of them are plain
     * Strings, so the compiler cannot tell an event id from a label or a key, and pairing the
     * right ones is up to each caller.
     */
    public static final String ATTEND_GAME_CATEGORY = "attend_game_category";
    public static final String ATTEND_SCANNED_GAME_EVENT = "attend_scanned_game_event";
    public static final String ATTEND_USER_EVENT = "attend_user_event";
    public static final String CLICK_TAB_HOME = "click_tab_home";
    public static final String CLICK_TAB_MORE = "click_tab_more";
    public static final String CLICK_TAB_QA = "click_tab_qa";
    public static final String CLICK_TAB_SINGLE_GAME = "click_tab_single_game";
    public static final String COVER_SETTING = "cover_setting";
    public static final String EVENT_ASK = "event_ask";
    public static final String EVENT_ASK_CLICK = "event_ask_click";
    public static final String EVENT_ATTEND = "event_attend";
    public static final String EVENT_ATTEND_SUCCESS = "event_attend_success";
    public static final String EVENT_DONATE = "event_donate";
    public static final String EVENT_GROUP_ASK = "event_group_ask";
    public static final String EVENT_GROUP_SEARCH = "event_group_search";
    public static final String EVENT_HOME = "event_home";
    public static final String EVENT_HOME_SEARCH = "event_home_search";
    public static final String EVENT_INVITE_ANSWER = "event_invite_answer";
    public static final String EVENT_LOGIN_TYPE = "event_login_type";
    public static final String EVENT_QA = "event_qa";
    public static final String EVENT_QUESTION_DETAIL = "event_question_detail";
    public static final String EVENT_RAIDER_DETAIL = "event_raider_detail";
    public static final String EVENT_RATE_APP = "event_rate_app";
    public static final String EVENT_RECOMMEND_GAME_CLICK = "event_recommend_game_click";
    public static final String EVENT_SCAN_GAME_CLICK = "event_scan_game_click";
    public static final String EVENT_SEARCH = "event_search";
    public static final String EVENT_SEARCH_CLICK = "event_search_click";
    public static final String EVENT_SEARCH_EMPTY = "event_search_empty";
    public static final String EVENT_SEARCH_NO_RESULT = "event_search_no_result";
    public static final String EVENT_SEARCH_RESULT_CLICK = "event_search_result_click";
    public static final String EVENT_SHARE = "event_share";
    public static final String EVENT_SHARE_PLATFORM = "event_share_platform";
    public static final String EVENT_SHARE_SOURCE = "event_share_source";
    public static final String EVENT_SHORTCUT_CLICK = "event_shortcut_click";
    public static final String FANS_EVENT_ID = "fans_event_id";
    public static final String MASHUP_PAGE = "mashup_page";
    public static final String MY_ATTEND_USER_PAGE = "my_attend_user_page";
    public static final String QA_ASK_GROUP = "qa_ask_group";
    public static final String QA_SEARCH_GROUP = "qa_search_group";
    public static final String RAIDER_MASHUP_PAGE = "raider_mashup_page";
    public static final String REWARD_LIST_ATTEND = "reward_list_attend";
    public static final String REWARD_RECORD_CLICK = "reward_record_click";
    public static final String SEARCH_EVENT = "search_event";
    public static final String USER_ATTEND = "user_attend";
    public static final String WITHDRAW_ACCOUNT_CHANGE = "withdraw_account_change";
    public static final String WITHDRAW_CASH_CLICK = "withdraw_cash_click";
    public static final String WITHDRAW_SETTING_CLICK = "withdraw_setting_click";

    // Parameter keys
    public static final String KEY_GAME_NAME = "key_game_name";
    /**
     * Every key here starts with "key_", which sets the keys apart from the event ids and labels;
     * they name the values attached to an event rather than the event itself.
     */
    public static final String KEY_GAME_TITLE = "key_game_title";
    public static final String KEY_KEYWORD = "key_keyword";
    public static final String KEY_QUESTION_ID = "key_question_id";
    public static final String KEY_TITLE = "key_title";

    // Where a screen was opened from (labels)
    public static final String FROM_APPLINK = "from_applink";
    /**
     * All these labels are "from_" followed by the entry point. A new entry point needs its own
     * constant, following the lower-case-name pattern so that values stay unique.
     */
    public static final String FROM_ASK_TITLE = "from_ask_title";
    public static final String FROM_FAVORITE = "from_favorite";
    public static final String FROM_GAME_COLLECTION = "from_game_collection";
    public static final String FROM_GAME_ZONE = "from_game_zone";
    public static final String FROM_JUHE_RECOMMEND = "from_juhe_recommend";
    public static final String FROM_MY_ATTENTION_QUESTION_LIST = "from_my_attention_question_list";
    public static final String FROM_MY_NOTICE_LIST = "from_my_notice_list";
    public static final String FROM_MY_QUESTION_LIST = "from_my_question_list";
    public static final String FROM_NOTICE_LIST = "from_notice_list";
    public static final String FROM_PUSH = "from_push";
    public static final String FROM_QA_TAB_PAGE = "from_qa_tab_page";
    public static final String FROM_QUESTION_SEARCH = "from_question_search";
    public static final String FROM_QUESTION_SQUARE = "from_question_square";
    public static final String FROM_RAIDER_LIST = "from_raider_list";
    public static final String FROM_RELATED_RAIDERS = "from_related_raiders";
    public static final String FROM_SEARCH = "from_search";
    public static final String FROM_SINGLE_MAIN = "from_single_main";

    // Share platforms and sources (labels)
    public static final String SHARE_QQ = "share_qq";
    /**
     * Five of these six name a platform. SHARE_SOURCE_WEBVIEW also starts with "share_" but is the
     * one source label, so the prefix alone does not tell platforms from sources.
     */
    public static final String SHARE_QZONE = "share_qzone";
    public static final String SHARE_SOURCE_WEBVIEW = "share_source_webview";
    public static final String SHARE_WECHAT = "share_wechat";
    public static final String SHARE_WECHAT_MOMENT = "share_wechat_moment";
    public static final String SHARE_WEIBO = "share_weibo";

    // Login kinds (labels)
    public static final String LOGIN_MOBILE = "login_mobile";
    /**
     * Each login label is "login_" followed by the way of signing in; a new way of logging in
     * needs a new constant here.
     */
    public static final String LOGIN_QQ = "login_qq";
    public static final String LOGIN_WECHAT = "login_wechat";
    public static final String LOGIN_WEIBO = "login_weibo";

    // More event ids and labels
    public static final String ASK_FROM_SINGLE_GAME = "ask_from_single_game";
    /**
     * A second alphabetical run, separate from the first. Only some names here start with
     * "label_", yet the heading counts all of them as event ids or labels, so the prefix alone
     * does not tell which kind a name is.
     */
    public static final String ATTEND_BUTTON_CLICK = "attend_button_click";
    public static final String ATTEND_USER_CLICK = "attend_user_click";
    public static final String ATTENTION_ACTION = "attention_action";
    public static final String BUY_BUTTON_CLICK = "buy_button_click";
    public static final String FOLLOW_CLICK_LABEL = "follow_click_label";
    public static final String LABEL_BRIEF_ATTEND = "label_brief_attend";
    public static final String LABEL_CLASSIFY_ASK = "label_classify_ask";
    public static final String LABEL_CLASSIFY_SEARCH = "label_classify_search";
    public static final String LABEL_DONATE_ALIPAY = "label_donate_alipay";
    public static final String LABEL_DONATE_CASH = "label_donate_cash";
    public static final String LABEL_GAME_CLICK = "label_game_click";
    public static final String LABEL_QA_ASK = "label_qa_ask";
    public static final String LABEL_QA_GAME_ASK = "label_qa_game_ask";
    public static final String LABEL_QA_GAME_SEARCH = "label_qa_game_search";
    public static final String LABEL_QA_SEARCH = "label_qa_search";
    public static final String LABEL_QUESTION_CLICK = "label_question_click";
    public static final String LABEL_QUESTION_DETAIL_SHARE = "label_question_detail_share";
    public static final String LABEL_QUESTION_NO_RESULT = "label_question_no_result";
    public static final String LABEL_RAIDER_CLICK = "label_raider_click";
    public static final String LABEL_RAIDER_DETAIL = "label_raider_detail";
    public static final String LABEL_RAIDER_EMPTY = "label_raider_empty";
    public static final String PAGE_ATTEND_GAME = "page_attend_game";
    public static final String QA_ASK_CLICK = "qa_ask_click";
    public static final String QA_SEARCH_CLICK = "qa_search_click";
    public static final String SEARCH_FROM_SINGLE_GAME = "search_from_single_game";

    /**
     * With the class final, the private constructor keeps it from being created or extended; it
     * only holds constants, read as StatConstants.NAME.
     */
    private StatConstants() {
    }
}
