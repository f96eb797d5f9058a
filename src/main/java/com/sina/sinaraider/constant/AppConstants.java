package com.sina.sinaraider.constant;

/**
 * Request settings of the app: the server it talks to, the action of each request, the result
 * codes the server answers with, page sizes and cache times.
 * <p>
 * The server is one setting, the system property {@code ylzt.server} (for example
 * {@code -Dylzt.server=http://localhost:8080}), read once when this class loads; every server base
 * below is derived from it. Without it the app talks to the API server stand-in on this machine.
 */
public final class AppConstants {

    private AppConstants() {
    }

    /** Name of the system property that holds the server address. */
    public static final String SERVER_PROPERTY = "ylzt.server";

    /** The server address, without a trailing slash. */
    public static final String SERVER = trimSlash(System.getProperty(SERVER_PROPERTY, "http://localhost:8080"));

    /** Base of every API request: an action is appended to it as a path segment. */
    public static final String API_BASE = SERVER + "/api";

    private static String trimSlash(String s) {
        return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
    }

    // ---- server bases (the first argument of a request model) ----
    public static final String HOST = API_BASE;
    /**
     * Every base below is the same API_BASE, so all request models reach the one server. The
     * property is read only once, when the class loads, so setting it later changes nothing.
     * SERVER and API_BASE must stay above these lines, because a static field can't be referenced
     * before its declaration.
     */
    public static final String API_HOST = API_BASE;
    public static final String BASE_URL = API_BASE;
    public static final String baseUrl = API_BASE;
    public static final String SERVER_URL = API_BASE;
    public static final String SERVER_HOST = API_BASE;
    public static final String REQUEST_HOST = API_BASE;
    public static final String REQUEST_DOMAIN = API_BASE;
    public static final String REQUEST_URL = API_BASE;
    public static final String REQUEST_ADDRESS = API_BASE;
    public static final String REQUEST_HREF = API_BASE;
    public static final String SITE_URL = API_BASE;
    public static final String ABS_URL = API_BASE;
    public static final String API_URL = API_BASE;
    public static final String API_URL_HEAD = API_BASE;
    public static final String PLATFORM = API_BASE;
    public static final String REQUEST_MODULE = API_BASE;
    public static final String APP_KEY = API_BASE;
    public static final String REQUEST_VERSION = API_BASE;
    public static final String MY_ANSWER_SERVICE = API_BASE;

    // ---- actions (the second argument of a request model) ----
    public static final String SINGLE_GAME_PATH = "single_game";
    /**
     * These are aliases of one action. Changing SINGLE_GAME_PATH changes them and SINGLE_GAME_URL
     * too.
     */
    public static final String METHOD_SINGLE_GAME = SINGLE_GAME_PATH;
    public static final String REQUEST_STAT = "raiders_home";
    public static final String METHOD_RAIDER_DETAIL = "raider_detail";
    public static final String METHOD_PRAISE = "raider_praise";
    public static final String METHOD_CAI = "raider_tread";
    public static final String METHOD_COMMENT_LIST = "comment_list";
    public static final String addCommentPath = "comment_add";
    public static final String RAIDER_MASHUP_URI = "raider_brief";
    public static final String MASHUP_ACTION = "raider_mashup";
    public static final String RAIDER_CLASSFY_CONTENT_URL = "raider_classify_content";
    public static final String ACTION_VIDEO_LIST = "raider_video_list";
    public static final String COLLECTION_LIST_PATH = "raider_collection_list";
    public static final String OTHER_RAIDER_COLLECTION_LIST = "user_raider_collection_list";
    public static final String QA_LIST_PATH = "qa_list";
    /**
     * Both names stand for the same qa_list action.
     */
    public static final String QA_LIST_URI = QA_LIST_PATH;
    public static final String QA_LIST_ACTION = QA_LIST_PATH;
    public static final String QA_RECOMMEND_ACTION = "qa_recommend";
    public static final String QUESTION_DETAIL_ACTION = "question_detail";
    public static final String ANSWER_LIST_ACTION = "answer_list";
    public static final String PATH = "user_info";
    public static final String MY_ANSWER_METHOD = "my_answers";
    public static final String USER_ANSWERS_SERVLET = "user_answers";
    public static final String MY_QUESTIONS_ACTION = "my_questions";
    public static final String USER_QUESTIONS_URL = "user_questions";
    public static final String MY_ATTEN_QUESTIONS_PATH = "my_attention_questions";
    public static final String ATTENTION_QUESTIONS_URI = "attention_questions";
    public static final String MY_COLLECT_ANSWER_ACTION = "my_collect_answers";
    public static final String ACTION_OTHER_COLLECT_ANSWER = "user_collect_answers";
    /** cancels collected answers (RequestAnswerOperator) */
    public static final String ANSWER_COLLECT_ACTION = "answer_collect";
    public static final String MY_FANS_ACTION = "my_fans";
    public static final String OTHER_FANS_ACTION = "user_fans";
    public static final String MY_ATTEND_USER_KEY = "my_attend_users";
    public static final String OTHER_ATTEND_USER_ACTION = "user_attend_users";
    public static final String NOTICE_METHOD = "my_notices";
    public static final String REWARD_LIST_CHANNEL = "answer_reward_list";
    public static final String REWARD_RECORD_INCOME_LIST_API = "reward_income_list";
    public static final String REWARD_RECORD_OUTCOME_PATH = "reward_outcome_list";
    public static final String WITHDRAW_PATH = "withdraw";
    public static final String WITHDRAW_RECORD_PATH = "withdraw_records";
    public static final String VERIFY_PHONE_CODE_ACTION = "verify_phone_code";
    public static final String VERSION_UPDATE_PATH = "version_update";
    /** the app's configuration (ConfigurationManager) */
    public static final String APP_CONFIG_ACTION = "app_config";
    /** whether this version is under review (FamilyAppManager.checkStatus) */
    public static final String CHECK_STATUS_ACTION = "check_status";
    /** the start of a run of the app on a device (StatisticsManager) */
    public static final String APP_START_ACTION = "app_start";
    /** how many raider articles each game and category has (ArticleManager) */
    public static final String ARTICLE_COUNT_ACTION = "article_count";
    /** agree with or oppose an answer, or take that back (AgreeWindowAttacher) */
    public static final String API_ANSWER_VOTE = "answer_vote";
    /** report a question (ReportQuestionWindowAttacher) */
    public static final String API_QUESTION_REPORT = "question_report";
    /** the games the server knows, with their package names, for the scan (ScanManager) */
    public static final String SCAN_GAMES_ACTION = "scan_games";
    /** feedback to the editors (FeedBackActivity, and a game search found missing) */
    public static final String FEEDBACK_ACTION = "feedback";
    /** whether a gesture is the user's reward password (GestureVerifyActivity) */
    public static final String API_GESTURE_VERIFY = "gesture_verify";
    /** one answer, by its id (AnswerDetailActivity) */
    public static final String ANSWER_DETAIL_ACTION = "answer_detail";
    /**
     * Like every action, each of these is appended to a server base as a path segment, for example
     * ".../api/pay_with_cash".
     */
    public static final String API_PAY_WITH_CASH = "pay_with_cash";
    public static final String API_ACCOUNT_INFO = "account_info";
    public static final String API_ORDER_STATE = "order_state";
    public static final String API_ORDER_NO = "order_no";
    public static final String API_USER_RELATION = "user_relation";
    public static final String API_QUESTION_ATTENTION = "question_attention";
    public static final String API_CLEAN_NOTICE = "clean_notice";
    public static final String API_QUESTION_ADD = "question_add";
    public static final String API_ANSWER_ADD = "answer_add";
    public static final String API_QUESTION_EDIT = "question_edit";

    // ---- whole addresses (RequestBuilder.setUrl) ----
    public static final String SINGLE_GAME_URL = API_BASE + "/" + SINGLE_GAME_PATH;
    public static final String WITHDRAW_URL = API_BASE + "/" + WITHDRAW_PATH;
    public static final String WITHDRAW_RECORD_URL = API_BASE + "/" + WITHDRAW_RECORD_PATH;

    // ---- request keys and options the builder keeps ----
    public static final String API_KEY = "ylzt";
    public static final String REQUEST_MODE = "list";
    public static final String REQUEST_OPTION = "qa";
    public static final String REQUEST_TYPE = "video";
    public static final String REQUEST_CATEGORY = "mashup";
    public static final String REQUEST_DATA_KEY = "verify_phone_code";
    public static final String QUESTION_DETAIL_REQUEST_KEY = "question_detail";
    public static final String ANSWER_LIST_REQUEST_KEY = "answer_list";
    public static final String DB_KEY_RAIDER_DETAIL = "raider_detail";
    public static final String CACHE_TYPE = "db";
    public static final boolean REQUEST_FIRST_TIME = true;

    // ---- result codes of the server ----
    public static final String RESULT_OK = "200";
    /**
     * Codes are strings, so they are compared with equals against the server's text.
     */
    public static final String RESULT_LACK_PARAM = "300";
    public static final String RESULT_SIGN_ERROR = "301";
    public static final String RESULT_NO_USER = "302";
    public static final String RESULT_TOKEN_ERROR = "303";
    public static final String RESULT_TOKEN_OVERDUE = "304";
    public static final String RESULT_USER_BANNED = "305";
    /** the message of the answer is meant for the user as it is */
    public static final String RESULT_SHOW_MESSAGE = "306";
    /**
     * These are second names for the same codes and compare equal to them.
     */
    public static final String resultLackParam = RESULT_LACK_PARAM;
    public static final String resultSignError = RESULT_SIGN_ERROR;
    public static final String resultNoUser = RESULT_NO_USER;
    public static final String resultTokenError = RESULT_TOKEN_ERROR;
    public static final String resultTokenOverdue = RESULT_TOKEN_OVERDUE;
    public static final String resultBanned = RESULT_USER_BANNED;

    // ---- paging and cache ----
    public static final int PAGE_SIZE = 10;
    /**
     * Every list asks for ten items a page.
     */
    public static final int PAGE_COUNT = 10;
    /**
     * The two cache times below are both 120 seconds, or two minutes.
     */
    public static final int SINGLE_GAME_PAGE_SIZE = 10;
    /** seconds */
    public static final int CACHE_TIME = 120;
    /** seconds */
    public static final int CACHE_EXPIRE_TIME = 120;

    // ---- splash ad ----
    public static final String AD_APP_ID = "ylzt";
    public static final String AD_SLOT_ID = "ylzt_splash";
}
