// Stand-in for the device cloud's server (not the app's code): the user-api endpoints of HttpUrl
// (login, tokens, account, verification codes, sub-accounts, authorised phones, permissions) and
// the account-side sweep-machine endpoints (feedback, districts).
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public final class UserApi {
    static final String U = "/user-api";
    static final String D = "/sweep-machine";
    private static final Random RANDOM = new Random();

    private UserApi() {
    }

    public static void register(CloudStandIn s) {
        s.route(U + "/appLogin/login", req -> login(s, req));
        s.route(U + "/appLogin/logout", req -> {
            req.store().remove("tokens", "token", req.header("Authorization"));
            return null;
        });
        s.route(U + "/appLogin/refreshAccessToken", req -> {
            JsonObject row = s.refresh(req.header("Authorization"));
            if (row == null) throw new StandInError(17, "refresh token invalid");
            JsonObject out = new JsonObject();
            out.addProperty("token", Store.str(row, "token"));
            return out;
        });
        s.route(U + "/appLogin/loginAuth", req -> loginAuth(s, req));
        s.route(U + "/account/thirdPartyLogin", req -> {
            JsonObject a = req.store().find("accounts", "thirdId", req.need("thirdId"));
            if (a == null) throw new StandInError(12, "account not exist");
            return tokens(s, a);
        });
        s.route(U + "/account/getSelfInfo", req -> userView(req.requireUser()));
        s.route(U + "/account/detail", req -> userView(managed(req, req.need("userId"))));
        s.route(U + "/account/reportToken", req -> {
            JsonObject u = req.requireUser();
            JsonObject report = req.body().deepCopy();
            report.addProperty("userId", Store.str(u, "userId"));
            req.store().remove("tokenReports", "userId", Store.str(u, "userId"));
            req.store().table("tokenReports").add(report);
            return null;
        });
        s.route(U + "/account/modifyNickName", req -> {
            JsonObject a = managed(req, req.need("userId"));
            a.addProperty("userName", req.need("nickName"));
            return null;
        });
        s.route(U + "/account/modifyPassword", req -> {
            JsonObject u = req.requireUser();
            if (!req.need("password1").equalsIgnoreCase(Store.str(u, "password"))) {
                throw new StandInError(20, "old password error");
            }
            u.addProperty("password", req.need("password2").toLowerCase(Locale.ROOT));
            return null;
        });
        s.route(U + "/account/fetchPwd", req -> {
            String account = req.need("userName");
            JsonObject a = account(req.store(), account);
            if (a == null) throw new StandInError(12, "account not exist");
            useCode(req.store(), account, req.need("code"));
            a.addProperty("password", req.need("password").toLowerCase(Locale.ROOT));
            return null;
        });
        s.route(U + "/account/modifyAccount", req -> modifyAccount(req));
        s.route(U + "/account/headImg", req -> {
            JsonObject a = managed(req, req.need("userId"));
            String md5 = req.need("md5");
            JsonObject img = new JsonObject();
            img.addProperty("md5", md5);
            img.addProperty("data", req.need("headImage"));
            req.store().remove("images", "md5", md5);
            req.store().table("images").add(img);
            String url = "http://" + CloudStandIn.HOST + ":" + s.httpPort() + "/files/" + md5 + ".png";
            info(a).addProperty("headImgUrl", url);
            a.addProperty("headImg", url);
            JsonObject out = new JsonObject();
            out.addProperty("url", url);
            return out;
        });
        s.route(U + "/account/modify", req -> {
            JsonObject a = managed(req, req.need("userId"));
            JsonElement in = req.body().get("appUserInfo");
            if (in != null && in.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : in.getAsJsonObject().entrySet()) {
                    if (!e.getValue().isJsonNull()) info(a).add(e.getKey(), e.getValue());
                }
            }
            return null;
        });
        s.route(U + "/account/regist", req -> regist(req));
        s.route(U + "/account/verification/getCode", req -> {
            String account = req.need("userName");
            int type = req.integer("type", 0);
            boolean exists = account(req.store(), account) != null;
            // 0: register (the account must be new); 3: change account (the new one must be free);
            // others (2: reset password) need an existing account.
            if ((type == 0 || type == 3) && exists) throw new StandInError(14, "account registered");
            if (type != 0 && type != 3 && !exists) throw new StandInError(12, "account not exist");
            if (type == 3) req.requireUser();
            sendCode(req.store(), account, type, null);
            return null;
        });
        s.route(U + "/account/delete", req -> {
            JsonObject u = req.requireUser();
            String userId = req.need("userId");
            JsonObject a = req.store().find("accounts", "userId", userId);
            if (a == null) throw new StandInError(12, "account not exist");
            if (!userId.equals(Store.str(u, "userId")) && !Store.str(u, "userId").equals(Store.str(a, "creator"))) {
                throw new StandInError(30, "no right");
            }
            req.store().remove("accounts", "userId", userId);
            // Its sessions now answer 50 (account deleted).
            for (JsonObject t : req.store().findAll("tokens", "userId", userId)) {
                t.addProperty("deleted", true);
            }
            req.store().remove("deviceUsers", "userId", userId);
            return null;
        });
        s.route(U + "/account/listAccountPagination", req -> {
            JsonObject u = req.requireUser();
            String creator = req.str("creator");
            if (creator == null || creator.isEmpty()) creator = Store.str(u, "userId");
            String type = req.str("userType");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : req.store().findAll("accounts", "creator", creator)) {
                if (type == null || type.equals(Store.str(a, "userType"))) rows.add(subAccountView(a));
            }
            return CloudStandIn.page(rows, req.integer("pageNumber", 1), req.integer("pageSize", 10));
        });
        s.route(U + "/account/authorize/sendCode", req -> {
            String account = req.need("userName");
            if (account(req.store(), account) == null) throw new StandInError(12, "account not exist");
            sendCode(req.store(), account, 54, req.str("phoneId"));
            return null;
        });
        s.route(U + "/authorizeDevice/authorizeDeviceList", req -> {
            JsonObject u = req.requireUser();
            return req.store().findAll("authorizeDevices", "userId", Store.str(u, "userId"));
        });
        s.route(U + "/authorizeDevice/delete", req -> {
            ownPhone(req);
            req.store().remove("authorizeDevices", "id", req.need("id"));
            return null;
        });
        s.route(U + "/authorizeDevice/modify", req -> {
            JsonObject phone = ownPhone(req);
            phone.addProperty("phoneDisplayName", req.need("phoneDisplayName"));
            phone.addProperty("updateTime", now());
            return null;
        });
        s.route(U + "/custAuth/currentAuth", req -> {
            JsonObject u = req.requireUser();
            StringBuilder sb = new StringBuilder();
            for (JsonElement e : permissions(u)) {
                if (sb.length() > 0) sb.append(',');
                sb.append(e.getAsString());
            }
            return sb.toString();
        });
        s.route(U + "/custAuth/getChildren", req -> children(req.requireUser(), req.str("id")));
        s.route(U + "/custAuth/authByCode", req -> children(req.requireUser(), req.str("code")));
        s.route(D + "/feedback/addFeedback", req -> {
            JsonObject u = req.requireUser();
            JsonObject f = req.body().deepCopy();
            f.addProperty("id", req.store().nextId());
            f.addProperty("userId", Store.str(u, "userId"));
            f.addProperty("time", now());
            req.store().table("feedback").add(f);
            return null;
        });
        s.route(D + "/district/list", req -> {
            req.requireUser();
            return req.store().findAll("districts", "parentId", String.valueOf(req.integer("parentId", 0)));
        });
    }

    // ---- login ----

    private static Object login(CloudStandIn s, Request req) throws StandInError {
        JsonObject a = account(req.store(), req.need("userName"));
        if (a == null) throw new StandInError(12, "account not exist");
        if (!req.need("password").equalsIgnoreCase(Store.str(a, "password"))) {
            throw new StandInError(13, "password error");
        }
        String phoneId = req.str("phoneId");
        if (phoneId != null) {
            List<JsonObject> phones = req.store().findAll("authorizeDevices", "userId", Store.str(a, "userId"));
            // An account without authorised phones logs in from any phone.
            if (!phones.isEmpty() && !containsPhone(phones, phoneId)) {
                // Kept until the account confirms this phone with a code (loginAuth).
                req.store().remove("pendingPhones", "phoneId", phoneId);
                JsonObject pending = req.body().deepCopy();
                pending.remove("password");
                pending.addProperty("userId", Store.str(a, "userId"));
                req.store().table("pendingPhones").add(pending);
                JsonObject data = new JsonObject();
                data.addProperty("phone", Store.str(a, "phone"));
                data.addProperty("email", Store.str(a, "email"));
                throw new StandInError(54, "phone not authorised", data);
            }
        }
        return tokens(s, a);
    }

    private static Object loginAuth(CloudStandIn s, Request req) throws StandInError {
        String account = req.need("userName");
        JsonObject a = account(req.store(), account);
        if (a == null) throw new StandInError(12, "account not exist");
        useCode(req.store(), account, req.need("code"));
        String phoneId = req.need("phoneId");
        if (!containsPhone(req.store().findAll("authorizeDevices", "userId", Store.str(a, "userId")), phoneId)) {
            addPhone(req, a, phoneId);
        }
        return tokens(s, a);
    }

    private static JsonObject tokens(CloudStandIn s, JsonObject a) {
        JsonObject row = s.issueTokens(Store.str(a, "userId"));
        JsonObject out = new JsonObject();
        out.addProperty("token", Store.str(row, "token"));
        out.addProperty("refresh_token", Store.str(row, "refreshToken"));
        return out;
    }

    private static boolean containsPhone(List<JsonObject> phones, String phoneId) {
        for (JsonObject p : phones) {
            if (phoneId.equals(Store.str(p, "phoneId"))) return true;
        }
        return false;
    }

    private static void addPhone(Request req, JsonObject a, String phoneId) {
        JsonObject from = req.store().find("pendingPhones", "phoneId", phoneId);
        JsonObject src = from != null ? from : req.body();
        JsonObject p = new JsonObject();
        p.addProperty("id", req.store().nextId());
        p.addProperty("userId", Store.str(a, "userId"));
        p.addProperty("phoneId", phoneId);
        p.addProperty("phoneName", Store.str(src, "phoneName"));
        p.addProperty("phoneDisplayName", Store.str(src, "phoneName"));
        p.addProperty("phoneModel", Store.str(src, "phoneModel"));
        p.addProperty("updateTime", now());
        req.store().table("authorizeDevices").add(p);
        req.store().remove("pendingPhones", "phoneId", phoneId);
    }

    private static JsonObject ownPhone(Request req) throws StandInError {
        JsonObject u = req.requireUser();
        JsonObject p = req.store().find("authorizeDevices", "id", req.need("id"));
        if (p == null || !Store.str(u, "userId").equals(Store.str(p, "userId"))) {
            throw new StandInError(46, "no data");
        }
        return p;
    }

    // ---- accounts ----

    /** The account whose account, phone or email is this name. */
    static JsonObject account(Store store, String name) {
        if (name == null || name.isEmpty()) return null;
        JsonObject a = store.find("accounts", "account", name);
        if (a == null) a = store.find("accounts", "phone", name);
        if (a == null) a = store.find("accounts", "email", name);
        return a;
    }

    /** The caller's own account or one of its sub-accounts; status 30 for any other. */
    private static JsonObject managed(Request req, String userId) throws StandInError {
        JsonObject u = req.requireUser();
        if (userId.equals(Store.str(u, "userId"))) return u;
        JsonObject a = req.store().find("accounts", "userId", userId);
        if (a == null) throw new StandInError(12, "account not exist");
        if (!Store.str(u, "userId").equals(Store.str(a, "creator"))) throw new StandInError(30, "no right");
        return a;
    }

    private static Object regist(Request req) throws StandInError {
        String phone = req.str("phone");
        String email = req.str("email");
        String account = phone != null ? phone : email;
        if (account == null || account.isEmpty()) throw new StandInError(2, "missing parameter phone/email");
        if (account(req.store(), account) != null) throw new StandInError(14, "account registered");
        String creator = "";
        if (req.str("code") != null) {
            useCode(req.store(), account, req.str("code"));
        } else {
            // Added by a logged-in customer as one of its staff.
            creator = Store.str(req.requireUser(), "userId");
        }
        JsonObject a = new JsonObject();
        a.addProperty("userId", "u" + req.store().nextId());
        a.addProperty("account", account);
        a.addProperty("phone", phone == null ? "" : phone);
        a.addProperty("email", email == null ? "" : email);
        String name = req.str("userName");
        a.addProperty("userName", name == null ? account : name);
        a.addProperty("password", req.need("password").toLowerCase(Locale.ROOT));
        a.addProperty("userType", req.integer("userType", 2));
        a.addProperty("companyId", req.str("companyId"));
        a.addProperty("creator", creator);
        a.addProperty("headImg", "");
        a.addProperty("createTime", now());
        a.add("appUserInfo", new JsonObject());
        JsonObject settings = req.store().root().getAsJsonObject("settings");
        JsonElement perms = settings == null ? null : settings.get("permissionsOfUserType" + a.get("userType").getAsInt());
        a.add("permissions", perms == null ? new JsonArray() : perms.deepCopy());
        req.store().table("accounts").add(a);
        JsonObject out = new JsonObject();
        out.addProperty("userId", Store.str(a, "userId"));
        return out;
    }

    private static Object modifyAccount(Request req) throws StandInError {
        JsonObject u = req.requireUser();
        // The new account is the one the change-account code (type 3) was sent to.
        JsonObject code = null;
        for (JsonObject c : req.store().findAll("verificationCodes", "type", "3")) {
            String v = Store.str(c, "code");
            if (v.equals(req.str("code")) || v.equals(req.str("userName"))) code = c;
        }
        if (code == null) throw new StandInError(15, "verification code error");
        String account = Store.str(code, "account");
        useCode(req.store(), account, Store.str(code, "code"));
        if (account(req.store(), account) != null) throw new StandInError(43, "account exists");
        u.addProperty("account", account);
        u.addProperty(account.contains("@") ? "email" : "phone", account);
        return null;
    }

    static JsonObject userView(JsonObject a) {
        JsonObject v = new JsonObject();
        for (String f : new String[]{"userId", "userName", "account", "email", "phone", "userType"}) {
            v.add(f, a.get(f));
        }
        v.add("appUserInfo", info(a).deepCopy());
        return v;
    }

    static JsonObject subAccountView(JsonObject a) {
        JsonObject v = new JsonObject();
        for (String f : new String[]{"userId", "userName", "account", "phone", "email", "headImg", "userType", "createTime"}) {
            v.add(f, a.get(f));
        }
        return v;
    }

    private static JsonObject info(JsonObject a) {
        JsonElement i = a.get("appUserInfo");
        if (i == null || !i.isJsonObject()) {
            a.add("appUserInfo", new JsonObject());
        }
        return a.getAsJsonObject("appUserInfo");
    }

    static JsonArray permissions(JsonObject a) {
        JsonElement p = a.get("permissions");
        return p != null && p.isJsonArray() ? p.getAsJsonArray() : new JsonArray();
    }

    /** The caller's permission codes directly under parent (the tops when parent is empty). */
    private static List<JsonObject> children(JsonObject u, String parent) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : permissions(u)) {
            String c = e.getAsString();
            String rest = parent == null || parent.isEmpty() ? c
                    : c.startsWith(parent + "_") ? c.substring(parent.length() + 1) : null;
            if (rest != null && !rest.isEmpty()) {
                JsonObject p = new JsonObject();
                p.addProperty("code", c);
                p.addProperty("parentCode", parent == null ? "" : parent);
                out.add(p);
            }
        }
        return out;
    }

    // ---- verification codes ----

    private static void sendCode(Store store, String account, int type, String phoneId) {
        // Four digits: the register and reset screens take exactly four (ResetPresenter.isCode).
        String code = String.format(Locale.ROOT, "%04d", RANDOM.nextInt(10000));
        store.remove("verificationCodes", "account", account);
        JsonObject c = new JsonObject();
        c.addProperty("account", account);
        c.addProperty("type", type);
        c.addProperty("code", code);
        c.addProperty("phoneId", phoneId);
        c.addProperty("expiresAt", System.currentTimeMillis() + 10 * 60_000L);
        store.table("verificationCodes").add(c);
        // The code is only printed to this process's console and goes to no phone or email as the
        // real cloud's would, so a test reads it from the console to finish registering, resetting
        // a password, changing account or authorising a phone.
        System.out.println("[cloud stand-in] verification code for " + account + ": " + code);
    }

    /** Consumes the account's code; 14 when expired, 15 when wrong or never sent. */
    private static void useCode(Store store, String account, String code) throws StandInError {
        JsonObject c = store.find("verificationCodes", "account", account);
        if (c == null || !Store.str(c, "code").equals(code)) {
            throw new StandInError(15, "verification code error");
        }
        store.remove("verificationCodes", "account", account);
        if (c.get("expiresAt").getAsLong() < System.currentTimeMillis()) {
            throw new StandInError(14, "verification code expired");
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
