/*
 * Stand-in for the app's API server: its state, held in memory and seeded from ylzt-seed.json
 * (one game, its raider articles and categories, questions, answers and users, the app's
 * configuration, review status and published versions). Every answer is computed from it here.
 * JSON keys are the field names of the app's return models.
 */
package ylzt.server;

import org.apache.commons.text.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class ServerState {

    // result codes; the app's AppConstants.RESULT_* carry the same values
    static final String OK = "200";
    static final String LACK_PARAM = "300";
    static final String SHOW_MESSAGE = "306";

    // recommendation types of the single-game page (SingleGameRecommendModel.type)
    static final int TYPE_QUESTION = 3;
    static final int TYPE_ANSWER = 4;
    static final int TYPE_RAIDER = 5;

    static final String SEED = "/ylzt-seed.json";

    /** One answer: the envelope's result and message and its data (JSONObject, JSONArray or null). */
    static final class Reply {
        final String result;
        final String message;
        final Object data;

        Reply(String result, String message, Object data) {
            this.result = result;
            this.message = message;
            this.data = data;
        }
    }

    private boolean review;
    private final JSONObject config;
    private final JSONArray versions;
    private final JSONObject game;
    private final List<JSONObject> categories;
    private final List<JSONObject> articles;
    private final List<JSONObject> questions;
    private final List<JSONObject> answers;
    private final List<JSONObject> users;
    private final AccountActions accounts;
    /** devices that have reported a start (app_start), with how many starts each */
    private final Map<String, Integer> devices = new java.util.HashMap<String, Integer>();
    /** each answer's votes: answer id to (user guid to 1 agree / 2 oppose) */
    private final Map<String, Map<String, Integer>> votes = new java.util.HashMap<String, Map<String, Integer>>();
    /** reported questions: {questionId, guid, type} */
    private final List<JSONObject> reports = new ArrayList<JSONObject>();
    private final UserActions userActions;
    private final QaActions qaActions;
    private final UserPageActions userPages;
    private final MoneyActions moneyActions;
    private final RaiderActions raiderActions;
    private final QuestionActions questionActions;

    private ServerState(JSONObject seed) throws JSONException {
        review = seed.optBoolean("review");
        config = seed.getJSONObject("config");
        versions = seed.getJSONArray("versions");
        game = seed.getJSONObject("game");
        categories = list(seed.getJSONArray("categories"));
        articles = list(seed.getJSONArray("articles"));
        questions = list(seed.getJSONArray("questions"));
        answers = list(seed.getJSONArray("answers"));
        users = list(seed.getJSONArray("users"));
        accounts = new AccountActions(users);
        userActions = new UserActions(game, articles, questions, answers, users, accounts);
        qaActions = new QaActions(questions, users, accounts, config);
        userPages = new UserPageActions(questions, answers, users, accounts, qaActions, userActions);
        accounts.userPages = userPages;
        moneyActions = new MoneyActions(users, answers, accounts, qaActions, config);
        raiderActions = new RaiderActions(game, categories, articles, accounts, userActions);
        questionActions = new QuestionActions(game, questions, answers, users, accounts, qaActions, config, votes);
    }

    static ServerState seeded() throws IOException {
        try (InputStream in = ServerState.class.getResourceAsStream(SEED)) {
            if (in == null) {
                throw new IOException(SEED + " not on the class path");
            }
            return new ServerState(new JSONObject(new String(ApiServer.readAll(in), StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IOException("bad seed " + SEED, e);
        }
    }

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    public synchronized boolean isReview() {
        return review;
    }

    public synchronized void setReview(boolean review) {
        this.review = review;
    }

    /** Publishes a new version of the app, as the editors do; version_update offers the newest. */
    public synchronized void publishVersion(int versionId, String version, String info) {
        try {
            versions.put(new JSONObject().put("version_id", versionId).put("version", version).put("version_info", info));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A payment service's confirmation that a tip's order is paid; false when no such order is running. */
    public synchronized boolean markOrderPaid(String orderNo) {
        try {
            return qaActions.markOrderPaid(orderNo);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The bytes served at /files/name: a picture a user sent, else the placeholder of its kind
     * (files/page.html, picture.png, video.mp4, app.apk beside the seed), or null.
     */
    synchronized byte[] file(String name) throws IOException {
        byte[] sent = userActions.file(name);
        if (sent != null) {
            return sent;
        }
        String kind = Map.of("html", "page.html", "png", "picture.png", "mp4", "video.mp4", "apk", "app.apk")
                .get(name.substring(name.lastIndexOf('.') + 1));
        try (InputStream in = kind == null ? null : ServerState.class.getResourceAsStream("/files/" + kind)) {
            return in == null ? null : ApiServer.readAll(in);
        }
    }

    /** The answer to one action, or null when there is no such action. */
    synchronized Reply answer(String action, Map<String, String> params, String origin) {
        try {
            switch (action) {
                case "app_config":
                    return new Reply(OK, "ok", new JSONObject(config.toString()));
                case "check_status":
                    return new Reply(OK, "ok", new JSONObject().put("review", review));
                case "version_update":
                    return versionUpdate(origin);
                case "single_game":
                    return singleGame(params, origin);
                case "qa_list":
                    return new QaListActions(game, questions, answers).qaList(params);
                case "qa_recommend":
                    return new QaListActions(game, questions, answers).qaRecommend(params);
                case "code_number": case "login": case "check_token": case "account_info": case "modify_user_info":
                    return accounts.answer(action, params);
                case "app_start":
                    return appStart(params);
                case "article_count":
                    return articleCount();
                case "answer_vote":
                    return accounts.asUser(params, user -> answerVote(params));
                case "question_report":
                    return accounts.asUser(params, user -> questionReport(params));
                case "scan_games":
                    return scanGames();
                case "user_relation": case "question_attention": case "clean_notice": case "order_no":
                case "order_state": case "pay_with_cash":
                    return qaActions.answer(action, params);
                case "user_info": case "my_questions": case "user_questions": case "my_answers": case "user_answers":
                case "my_attention_questions": case "attention_questions": case "my_collect_answers":
                case "user_collect_answers": case "answer_collect": case "my_attend_users": case "user_attend_users":
                case "my_fans": case "user_fans": case "my_notices":
                    return userPages.answer(action, params);
                case "reward_income_list": case "reward_outcome_list": case "withdraw": case "withdraw_records":
                case "verify_phone_code":
                    return moneyActions.answer(action, params);
                case "question_detail": case "answer_list": case "answer_reward_list": case "question_add":
                case "answer_add": case "question_edit":
                    return questionActions.answer(action, params);
                default:
                    Reply raider = raiderActions.answer(action, params, origin);
                    return raider != null ? raider : userActions.answer(action, params, origin);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- app_start: a run of the app starts on a device ----

    private Reply appStart(Map<String, String> params) throws JSONException {
        String deviceId = params.get("deviceId");
        if (deviceId == null || deviceId.isEmpty()) {
            return new Reply(LACK_PARAM, "deviceId is missing", null);
        }
        Integer starts = devices.get(deviceId);
        devices.put(deviceId, starts == null ? 1 : starts + 1);
        return new Reply(OK, "ok", new JSONObject().put("firstLaunch", starts == null));
    }

    // ---- article_count: how many articles each game and each category has ----

    private Reply articleCount() throws JSONException {
        Map<String, Integer> counts = new java.util.LinkedHashMap<String, Integer>();
        for (JSONObject a : articles) {
            counts.merge(a.getString("gameId"), 1, Integer::sum);
            JSONObject category = category(a.optString("categoryId"));
            while (category != null) {
                counts.merge(category.getString("absId"), 1, Integer::sum);
                category = category(category.optString("parentId"));
            }
        }
        JSONArray data = new JSONArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            data.put(new JSONObject().put("absId", e.getKey()).put("count", e.getValue()));
        }
        return new Reply(OK, "ok", data);
    }

    private JSONObject category(String id) {
        for (JSONObject c : categories) {
            if (!id.isEmpty() && id.equals(c.optString("absId"))) {
                return c;
            }
        }
        return null;
    }

    // ---- answer_vote: a user agrees with (type 1) or opposes (type 2) an answer; action 1 takes it back ----

    private Reply answerVote(Map<String, String> params) throws JSONException {
        String guid = params.get("guid");
        String answerId = params.get("mark");
        int type = intParam(params, "type", 0);
        if (guid == null || guid.isEmpty() || answerId == null || answerId.isEmpty() || (type != 1 && type != 2)) {
            return new Reply(LACK_PARAM, "guid, mark (the answer) and type 1 or 2 are needed", null);
        }
        JSONObject answer = find(answers, "absId", answerId);
        if (answer == null) {
            return new Reply(SHOW_MESSAGE, "no answer " + answerId, null);
        }
        Map<String, Integer> byUser = votes.computeIfAbsent(answerId, k -> new java.util.HashMap<String, Integer>());
        Integer before = byUser.get(guid);
        Integer after = type;
        if (intParam(params, "action", 0) == 1) {
            after = before != null && before == type ? null : before;
        }
        if (before != null) {
            String key = before == 1 ? "agreeCount" : "combatCount";
            answer.put(key, answer.optInt(key) - 1);
        }
        if (after != null) {
            String key = after == 1 ? "agreeCount" : "combatCount";
            answer.put(key, answer.optInt(key) + 1);
            byUser.put(guid, after);
        } else {
            byUser.remove(guid);
        }
        JSONObject data = new JSONObject();
        data.put("agree", after != null && after == 1);
        data.put("combat", after != null && after == 2);
        data.put("agreeCount", answer.optInt("agreeCount"));
        data.put("combatCount", answer.optInt("combatCount"));
        return new Reply(OK, "ok", data);
    }

    // ---- question_report: a user reports a question (type: the reason) ----

    private Reply questionReport(Map<String, String> params) throws JSONException {
        String guid = params.get("guid");
        String questionId = params.get("mark");
        if (guid == null || guid.isEmpty() || questionId == null || questionId.isEmpty()) {
            return new Reply(LACK_PARAM, "guid and mark (the question) are needed", null);
        }
        if (find(questions, "absId", questionId) == null) {
            return new Reply(SHOW_MESSAGE, "no question " + questionId, null);
        }
        reports.add(new JSONObject().put("questionId", questionId).put("guid", guid)
                .put("type", intParam(params, "type", 0)));
        return new Reply(OK, "ok", null);
    }

    // ---- scan_games: the games known, with the packages an installed copy has ----

    private Reply scanGames() throws JSONException {
        JSONArray data = new JSONArray();
        data.put(new JSONObject().put("absId", game.getString("gameId")).put("abstitle", game.getString("abstitle"))
                .put("absImage", game.optString("absImage"))
                .put("packageURL", game.has("packageURL") ? game.getJSONArray("packageURL") : new JSONArray())
                .put("attentioned", false));
        return new Reply(OK, "ok", data);
    }

    // ---- version_update: the newest published version ----

    private Reply versionUpdate(String origin) throws JSONException {
        JSONObject newest = null;
        for (int i = 0; i < versions.length(); i++) {
            JSONObject v = versions.getJSONObject(i);
            if (newest == null || v.getInt("version_id") > newest.getInt("version_id")) {
                newest = v;
            }
        }
        if (newest == null) {
            return new Reply(OK, "no version published", null);
        }
        JSONObject data = new JSONObject();
        data.put("version_id", newest.getInt("version_id"));
        data.put("version", newest.getString("version"));
        data.put("version_info", newest.optString("version_info"));
        data.put("url", origin + "/files/ylzt-" + newest.getString("version") + ".apk");
        return new Reply(OK, "ok", data);
    }

    // ---- single_game: the game's home page ----

    private Reply singleGame(Map<String, String> params, String origin) throws JSONException {
        String gameId = params.get("gameId");
        if (gameId == null || gameId.isEmpty()) {
            return new Reply(LACK_PARAM, "gameId is missing", null);
        }
        if (!gameId.equals(game.getString("gameId"))) {
            return new Reply(SHOW_MESSAGE, "no game " + gameId, null);
        }
        int page = intParam(params, "page", 1);
        int count = intParam(params, "count", 10);
        JSONObject data = new JSONObject();
        data.put("gameId", gameId);
        data.put("abstitle", game.getString("abstitle"));
        if (page <= 1) {
            data.put("shortcutList", served(game.getJSONArray("shortcutList"), origin));
            data.put("raidersClassList", classTree(categories));
            data.put("videoList", game.getJSONArray("videoList"));
            data.put("activitiesList", served(game.getJSONArray("activitiesList"), origin));
        }
        data.put("recommendList", new JSONArray(page(recommendations(gameId), params.get("max_id"), page, count)));
        return new Reply(OK, "ok", data);
    }

    /** value with the server's origin put before each address under /files/ it holds (the seed's are relative). */
    static Object served(Object value, String origin) throws JSONException {
        if (value instanceof String && ((String) value).startsWith("/files/")) {
            return origin + value;
        }
        if (value instanceof JSONArray) {
            JSONArray copy = new JSONArray();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                copy.put(served(((JSONArray) value).get(i), origin));
            }
            return copy;
        }
        if (value instanceof JSONObject) {
            JSONObject copy = new JSONObject();
            for (java.util.Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext();) {
                String key = keys.next();
                copy.put(key, served(((JSONObject) value).get(key), origin));
            }
            return copy;
        }
        return value;
    }

    /** Top-level categories, each with its sub-categories as item. */
    static JSONArray classTree(List<JSONObject> categories) throws JSONException {
        JSONArray tree = new JSONArray();
        for (JSONObject c : categories) {
            if (!c.optString("parentId").isEmpty()) {
                continue;
            }
            JSONArray items = new JSONArray();
            for (JSONObject sub : categories) {
                if (c.getString("absId").equals(sub.optString("parentId"))) {
                    items.put(new JSONObject().put("absId", sub.getString("absId")).put("abstitle", sub.getString("abstitle")));
                }
            }
            tree.put(new JSONObject().put("absId", c.getString("absId")).put("abstitle", c.getString("abstitle"))
                    .put("absImage", c.optString("absImage")).put("item", items));
        }
        return tree;
    }

    /** The game's raiders, questions and answers, newest first. */
    private List<JSONObject> recommendations(String gameId) throws JSONException {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject a : articles) {
            if (gameId.equals(a.getString("gameId"))) {
                list.add(item(a.getString("absId"), a.getString("abstitle"), a.optString("absImage"), TYPE_RAIDER,
                        a.getString("updateTime"), userName(a.getString("uid")), a.optInt("views")));
            }
        }
        for (JSONObject q : questions) {
            if (gameId.equals(q.getString("gameId"))) {
                list.add(item(q.getString("absId"), q.getString("abstitle"), "", TYPE_QUESTION,
                        q.getString("updateTime"), userName(q.getString("uid")), answersOf(answers, q.getString("absId")).size()));
            }
        }
        for (JSONObject n : answers) {
            JSONObject q = find(questions, "absId", n.getString("questionId"));
            if (q != null && gameId.equals(q.getString("gameId"))) {
                list.add(item(n.getString("absId"), q.getString("abstitle"), "", TYPE_ANSWER,
                        n.getString("updateTime"), userName(n.getString("uid")), answersOf(answers, q.getString("absId")).size()));
            }
        }
        return newestFirst(list);
    }

    private static JSONObject item(String absId, String title, String image, int type, String updateTime,
            String authorName, int count) throws JSONException {
        return new JSONObject().put("absId", absId).put("abstitle", title).put("absImage", image).put("type", type)
                .put("updateTime", updateTime).put("authorName", authorName).put("count", count);
    }

    /** The answers to question questionId. */
    static List<JSONObject> answersOf(List<JSONObject> answers, String questionId) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject n : answers) {
            if (questionId.equals(n.optString("questionId"))) {
                list.add(n);
            }
        }
        return list;
    }

    /** An answer's HTML as a list row shows it: tags dropped, entities turned into their characters. */
    static String plain(String html) {
        return StringEscapeUtils.unescapeHtml4(html.replaceAll("<[^>]*>", ""));
    }

    /** The first record of list whose key is id, or null (also for a null id). */
    static JSONObject find(List<JSONObject> list, String key, String id) {
        for (JSONObject o : list) {
            if (id != null && id.equals(o.optString(key))) {
                return o;
            }
        }
        return null;
    }

    private String userName(String uid) {
        JSONObject u = find(users, "uid", uid);
        return u != null ? u.optString("nickName") : "";
    }

    /** User u as an author or a user list shows one: nickName, headImg, uLevel, medalLevel. */
    static JSONObject author(JSONObject u) throws JSONException {
        return new JSONObject().put("nickName", u.optString("nickName")).put("headImg", u.optString("headUrl"))
                .put("uLevel", u.optInt("level", 1)).put("medalLevel", u.optInt("medalLevel"));
    }

    /** Sorts list newest first (by updateTime, then absId) and returns it. */
    static List<JSONObject> newestFirst(List<JSONObject> list) {
        list.sort(Comparator.comparing((JSONObject o) -> o.optString("updateTime")).reversed()
                .thenComparing(o -> o.optString("absId")));
        return list;
    }

    /**
     * One page of list: the count items after max_id when the client names the last item it holds,
     * else page number page (from 1).
     */
    static List<JSONObject> page(List<JSONObject> list, String maxId, int page, int count) {
        int from = Math.max(0, page - 1) * count;
        if (maxId != null && !maxId.isEmpty() && page > 1) {
            for (int i = 0; i < list.size(); i++) {
                if (maxId.equals(list.get(i).optString("absId"))) {
                    from = i + 1;
                    break;
                }
            }
        }
        if (count <= 0 || from >= list.size()) {
            return new ArrayList<JSONObject>();
        }
        return new ArrayList<JSONObject>(list.subList(from, Math.min(list.size(), from + count)));
    }

    /** The page of list the parameters ask for: page (from 1, default 1), count (default 10), max_id. */
    static List<JSONObject> page(List<JSONObject> list, Map<String, String> params) {
        return page(list, params.get("max_id"), intParam(params, "page", 1), intParam(params, "count", 10));
    }

    /** The uid of a valid session the parameters name (they carry a gtoken), or null for a guest. */
    static String viewer(AccountActions accounts, Map<String, String> params) throws JSONException {
        Object user = params.get("gtoken") == null ? null : accounts.sessionUser(params);
        return user instanceof JSONObject ? ((JSONObject) user).getString("uid") : null;
    }

    static int intParam(Map<String, String> params, String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
