package stubserver.area;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Area;
import stubserver.Req;
import stubserver.Res;
import stubserver.Router;
import stubserver.Store;

/**
 * Settings: which notifications a user receives, and feedback. Table "msg_settings" holds one row
 * per user (uid) with the five receive_*_status switches, "1" on and "0" off; a user without a row
 * receives everything. Table "feedback" keeps what users sent (uid, feedback, phone, created_at).
 * Table "app_versions" lists the app's releases, the newest last (version_code, version_name, notes,
 * url: the download address), which the Umeng update stand-in asks for.
 * Users come from AccountArea's table "users", read only.
 */
public class SettingArea implements Area {

    /** The switch each SET_MSG_* path sets ("all" sets them all); MessageArea.notify reads them too. */
    static final Map<String, String> SWITCHES = new LinkedHashMap<>();

    static {
        SWITCHES.put("reply", "receive_comment_status");
        SWITCHES.put("like", "receive_dig_status");
        SWITCHES.put("official", "receive_msg_status");
        SWITCHES.put("reveal", "receive_reveal_status");
        SWITCHES.put("follow", "receive_follow_status");
    }

    private Store mStore;

    @Override
    public void register(Router router, Store store) {
        mStore = store;
        router.add("/setting/msg-status", r -> Res.ok("userInfo", switches(r.user().getString("uid"))));
        for (final String name : SWITCHES.keySet()) {
            router.add("/setting/msg-status/" + name, r -> setSwitch(r, name));
        }
        router.add("/setting/msg-status/all", r -> setSwitch(r, null));
        router.add("/setting/feedback", this::feedback);
        router.add("/setting/version", r -> {
            List<JSONObject> versions = store.list("app_versions");
            return Res.ok("version", versions.get(versions.size() - 1));
        });
    }

    /** The user's row, made with every switch on when there is none. */
    private JSONObject switches(String uid) {
        JSONObject row = mStore.find("msg_settings", "uid", uid);
        if (row == null) {
            row = new JSONObject(true);
            row.put("uid", uid);
            for (String field : SWITCHES.values()) {
                row.put(field, "1");
            }
            mStore.insert("msg_settings", row);
        }
        return row;
    }

    /** "type" 1 turns the switch (or all, for a null name) on, 2 off. */
    private Object setSwitch(Req r, String name) {
        String type = r.param("type", "");
        if (!"1".equals(type) && !"2".equals(type)) {
            return Res.fail(-1, "参数错误");
        }
        JSONObject row = switches(r.user().getString("uid"));
        for (Map.Entry<String, String> entry : SWITCHES.entrySet()) {
            if (name == null || name.equals(entry.getKey())) {
                row.put(entry.getValue(), "1".equals(type) ? "1" : "0");
            }
        }
        return Res.ok();
    }

    private Object feedback(Req r) {
        JSONObject user = r.user();
        String text = r.param("feedback", "").trim();
        if (text.isEmpty()) {
            return Res.fail(-1, "反馈内容不能为空");
        }
        JSONObject row = new JSONObject(true);
        row.put("uid", user.getString("uid"));
        row.put("feedback", text);
        row.put("phone", r.param("phone", ""));
        row.put("created_at", Store.now());
        mStore.insert("feedback", row);
        return Res.ok();
    }
}
