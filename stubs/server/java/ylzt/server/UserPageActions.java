/*
 * Part of the API server stand-in (see ApiServer): the user pages, answered from the state
 * ServerState holds. "my_*" lists are the session's user's (guid, gtoken); "user_*" lists and
 * user_info are those of the user uid names, seen by the session's user when the parameters name
 * one. Lists are paged by page/count (after max_id, the last absId the app holds).
 *
 * user_info                     uid -> the profile (OtherUserInfoModel) with the viewer's relationship
 * my_questions, user_questions  the questions asked, newest first
 * my_answers, user_answers      the answers written, with their question (questionInfo)
 * my_attention_questions, attention_questions   the questions followed (QaActions' question follows)
 * my_collect_answers, user_collect_answers      the answers collected (the user record's collectAnswers)
 * answer_collect                ids, action (0 drop those answers, 1 drop all) -> {}
 * my_attend_users, user_attend_users            the users followed (QaActions' user follows)
 * my_fans, user_fans                            the users following
 * my_notices                    new answers to the user's questions and to the questions the user
 *                               follows, newest first; those before the last clean_notice of all
 *                               are gone, those clean_notice has marked read are not new.
 *
 * A user list's relationship is how the viewer stands to each user (0 none, 1 following, 2 both
 * ways), isOwner whether the user is the viewer.
 */
package ylzt.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class UserPageActions {

    private final List<JSONObject> questions;
    private final List<JSONObject> answers;
    private final List<JSONObject> users;
    private final AccountActions accounts;
    private final QaActions qa;
    private final UserActions userActions;

    UserPageActions(List<JSONObject> questions, List<JSONObject> answers, List<JSONObject> users,
            AccountActions accounts, QaActions qa, UserActions userActions) {
        this.questions = questions;
        this.answers = answers;
        this.users = users;
        this.accounts = accounts;
        this.qa = qa;
        this.userActions = userActions;
    }

    /** The answer to one of these actions, or null when it is not one of them. */
    ServerState.Reply answer(String action, Map<String, String> params) throws JSONException {
        boolean mine = action.startsWith("my_") || action.equals("answer_collect");
        if (!mine && !action.startsWith("user_") && !action.equals("attention_questions")) {
            return null;
        }
        // the viewer: the session's user (needed for my_*), or nobody
        String viewer = null;
        if (mine || params.get("gtoken") != null) {
            Object found = accounts.sessionUser(params);
            if (found instanceof JSONObject) {
                viewer = ((JSONObject) found).getString("uid");
            } else if (mine) {
                return (ServerState.Reply) found;
            }
        }
        String uid = mine ? viewer : params.get("uid");
        JSONObject user = uid == null ? null : user(uid);
        if (user == null) {
            return new ServerState.Reply(uid == null || uid.isEmpty() ? ServerState.LACK_PARAM : ServerState.SHOW_MESSAGE,
                    uid == null || uid.isEmpty() ? "uid is missing" : "用户不存在", null);
        }
        List<JSONObject> list;
        switch (action) {
            case "user_info":
                return new ServerState.Reply(ServerState.OK, "ok", info(user, viewer));
            case "answer_collect":
                return dropCollected(user, params);
            case "my_questions":
            case "user_questions":
                list = questionsOf(uid);
                break;
            case "my_answers":
            case "user_answers":
                list = answersOf(uid);
                break;
            case "my_attention_questions":
            case "attention_questions":
                list = followedQuestions(uid);
                break;
            case "my_collect_answers":
            case "user_collect_answers":
                list = collectedAnswers(user);
                break;
            case "my_attend_users":
            case "user_attend_users":
                list = userList(qa.followedUsers(uid), viewer);
                break;
            case "my_fans":
            case "user_fans":
                list = userList(fansOf(uid), viewer);
                break;
            case "my_notices":
                list = notices(user);
                break;
            default:
                return null;
        }
        return new ServerState.Reply(ServerState.OK, "ok", new JSONArray(ServerState.page(list, params)));
    }

    // ---- the profile ----

    private JSONObject info(JSONObject user, String viewer) throws JSONException {
        String uid = user.getString("uid");
        int experience = user.optInt("experience");
        JSONArray games = new JSONArray();
        JSONArray followed = userActions.followedGames(uid);
        for (int i = 0; i < followed.length(); i++) {
            JSONObject g = followed.getJSONObject(i);
            games.put(new JSONObject().put("absId", g.getString("absId")).put("abstitle", g.getString("abstitle"))
                    .put("absImage", g.optString("absImage")));
        }
        return new JSONObject().put("name", user.optString("nickName")).put("headUrl", user.optString("headUrl"))
                .put("bgImg", user.optString("bgImg")).put("uLevel", user.optInt("level", 1))
                .put("medalLevel", user.optInt("medalLevel")).put("currentLevelExperience", 0)
                .put("nextLevelExperience", user.optInt("nextLevelExperience", 100)).put("totalExperience", experience)
                .put("totalAttenCount", qa.followedUsers(uid).size()).put("totalFansCount", fansOf(uid).size())
                .put("totalCashCount", user.optString("income", "0.00"))
                .put("raidersCount", userActions.collectedRaiders(uid)).put("questionCount", questionsOf(uid).size())
                .put("answerCount", answersOf(uid).size()).put("attentionCount", qa.followedQuestions(uid).size())
                .put("collectCount", collectedAnswers(user).size())
                .put("relationship", viewer == null ? 0 : qa.relationship(viewer, uid)).put("attGameList", games);
    }

    // ---- questions and answers ----

    private JSONObject questionItem(JSONObject q) throws JSONException {
        int count = ServerState.answersOf(answers, q.getString("absId")).size();
        return new JSONObject().put("absId", q.getString("absId")).put("abstitle", q.optString("abstitle"))
                .put("account", q.optString("uid")).put("answerCount", count)
                .put("answerCountString", String.valueOf(count)).put("status", q.optInt("status"))
                .put("updateTime", q.optString("updateTime")).put("closed", q.optInt("status") == 1);
    }

    private interface Item {
        JSONObject of(JSONObject record) throws JSONException;
    }

    /** The records (questions or answers) uid wrote, as items, newest first. */
    private static List<JSONObject> writtenBy(List<JSONObject> records, String uid, Item item) throws JSONException {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject r : records) {
            if (uid.equals(r.optString("uid"))) {
                list.add(item.of(r));
            }
        }
        return ServerState.newestFirst(list);
    }

    private List<JSONObject> questionsOf(String uid) throws JSONException {
        return writtenBy(questions, uid, this::questionItem);
    }

    private List<JSONObject> followedQuestions(String uid) throws JSONException {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (String id : qa.followedQuestions(uid)) {
            JSONObject q = question(id);
            if (q != null) {
                list.add(0, questionItem(q));
            }
        }
        return list;
    }

    private JSONObject answerItem(JSONObject n) throws JSONException {
        JSONObject q = question(n.optString("questionId"));
        JSONObject questionInfo = new JSONObject().put("abstitle", q == null ? "" : q.optString("abstitle"))
                .put("status", q == null ? 0 : q.optInt("status"));
        String time = n.optString("updateTime");
        return new JSONObject().put("absId", n.getString("absId")).put("abstitle", ServerState.plain(n.optString("content")))
                .put("account", n.optString("uid")).put("questionInfo", questionInfo).put("status", n.optInt("status"))
                .put("updateTime", time).put("updateTimeStr", time.length() >= 10 ? time.substring(0, 10) : time);
    }

    private List<JSONObject> answersOf(String uid) throws JSONException {
        return writtenBy(answers, uid, this::answerItem);
    }

    /** The answers the user has collected, the last collected first. */
    private List<JSONObject> collectedAnswers(JSONObject user) throws JSONException {
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray ids = user.optJSONArray("collectAnswers");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            for (JSONObject n : answers) {
                if (ids.getString(i).equals(n.optString("absId"))) {
                    list.add(0, answerItem(n));
                }
            }
        }
        return list;
    }

    private ServerState.Reply dropCollected(JSONObject user, Map<String, String> params) throws JSONException {
        JSONArray ids = user.optJSONArray("collectAnswers");
        JSONArray kept = new JSONArray();
        if (ServerState.intParam(params, "action", 0) == 0) {
            String drop = params.get("ids");
            if (drop == null || drop.trim().isEmpty()) {
                return new ServerState.Reply(ServerState.LACK_PARAM, "ids is missing", null);
            }
            List<String> dropped = new ArrayList<String>();
            for (String id : drop.split(",")) {
                dropped.add(id.trim());
            }
            for (int i = 0; ids != null && i < ids.length(); i++) {
                if (!dropped.contains(ids.getString(i))) {
                    kept.put(ids.getString(i));
                }
            }
        }
        user.put("collectAnswers", kept);
        return new ServerState.Reply(ServerState.OK, "已取消收藏", new JSONObject());
    }

    // ---- users ----

    private List<String> fansOf(String uid) {
        List<String> fans = new ArrayList<String>();
        for (JSONObject u : users) {
            if (qa.followedUsers(u.optString("uid")).contains(uid)) {
                fans.add(u.optString("uid"));
            }
        }
        return fans;
    }

    private List<JSONObject> userList(Iterable<String> uids, String viewer) throws JSONException {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (String id : uids) {
            JSONObject u = user(id);
            if (u != null) {
                list.add(ServerState.author(u).put("guid", id)
                        .put("relationship", viewer == null ? 0 : qa.relationship(viewer, id))
                        .put("isOwner", id.equals(viewer)));
            }
        }
        return list;
    }

    // ---- notices ----

    /** New answers by others to the user's questions and to those the user follows. */
    private List<JSONObject> notices(JSONObject user) throws JSONException {
        String uid = user.getString("uid");
        String cleared = user.optString("noticesClearedAt");
        Set<String> followed = qa.followedQuestions(uid);
        Set<String> read = qa.readNotices(uid);
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject n : answers) {
            JSONObject q = question(n.optString("questionId"));
            String time = n.optString("updateTime");
            if (q == null || uid.equals(n.optString("uid")) || time.compareTo(cleared) <= 0) {
                continue;
            }
            boolean asked = uid.equals(q.optString("uid"));
            if (!asked && !followed.contains(q.getString("absId"))) {
                continue;
            }
            JSONObject author = user(n.optString("uid"));
            String name = author == null ? "" : author.optString("nickName");
            list.add(new JSONObject().put("absId", "notice-" + n.getString("absId"))
                    .put("type", 3 /* NoticeType.QUESTION */).put("param", q.getString("absId")).put("flag", 1)
                    .put("isNew", !read.contains(q.getString("absId")))
                    .put("title", name + (asked ? "回答了你的问题" : "回答了你关注的问题"))
                    .put("subtitle", q.optString("abstitle")).put("updateTime", time));
        }
        ServerState.newestFirst(list);
        return list;
    }

    /** How many of the user's notices are new: not cleared nor marked read by clean_notice. */
    int newNotices(JSONObject user) throws JSONException {
        int count = 0;
        for (JSONObject n : notices(user)) {
            count += n.getBoolean("isNew") ? 1 : 0;
        }
        return count;
    }

    // ---- helpers ----

    private JSONObject user(String uid) {
        return ServerState.find(users, "uid", uid);
    }

    private JSONObject question(String id) {
        return ServerState.find(questions, "absId", id);
    }
}
