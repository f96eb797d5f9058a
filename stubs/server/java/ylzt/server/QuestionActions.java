/*
 * Part of the API server stand-in (see ApiServer): reading, asking and answering questions, answered
 * from the state ServerState holds. For reading a session (guid, gtoken) is optional: with one, the
 * answers say whether the user follows the question and how the user voted.
 *
 * question_detail    absId -> the question (AnswerDetailModel); an unknown question answers 1003
 * answer_list        absId, page, count, max_id -> {hotList, newList} of its answers (QuestionModel):
 *                    on page 1 the answers with HOT_AGREES agrees or more, most agreed first, are
 *                    hot; the others are new, newest first, paged
 * answer_reward_list absId (an answer), page, count -> the users who tipped it (RewardForAnswerModel),
 *                    latest tip first, with how the session's user stands to each
 * question_add       (a session) mark (the game), content -> the question joins the game's lists,
 *                    newest; the user's first question earns config.firstQuestionCredit experience:
 *                    {credit} (CreditModel), else no data
 * answer_add         (a session) mark (the question), content -> the answer joins the question's
 *                    answers (new, newest first), so the asker and its followers get a notice in
 *                    my_notices; each earns config.answerCredit experience: {credit}
 * question_edit      (a session) mark (the question), content -> the asker's own question gets the
 *                    new content and title; no reward, no data
 * Empty content is refused with a message. List rows give an answer's text plain (tags dropped,
 * entities decoded); answer_detail keeps its HTML.
 */
package ylzt.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class QuestionActions {

    /** the result of a question that isn't there (any more): the app shows its empty state */
    static final String NO_QUESTION = "1003";
    static final int HOT_AGREES = 10;

    private final JSONObject game;
    private final List<JSONObject> questions;
    private final List<JSONObject> answers;
    private final List<JSONObject> users;
    private final AccountActions accounts;
    private final QaActions qaActions;
    private final JSONObject config;
    /** each answer's votes: answer id to (user guid to 1 agree / 2 oppose), kept by ServerState */
    private final Map<String, Map<String, Integer>> votes;

    QuestionActions(JSONObject game, List<JSONObject> questions, List<JSONObject> answers, List<JSONObject> users,
            AccountActions accounts, QaActions qaActions, JSONObject config, Map<String, Map<String, Integer>> votes) {
        this.game = game;
        this.questions = questions;
        this.answers = answers;
        this.users = users;
        this.accounts = accounts;
        this.qaActions = qaActions;
        this.config = config;
        this.votes = votes;
    }

    ServerState.Reply answer(String action, Map<String, String> params) throws JSONException {
        String viewer = ServerState.viewer(accounts, params);
        switch (action) {
            case "question_detail":
                return detail(params, viewer);
            case "answer_list":
                return answerList(params, viewer);
            case "question_add":
                return accounts.asUser(params, user -> addQuestion(user, params));
            case "answer_add":
                return accounts.asUser(params, user -> addAnswer(user, params));
            case "question_edit":
                return accounts.asUser(params, user -> editQuestion(user, params));
            default:
                return rewardList(params, viewer);
        }
    }

    private ServerState.Reply detail(Map<String, String> params, String viewer) throws JSONException {
        JSONObject q = ServerState.find(questions, "absId", params.get("absId"));
        if (q == null) {
            return new ServerState.Reply(NO_QUESTION, "问题不存在或已删除", null);
        }
        String id = q.getString("absId");
        String title = q.getString("abstitle");
        JSONObject data = new JSONObject().put("absId", id).put("content", q.optString("content", title))
                .put("updateTime", q.optString("updateTime")).put("updateType", q.optInt("updateType"))
                .put("answerCount", ServerState.answersOf(answers, id).size()).put("attentionCount", q.optInt("attentionCount"))
                .put("attentioned", viewer != null && qaActions.followedQuestions(viewer).contains(id))
                .put("author", author(q.getString("uid")))
                .put("gameInfo", new JSONObject().put("absId", q.getString("gameId")).put("abstitle", gameTitle(q)))
                .put("questionInfo", new JSONObject().put("abstitle", title).put("status", 0))
                .put("attribute", new JSONObject().put("images", new JSONArray()))
                .put("shareContent", title).put("inviteContent", title).put("shareUrl", "");
        return new ServerState.Reply(ServerState.OK, "ok", data);
    }

    private ServerState.Reply answerList(Map<String, String> params, String viewer) throws JSONException {
        JSONObject q = ServerState.find(questions, "absId", params.get("absId"));
        if (q == null) {
            return new ServerState.Reply(NO_QUESTION, "问题不存在或已删除", null);
        }
        List<JSONObject> hot = new ArrayList<JSONObject>();
        List<JSONObject> rest = new ArrayList<JSONObject>();
        for (JSONObject n : ServerState.answersOf(answers, q.getString("absId"))) {
            (n.optInt("agreeCount") >= HOT_AGREES ? hot : rest).add(answerModel(n, viewer));
        }
        hot.sort(Comparator.comparing((JSONObject o) -> -o.optInt("agreeCount")));
        rest.sort(Comparator.comparing((JSONObject o) -> o.optString("updateTime")).reversed());
        return lists(params, hot, rest);
    }

    /** {hotList (page 1 only), newList (one page of rest)} */
    private static ServerState.Reply lists(Map<String, String> params, List<JSONObject> hot, List<JSONObject> rest)
            throws JSONException {
        int page = ServerState.intParam(params, "page", 1);
        JSONObject data = new JSONObject().put("hotList", new JSONArray(page <= 1 ? hot : new ArrayList<JSONObject>()))
                .put("newList", new JSONArray(ServerState.page(rest, params.get("max_id"), page,
                        ServerState.intParam(params, "count", 10))));
        return new ServerState.Reply(ServerState.OK, "ok", data);
    }

    private ServerState.Reply rewardList(Map<String, String> params, String viewer) throws JSONException {
        String answerId = params.get("absId");
        if (answerId == null || answerId.isEmpty()) {
            return new ServerState.Reply(ServerState.LACK_PARAM, "absId (the answer) is missing", null);
        }
        List<JSONObject> tippers = new ArrayList<JSONObject>();
        List<String> seen = new ArrayList<String>();
        List<JSONObject> paid = qaActions.paidOrders(answerId);
        for (int i = paid.size() - 1; i >= 0; i--) {
            String uid = paid.get(i).getString("from");
            if (!seen.contains(uid)) {
                seen.add(uid);
                tippers.add(author(uid).put("absId", uid)
                        .put("relationship", viewer == null ? 0 : qaActions.relationship(viewer, uid)));
            }
        }
        return new ServerState.Reply(ServerState.OK, "ok", new JSONArray(ServerState.page(tippers, params)));
    }

    private ServerState.Reply addQuestion(JSONObject user, Map<String, String> params) throws JSONException {
        String content = params.get("content") == null ? "" : params.get("content").trim();
        if (content.isEmpty()) {
            return new ServerState.Reply(ServerState.SHOW_MESSAGE, "问题内容不能为空", null);
        }
        if (!game.getString("gameId").equals(params.get("mark"))) {
            return new ServerState.Reply(ServerState.SHOW_MESSAGE, "没有这款游戏", null);
        }
        boolean first = ServerState.find(questions, "uid", user.getString("uid")) == null;
        questions.add(new JSONObject().put("absId", "q" + (questions.size() + 1)).put("gameId", params.get("mark"))
                .put("abstitle", content.replaceAll("<[^>]*>", "").trim()).put("content", content)
                .put("uid", user.getString("uid")).put("updateTime", now()));
        return reward(user, first ? config.optInt("firstQuestionCredit") : 0, "提问成功");
    }

    private ServerState.Reply editQuestion(JSONObject user, Map<String, String> params) throws JSONException {
        JSONObject q = ServerState.find(questions, "absId", params.get("mark"));
        if (q == null) {
            return new ServerState.Reply(NO_QUESTION, "问题不存在或已删除", null);
        }
        if (!q.getString("uid").equals(user.getString("uid"))) {
            return new ServerState.Reply(ServerState.SHOW_MESSAGE, "只能编辑自己的问题", null);
        }
        String content = params.get("content") == null ? "" : params.get("content").trim();
        String title = content.replaceAll("<[^>]*>", "").trim();
        if (title.isEmpty()) {
            return new ServerState.Reply(ServerState.SHOW_MESSAGE, "问题内容不能为空", null);
        }
        q.put("abstitle", title).put("content", content);
        return new ServerState.Reply(ServerState.OK, "修改成功", null);
    }

    private ServerState.Reply addAnswer(JSONObject user, Map<String, String> params) throws JSONException {
        String content = params.get("content") == null ? "" : params.get("content").trim();
        if (content.isEmpty()) {
            return new ServerState.Reply(ServerState.SHOW_MESSAGE, "回答内容不能为空", null);
        }
        if (ServerState.find(questions, "absId", params.get("mark")) == null) {
            return new ServerState.Reply(NO_QUESTION, "问题不存在或已删除", null);
        }
        // first in the list, so of two answers in one second the later one is listed first
        answers.add(0, new JSONObject().put("absId", "n" + (answers.size() + 1)).put("questionId", params.get("mark"))
                .put("uid", user.getString("uid")).put("content", content).put("updateTime", now()));
        return reward(user, config.optInt("answerCredit"), "回答成功");
    }

    /** Adds credit to the user's experience; the data says how much, when there is any. */
    private static ServerState.Reply reward(JSONObject user, int credit, String message) throws JSONException {
        user.put("experience", user.optInt("experience") + credit);
        return new ServerState.Reply(ServerState.OK, message, credit > 0 ? new JSONObject().put("credit", credit) : null);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private JSONObject answerModel(JSONObject n, String viewer) throws JSONException {
        Map<String, Integer> byUser = votes.get(n.getString("absId"));
        Integer vote = viewer == null || byUser == null ? null : byUser.get(viewer);
        return new JSONObject().put("absId", n.getString("absId")).put("abstitle", ServerState.plain(n.optString("content")))
                .put("author", author(n.getString("uid"))).put("updateTime", n.optString("updateTime"))
                .put("agreeCount", n.optInt("agreeCount")).put("combatCount", n.optInt("combatCount"))
                .put("hasAgree", vote != null && vote == 1).put("hasCombat", vote != null && vote == 2)
                .put("imageCount", n.optInt("imageCount"));
    }

    private JSONObject author(String uid) throws JSONException {
        JSONObject u = ServerState.find(users, "uid", uid);
        return (u == null ? new JSONObject() : ServerState.author(u)).put("guid", uid);
    }

    private String gameTitle(JSONObject q) throws JSONException {
        return q.getString("gameId").equals(game.getString("gameId")) ? game.getString("abstitle") : "";
    }
}
