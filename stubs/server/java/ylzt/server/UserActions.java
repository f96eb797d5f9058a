/*
 * Part of the API server stand-in (see ApiServer): what a user does beyond reading, answered from
 * the state ServerState holds. Game follows (game_attention, game_attention_list, and the raiders
 * home, raiders_home), searches (search_raiders, search_questions, search_users), raider
 * collections (raider_collect, raider_collection_list), invitations to answer (invite_answer), the
 * account's phone, avatar, cover and pay account (phone_bind, phone_number, avatar_upload,
 * cover_upload, pay_account), the check of the reward (gesture) password (gesture_verify),
 * feedback to the editors (feedback), and one answer with its author (answer_detail).
 *
 * Every action but the raiders home, the searches, feedback and answer_detail needs a session (guid, gtoken), checked by
 * AccountActions; the user is the record of ServerState's users it names, which keeps phone,
 * headUrl, payAccount, payRealName and payQrcode for account_info. Pictures come as Base64 text.
 * JSON keys are the field names of the app's return models.
 */
package ylzt.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class UserActions {

    private final JSONObject game;
    private final List<JSONObject> articles;
    private final List<JSONObject> questions;
    private final List<JSONObject> answers;
    private final List<JSONObject> users;
    private final AccountActions accounts;

    /** guid: the games followed, in the order followed */
    private final Map<String, LinkedHashSet<String>> follows = new HashMap<String, LinkedHashSet<String>>();
    /** guid: the raiders collected (absId: when), in the order collected */
    private final Map<String, LinkedHashMap<String, Long>> collections = new HashMap<String, LinkedHashMap<String, Long>>();
    /** questionId: the users invited to answer it */
    private final Map<String, Set<String>> invitations = new HashMap<String, Set<String>>();
    /** feedback received: {content, contact, guid} */
    private final List<JSONObject> feedback = new ArrayList<JSONObject>();
    /** numbers the pictures users send, so each gets its own address */
    private int pictures;
    /** the pictures users sent, by their name under /files/ */
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();

    UserActions(JSONObject game, List<JSONObject> articles, List<JSONObject> questions, List<JSONObject> answers,
            List<JSONObject> users, AccountActions accounts) {
        this.game = game;
        this.articles = articles;
        this.questions = questions;
        this.answers = answers;
        this.users = users;
        this.accounts = accounts;
    }

    /** The answer to one action, or null when it is not one of these. */
    ServerState.Reply answer(String action, Map<String, String> params, String origin) throws JSONException {
        switch (action) {
            case "raiders_home":
                return raidersHome(params);
            case "search_raiders":
                return search(params, "raiders");
            case "search_questions":
                return search(params, "question");
            case "search_users":
                return search(params, "users");
            case "feedback":
                return feedback(params);
            case "answer_detail":
                return answerDetail(params);
            case "user_raider_collection_list": // another user's collected raiders (uid)
                return params.get("uid") == null || params.get("uid").isEmpty()
                        ? new ServerState.Reply(ServerState.LACK_PARAM, "uid is missing", null)
                        : collectionList(params.get("uid"), params);
            default:
                break;
        }
        switch (action) {
            case "game_attention":
            case "game_attention_list":
            case "raider_collect":
            case "raider_collection_list":
            case "invite_answer":
            case "phone_bind":
            case "phone_number":
            case "avatar_upload":
            case "cover_upload":
            case "gesture_verify":
            case "pay_account":
                break;
            default:
                return null;
        }
        return accounts.asUser(params, user -> {
            String guid = user.getString("uid");
            switch (action) {
                case "game_attention":
                    return attention(guid, params);
                case "game_attention_list":
                    return new ServerState.Reply(ServerState.OK, "ok", followedGames(guid));
                case "raider_collect":
                    return collect(guid, params);
                case "raider_collection_list":
                    return collectionList(guid, params);
                case "invite_answer":
                    return invite(guid, params);
                case "phone_bind":
                    return bindPhone(user, params);
                case "phone_number":
                    return new ServerState.Reply(ServerState.OK, "ok", new JSONObject().put("phone", user.optString("phone")));
                case "avatar_upload":
                    return upload(user, params, origin, "avatar", "headUrl", "头像上传失败");
                case "cover_upload":
                    return upload(user, params, origin, "cover", "bgImg", "封面上传失败");
                case "gesture_verify":
                    return verifyGesture(user, params);
                default:
                    return payAccount(user, params, origin);
            }
        });
    }

    // ---- follows ----

    /** The games there are: the seed's one game. */
    private List<JSONObject> games() {
        List<JSONObject> list = new ArrayList<JSONObject>();
        list.add(game);
        return list;
    }

    JSONObject gameModel(JSONObject g, String guid) throws JSONException {
        String id = g.getString("gameId");
        int followers = 0;
        for (Set<String> ids : follows.values()) {
            if (ids.contains(id)) {
                followers++;
            }
        }
        int articleCount = 0;
        for (JSONObject a : articles) {
            if (id.equals(a.optString("gameId"))) {
                articleCount++;
            }
        }
        JSONArray packages = g.optJSONArray("packageURL");
        return new JSONObject().put("absId", id).put("abstitle", g.getString("abstitle"))
                .put("absImage", g.optString("absImage")).put("firstLetter", g.optString("firstLetter", "#"))
                .put("packageURL", packages == null ? new JSONArray() : packages)
                .put("attentionCount", followers).put("articleCount", articleCount)
                .put("articleCountStr", String.valueOf(articleCount))
                .put("attentioned", guid != null && followed(guid).contains(id));
    }

    private LinkedHashSet<String> followed(String guid) {
        LinkedHashSet<String> ids = follows.get(guid);
        if (ids == null) {
            ids = new LinkedHashSet<String>();
            follows.put(guid, ids);
        }
        return ids;
    }

    JSONArray followedGames(String guid) throws JSONException {
        JSONArray list = new JSONArray();
        for (String id : followed(guid)) {
            for (JSONObject g : games()) {
                if (id.equals(g.getString("gameId"))) {
                    list.put(gameModel(g, guid));
                }
            }
        }
        return list;
    }

    /** Follows (action 1) or unfollows (action 0) the games gameId names (comma separated). */
    private ServerState.Reply attention(String guid, Map<String, String> params) throws JSONException {
        String ids = params.get("gameId");
        if (ids == null || ids.isEmpty()) {
            return new ServerState.Reply(ServerState.LACK_PARAM, "gameId is missing", null);
        }
        boolean follow = ServerState.intParam(params, "action", 1) == 1;
        List<String> known = new ArrayList<String>();
        for (JSONObject g : games()) {
            known.add(g.getString("gameId"));
        }
        for (String id : ids.split(",")) {
            if (!known.contains(id.trim())) {
                return new ServerState.Reply(ServerState.SHOW_MESSAGE, "没有这款游戏", null);
            }
        }
        LinkedHashSet<String> followed = followed(guid);
        for (String id : ids.split(",")) {
            if (follow) {
                followed.add(id.trim());
            } else {
                followed.remove(id.trim());
            }
        }
        return new ServerState.Reply(ServerState.OK, follow ? "关注成功" : "已取消关注", followedGames(guid));
    }

    /** The raiders home: recommended games (those the user does not follow), followed ones, all. */
    private ServerState.Reply raidersHome(Map<String, String> params) throws JSONException {
        // a guest's home unless the parameters name a session
        String guid = ServerState.viewer(accounts, params);
        JSONArray recommend = new JSONArray();
        JSONArray normal = new JSONArray();
        for (JSONObject g : games()) {
            JSONObject model = gameModel(g, guid);
            normal.put(model);
            if (!model.getBoolean("attentioned")) {
                recommend.put(model);
            }
        }
        JSONObject data = new JSONObject().put("recommendList", recommend)
                .put("attentionedList", guid == null ? new JSONArray() : followedGames(guid)).put("normalList", normal);
        return new ServerState.Reply(ServerState.OK, "ok", data);
    }

    // ---- search ----

    private static boolean contains(String text, String word) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(word);
    }

    /**
     * Searches for keyword: raiders (title or text), questions (title) or users (nickname), the
     * section named by section paged by page/count after max_id, with the games whose title
     * matches. categoryId, when given, keeps raiders and questions to that game (or raider class).
     */
    private ServerState.Reply search(Map<String, String> params, String section) throws JSONException {
        String keyword = params.get("keyword");
        if (keyword == null || keyword.trim().isEmpty()) {
            return new ServerState.Reply(ServerState.LACK_PARAM, "keyword is missing", null);
        }
        String word = keyword.trim().toLowerCase(Locale.ROOT);
        String scope = params.get("categoryId");

        List<JSONObject> found = new ArrayList<JSONObject>();
        if ("raiders".equals(section)) {
            for (JSONObject a : articles) {
                if (inScope(a, scope) && (contains(a.optString("abstitle"), word) || contains(a.optString("content"), word))) {
                    found.add(new JSONObject().put("absId", a.getString("absId")).put("abstitle", a.getString("abstitle"))
                            .put("absImage", a.optString("absImage")).put("gameTitle", gameTitle(a.optString("gameId")))
                            .put("praiseCount", a.optInt("praiseCount")).put("scanCount", a.optInt("views"))
                            .put("updateTime", a.optString("updateTime")));
                }
            }
        } else if ("question".equals(section)) {
            for (JSONObject q : questions) {
                if (inScope(q, scope) && contains(q.optString("abstitle"), word)) {
                    int answerCount = ServerState.answersOf(answers, q.getString("absId")).size();
                    found.add(new JSONObject().put("absId", q.getString("absId")).put("abstitle", q.getString("abstitle"))
                            .put("gameTitle", gameTitle(q.optString("gameId"))).put("answerCount", answerCount)
                            .put("attentionCount", q.optInt("attentionCount")).put("updateTime", q.optString("updateTime")));
                }
            }
        } else {
            for (JSONObject u : users) {
                if (contains(u.optString("nickName"), word)) {
                    // absId is the paging cursor: the app sends the last user's guid as max_id
                    found.add(new JSONObject().put("guid", u.getString("uid")).put("absId", u.getString("uid"))
                            .put("nickName", u.optString("nickName")).put("headImg", u.optString("headUrl")));
                }
            }
        }
        if (!"users".equals(section)) {
            ServerState.newestFirst(found);
        }
        JSONObject data = new JSONObject();
        data.put(section, new JSONObject().put("count", found.size())
                .put("resultList", new JSONArray(ServerState.page(found, params))));
        JSONArray gameList = new JSONArray();
        for (JSONObject g : games()) {
            if (contains(g.getString("abstitle"), word)) {
                gameList.put(new JSONObject().put("absId", g.getString("gameId")).put("abstitle", g.getString("abstitle"))
                        .put("absImage", g.optString("absImage")));
            }
        }
        data.put("game", new JSONObject().put("count", gameList.length()).put("resultList", gameList));
        return new ServerState.Reply(ServerState.OK, "ok", data);
    }

    private static boolean inScope(JSONObject item, String scope) {
        return scope == null || scope.isEmpty() || scope.equals(item.optString("gameId"))
                || scope.equals(item.optString("categoryId"));
    }

    private String gameTitle(String gameId) throws JSONException {
        for (JSONObject g : games()) {
            if (g.getString("gameId").equals(gameId)) {
                return g.getString("abstitle");
            }
        }
        return "";
    }

    // ---- collections ----

    LinkedHashMap<String, Long> collected(String guid) {
        LinkedHashMap<String, Long> map = collections.get(guid);
        if (map == null) {
            map = new LinkedHashMap<String, Long>();
            collections.put(guid, map);
        }
        return map;
    }

    private JSONObject article(String absId) {
        return ServerState.find(articles, "absId", absId);
    }

    /** action 1 collects absId; 0 removes the raiders absId names (comma separated); 2 removes all. */
    private ServerState.Reply collect(String guid, Map<String, String> params) {
        int action = ServerState.intParam(params, "action", 1);
        LinkedHashMap<String, Long> collected = collected(guid);
        if (action == 2) {
            collected.clear();
            return new ServerState.Reply(ServerState.OK, "已清空收藏", null);
        }
        String ids = params.get("absId");
        if (ids == null || ids.isEmpty()) {
            return new ServerState.Reply(ServerState.LACK_PARAM, "absId is missing", null);
        }
        if (action == 1) {
            if (article(ids) == null) {
                return new ServerState.Reply(ServerState.SHOW_MESSAGE, "没有这篇攻略", null);
            }
            if (!collected.containsKey(ids)) {
                collected.put(ids, System.currentTimeMillis());
            }
            return new ServerState.Reply(ServerState.OK, "收藏成功", null);
        }
        for (String id : ids.split(",")) {
            collected.remove(id.trim());
        }
        return new ServerState.Reply(ServerState.OK, "已取消收藏", null);
    }

    /** The user's collected raiders, the last collected first, paged by page/count after max_id. */
    private ServerState.Reply collectionList(String guid, Map<String, String> params) throws JSONException {
        SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Map.Entry<String, Long> e : collected(guid).entrySet()) {
            JSONObject a = article(e.getKey());
            if (a != null) {
                Date when = new Date(e.getValue());
                list.add(0, new JSONObject().put("absId", e.getKey()).put("abstitle", a.getString("abstitle"))
                        .put("updateTime", full.format(when)).put("updateTimeStr", day.format(when)));
            }
        }
        return new ServerState.Reply(ServerState.OK, "ok", new JSONArray(ServerState.page(list, params)));
    }

    /** How many raiders guid has collected. */
    int collectedRaiders(String guid) {
        return collected(guid).size();
    }

    // ---- invitations ----

    /** The user invites uid to answer questionId. */
    private ServerState.Reply invite(String guid, Map<String, String> params) throws JSONException {
        String uid = params.get("uid");
        String questionId = params.get("questionId");
        if (uid == null || uid.isEmpty() || questionId == null || questionId.isEmpty()) {
            return new ServerState.Reply(ServerState.LACK_PARAM, "uid or questionId is missing", null);
        }
        if (ServerState.find(questions, "absId", questionId) == null) {
            return new ServerState.Reply(ServerState.SHOW_MESSAGE, "问题不存在", null);
        }
        if (uid.equals(guid)) {
            return new ServerState.Reply(ServerState.SHOW_MESSAGE, "不能邀请自己", null);
        }
        Set<String> invited = invitations.get(questionId);
        if (invited == null) {
            invited = new LinkedHashSet<String>();
            invitations.put(questionId, invited);
        }
        if (!invited.add(uid)) {
            return new ServerState.Reply(ServerState.OK, "已经邀请过了", null);
        }
        ApiServer.LOG.info(guid + " invites " + uid + " to answer " + questionId);
        return new ServerState.Reply(ServerState.OK, "邀请成功", null);
    }

    // ---- the account ----

    /** A picture sent as Base64: its address here, or null when it is no picture. */
    private String picture(String base64, String kind, String guid, String origin) {
        if (base64 == null || base64.isEmpty()) {
            return null;
        }
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (bytes.length == 0) {
            return null;
        }
        pictures++;
        ApiServer.LOG.info(kind + " of " + guid + ": " + bytes.length + " bytes");
        String name = kind + "/" + guid + "-" + pictures + ".jpg";
        files.put(name, bytes);
        return origin + "/files/" + name;
    }

    /** The picture a user sent that /files/name serves, or null. */
    byte[] file(String name) {
        return files.get(name);
    }

    /**
     * A new avatar or cover (kind; the picture in avatar): the user's key (headUrl, bgImg) becomes
     * its address, or failed is the message.
     */
    private ServerState.Reply upload(JSONObject user, Map<String, String> params, String origin, String kind,
            String key, String failed) throws JSONException {
        String url = picture(params.get("avatar"), kind, user.getString("uid"), origin);
        if (url == null) {
            return new ServerState.Reply(ServerState.SHOW_MESSAGE, failed, null);
        }
        user.put(key, url);
        return new ServerState.Reply(ServerState.OK, "保存成功", new JSONObject().put(key, url));
    }

    /** Whether gestureCode is the reward password the user set along with the phone (phone_bind). */
    private ServerState.Reply verifyGesture(JSONObject user, Map<String, String> params) {
        String code = params.get("gestureCode");
        if (code == null || code.isEmpty()) {
            return new ServerState.Reply(ServerState.LACK_PARAM, "gestureCode is missing", null);
        }
        if (!user.optBoolean("gesture") || !code.equals(user.optString("gesturePwd"))) {
            return new ServerState.Reply(ServerState.SHOW_MESSAGE, "手势密码错误", null);
        }
        return new ServerState.Reply(ServerState.OK, "ok", null);
    }

    /**
     * One answer (absId) as the answer lists show an answer (the app's QuestionModel): its text as
     * abstitle, its question as bindId, and its author.
     */
    private ServerState.Reply answerDetail(Map<String, String> params) throws JSONException {
        String id = params.get("absId");
        if (id == null || id.isEmpty()) {
            return new ServerState.Reply(ServerState.LACK_PARAM, "absId is missing", null);
        }
        for (JSONObject a : answers) {
            if (id.equals(a.optString("absId"))) {
                JSONObject author = new JSONObject().put("guid", a.optString("uid"));
                for (JSONObject u : users) {
                    if (u.optString("uid").equals(a.optString("uid"))) {
                        author.put("nickName", u.optString("nickName")).put("headImg", u.optString("headUrl"));
                    }
                }
                JSONObject data = new JSONObject().put("absId", id).put("abstitle", a.optString("content"))
                        .put("bindId", a.optString("questionId")).put("updateTime", a.optString("updateTime"))
                        .put("agreeCount", a.optInt("agreeCount")).put("combatCount", a.optInt("combatCount"))
                        .put("author", author);
                return new ServerState.Reply(ServerState.OK, "ok", data);
            }
        }
        return new ServerState.Reply(ServerState.SHOW_MESSAGE, "no answer " + id, null);
    }

    /** Feedback (content, and contact if given), kept with the sender's guid when signed in. */
    private ServerState.Reply feedback(Map<String, String> params) throws JSONException {
        String content = params.get("content");
        if (content == null || content.trim().isEmpty()) {
            return new ServerState.Reply(ServerState.LACK_PARAM, "content is missing", null);
        }
        Object found = params.get("guid") == null ? null : accounts.sessionUser(params);
        String guid = found instanceof JSONObject ? ((JSONObject) found).getString("uid") : null;
        feedback.add(new JSONObject().put("content", content).put("contact", params.get("contact")).put("guid", guid));
        ApiServer.LOG.info("feedback " + feedback.size() + (guid == null ? "" : " from " + guid));
        return new ServerState.Reply(ServerState.OK, "ok", null);
    }

    /**
     * Binds phone to the user with the code sent to it (code_number); gesturePwd, when given, is
     * the reward password set along with it.
     */
    private ServerState.Reply bindPhone(JSONObject user, Map<String, String> params) throws JSONException {
        String phone = params.get("phone");
        String code = params.get("code");
        if (phone == null || phone.isEmpty() || code == null || code.isEmpty()) {
            return new ServerState.Reply(ServerState.LACK_PARAM, "phone or code is missing", null);
        }
        for (JSONObject u : users) {
            if (u != user && phone.equals(u.optString("phone"))) {
                return new ServerState.Reply(ServerState.SHOW_MESSAGE, "该手机号已绑定其他帐号", null);
            }
        }
        String wrong = accounts.useCode(phone, code);
        if (wrong != null) {
            return new ServerState.Reply(ServerState.SHOW_MESSAGE, wrong, null);
        }
        user.put("phone", phone);
        String gesturePwd = params.get("gesturePwd");
        if (gesturePwd != null && !gesturePwd.isEmpty()) {
            user.put("gesturePwd", gesturePwd).put("gesture", true);
        }
        return new ServerState.Reply(ServerState.OK, "绑定成功", null);
    }

    /** The account withdrawals are paid to; action 1 keeps or replaces the QR code, 0 deletes it. */
    private ServerState.Reply payAccount(JSONObject user, Map<String, String> params, String origin)
            throws JSONException {
        String account = params.get("payAccount") == null ? "" : params.get("payAccount").trim();
        String realName = params.get("realName") == null ? "" : params.get("realName").trim();
        if (account.isEmpty() || realName.isEmpty()) {
            return new ServerState.Reply(ServerState.SHOW_MESSAGE, "请填写收款账号和真实姓名", null);
        }
        int action = ServerState.intParam(params, "action", 1);
        user.put("payAccount", account).put("payRealName", realName);
        if (action == 0) {
            user.remove("payQrcode");
        } else {
            String url = picture(params.get("qrcode"), "qrcode", user.getString("uid"), origin);
            if (url != null) {
                user.put("payQrcode", url);
            }
        }
        JSONObject data = new JSONObject().put("payAccount", account).put("payRealName", realName)
                .put("payQrcode", user.optString("payQrcode"));
        return new ServerState.Reply(ServerState.OK, "设置成功", data);
    }
}
