/*
 * Part of the API server stand-in (see ApiServer): the question list of some games, answered from
 * the state ServerState holds (read only, so no session is needed).
 *
 * qa_list  gids (game ids joined by ","; none: every game), page, count ->
 *          {hotList, newList}: on page 1 the hot questions (answered ones, by their best answer's
 *          agrees, at most HOT_COUNT); newList the questions newest first, paged. Each question
 *          carries absId, abstitle, gameInfo {absId, abstitle} and answerList [{absId, agreeCount}].
 * qa_recommend  page, count -> {focusList (none kept), newList}: the answered questions of every game,
 *          by their best answer's agrees, paged.
 */
package ylzt.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class QaListActions {

    static final int HOT_COUNT = 3;

    private final JSONObject game;
    private final List<JSONObject> questions;
    private final List<JSONObject> answers;

    QaListActions(JSONObject game, List<JSONObject> questions, List<JSONObject> answers) {
        this.game = game;
        this.questions = questions;
        this.answers = answers;
    }

    ServerState.Reply qaList(Map<String, String> params) throws JSONException {
        String gids = params.get("gids");
        List<String> games = gids == null || gids.isEmpty() ? null : Arrays.asList(gids.split(","));
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject q : questions) {
            if (games == null || games.contains(q.getString("gameId"))) {
                list.add(question(q));
            }
        }
        ServerState.newestFirst(list);
        int page = ServerState.intParam(params, "page", 1);
        JSONObject data = new JSONObject();
        if (page <= 1) {
            List<JSONObject> hot = new ArrayList<JSONObject>();
            for (JSONObject q : list) {
                if (q.getJSONArray("answerList").length() > 0) {
                    hot.add(q);
                }
            }
            hot.sort(Comparator.comparingInt(QaListActions::topAgree).reversed());
            data.put("hotList", new JSONArray(hot.subList(0, Math.min(HOT_COUNT, hot.size()))));
        }
        data.put("newList", new JSONArray(ServerState.page(list, null, page, ServerState.intParam(params, "count", 10))));
        return new ServerState.Reply(ServerState.OK, "ok", data);
    }

    ServerState.Reply qaRecommend(Map<String, String> params) throws JSONException {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject q : questions) {
            if (!ServerState.answersOf(answers, q.getString("absId")).isEmpty()) {
                list.add(question(q));
            }
        }
        list.sort(Comparator.comparingInt(QaListActions::topAgree).reversed());
        return new ServerState.Reply(ServerState.OK, "ok", new JSONObject().put("focusList", new JSONArray())
                .put("newList", new JSONArray(ServerState.page(list, null, ServerState.intParam(params, "page", 1),
                        ServerState.intParam(params, "count", 10)))));
    }

    private JSONObject question(JSONObject q) throws JSONException {
        JSONArray answerList = new JSONArray();
        for (JSONObject n : ServerState.answersOf(answers, q.getString("absId"))) {
            answerList.put(new JSONObject().put("absId", n.getString("absId")).put("agreeCount", n.optInt("agreeCount")));
        }
        JSONObject gameInfo = new JSONObject().put("absId", q.getString("gameId"));
        if (q.getString("gameId").equals(game.getString("gameId"))) {
            gameInfo.put("abstitle", game.getString("abstitle"));
        }
        return new JSONObject().put("absId", q.getString("absId")).put("abstitle", q.getString("abstitle"))
                .put("updateTime", q.optString("updateTime")).put("gameInfo", gameInfo).put("answerList", answerList);
    }

    private static int topAgree(JSONObject q) {
        int top = 0;
        JSONArray list = q.optJSONArray("answerList");
        for (int i = 0; i < list.length(); i++) {
            top = Math.max(top, list.optJSONObject(i).optInt("agreeCount"));
        }
        return top;
    }
}
