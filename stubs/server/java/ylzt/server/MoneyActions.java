/*
 * Part of the API server stand-in (see ApiServer): the records of the money a user has, and the
 * cash-out, answered from the tips QaActions keeps and the user records of ServerState. Every one
 * needs a session (guid, gtoken), checked by AccountActions. Money on the user records is in yuan
 * ("12.30"); a cash-out comes in fen.
 *
 * reward_income_list   page, count, max_id -> the tips paid to the user, newest first
 *                      [{absid (the order), guid, headImg (the payer), comment, money, status 1, updateTime}]
 * reward_outcome_list  page, count, max_id -> the user's tips, paid or not, newest first
 *                      [{absId (the order), uid, nickName (to whom), type, mark, payWay, payResult, comment,
 *                      money, updateTime}]
 * withdraw             payAccount, payRealName, payValue (fen) -> {timestamp}: asks to pay out part of the
 *                      withdrawable money (from the configured minWithdraw on) to the account set with
 *                      pay_account; it is taken off at once and stays "asked" (status 2): no payout service
 *                      is rebuilt.
 * withdraw_records     page, count, max_id -> the user's cash-outs, newest first
 *                      [{absId, describe, money, status (1 done, 2 asked, 3 returned), updateTime}]
 * verify_phone_code    phone, code, seed -> {checkResult (1 right, 0 wrong), seed}: the code sent to the
 *                      bound phone (used up here) gives a seed that lets codes go to a new phone
 *                      (code_number, reason 2); the code sent to the new phone (once the bound one is
 *                      checked) is checked here and used up by phone_bind.
 */
package ylzt.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class MoneyActions {

    static final int WITHDRAW_ASKED = 2;

    private final List<JSONObject> users;
    private final List<JSONObject> answers;
    private final AccountActions accounts;
    private final QaActions tips;
    private final JSONObject config;
    /** the cash-outs asked: {absId, uid, describe, money, status, updateTime} */
    private final List<JSONObject> withdrawals = new ArrayList<JSONObject>();
    private final SecureRandom random = new SecureRandom();

    MoneyActions(List<JSONObject> users, List<JSONObject> answers, AccountActions accounts, QaActions tips,
            JSONObject config) {
        this.users = users;
        this.answers = answers;
        this.accounts = accounts;
        this.tips = tips;
        this.config = config;
    }

    ServerState.Reply answer(String action, Map<String, String> params) throws JSONException {
        return accounts.asUser(params, user -> {
            switch (action) {
                case "reward_income_list":
                    return list(income(user.getString("uid")), params);
                case "reward_outcome_list":
                    return list(outcome(user.getString("uid")), params);
                case "withdraw":
                    return withdraw(user, params);
                case "withdraw_records":
                    return list(withdrawals(user.getString("uid")), params);
                default:
                    return verifyPhoneCode(user, params);
            }
        });
    }

    private ServerState.Reply list(List<JSONObject> newestFirst, Map<String, String> params) {
        return new ServerState.Reply(ServerState.OK, "ok", new JSONArray(ServerState.page(newestFirst, params)));
    }

    // ---- tips received and given ----

    private List<JSONObject> income(String uid) throws JSONException {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject order : tips.orders()) {
            if (uid.equals(order.getString("to")) && order.getInt("payResult") == QaActions.SUCCESS) {
                JSONObject from = user(order.getString("from"));
                list.add(new JSONObject().put("absId", order.getString("orderNo")).put("absid", order.getString("orderNo"))
                        .put("guid", order.getString("from")).put("headImg", from == null ? "" : from.optString("headUrl"))
                        .put("comment", comment(order)).put("money", order.getString("money")).put("status", 1)
                        .put("updateTime", order.getString("timestamp")));
            }
        }
        Collections.reverse(list);
        return list;
    }

    private List<JSONObject> outcome(String uid) throws JSONException {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject order : tips.orders()) {
            if (uid.equals(order.getString("from"))) {
                JSONObject to = user(order.getString("to"));
                list.add(new JSONObject().put("absId", order.getString("orderNo")).put("uid", order.getString("to"))
                        .put("nickName", to == null ? "" : to.optString("nickName")).put("type", order.getInt("type"))
                        .put("mark", order.optString("mark")).put("payWay", order.getInt("payWay"))
                        .put("payResult", order.getInt("payResult")).put("comment", comment(order))
                        .put("money", order.getString("money")).put("updateTime", order.getString("timestamp")));
            }
        }
        Collections.reverse(list);
        return list;
    }

    /** What the tip was for: the answer's text when the mark names an answer, else the mark. */
    private String comment(JSONObject order) {
        String mark = order.optString("mark");
        JSONObject a = ServerState.find(answers, "absId", mark);
        return a != null ? ServerState.plain(a.optString("content")) : mark;
    }

    // ---- cash-out ----

    private ServerState.Reply withdraw(JSONObject user, Map<String, String> params) throws JSONException {
        if (!config.optBoolean("withdrawCash", true)) {
            return reply(ServerState.SHOW_MESSAGE, config.optString("cashNote", "暂不能提现"));
        }
        String account = user.optString("payAccount");
        if (account.isEmpty() || user.optString("payRealName").isEmpty()
                || !account.equals(params.get("payAccount"))
                || !user.optString("payRealName").equals(params.get("payRealName"))) {
            return reply(ServerState.SHOW_MESSAGE, "请先设置提现账号");
        }
        BigDecimal money;
        try {
            money = new BigDecimal(params.get("payValue")).setScale(0, RoundingMode.HALF_UP).movePointLeft(2);
        } catch (RuntimeException e) {
            return reply(ServerState.LACK_PARAM, "payValue (in fen) is missing");
        }
        BigDecimal min = new BigDecimal(config.optString("minWithdraw", "0"));
        BigDecimal available = QaActions.yuan(user, "availableWithdraw");
        if (money.signum() <= 0 || money.compareTo(min) < 0) {
            return reply(ServerState.SHOW_MESSAGE, "提现金额不能少于" + min.toPlainString() + "元");
        }
        if (money.compareTo(available) > 0) {
            return reply(ServerState.SHOW_MESSAGE, "提现金额不超过" + available.toPlainString() + "元");
        }
        user.put("availableWithdraw", available.subtract(money).toPlainString());
        user.put("cash", QaActions.yuan(user, "cash").subtract(money).max(BigDecimal.ZERO.setScale(2)).toPlainString());
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        withdrawals.add(new JSONObject().put("absId", "W" + (100001 + withdrawals.size()))
                .put("uid", user.getString("uid")).put("describe", "提现到支付宝 " + account)
                .put("money", money.toPlainString()).put("status", WITHDRAW_ASKED).put("updateTime", now));
        ApiServer.LOG.info(user.getString("uid") + " asks to withdraw " + money.toPlainString() + " to " + account);
        return new ServerState.Reply(ServerState.OK, "ok", new JSONObject().put("timestamp", now));
    }

    private List<JSONObject> withdrawals(String uid) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject w : withdrawals) {
            if (uid.equals(w.optString("uid"))) {
                list.add(w);
            }
        }
        Collections.reverse(list);
        return list;
    }

    // ---- the check of a phone code before the phone changes ----

    private ServerState.Reply verifyPhoneCode(JSONObject user, Map<String, String> params) throws JSONException {
        String phone = params.get("phone");
        String code = params.get("code");
        if (phone == null || phone.isEmpty() || code == null || code.isEmpty()) {
            return reply(ServerState.LACK_PARAM, "phone or code is missing");
        }
        boolean bound = phone.equals(user.optString("phone"));
        String seed = user.optString("phoneSeed");
        if (!bound && seed.isEmpty()) {
            return new ServerState.Reply(ServerState.OK, "请先验证已绑定的手机号", new JSONObject().put("checkResult", 0));
        }
        String wrong = bound ? accounts.useCode(phone, code) : accounts.checkCode(phone, code);
        if (wrong != null) {
            return new ServerState.Reply(ServerState.OK, wrong, new JSONObject().put("checkResult", 0));
        }
        if (bound) {
            seed = String.format("%08x", random.nextInt());
            user.put("phoneSeed", seed);
        }
        return new ServerState.Reply(ServerState.OK, "ok", new JSONObject().put("checkResult", 1).put("seed", seed));
    }

    // ---- helpers ----

    private JSONObject user(String uid) {
        return ServerState.find(users, "uid", uid);
    }

    private static ServerState.Reply reply(String result, String message) {
        return new ServerState.Reply(result, message, null);
    }
}
