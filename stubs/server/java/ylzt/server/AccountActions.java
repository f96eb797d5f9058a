/*
 * Part of the API server stand-in (see ApiServer): the account actions. A login code for a phone
 * is not sent by SMS: it is written to the server's log, as an SMS would carry it. Logging in with
 * a phone and its code opens a session (guid, gtoken, deadline) for the user with that phone, a
 * new user on the phone's first login. Platform logins (QQ, Weibo, Wechat) are not available.
 * The account's own data (money, counts, level, payout account, banned state, gesture password)
 * sits on the user's record in ServerState's users, with zero values until something sets them.
 *
 * code_number   phone, reason (0 login, 1 bind, 2 the saved phone, or a new one with the seed
 *               verify_phone_code gave for the saved one), [guid, gtoken, deadline, seed]
 *               -> {validtime, seed}
 * login         platform=MobileCom, phone, code | platform, token
 *               -> {guid, gtoken, deadline, nickName, headUrl, platform, platformAccount}
 * check_token   guid, gtoken, deadline -> no data
 * account_info  guid, gtoken, deadline, type -> the account (AccountInfo's fields; newMsgCount: the new
 *               notices of UserPageActions' my_notices)
 * modify_user_info  guid, gtoken, deadline, type (1 head image, 2 nickname), nickName | headUrl
 */
package ylzt.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class AccountActions {

    static final String TOKEN_ERROR = "303";
    static final String TOKEN_OVERDUE = "304";
    static final String NO_USER = "302";
    static final String USER_BANNED = "305";

    /** seconds before the same phone may ask for another code */
    static final int CODE_INTERVAL = 60;
    /** a code is accepted this long after it was sent */
    static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;
    /** a session lasts this long */
    static final long SESSION_LIFETIME_MS = 30L * 24 * 60 * 60 * 1000;

    static final int REASON_LOGIN = 0;
    static final int REASON_SAVED_PHONE = 2;

    private static final class Code {
        final String code;
        final long sentAt;

        Code(String code, long sentAt) {
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    private static final class Session {
        final String uid;
        final long deadline;

        Session(String uid, long deadline) {
            this.uid = uid;
            this.deadline = deadline;
        }
    }

    private final List<JSONObject> users;
    private final Map<String, Code> codes = new HashMap<String, Code>();
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private final SecureRandom random = new SecureRandom();
    /** the user pages, whose my_notices the account's newMsgCount counts (set by ServerState) */
    UserPageActions userPages;

    AccountActions(List<JSONObject> users) {
        this.users = users;
    }

    /** The answer to an account action, or null when the action is not one of them. */
    ServerState.Reply answer(String action, Map<String, String> params) throws JSONException {
        switch (action) {
            case "code_number":
                return codeNumber(params);
            case "login":
                return login(params);
            case "check_token":
                return asUser(params, user -> banned(user, reply(ServerState.OK, "ok", null)));
            case "account_info":
                return asUser(params, user -> reply(ServerState.OK, "ok", accountInfo(user)));
            case "modify_user_info":
                return asUser(params, user -> modifyUserInfo(user, params));
            default:
                return null;
        }
    }

    // ---- login code ----

    private ServerState.Reply codeNumber(Map<String, String> params) throws JSONException {
        String phone = params.get("phone");
        if (phone == null || phone.isEmpty()) {
            return reply(ServerState.LACK_PARAM, "phone is missing", null);
        }
        if (!phone.matches("1\\d{10}")) {
            return reply(ServerState.SHOW_MESSAGE, "手机号格式不正确", null);
        }
        if (ServerState.intParam(params, "reason", REASON_LOGIN) == REASON_SAVED_PHONE) {
            Object user = sessionUser(params);
            if (!(user instanceof JSONObject)) {
                return (ServerState.Reply) user;
            }
            String seed = ((JSONObject) user).optString("phoneSeed");
            if (!phone.equals(((JSONObject) user).optString("phone")) && (seed.isEmpty() || !seed.equals(params.get("seed")))) {
                return reply(ServerState.SHOW_MESSAGE, "手机号与帐号绑定的手机号不一致", null);
            }
        }
        long now = System.currentTimeMillis();
        Code last = codes.get(phone);
        if (last != null && now - last.sentAt < CODE_INTERVAL * 1000L) {
            return reply(ServerState.SHOW_MESSAGE, "验证码已发送，请稍后再试", null);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, new Code(code, now));
        ApiServer.LOG.info("SMS to " + phone + ": login code " + code);
        return reply(ServerState.OK, "ok", new JSONObject().put("validtime", CODE_INTERVAL).put("seed", token(8)));
    }

    // ---- login ----

    private ServerState.Reply login(Map<String, String> params) throws JSONException {
        String platform = params.get("platform");
        if (!"MobileCom".equals(platform)) {
            return reply(ServerState.SHOW_MESSAGE, "暂不支持该平台登录", null);
        }
        String phone = params.get("phone");
        String code = params.get("code");
        if (phone == null || phone.isEmpty() || code == null || code.isEmpty()) {
            return reply(ServerState.LACK_PARAM, "phone or code is missing", null);
        }
        String wrong = useCode(phone, code);
        if (wrong != null) {
            return reply(ServerState.SHOW_MESSAGE, wrong, null);
        }
        JSONObject user = userByPhone(phone);
        if (user == null) {
            user = new JSONObject().put("uid", newUid()).put("nickName", "玩家" + phone.substring(phone.length() - 4))
                    .put("headUrl", "").put("phone", phone);
            users.add(user);
        }
        if (user.optBoolean("banned")) {
            return reply(USER_BANNED, user.optString("bannedMessage", "帐号已被禁用"), null);
        }
        String gtoken = token(16);
        long deadline = System.currentTimeMillis() + SESSION_LIFETIME_MS;
        sessions.put(gtoken, new Session(user.getString("uid"), deadline));
        JSONObject data = new JSONObject().put("guid", user.getString("uid")).put("gtoken", gtoken)
                .put("deadline", String.valueOf(deadline / 1000)).put("nickName", user.optString("nickName"))
                .put("headUrl", user.optString("headUrl")).put("platform", "MobileCom").put("platformAccount", phone);
        return reply(ServerState.OK, "登录成功", data);
    }

    // ---- the session's user ----

    /** The user whose session the parameters name, or the Reply that refuses them. */
    Object sessionUser(Map<String, String> params) throws JSONException {
        String guid = params.get("guid");
        String gtoken = params.get("gtoken");
        if (guid == null || guid.isEmpty() || gtoken == null || gtoken.isEmpty()) {
            return reply(ServerState.LACK_PARAM, "guid or gtoken is missing", null);
        }
        Session session = sessions.get(gtoken);
        if (session == null || !session.uid.equals(guid)) {
            return reply(TOKEN_ERROR, "登录信息无效，请重新登录", null);
        }
        if (session.deadline < System.currentTimeMillis()) {
            sessions.remove(gtoken);
            return reply(TOKEN_OVERDUE, "登录已过期，请重新登录", null);
        }
        JSONObject user = userById(guid);
        return user == null ? reply(NO_USER, "用户不存在", null) : user;
    }

    /** What an action does for the session's user. */
    interface UserAction {
        ServerState.Reply answer(JSONObject user) throws JSONException;
    }

    /** The answer action gives for the user whose session the parameters name, or the Reply that refuses them. */
    ServerState.Reply asUser(Map<String, String> params, UserAction action) throws JSONException {
        Object found = sessionUser(params);
        return found instanceof JSONObject ? action.answer((JSONObject) found) : (ServerState.Reply) found;
    }

    /** Checks the code sent to phone and uses it up: null when it is right, else what is wrong. */
    String useCode(String phone, String code) {
        String wrong = checkCode(phone, code);
        if (wrong == null) {
            codes.remove(phone);
        }
        return wrong;
    }

    /** Checks the code sent to phone, leaving it to be used: null when it is right, else what is wrong. */
    String checkCode(String phone, String code) {
        Code sent = codes.get(phone);
        if (sent == null || System.currentTimeMillis() - sent.sentAt > CODE_LIFETIME_MS) {
            return "验证码已失效，请重新获取";
        }
        if (!sent.code.equals(code)) {
            return "验证码错误";
        }
        return null;
    }

    private ServerState.Reply banned(JSONObject user, ServerState.Reply otherwise) {
        return user.optBoolean("banned") ? reply(USER_BANNED, user.optString("bannedMessage", "帐号已被禁用"), null)
                : otherwise;
    }

    private JSONObject accountInfo(JSONObject user) throws JSONException {
        int experience = user.optInt("experience");
        int next = user.optInt("nextLevelExperience", 100);
        return new JSONObject().put("nickName", user.optString("nickName")).put("headUrl", user.optString("headUrl"))
                .put("bgImg", user.optString("bgImg")).put("level", user.optInt("level", 1))
                .put("medalLevel", user.optInt("medalLevel"))
                .put("experiencePercent", next > 0 ? Math.min(100, experience * 100 / next) : 100)
                .put("experienceReference", experience + "/" + next)
                .put("cash", user.optString("cash", "0.00")).put("income", user.optString("income", "0.00"))
                .put("expenditure", user.optString("expenditure", "0.00"))
                .put("availableWithdraw", user.optString("availableWithdraw", "0.00"))
                .put("payAccount", user.optString("payAccount")).put("payRealName", user.optString("payRealName"))
                .put("payQrcode", user.optString("payQrcode")).put("newMsgCount", userPages.newNotices(user))
                .put("newRewardCount", user.optInt("newRewardCount"))
                .put("attentionCount", user.optInt("attentionCount")).put("fansCount", user.optInt("fansCount"))
                .put("banned", user.optBoolean("banned")).put("bannedMessage", user.optString("bannedMessage"))
                .put("gesture", user.optBoolean("gesture"));
    }

    // ---- profile ----

    private ServerState.Reply modifyUserInfo(JSONObject user, Map<String, String> params) throws JSONException {
        int type = ServerState.intParam(params, "type", 0);
        if (type == 2) {
            String nickName = params.get("nickName");
            if (nickName == null || nickName.trim().isEmpty()) {
                return reply(ServerState.LACK_PARAM, "nickName is missing", null);
            }
            nickName = nickName.trim();
            if (nickName.length() > 16) {
                return reply(ServerState.SHOW_MESSAGE, "昵称不能超过16个字", null);
            }
            for (JSONObject other : users) {
                if (other != user && nickName.equals(other.optString("nickName"))) {
                    return reply(ServerState.SHOW_MESSAGE, "该昵称已被使用", null);
                }
            }
            user.put("nickName", nickName);
        } else if (type == 1) {
            String headUrl = params.get("headUrl");
            if (headUrl == null) {
                return reply(ServerState.LACK_PARAM, "headUrl is missing", null);
            }
            user.put("headUrl", headUrl);
        } else {
            return reply(ServerState.LACK_PARAM, "type is missing", null);
        }
        return reply(ServerState.OK, "ok", null);
    }

    // ---- helpers ----

    private JSONObject userByPhone(String phone) {
        return ServerState.find(users, "phone", phone);
    }

    private JSONObject userById(String uid) {
        return ServerState.find(users, "uid", uid);
    }

    private String newUid() {
        int n = users.size() + 1;
        while (userById("u" + n) != null) {
            n++;
        }
        return "u" + n;
    }

    private String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    private static ServerState.Reply reply(String result, String message, Object data) {
        return new ServerState.Reply(result, message, data);
    }
}
