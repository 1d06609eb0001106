package stubserver.area;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import stubserver.Area;
import stubserver.Req;
import stubserver.Res;
import stubserver.Router;
import stubserver.Store;

/**
 * Accounts: sign up, sign in (phone and password, or a WeChat / QQ / Weibo identity), passwords,
 * the phone, the profile, and the splash ad. Users are rows of the table "users" (seed/account.json),
 * keyed by "uid"; a sign-in hands out the user's "token" that later requests send with the uid
 * (a new one when the password changes, which refuses the old one).
 * Follows (table "follows": uid follows fuid) give the profile's counts. Certification requests
 * are rows of "approvals", one per user (uid): status "0" waiting, "1" refused (refuse_desc says
 * why), "2" granted; staff decide, so a request never changes the user's "approve" by itself.
 */
public class AccountArea implements Area {

    /** Third-party identity field of a user per login type: "1" WeChat, "2" QQ, "3" Weibo. */
    private static final String[] OPEN_IDS = {null, "wx_openid", "qq_openid", "wb_openid"};

    /** What a profile shows nobody else (GET_USER_INFO leaves these out too). */
    private static final List<String> SECRET = Arrays.asList("password", "token", "ease_mob_token",
            "wx_openid", "qq_openid", "wb_openid");

    /** What another user's profile shows. */
    private static final List<String> PUBLIC = Arrays.asList("uid", "nickname", "gravatar", "gender", "is_vip",
            "vip_title", "is_special_user", "access_reveal", "star_num", "signature", "tennis_grade", "approve");

    private Store mStore;

    @Override
    public void register(Router router, Store store) {
        mStore = store;
        // sign-up mode: 200 lets the number sign up (it is free)
        router.add("/user/phone-exists", r -> byPhone(r) == null ? Res.ok() : Res.fail(-3, "手机号已注册"));
        // find-password mode: 200 when the number has an account
        router.add("/user/find-password/phone-exists", r -> byPhone(r) != null ? Res.ok() : Res.fail(-3, "手机号不存在"));
        router.add("/user/sign-up", this::signUp);
        router.add("/user/sign-in", this::signIn);
        router.add("/user/find-password", this::findPassword);
        router.add("/user/third-login", this::thirdLogin);
        router.add("/user/third-login/state", this::thirdLoginState);
        router.add("/user/third-login/delete", this::deleteThirdLogin);
        router.add("/user/password", this::editPassword);
        router.add("/user/phone", this::updatePhone);
        router.add("/user/info", r -> Res.ok("userInfo", profile(r.user(), SECRET, false)));
        router.add("/user/other/", this::otherUserInfo);
        router.add("/user/edit", this::editUserInfo);
        router.add("/user/tennis-grade", this::saveTennisGrade);
        router.add("/user/approve/info", this::approveInfo);
        router.add("/user/approve", this::applyApprove);
        router.add("/splash-ad", r -> Res.ok("list", store.list("splash_ads")));
    }

    private JSONObject byPhone(Req r) {
        return mStore.find("users", "phone", r.param("phone", "").trim());
    }

    /** The phone and password checks of sign up and find password: null when both pass. */
    private static JSONObject checkInput(Req r) {
        String phone = r.param("phone", "").trim();
        String password = r.param("password", "");
        if (!phone.matches("1\\d{10}")) {
            return Res.fail(-2, "手机号格式错误");
        } else if (password.length() < 6 || password.length() > 16) {
            return Res.fail(-4, "密码长度应为6-16位");
        } else if (!password.equals(r.param("rpassword"))) {
            return Res.fail(-5, "两次输入的密码不一致");
        }
        return null;
    }

    private Object signUp(Req r) {
        JSONObject wrong = checkInput(r);
        if (wrong != null) {
            return wrong;
        } else if (byPhone(r) != null) {
            return Res.fail(-3, "手机号已注册");
        }
        String phone = r.param("phone").trim();
        JSONObject user = newUser("用户" + phone.substring(7), "", "1");
        user.put("phone", phone);
        user.put("password", r.param("password"));
        mStore.insert("users", user);
        return signedIn(user, "userList");
    }

    private Object signIn(Req r) {
        String phone = r.param("phone", "").trim();
        JSONObject user = mStore.find("users", "phone", phone);
        if (!phone.matches("1\\d{10}|\\d{11}404")) {
            return Res.fail(-2, "手机号格式错误");
        } else if (user == null) {
            return Res.fail(-3, "手机号不存在");
        } else if (!r.param("password", "").equals(user.getString("password"))) {
            return Res.fail(-4, "密码错误");
        }
        return signedIn(user, "userList");
    }

    private Object findPassword(Req r) {
        JSONObject wrong = checkInput(r);
        JSONObject user = byPhone(r);
        if (wrong != null) {
            return wrong;
        } else if (user == null) {
            return Res.fail(-3, "手机号不存在");
        }
        user.put("password", r.param("password"));
        newToken(user);
        return signedIn(user, "userList");
    }

    /**
     * Signed out (no uid/token): signs in the user bound to the identity, or makes one from the
     * platform's nickname, avatar and gender. Signed in: binds the identity to the user, unless
     * another user holds it.
     */
    private Object thirdLogin(Req r) {
        String field = openIdField(r);
        String openId = r.param("openId", "");
        if (field == null || openId.isEmpty()) {
            return Res.fail(-1, "参数错误");
        }
        JSONObject holder = mStore.find("users", field, openId);
        String token = r.header("token") != null ? r.header("token") : r.param("token");
        if (token != null && !token.isEmpty()) {
            JSONObject user = r.user();
            if (holder != null && !holder.getString("uid").equals(user.getString("uid"))) {
                return Res.fail(-3, "该账号已绑定其他用户");
            }
            user.put(field, openId);
            return signedIn(user, "userList");
        }
        if (holder == null) {
            holder = newUser(r.param("nickName", "网球爱好者"), r.param("avatar", ""), r.param("gender", "1"));
            holder.put(field, openId);
            mStore.insert("users", holder);
        }
        return signedIn(holder, "userList");
    }

    private Object thirdLoginState(Req r) {
        JSONObject user = r.user();
        JSONObject list = new JSONObject(true);
        list.put("wx_status", user.get("wx_openid") == null ? 0 : 1);
        list.put("qq_status", user.get("qq_openid") == null ? 0 : 1);
        list.put("wb_status", user.get("wb_openid") == null ? 0 : 1);
        return Res.ok("list", list);
    }

    private Object deleteThirdLogin(Req r) {
        JSONObject user = r.user();
        String field = openIdField(r);
        if (field == null || user.get(field) == null) {
            return Res.fail(-1, "未绑定该账号");
        }
        user.remove(field);
        return Res.ok();
    }

    /** The statusInfo is shown to the user whatever the outcome; success hands out a new token. */
    private Object editPassword(Req r) {
        JSONObject user = r.user();
        String password = r.param("npwd", "");
        if (!r.param("opwd", "").equals(user.getString("password"))) {
            return Res.fail(-4, "原密码错误");
        } else if (password.length() < 6 || password.length() > 16) {
            return Res.fail(-3, "密码长度应为6-16位");
        } else if (!password.equals(r.param("rnpwd"))) {
            return Res.fail(-5, "两次输入的密码不一致");
        }
        user.put("password", password);
        newToken(user);
        JSONObject o = signedIn(user, "userlist");
        o.put("statusInfo", "密码修改成功");
        return o;
    }

    /** A user with a phone confirms with "password"; one without sets it with "new_password". */
    private Object updatePhone(Req r) {
        JSONObject user = r.user();
        String phone = r.param("phone", "").trim();
        JSONObject holder = mStore.find("users", "phone", phone);
        if (!phone.matches("1\\d{10}")) {
            return Res.fail(-2, "手机号格式错误");
        } else if (holder != null && !holder.getString("uid").equals(user.getString("uid"))) {
            return Res.fail(-3, "手机号已注册");
        } else if (user.get("phone") != null && !r.param("password", "").equals(user.getString("password"))) {
            return Res.fail(-4, "密码错误");
        }
        String password = r.param("new_password", "");
        if (user.get("phone") == null && (password.length() < 6 || password.length() > 16)) {
            return Res.fail(-1, "密码长度应为6-16位");
        } else if (user.get("phone") == null) {
            user.put("password", password);
        }
        user.put("phone", phone);
        return Res.ok();
    }

    private Object otherUserInfo(Req r) {
        JSONObject user = mStore.find("users", "uid", r.tail());
        if (user == null) {
            return Res.fail(-1, "用户不存在");
        }
        return Res.ok("userInfo", profile(user, PUBLIC, true));
    }

    private Object editUserInfo(Req r) {
        JSONObject user = r.user();
        for (String field : Arrays.asList("nickname", "gravatar", "gender", "birth", "province", "city", "area", "signature")) {
            if (r.param(field) != null) {
                user.put(field, r.param(field));
            }
        }
        return Res.ok();
    }

    private Object saveTennisGrade(Req r) {
        JSONObject user = r.user();
        user.put("like_tennis", r.param("like_tennis", "0"));
        user.put("tennis_grade", r.param("tennis_grade", ""));
        user.put("have_like_tennis", 1);
        return Res.ok();
    }

    /** The user's last certification request, to fill in a new one; -1 when there is none. */
    private Object approveInfo(Req r) {
        JSONObject approval = mStore.find("approvals", "uid", r.user().getString("uid"));
        return approval == null ? Res.fail(-1, "尚未申请认证") : Res.ok("info", approval);
    }

    /**
     * A new request (JSON body) takes the place of the user's last one and waits for staff. Its
     * photos are the uploads sent ({"url", ...}); with none, the last request's photos stay.
     */
    private Object applyApprove(Req r) {
        JSONObject user = r.user();
        JSONObject body = r.json();
        JSONObject last = mStore.find("approvals", "uid", user.getString("uid"));
        JSONArray images = new JSONArray();
        JSONArray sent = body.getJSONArray("images");
        for (int i = 0; sent != null && i < sent.size(); i++) {
            images.add(new JSONObject(true).fluentPut("url", sent.getJSONObject(i).getString("url")));
        }
        if (images.isEmpty() && last != null) {
            images = last.getJSONArray("images");
        }
        String type = body.getString("type");
        if (!"1".equals(type) && !"3".equals(type) || images.isEmpty()) {
            return Res.fail(-1, "资料填写有误");
        }
        for (String field : Arrays.asList("realname", "id_number", "text")) {
            if (body.getString(field) == null || body.getString(field).trim().isEmpty()) {
                return Res.fail(-1, "资料填写有误");
            }
        }
        JSONObject approval = new JSONObject(true);
        approval.put("uid", user.getString("uid"));
        // a coach's request also says how they taught and who recommends them
        List<String> fields = new ArrayList<>(Arrays.asList("type", "realname", "id_number", "text"));
        if ("3".equals(type)) {
            fields.addAll(Arrays.asList("teaching_experience", "recommend_name", "recommend_phone"));
        }
        for (String field : fields) {
            approval.put(field, body.getString(field));
        }
        approval.put("images", images);
        approval.put("status", "0");
        approval.put("refuse_desc", "");
        approval.put("created_at", Store.now());
        mStore.delete("approvals", "uid", user.getString("uid"));
        mStore.insert("approvals", approval);
        return Res.ok();
    }

    private static String openIdField(Req r) {
        int type = r.intParam("type", 0);
        return type > 0 && type < OPEN_IDS.length ? OPEN_IDS[type] : null;
    }

    /** A new user's row with every field the profile beans read; the uid is given on insert. */
    private JSONObject newUser(String nickname, String gravatar, String gender) {
        JSONObject user = new JSONObject(true);
        user.put("uid", mStore.nextId("users", "uid"));
        user.put("nickname", nickname);
        user.put("gravatar", gravatar);
        user.put("gender", gender);
        user.put("ease_mob_token", UUID.randomUUID().toString());
        for (String field : Arrays.asList("is_vip", "is_special_user", "access_reveal", "approve", "like_tennis")) {
            user.put(field, "0");
        }
        for (String field : Arrays.asList("vip_title", "birth", "province", "city", "area", "signature", "tennis_grade")) {
            user.put(field, "");
        }
        user.put("balance", "0.00");
        user.put("freeze_amount", "0.00");
        user.put("gold_amount", "0");
        user.put("star_num", 0);
        user.put("have_like_tennis", 0);
        user.put("created_at", Store.now());
        return user;
    }

    /**
     * Signs the user in: the uid, the token and the chat account token under listName. The token
     * stays until the password changes (newToken), so a second sign-in leaves the first one valid.
     */
    private static JSONObject signedIn(JSONObject user, String listName) {
        if (user.get("token") == null) {
            newToken(user);
        }
        JSONObject list = new JSONObject(true);
        list.put("uid", user.getString("uid"));
        list.put("token", user.getString("token"));
        list.put("ease_mob_token", user.getString("ease_mob_token"));
        list.put("version", "1");
        return Res.ok(listName, list);
    }

    private static void newToken(JSONObject user) {
        user.put("token", UUID.randomUUID().toString().replace("-", ""));
    }

    /** The user's fields (all but hidden ones, or only the listed ones), with the follow counts. */
    private JSONObject profile(JSONObject user, List<String> fields, boolean only) {
        JSONObject out = new JSONObject(true);
        for (String field : user.keySet()) {
            if (fields.contains(field) == only) {
                out.put(field, user.get(field));
            }
        }
        out.put("follow_count", String.valueOf(mStore.where("follows", "uid", user.get("uid")).size()));
        out.put("fans_count", String.valueOf(mStore.where("follows", "fuid", user.get("uid")).size()));
        return out;
    }
}
