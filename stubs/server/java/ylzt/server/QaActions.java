/*
 * Part of the API server stand-in (see ApiServer): the actions of QaManager, answered from the
 * state ServerState holds. Every one needs a session (guid, gtoken), checked by AccountActions;
 * money comes in fen and is kept on the user records in yuan ("12.30"), as account_info reads it.
 *
 * user_relation      uid, action (0 follow, 1 unfollow) -> {relationship} (0 none, 1 one way, 2 both ways)
 * question_attention mark (question ids joined by ","), action (0 follow, 1 unfollow them, 2 unfollow all) -> {}
 * clean_notice       mark (question ids), action (0 those notices read, 1 all cleared) -> {}
 * order_no           uid (who is tipped), type, mark (what for), payWay, money -> {orderNo}
 * order_state        orderNo -> {payResult (0 running, 1 success, 2 failure), timestamp}
 * pay_with_cash      uid, type, mark, money, orderNo, gestureCode -> {}: the tip is paid from the
 *                    payer's cash; beyond the configured donateOverRange (with what the payer has
 *                    tipped before) it needs the gesture code the app has checked.
 *
 * A paid tip adds to the payer's expenditure and to the income, cash and withdrawable money of
 * the one tipped.
 *
 * An order paid another way (Alipay) stays running: a payment service is not rebuilt; a test marks
 * it paid with ServerState.markOrderPaid.
 */
package ylzt.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class QaActions {

    static final int RUNNING = 0;
    static final int SUCCESS = 1;

    private final List<JSONObject> questions;
    private final List<JSONObject> users;
    private final AccountActions accounts;
    private final JSONObject config;

    /** whom each user follows */
    private final Map<String, LinkedHashSet<String>> userFollows = new HashMap<String, LinkedHashSet<String>>();
    /** the questions each user follows */
    private final Map<String, LinkedHashSet<String>> questionFollows = new HashMap<String, LinkedHashSet<String>>();
    /** the notices (by question id) each user has read */
    private final Map<String, Set<String>> readNotices = new HashMap<String, Set<String>>();
    /** the tips ordered, by order number: {orderNo, from, to, type, mark, payWay, money, payResult, timestamp} */
    private final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();

    QaActions(List<JSONObject> questions, List<JSONObject> users, AccountActions accounts, JSONObject config)
            throws JSONException {
        this.questions = questions;
        this.users = users;
        this.accounts = accounts;
        this.config = config;
        // the follows a seeded user has made (follows: uids, attentionQuestions: question ids), counted
        for (JSONObject u : users) {
            org.json.JSONArray follows = u.optJSONArray("follows");
            for (int i = 0; follows != null && i < follows.length(); i++) {
                relation(u, java.util.Collections.singletonMap("uid", follows.getString(i)));
            }
            org.json.JSONArray marks = u.optJSONArray("attentionQuestions");
            if (marks != null && marks.length() > 0) {
                questionAttention(u, java.util.Collections.singletonMap("mark", marks.join(",").replace("\"", "")));
            }
        }
    }

    /** The answer to one of these actions, or null when it is not one of them. */
    ServerState.Reply answer(String action, Map<String, String> params) throws JSONException {
        switch (action) {
            case "user_relation":
            case "question_attention":
            case "clean_notice":
            case "order_no":
            case "order_state":
            case "pay_with_cash":
                break;
            default:
                return null;
        }
        return accounts.asUser(params, user -> {
            switch (action) {
                case "user_relation":
                    return relation(user, params);
                case "question_attention":
                    return questionAttention(user, params);
                case "clean_notice":
                    return cleanNotice(user, params);
                case "order_no":
                    return orderNo(user, params);
                case "order_state":
                    return orderState(user, params);
                default:
                    return payWithCash(user, params);
            }
        });
    }

    // ---- follows of users ----

    private LinkedHashSet<String> follows(Map<String, LinkedHashSet<String>> map, String uid) {
        LinkedHashSet<String> set = map.get(uid);
        if (set == null) {
            set = new LinkedHashSet<String>();
            map.put(uid, set);
        }
        return set;
    }

    /** How uid stands to other: 0 not following, 1 following, 2 following each other. */
    int relationship(String uid, String other) {
        if (!follows(userFollows, uid).contains(other)) {
            return 0;
        }
        return follows(userFollows, other).contains(uid) ? 2 : 1;
    }

    private ServerState.Reply relation(JSONObject user, Map<String, String> params) throws JSONException {
        String uid = user.getString("uid");
        String other = params.get("uid");
        if (other == null || other.isEmpty()) {
            return reply(ServerState.LACK_PARAM, "uid is missing", null);
        }
        JSONObject target = user(other);
        if (target == null) {
            return reply(ServerState.SHOW_MESSAGE, "用户不存在", null);
        }
        if (other.equals(uid)) {
            return reply(ServerState.SHOW_MESSAGE, "不能关注自己", null);
        }
        boolean follow = ServerState.intParam(params, "action", 0) == 0;
        LinkedHashSet<String> mine = follows(userFollows, uid);
        boolean changed = follow ? mine.add(other) : mine.remove(other);
        if (changed) {
            int step = follow ? 1 : -1;
            user.put("attentionCount", Math.max(0, user.optInt("attentionCount") + step));
            target.put("fansCount", Math.max(0, target.optInt("fansCount") + step));
        }
        return reply(ServerState.OK, "ok", new JSONObject().put("relationship", relationship(uid, other)));
    }

    // ---- follows of questions ----

    private ServerState.Reply questionAttention(JSONObject user, Map<String, String> params) throws JSONException {
        LinkedHashSet<String> followed = follows(questionFollows, user.getString("uid"));
        int action = ServerState.intParam(params, "action", 0);
        if (action == 2) {
            for (String id : followed) {
                count(question(id), -1);
            }
            followed.clear();
            return reply(ServerState.OK, "ok", new JSONObject());
        }
        List<String> ids = ids(params.get("mark"));
        if (ids.isEmpty()) {
            return reply(ServerState.LACK_PARAM, "mark (the question ids) is missing", null);
        }
        for (String id : ids) {
            if (question(id) == null) {
                return reply(ServerState.SHOW_MESSAGE, "问题不存在", null);
            }
        }
        for (String id : ids) {
            boolean changed = action == 0 ? followed.add(id) : followed.remove(id);
            if (changed) {
                count(question(id), action == 0 ? 1 : -1);
            }
        }
        return reply(ServerState.OK, "ok", new JSONObject());
    }

    private static void count(JSONObject question, int step) throws JSONException {
        if (question != null) {
            question.put("attentionCount", Math.max(0, question.optInt("attentionCount") + step));
        }
    }

    /** The users uid follows, the newest follow last. */
    Set<String> followedUsers(String uid) {
        return follows(userFollows, uid);
    }

    /** The notices (question ids) uid has read. */
    Set<String> readNotices(String uid) {
        Set<String> read = readNotices.get(uid);
        return read == null ? new LinkedHashSet<String>() : read;
    }

    /** The questions uid follows, the newest follow last. */
    Set<String> followedQuestions(String uid) {
        return follows(questionFollows, uid);
    }

    // ---- notices ----

    private ServerState.Reply cleanNotice(JSONObject user, Map<String, String> params) throws JSONException {
        String uid = user.getString("uid");
        Set<String> read = readNotices.get(uid);
        if (read == null) {
            read = new LinkedHashSet<String>();
            readNotices.put(uid, read);
        }
        if (ServerState.intParam(params, "action", 0) == 1) {
            user.put("noticesClearedAt", now());
            return reply(ServerState.OK, "ok", new JSONObject());
        }
        List<String> ids = ids(params.get("mark"));
        if (ids.isEmpty()) {
            return reply(ServerState.LACK_PARAM, "mark (the question ids) is missing", null);
        }
        read.addAll(ids);
        return reply(ServerState.OK, "ok", new JSONObject());
    }

    // ---- tips ----

    private ServerState.Reply orderNo(JSONObject user, Map<String, String> params) throws JSONException {
        Object order = newOrder(user, params);
        if (!(order instanceof JSONObject)) {
            return (ServerState.Reply) order;
        }
        return reply(ServerState.OK, "ok", new JSONObject().put("orderNo", ((JSONObject) order).getString("orderNo")));
    }

    /** A new running order of user's tip, or the Reply that refuses it. */
    private Object newOrder(JSONObject user, Map<String, String> params) throws JSONException {
        String to = params.get("uid");
        if (to == null || to.isEmpty() || user(to) == null) {
            return reply(ServerState.SHOW_MESSAGE, "打赏的用户不存在", null);
        }
        if (to.equals(user.getString("uid"))) {
            return reply(ServerState.SHOW_MESSAGE, "不能打赏自己", null);
        }
        BigDecimal money = fen(params.get("money"));
        if (money == null) {
            return reply(ServerState.LACK_PARAM, "money (in fen, above 0) is missing", null);
        }
        String orderNo = "T" + (100001 + orders.size());
        JSONObject order = new JSONObject().put("orderNo", orderNo).put("from", user.getString("uid")).put("to", to)
                .put("type", ServerState.intParam(params, "type", 0)).put("mark", params.get("mark"))
                .put("payWay", ServerState.intParam(params, "payWay", 0)).put("money", money.toPlainString())
                .put("payResult", RUNNING).put("timestamp", now());
        orders.put(orderNo, order);
        return order;
    }

    private ServerState.Reply orderState(JSONObject user, Map<String, String> params) throws JSONException {
        JSONObject order = orders.get(params.get("orderNo"));
        String uid = user.getString("uid");
        if (order == null || !(uid.equals(order.getString("from")) || uid.equals(order.getString("to")))) {
            return reply(ServerState.SHOW_MESSAGE, "订单不存在", null);
        }
        return reply(ServerState.OK, "ok", new JSONObject().put("payResult", order.getInt("payResult"))
                .put("timestamp", order.getString("timestamp")));
    }

    private ServerState.Reply payWithCash(JSONObject user, Map<String, String> params) throws JSONException {
        JSONObject order = orders.get(params.get("orderNo"));
        if (order != null && (!user.getString("uid").equals(order.getString("from"))
                || order.getInt("payResult") != RUNNING)) {
            return reply(ServerState.SHOW_MESSAGE, "订单不能支付", null);
        }
        BigDecimal money = order != null ? new BigDecimal(order.getString("money")) : fen(params.get("money"));
        if (money == null) {
            return reply(ServerState.LACK_PARAM, "money (in fen, above 0) is missing", null);
        }
        BigDecimal cash = yuan(user, "cash");
        if (cash.compareTo(money) < 0) {
            return reply(ServerState.SHOW_MESSAGE, "余额不足", null);
        }
        BigDecimal range = new BigDecimal(config.optString("donateOverRange", "0"));
        String gestureCode = params.get("gestureCode");
        if (yuan(user, "expenditure").add(money).compareTo(range) > 0 && (gestureCode == null || gestureCode.isEmpty())) {
            return reply(ServerState.SHOW_MESSAGE, "请先验证打赏支付密码", null);
        }
        if (order == null) {
            Object created = newOrder(user, params);
            if (!(created instanceof JSONObject)) {
                return (ServerState.Reply) created;
            }
            order = (JSONObject) created;
        }
        user.put("cash", cash.subtract(money).toPlainString());
        paid(order);
        return reply(ServerState.OK, "ok", new JSONObject());
    }

    /** The order is paid: the payer has spent the money, the one tipped has earned it. */
    void paid(JSONObject order) throws JSONException {
        BigDecimal money = new BigDecimal(order.getString("money"));
        JSONObject from = user(order.getString("from"));
        JSONObject to = user(order.getString("to"));
        from.put("expenditure", yuan(from, "expenditure").add(money).toPlainString());
        to.put("income", yuan(to, "income").add(money).toPlainString());
        to.put("cash", yuan(to, "cash").add(money).toPlainString());
        to.put("availableWithdraw", yuan(to, "availableWithdraw").add(money).toPlainString());
        to.put("newRewardCount", to.optInt("newRewardCount") + 1);
        order.put("payResult", SUCCESS).put("timestamp", now());
    }

    /** Every tip ordered, the oldest first. */
    java.util.Collection<JSONObject> orders() {
        return orders.values();
    }

    /** Marks a running order paid (a payment service's confirmation); false when there is none. */
    boolean markOrderPaid(String orderNo) throws JSONException {
        JSONObject order = orders.get(orderNo);
        if (order == null || order.getInt("payResult") != RUNNING) {
            return false;
        }
        paid(order);
        return true;
    }

    /** The paid orders of tips for mark (what was tipped), in the order made. */
    List<JSONObject> paidOrders(String mark) throws JSONException {
        List<JSONObject> list = new java.util.ArrayList<JSONObject>();
        for (JSONObject order : orders.values()) {
            if (mark.equals(order.optString("mark")) && order.getInt("payResult") == SUCCESS) {
                list.add(order);
            }
        }
        return list;
    }

    // ---- helpers ----

    /** An amount in fen (a whole number above 0) as yuan with two decimals, null when it is not one. */
    private static BigDecimal fen(String value) {
        try {
            BigDecimal fen = new BigDecimal(value);
            if (fen.signum() <= 0 || fen.scale() > 0) {
                return null;
            }
            return fen.movePointLeft(2).setScale(2);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A sum in yuan on the user record (0.00 when there is none), with two decimals. */
    static BigDecimal yuan(JSONObject user, String key) {
        try {
            return new BigDecimal(user.optString(key, "0.00")).setScale(2, java.math.RoundingMode.DOWN);
        } catch (NumberFormatException e) {
            return new BigDecimal("0.00");
        }
    }

    private static List<String> ids(String joined) {
        List<String> ids = new java.util.ArrayList<String>();
        if (joined != null) {
            for (String id : joined.split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    private JSONObject user(String uid) {
        return ServerState.find(users, "uid", uid);
    }

    private JSONObject question(String id) {
        return ServerState.find(questions, "absId", id);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static ServerState.Reply reply(String result, String message, Object data) {
        return new ServerState.Reply(result, message, data);
    }
}
