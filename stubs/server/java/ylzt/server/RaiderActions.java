/*
 * Part of the API server stand-in (see ApiServer): the raider (guide article) pages, answered from
 * the state ServerState holds. A session (guid, gtoken) is needed to vote and to comment; reading
 * works without one, and with one the article says whether that user praised, trod on or
 * collected it. The game's videos (game.videoList) are articles too: a video's page holds its
 * video.
 *
 * raider_detail            newsid -> the article (RaiderDetailInfoModel's fields, its pictures among them); counts a view
 * raider_praise            newsid, type (1 praise, 0 take it back) -> {praiseCount, treadCount}
 * raider_tread             newsid, type (1 tread, 0 take it back) -> {praiseCount, treadCount}
 * comment_list             newsid, page, count, max_id -> {count, normal_list} newest first
 * comment_add (POST)       newsid, newstype, content -> {}: the comment shows in comment_list
 * raider_mashup            gameId -> the game's raider page: classes, recommendations, follow state
 * raider_video_list        gameId, page, count, max_id -> the game's videos
 * raider_classify_content  classId, page, count, max_id -> the articles of a class and its sub-classes
 */
package ylzt.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class RaiderActions {

    static final int MAX_COMMENT = 200;

    private final JSONObject game;
    private final List<JSONObject> categories;
    private final List<JSONObject> articles;
    private final AccountActions accounts;
    private final UserActions userActions;

    /** article id: the users who praised it / trod on it */
    private final Map<String, Set<String>> praises = new HashMap<String, Set<String>>();
    private final Map<String, Set<String>> treads = new HashMap<String, Set<String>>();
    /** article id: its comments, newest first */
    private final Map<String, List<JSONObject>> comments = new HashMap<String, List<JSONObject>>();
    private int commentIds;

    RaiderActions(JSONObject game, List<JSONObject> categories, List<JSONObject> articles,
            AccountActions accounts, UserActions userActions) {
        this.game = game;
        this.categories = categories;
        this.articles = articles;
        this.accounts = accounts;
        this.userActions = userActions;
    }

    /** The answer to one action, or null when it is not one of these. */
    ServerState.Reply answer(String action, Map<String, String> params, String origin) throws JSONException {
        switch (action) {
            case "raider_detail":
                return detail(params, origin);
            case "raider_praise":
                return accounts.asUser(params, user -> vote(user.getString("uid"), params, praises, treads));
            case "raider_tread":
                return accounts.asUser(params, user -> vote(user.getString("uid"), params, treads, praises));
            case "comment_list":
                return commentList(params);
            case "comment_add":
                return accounts.asUser(params, user -> addComment(user, params));
            case "raider_mashup":
                return mashUp(params, origin);
            case "raider_video_list":
                return videoList(params);
            case "raider_classify_content":
                return classifyContent(params);
            default:
                return null;
        }
    }

    // ---- lookups ----

    /** The article (or video) absId, or null. */
    private JSONObject article(String absId) throws JSONException {
        if (absId == null) {
            return null;
        }
        JSONObject a = ServerState.find(articles, "absId", absId);
        if (a != null) {
            return a;
        }
        JSONArray videos = game.optJSONArray("videoList");
        for (int i = 0; videos != null && i < videos.length(); i++) {
            if (absId.equals(videos.getJSONObject(i).optString("absId"))) {
                return videos.getJSONObject(i);
            }
        }
        return null;
    }

    private static Set<String> of(Map<String, Set<String>> map, String id) {
        return map.computeIfAbsent(id, k -> new LinkedHashSet<String>());
    }

    private static boolean isVideo(JSONObject a) {
        return !a.has("gameId");
    }

    // ---- the article ----

    private ServerState.Reply detail(Map<String, String> params, String origin) throws JSONException {
        String id = params.get("newsid");
        if (id == null || id.isEmpty()) {
            return new ServerState.Reply(ServerState.LACK_PARAM, "newsid is missing", null);
        }
        JSONObject a = article(id);
        if (a == null) {
            return new ServerState.Reply(ServerState.SHOW_MESSAGE, "没有这篇攻略", null);
        }
        a.put("views", a.optInt("views") + 1);
        String guid = ServerState.viewer(accounts, params);
        String content = a.optString("content");
        JSONArray videos = new JSONArray();
        if (isVideo(a)) {
            videos.put(new JSONObject().put("url", origin + "/files/video/" + id + ".mp4")
                    .put("img_url", a.optString("absImage")));
        }
        JSONObject attribute = new JSONObject()
                .put("images", ServerState.served(a.has("images") ? a.get("images") : new JSONArray(), origin))
                .put("imgGroup", ServerState.served(a.has("imgGroup") ? a.get("imgGroup") : new JSONArray(), origin))
                .put("videos", videos).put("youkuVideos", new JSONArray());
        JSONArray related = new JSONArray();
        for (JSONObject other : articles) {
            if (related.length() < 3 && !other.getString("absId").equals(id)
                    && other.optString("gameId").equals(a.optString("gameId", game.optString("gameId")))
                    && topClass(other.optString("categoryId")).equals(topClass(a.optString("categoryId")))) {
                related.put(new JSONObject().put("absId", other.getString("absId"))
                        .put("abstitle", other.getString("abstitle")).put("absImage", other.optString("absImage")));
            }
        }
        JSONObject data = new JSONObject().put("absId", id).put("abstitle", a.getString("abstitle"))
                .put("content", content).put("updateTime", a.optString("updateTime")).put("attribute", attribute)
                .put("relateNews", related)
                .put("shareContent", content.length() > 50 ? content.substring(0, 50) : content)
                .put("shareUrl", origin + "/raider/" + id)
                .put("praised", guid != null && of(praises, id).contains(guid))
                .put("treaded", guid != null && of(treads, id).contains(guid))
                .put("collected", guid != null && userActions.collected(guid).containsKey(id));
        return new ServerState.Reply(ServerState.OK, "ok", data);
    }

    /** The top-level class a class belongs to ("" for none). */
    private String topClass(String classId) {
        for (JSONObject c : categories) {
            if (classId.equals(c.optString("absId"))) {
                String parent = c.optString("parentId");
                return parent.isEmpty() ? classId : topClass(parent);
            }
        }
        return "";
    }

    // ---- praise and tread: one of the two per user, or none ----

    private ServerState.Reply vote(String guid, Map<String, String> params, Map<String, Set<String>> mine,
            Map<String, Set<String>> other) throws JSONException {
        String id = params.get("newsid");
        int type = ServerState.intParam(params, "type", -1);
        if (id == null || id.isEmpty() || (type != 0 && type != 1)) {
            return new ServerState.Reply(ServerState.LACK_PARAM, "newsid and type 0 or 1 are needed", null);
        }
        if (article(id) == null) {
            return new ServerState.Reply(ServerState.SHOW_MESSAGE, "没有这篇攻略", null);
        }
        boolean praise = mine == praises;
        if (type == 1) {
            of(mine, id).add(guid);
            of(other, id).remove(guid);
        } else {
            of(mine, id).remove(guid);
        }
        JSONObject data = new JSONObject().put("praiseCount", of(praises, id).size())
                .put("treadCount", of(treads, id).size());
        String message = type == 1 ? (praise ? "感谢您的支持" : "感谢您的反馈") : "已取消";
        return new ServerState.Reply(ServerState.OK, message, data);
    }

    // ---- comments ----

    private ServerState.Reply commentList(Map<String, String> params) throws JSONException {
        String id = params.get("newsid");
        if (id == null || id.isEmpty()) {
            return new ServerState.Reply(ServerState.LACK_PARAM, "newsid is missing", null);
        }
        List<JSONObject> list = comments.getOrDefault(id, new ArrayList<JSONObject>());
        return new ServerState.Reply(ServerState.OK, "ok", new JSONObject().put("count", list.size())
                .put("normal_list", new JSONArray(ServerState.page(list, params))));
    }

    private ServerState.Reply addComment(JSONObject user, Map<String, String> params) throws JSONException {
        if (user.optBoolean("banned")) {
            return new ServerState.Reply(AccountActions.USER_BANNED, user.optString("bannedMessage", "帐号已被禁用"), null);
        }
        String id = params.get("newsid");
        String content = params.get("content") == null ? "" : params.get("content").trim();
        if (id == null || id.isEmpty() || content.isEmpty()) {
            return new ServerState.Reply(ServerState.LACK_PARAM, "newsid and content are needed", null);
        }
        if (article(id) == null) {
            return new ServerState.Reply(ServerState.SHOW_MESSAGE, "没有这篇攻略", null);
        }
        if (content.length() > MAX_COMMENT) {
            return new ServerState.Reply(ServerState.SHOW_MESSAGE, "评论不能超过200个字", null);
        }
        JSONObject author = ServerState.author(user);
        JSONObject comment = new JSONObject().put("absId", "m" + (++commentIds)).put("abstitle", content)
                .put("area", "攻略问答客户端").put("commentType", 0)
                .put("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()))
                .put("author", author);
        comments.computeIfAbsent(id, k -> new ArrayList<JSONObject>()).add(0, comment);
        return new ServerState.Reply(ServerState.OK, "评论成功", null);
    }

    // ---- a game's raider page ----

    private ServerState.Reply mashUp(Map<String, String> params, String origin) throws JSONException {
        String gameId = params.get("gameId");
        if (gameId == null || gameId.isEmpty()) {
            return new ServerState.Reply(ServerState.LACK_PARAM, "gameId is missing", null);
        }
        if (!gameId.equals(game.getString("gameId"))) {
            return new ServerState.Reply(ServerState.SHOW_MESSAGE, "没有这款游戏", null);
        }
        JSONObject model = userActions.gameModel(game, ServerState.viewer(accounts, params));
        JSONArray recommend = new JSONArray();
        JSONArray activities = game.optJSONArray("activitiesList");
        for (int i = 0; activities != null && i < activities.length(); i++) {
            JSONObject e = activities.getJSONObject(i);
            recommend.put(new JSONObject().put("absId", e.getString("absId")).put("abstitle", e.getString("abstitle"))
                    .put("type", 0).put("webUrl", ServerState.served(e.optString("webUrl"), origin)));
        }
        for (JSONObject a : ServerState.newestFirst(gameArticles(gameId, null))) {
            recommend.put(new JSONObject().put("absId", a.getString("absId")).put("abstitle", a.getString("abstitle"))
                    .put("type", 5).put("webUrl", a.optString("absImage")));
        }
        JSONObject data = new JSONObject().put("gameId", gameId).put("abstitle", game.getString("abstitle"))
                .put("absImage", game.optString("absImage")).put("buyAddress", game.optString("buyAddress"))
                .put("hidenAction", false).put("attentioned", model.getBoolean("attentioned"))
                .put("attentionCount", model.getInt("attentionCount")).put("packageURL", model.get("packageURL"))
                .put("raidersClassList", ServerState.classTree(categories)).put("recommendList", recommend);
        return new ServerState.Reply(ServerState.OK, "ok", data);
    }

    private List<JSONObject> gameArticles(String gameId, String classId) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject a : articles) {
            String c = a.optString("categoryId");
            if ((gameId == null || gameId.equals(a.optString("gameId")))
                    && (classId == null || classId.equals(c) || classId.equals(topClass(c)))) {
                list.add(a);
            }
        }
        return list;
    }

    // ---- videos and class contents ----

    private ServerState.Reply videoList(Map<String, String> params) throws JSONException {
        String gameId = params.get("gameId");
        if (gameId == null || gameId.isEmpty()) {
            return new ServerState.Reply(ServerState.LACK_PARAM, "gameId is missing", null);
        }
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray videos = gameId.equals(game.getString("gameId")) ? game.optJSONArray("videoList") : null;
        for (int i = 0; videos != null && i < videos.length(); i++) {
            JSONObject v = videos.getJSONObject(i);
            list.add(new JSONObject().put("absId", v.getString("absId")).put("abstitle", v.getString("abstitle"))
                    .put("absImage", v.optString("absImage")));
        }
        return new ServerState.Reply(ServerState.OK, "ok", new JSONArray(ServerState.page(list, params)));
    }

    private ServerState.Reply classifyContent(Map<String, String> params) throws JSONException {
        String classId = params.get("classId");
        if (classId == null || classId.isEmpty()) {
            return new ServerState.Reply(ServerState.LACK_PARAM, "classId is missing", null);
        }
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject a : ServerState.newestFirst(gameArticles(null, classId))) {
            String image = a.optString("absImage");
            list.add(new JSONObject().put("absId", a.getString("absId")).put("abstitle", a.getString("abstitle"))
                    .put("absImage", image).put("thumbnail", new JSONArray()).put("type", 0)
                    .put("scanCount", String.valueOf(a.optInt("views")))
                    .put("praiseCount", String.valueOf(of(praises, a.getString("absId")).size()))
                    .put("classId", classId).put("hasAbsImage", !image.isEmpty()));
        }
        return new ServerState.Reply(ServerState.OK, "ok", new JSONArray(ServerState.page(list, params)));
    }
}
