// Part of the backend stand-in (BackendServer): login, registration, SMS codes, phone binding, profile, and WeChat's OAuth host.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

public final class LoginApi {
    /** Each server's login state; the routes it registered hold it, so the server alone keeps it alive. */
    private static final Map<BackendServer, WeakReference<LoginApi>> OF = new WeakHashMap<>();
    private static final String[] WX_FIELDS = {"unionid", "openid", "nickname", "avatar", "city", "province", "country", "sex"};

    private final BackendServer s;
    private final SecureRandom random = new SecureRandom();
    /** SMS codes sent and not yet used, by "areaCode phone". */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** Phones that passed their code for a WeChat login but have no account yet (WXreg may create one). */
    private final Set<String> verified = new HashSet<>();
    /** WeChat's side: accounts by openid, authorisation codes and access tokens it issued. */
    private final Map<String, JsonObject> wxAccounts = new HashMap<>();
    private final Map<String, JsonObject> wxCodes = new HashMap<>();
    private final Map<String, JsonObject> wxTokens = new HashMap<>();

    private LoginApi(BackendServer s) {
        this.s = s;
        JsonArray more = s.seed.getAsJsonArray("loginUsers");
        if (more != null) for (JsonElement e : more) s.users.add(e.getAsJsonObject());
        JsonArray wx = s.seed.getAsJsonArray("wxAccounts");
        if (wx != null) for (JsonElement e : wx) wxAccounts.put(BackendServer.str(e.getAsJsonObject(), "openid"), e.getAsJsonObject());
    }

    static void register(BackendServer s) {
        LoginApi l = new LoginApi(s);
        synchronized (OF) {
            OF.put(s, new WeakReference<>(l));
        }
        s.api("api/user/newSendCommonSms", p -> l.sendCode(p.get("areaCode"), p.get("phone")));
        s.user("api/user/sendSms", (u, p) -> l.sendCode("86", p.get("phone")));
        s.api("api/user/v3/WXUserLogin", l::wxUserLogin);
        s.api("api/user/v3/WXlogin", l::wxPhoneLogin);
        s.api("api/user/v3/checkPuid", p -> {
            JsonObject up = s.byCode(p.getOrDefault("puid", "").trim());
            if (up == null) return BackendServer.fail(400, 400, "邀请码不存在");
            JsonObject d = new JsonObject();
            d.add("nickname", up.get("nickname"));
            d.add("avatar", up.get("avatar"));
            return BackendServer.ok(d);
        });
        s.api("api/user/v3/WXreg", l::wxRegister);
        s.api("api/user/v4/login", p -> {
            if (!l.codeMatches(p)) return BackendServer.fail(400, 400, "验证码错误");
            JsonObject u = l.byPhone(area(p), p.get("phone"));
            if (u == null) return BackendServer.fail(400, 400, "该手机号未注册，请使用微信登录");
            l.keepPushId(u, p);
            return BackendServer.ok(l.session(u));
        });
        s.api("api/user/v3/setPhone", p -> {
            JsonObject u = null;
            for (JsonObject x : s.users) if (BackendServer.str(x, "uid").equals(p.get("uid"))) u = x;
            if (u == null) return BackendServer.fail(400, 400, "用户不存在");
            JsonObject refused = l.bindPhone(u, p);
            return refused != null ? refused : BackendServer.ok(l.session(u));
        });
        s.user("api/user/setPhone", (u, p) -> {
            JsonObject refused = l.bindPhone(u, p);
            return refused != null ? refused : said("手机号已更新");
        });
        s.user("api/user/applyshopkeeper", (u, p) -> {
            p.put("areaCode", "86");
            JsonObject refused = l.bindPhone(u, p);
            if (refused != null) return refused;
            u.addProperty("isSeller", true);
            return said("申请成功，你已成为店主");
        });
        s.user("api/user/v3/updateInfoWX", (u, p) -> {
            if (!BackendServer.str(u, "uid").equals(p.get("uid"))) return BackendServer.fail(400, 400, "用户不符");
            if (p.getOrDefault("unionid", "").isEmpty()) return BackendServer.fail(400, 400, "微信授权失败");
            JsonObject other = l.byField("unionid", p.get("unionid"));
            if (other != null && other != u) return BackendServer.fail(400, 400, "该微信已绑定其他账号");
            l.keepWx(u, p);
            return said("资料已更新");
        });
        // WeChat's OAuth host (WeChatApi, pref "wxurl"): at the server's root, as on api.weixin.qq.com
        s.routes.put("/sns/oauth2/access_token", p -> {
            JsonObject a = l.wxCodes.remove(p.getOrDefault("code", ""));
            if (a == null || !"authorization_code".equals(p.get("grant_type"))) return wxError(40029, "invalid code");
            String token = UUID.randomUUID().toString();
            l.wxTokens.put(token, a);
            JsonObject r = new JsonObject();
            r.addProperty("access_token", token);
            r.addProperty("expires_in", 7200);
            r.addProperty("refresh_token", UUID.randomUUID().toString());
            r.add("openid", a.get("openid"));
            r.addProperty("scope", "snsapi_userinfo");
            r.add("unionid", a.get("unionid"));
            return r;
        });
        s.routes.put("/sns/userinfo", p -> {
            JsonObject a = l.wxTokens.get(p.getOrDefault("access_token", ""));
            if (a == null) return wxError(40001, "invalid credential, access_token is invalid");
            if (!BackendServer.str(a, "openid").equals(p.get("openid"))) return wxError(40003, "invalid openid");
            JsonObject r = a.deepCopy();
            r.add("privilege", new JsonArray());
            return r;
        });
    }

    /** The SMS code last sent to this phone and not yet used, as the phone received it; null if none. */
    public static String smsCode(BackendServer s, String areaCode, String phone) {
        synchronized (s) {
            return of(s).smsCodes.get(areaCode + " " + phone);
        }
    }

    /**
     * WeChat's side of an authorisation: the code that the WeChat app hands back (SendAuth.Resp) once the WeChat
     * user with this openid consents; null for an unknown WeChat user.
     */
    public static String wxAuthorize(BackendServer s, String openid) {
        synchronized (s) {
            LoginApi l = of(s);
            JsonObject a = l.wxAccounts.get(openid);
            if (a == null) return null;
            String code = Long.toString(Math.abs(l.random.nextLong()), 36);
            l.wxCodes.put(code, a);
            return code;
        }
    }

    private static LoginApi of(BackendServer s) {
        synchronized (OF) {
            return OF.get(s).get();
        }
    }

    // ---- endpoints ----

    private JsonObject sendCode(String areaCode, String phone) {
        areaCode = areaCode == null || areaCode.isEmpty() ? "86" : areaCode;
        phone = phone == null ? "" : phone;
        if (!("86".equals(areaCode) ? phone.matches("1\\d{10}") : phone.matches("\\d{5,15}")))
            return BackendServer.fail(400, 400, "请输入正确的手机号");
        smsCodes.put(areaCode + " " + phone, String.format("%06d", random.nextInt(1000000)));
        return said("验证码已发送，请注意查收");
    }

    /** Step one of a WeChat login: 200 and a session if the WeChat account has an account with a phone; 204 if it
     * has one without a phone (bind one); 203 if it has none (verify a phone). */
    private JsonObject wxUserLogin(Map<String, String> p) {
        if (p.getOrDefault("unionid", "").isEmpty()) return BackendServer.fail(400, 400, "微信授权失败");
        JsonObject u = byField("unionid", p.get("unionid"));
        if (u == null) return BackendServer.fail(203, 203, "请验证手机号");
        keepPushId(u, p);
        if (BackendServer.str(u, "phone").isEmpty()) {
            JsonObject r = BackendServer.fail(204, 204, "请绑定手机号");
            JsonObject d = new JsonObject();
            d.add("uid", u.get("uid"));
            r.add("data", d);
            return r;
        }
        return BackendServer.ok(session(u));
    }

    /** Step two, after 203: the phone's code checked; an account with that phone gets the WeChat account and a
     * session; a phone without an account answers status 0 (register). */
    private JsonObject wxPhoneLogin(Map<String, String> p) {
        if (p.getOrDefault("unionid", "").isEmpty()) return BackendServer.fail(400, 400, "微信授权失败");
        if (!codeMatches(p)) return BackendServer.fail(400, 400, "验证码错误");
        JsonObject u = byPhone(area(p), p.get("phone"));
        if (u == null) {
            verified.add(area(p) + " " + p.get("phone"));
            JsonObject d = new JsonObject();
            d.addProperty("status", 0);
            return BackendServer.ok(d);
        }
        if (!BackendServer.str(u, "unionid").isEmpty() && !BackendServer.str(u, "unionid").equals(p.get("unionid")))
            return BackendServer.fail(400, 400, "该手机号已绑定其他微信");
        keepWx(u, p);
        keepPushId(u, p);
        return BackendServer.ok(session(u));
    }

    /** Registration of a verified phone with a WeChat account, under the inviter whose code is sent as uid. */
    private JsonObject wxRegister(Map<String, String> p) {
        JsonObject up = s.byCode(p.getOrDefault("uid", "").trim());
        if (up == null) return BackendServer.fail(400, 400, "邀请码不存在");
        if (!verified.contains(area(p) + " " + p.get("phone"))) return BackendServer.fail(400, 400, "请先验证手机号");
        if (byPhone(area(p), p.get("phone")) != null) return BackendServer.fail(400, 400, "该手机号已注册");
        if (byField("unionid", p.get("unionid")) != null) return BackendServer.fail(400, 400, "该微信已注册");
        verified.remove(area(p) + " " + p.get("phone"));
        int uid = 0;
        for (JsonObject x : s.users) uid = Math.max(uid, x.get("uid").getAsInt());
        JsonObject u = new JsonObject();
        u.addProperty("uid", ++uid);
        u.addProperty("code", String.format("BEE%03d", uid - 10000));
        u.addProperty("puid", BackendServer.str(up, "code"));
        u.addProperty("phone", p.get("phone"));
        u.addProperty("areaCode", area(p));
        u.addProperty("role", "VIP1");
        u.addProperty("rolecode", "VIP1");
        u.addProperty("mode", 0);
        keepWx(u, p);
        keepPushId(u, p);
        s.users.add(u);
        return BackendServer.ok(session(u));
    }

    // ---- rules ----

    /** The code sent to the request's phone, used up once it matches. */
    private boolean codeMatches(Map<String, String> p) {
        String key = area(p) + " " + p.get("phone");
        String code = smsCodes.get(key);
        if (code == null || !code.equals(p.get("code"))) return false;
        smsCodes.remove(key);
        return true;
    }

    /** Binds the request's phone to the user once its code matches; the refusal, or null when bound. */
    private JsonObject bindPhone(JsonObject u, Map<String, String> p) {
        if (!codeMatches(p)) return BackendServer.fail(400, 400, "验证码错误");
        JsonObject other = byPhone(area(p), p.get("phone"));
        if (other != null && other != u) return BackendServer.fail(400, 400, "该手机号已绑定其他账号");
        u.addProperty("phone", p.get("phone"));
        u.addProperty("areaCode", area(p));
        return null;
    }

    private void keepWx(JsonObject u, Map<String, String> p) {
        for (String k : WX_FIELDS) {
            String v = p.getOrDefault(k, "");
            if (!v.isEmpty()) u.addProperty(k, v);
        }
    }

    private void keepPushId(JsonObject u, Map<String, String> p) {
        if (p.containsKey("registrationId")) u.addProperty("registrationId", p.get("registrationId"));
    }

    /** A new session for the user, answered as the app's AccountModel. */
    private JsonObject session(JsonObject u) {
        String token = "bee-" + UUID.randomUUID();
        s.sessions.put(token, u);
        JsonObject a = new JsonObject();
        a.addProperty("auth_token", token);
        for (String k : new String[]{"uid", "nickname", "avatar", "rolecode", "role", "relationId"}) if (u.has(k)) a.add(k, u.get(k));
        a.addProperty("status", 1);
        return a;
    }

    private JsonObject byPhone(String areaCode, String phone) {
        for (JsonObject u : s.users)
            if (phone != null && !phone.isEmpty() && phone.equals(BackendServer.str(u, "phone"))
                    && areaCode.equals(BackendServer.str(u, "areaCode").isEmpty() ? "86" : BackendServer.str(u, "areaCode"))) return u;
        return null;
    }

    private JsonObject byField(String key, String value) {
        for (JsonObject u : s.users) if (value != null && !value.isEmpty() && value.equals(BackendServer.str(u, key))) return u;
        return null;
    }

    private static String area(Map<String, String> p) {
        String a = p.get("areaCode");
        return a == null || a.isEmpty() ? "86" : a;
    }

    /** Success with a message that the app shows. */
    private static JsonObject said(String message) {
        return BackendServer.fail(200, 200, message);
    }

    private static JsonObject wxError(int code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("errcode", code);
        r.addProperty("errmsg", message);
        return r;
    }
}
