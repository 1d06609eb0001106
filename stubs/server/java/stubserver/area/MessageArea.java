package stubserver.area;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Area;
import stubserver.Paging;
import stubserver.Req;
import stubserver.Res;
import stubserver.Router;
import stubserver.Store;

/**
 * Messages: the unread counts of the message tab, the five notification categories, the replies,
 * likes and coach reviews sent to the user (table "notifications": uid is the receiver, from_uid
 * the sender, kind reply / like / coach / follow, read 0 or 1; content_id, document_id and type name
 * the dynamic, practice video or news item), the official messages (table
 * "official", also read by PageArea's page; model names the item it opens) and the notices they
 * open: complaints with their appeals ("complaints", "appeals"), deposit refunds
 * ("deposit_returns") and withdrawals ("withdrawals"). Reads "users" (AccountArea) for the senders.
 * Other areas add rows to "notifications" through {@link #notify}; the People area's follow-me clear
 * marks the follow rows read.
 */
public class MessageArea implements Area {

    /** The categories in the order GET_MESSAGE_LIST lists them; MessageAdapter shows item 2 last. */
    private static final List<String> CATEGORIES = Arrays.asList("reply", "like", "official", "coach", "follow");

    private Store mStore;

    @Override
    public void register(Router router, Store store) {
        mStore = store;
        router.add("/message/count", this::count);
        router.add("/message/list", this::categories);
        for (final String kind : Arrays.asList("reply", "like", "coach")) {
            router.add("/message/" + kind, r -> notifications(r, kind));
            router.add("/message/" + kind + "/clear", r -> clear(r, "notifications", kind));
        }
        router.add("/message/official", this::official);
        router.add("/message/official/clear", r -> clear(r, "official", null));
        router.add("/message/report", r -> detail(r, "complaints", "data"));
        router.add("/message/appeal", this::appeal);
        router.add("/message/return", r -> detail(r, "deposit_returns", null));
        router.add("/message/withdraw", r -> detail(r, "withdrawals", "data"));
    }

    /**
     * Adds an unread notice of the kind (reply, like, coach, follow) for uid from fromUid, unless it is
     * one's own doing or uid turned that kind off (SettingArea's msg_settings). A notice of an item
     * names it as the lists open it: type ("1" dynamic, "2" practice video, "3" news), content_id and
     * document_id its id, content its text; a notice of a comment (row) quotes it, with its father_id.
     */
    public static void notify(Store store, Object uid, Object fromUid, String kind, String type, Object itemId,
                              String content, JSONObject row) {
        JSONObject settings = store.find("msg_settings", "uid", uid);
        String on = settings == null ? null : settings.getString(SettingArea.SWITCHES.get("coach".equals(kind) ? "reveal" : kind));
        if (String.valueOf(uid).equals(String.valueOf(fromUid)) || "0".equals(on)) {
            return;
        }
        JSONObject notice = new JSONObject(true);
        notice.put("id", store.nextId("notifications", "id"));
        notice.put("uid", String.valueOf(uid));
        notice.put("from_uid", String.valueOf(fromUid));
        notice.put("kind", kind);
        notice.put("read", "0");
        if (type != null) {
            notice.put("type", type);
            notice.put("content_id", String.valueOf(itemId));
            notice.put("document_id", String.valueOf(itemId));
            notice.put("content", content == null ? "" : content);
            notice.put("image", "");
        }
        if (row != null) {
            notice.put("father_id", row.getString("father_id"));
            notice.put("comment", row.getString("comment"));
        }
        notice.put("created_at", Store.now());
        store.insert("notifications", notice);
    }

    /** The user's rows of a category, newest first (all of them, or only the unread ones). */
    private List<JSONObject> rows(String uid, String kind, boolean unreadOnly) {
        boolean official = "official".equals(kind);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : mStore.where(official ? "official" : "notifications", "uid", uid)) {
            if ((official || kind.equals(row.getString("kind"))) && !(unreadOnly && "1".equals(row.getString("read")))) {
                rows.add(row);
            }
        }
        rows.sort((a, b) -> Long.compare(b.getLongValue("created_at"), a.getLongValue("created_at")));
        return rows;
    }

    private Object count(Req r) {
        String uid = r.user().getString("uid");
        JSONObject o = Res.ok();
        o.put("comment_nums", rows(uid, "reply", true).size());
        o.put("dig_nums", rows(uid, "like", true).size());
        o.put("system_nums", rows(uid, "official", true).size());
        o.put("reveal_nums", rows(uid, "coach", true).size());
        o.put("follow_nums", rows(uid, "follow", true).size());
        return o;
    }

    /** A bare array of the five categories: unread count, and the newest row's time and text. */
    private Object categories(Req r) {
        JSONObject user = r.userOrNull();
        JSONArray out = new JSONArray();
        for (String kind : CATEGORIES) {
            List<JSONObject> all = user == null ? new ArrayList<>() : rows(user.getString("uid"), kind, false);
            JSONObject item = new JSONObject(true);
            item.put("type", kind);
            item.put("nums", user == null ? 0 : rows(user.getString("uid"), kind, true).size());
            item.put("created_at", all.isEmpty() ? 0 : all.get(0).getLongValue("created_at"));
            item.put("text", all.isEmpty() ? "" : text(all.get(0)));
            out.add(item);
        }
        return new Res.Raw(200, "application/json; charset=utf-8", out.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private String text(JSONObject row) {
        if (row.get("title") != null) {
            return row.getString("title");
        }
        JSONObject from = mStore.find("users", "uid", row.get("from_uid"));
        String name = from == null ? "" : from.getString("nickname");
        switch (row.getString("kind")) {
            case "like":
                return name + " 赞了你";
            case "follow":
                return name + " 关注了你";
            default:
                return name + ": " + row.getString("comment");
        }
    }

    /** A page of replies, likes or coach reviews, each with its sender's name, avatar and flags. */
    private Object notifications(Req r, String kind) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : rows(r.user().getString("uid"), kind, false)) {
            JSONObject item = new JSONObject(true);
            item.putAll(row);
            JSONObject from = mStore.find("users", "uid", row.get("from_uid"));
            for (String field : Arrays.asList("uid", "nickname", "gravatar", "gender", "is_vip", "is_special_user")) {
                item.put(field, from == null ? "" : from.getString(field));
            }
            rows.add(item);
        }
        return listed(Paging.pages(r, rows, "created_at"));
    }

    /** Pages with rows keep them under "list"; an empty page is the "-1" the screens show as empty. */
    private static JSONObject listed(JSONObject page) {
        List<?> items = (List<?>) page.remove("items");
        if (items.isEmpty()) {
            return Res.empty();
        }
        page.put("list", items);
        return page;
    }

    private Object official(Req r) {
        return listed(Paging.pages(r, rows(r.user().getString("uid"), "official", false), "created_at"));
    }

    /** Marks the user's rows of the category read: all, or (SomeUtils) those of one item: type and content_id, or document_id. */
    private Object clear(Req r, String table, String kind) {
        for (JSONObject row : mStore.where(table, "uid", r.user().get("uid"))) {
            boolean match = kind == null || kind.equals(row.getString("kind"));
            for (String field : Arrays.asList("type", "content_id", "document_id")) {
                match &= r.param(field) == null || r.param(field).equals(row.getString(field));
            }
            if (match) {
                row.put("read", "1");
            }
        }
        return Res.ok();
    }

    /** The notice under key, or (key null) its fields at the top level. */
    private Object detail(Req r, String table, String key) {
        JSONObject row = mStore.find(table, "id", r.param("id", ""));
        if (row == null) {
            return Res.fail(-1, "消息不存在");
        }
        JSONObject o = Res.ok();
        if (key == null) {
            o.putAll(row);
        } else {
            o.put(key, row);
        }
        return o;
    }

    /** One appeal per complaint: a second one is "-4". */
    private Object appeal(Req r) {
        String uid = r.user().getString("uid");
        String complaintId = r.param("complaint_id", "");
        JSONObject complaint = mStore.find("complaints", "id", complaintId);
        if (complaint == null || !uid.equals(complaint.getString("uid"))) {
            return Res.fail(-1, "投诉不存在");
        } else if (!mStore.where("appeals", "complaint_id", complaintId).isEmpty()) {
            return Res.fail(-4, "您已经申诉过了");
        }
        JSONObject appeal = new JSONObject(true);
        appeal.put("complaint_id", complaintId);
        appeal.put("uid", uid);
        appeal.put("appeal_content", r.param("appeal_content", ""));
        appeal.put("created_at", Store.now());
        mStore.insert("appeals", appeal);
        return Res.ok();
    }
}
