package stubserver.area;

import static stubserver.Places.here;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.Area;
import stubserver.Req;
import stubserver.Res;
import stubserver.Router;
import stubserver.Store;

/**
 * Dynamics: the hot, newest and follow feeds, likes from a list, publishing, tags, delete, report,
 * the hot feed's ads and cards, and the PC-edit confirmation (seed/dynamics.json).
 *
 * A dynamic is a row of the table "dynamics" (DynamicsDetail and People read these rows; {@link #item}
 * renders one as the feeds' DynamicsHotBean.ItemsEntity):
 *   document_id  its id (text), also "id"
 *   uid          the author's uid
 *   content      the text ("" when none); is_format_content 0 and format_content [] (composed
 *                content, which only seeded rows carry)
 *   images       [{url, w, h, size}] (empty for none)
 *   video_url, video_preview_url, local_video   a video dynamic's file ("" when none)
 *   tags         [{id, tag}], rows of "dynamic_tags" (ids below 0 are an editor's marks, e.g. "-1" 精选)
 *   if_beg_reveal "1" when the author asks coaches to review it, else "0"
 *   add_hot      an editor's push up the hot feed (number); label "1" marks an editor's pick
 *   view_num     views (text); created_at seconds
 * Likes are rows of "dynamic_likes" (did, uid, created_at), comments of "dynamic_comments" (did) and
 * coach reviews of "dynamic_coach_comments" (content_id): the tables DynamicsDetail keeps; the counts
 * come from them (a like from a list adds a row there too, and tells the author: MessageArea.notify).
 * Deleting a dynamic removes its row and its likes. Reports are rows of "dynamic_reports" {did, uid,
 * created_at}; confirmed PC-edit codes rows of "pc_edits" {code, uid, created_at}.
 * The hot feed's ads are "timeline_ads" (TimelineHotADsBean rows); its cards are "hot_cards", each
 * a feed row of its objectType ("ad" topic, "userRecommendationList", "activity", "course",
 * "privateTeach") placed at its "slot" among the hot dynamics; an "activity" or "course" card names
 * its row by document_id and shows it as the Appointment and Course areas' lists do; a topic's page
 * is /dynamics/topics/<id>.
 * Reads "users" (AccountArea) and "follows" (uid follows fuid, written by People).
 */
public class DynamicsArea implements Area {

    private Store mStore;

    @Override
    public void register(Router router, Store store) {
        mStore = store;
        router.add("/dynamics/hot", this::hot);
        router.add("/dynamics/hot/ads", r -> Res.ok("list", store.list("timeline_ads")));
        router.add("/dynamics/new", r -> newest(r, null));
        router.add("/dynamics/new/logged", r -> newest(r, r.user()));
        router.add("/dynamics/follow", this::follow);
        router.add("/dynamics/like/state", r -> like(r) != null ? Res.ok() : Res.fail(-1, "未点赞"));
        router.add("/dynamics/like/add", r -> like(r, true));
        router.add("/dynamics/like/remove", r -> like(r, false));
        router.add("/dynamics/delete", this::delete);
        router.add("/dynamics/report/state", r -> reported(r) ? Res.fail(-1, "已举报") : Res.ok());
        router.add("/dynamics/report", this::report);
        router.add("/dynamics/tags", r -> Res.ok("tags", store.list("dynamic_tags")));
        router.add("/dynamics/publish", this::publish);
        router.add("/dynamics/pc-edit/", this::pcEdit);
        router.add("/dynamics/topics/", r -> {
            for (JSONObject topic : store.where("hot_cards", "objectType", "ad")) {
                if (r.tail().equals(topic.getString("id"))) {
                    return Res.page(topic.getString("title"), Res.row(topic));
                }
            }
            return Res.page("专题不存在", "");
        });
    }

    /** A dynamic as the feeds show it to the viewer (null: signed out): author, tags, counts and like state. */
    public static JSONObject item(Store store, JSONObject row, JSONObject viewer) {
        String did = row.getString("document_id");
        JSONObject o = new JSONObject(true);
        o.put("images", new JSONArray());
        o.put("tags", new JSONArray());
        o.putAll(row);
        o.put("objectType", "dynamic");
        o.put("id", row.getIntValue("document_id"));
        o.put("uid", row.getIntValue("uid"));
        JSONObject author = store.find("users", "uid", row.get("uid"));
        JSONObject user = new JSONObject(true);
        for (String field : new String[]{"uid", "nickname", "gravatar", "gender", "is_vip", "is_special_user",
                "vip_title", "access_reveal"}) {
            user.put(field, author == null ? "" : author.get(field));
        }
        o.put("user", user);
        boolean liked = false;
        for (JSONObject like : store.where("dynamic_likes", "did", did)) {
            liked |= viewer != null && viewer.getString("uid").equals(like.getString("uid"));
        }
        o.put("dig_num", String.valueOf(store.where("dynamic_likes", "did", did).size()));
        o.put("if_dig", liked ? 1 : 0);
        o.put("comments_num", String.valueOf(store.where("dynamic_comments", "did", did).size()));
        o.put("reveal_num", String.valueOf(store.where("dynamic_coach_comments", "content_id", did).size()));
        // the images as the feeds' bean reads them (its ratio is a whole number; no feed reads it);
        // composed content only the detail shows
        JSONArray images = new JSONArray();
        for (int i = 0; i < o.getJSONArray("images").size(); i++) {
            JSONObject image = new JSONObject(true);
            for (String field : new String[]{"url", "w", "h", "size"}) {
                image.put(field, o.getJSONArray("images").getJSONObject(i).get(field));
            }
            images.add(image);
        }
        o.put("images", images);
        o.remove("format_content");
        o.put("image", images.isEmpty() ? "" : images.getJSONObject(0).getString("url"));
        o.putIfAbsent("video_preview_image", row.getString("video_preview_url"));
        o.put("play_local", "0");
        return o;
    }

    /** Newest first. */
    private List<JSONObject> dynamics() {
        List<JSONObject> rows = mStore.list("dynamics");
        rows.sort(Comparator.comparingLong((JSONObject row) -> row.getLongValue("created_at"))
                .thenComparingLong(row -> row.getLongValue("document_id")).reversed());
        return rows;
    }

    private List<JSONObject> items(List<JSONObject> rows, JSONObject viewer) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows) {
            out.add(item(mStore, row, viewer));
        }
        return out;
    }

    /**
     * Dynamics by hotness (two per like, one per comment, plus the editor's add_hot), with the cards
     * at their slots; each row's index_id is its place, and a request with index_id continues after it.
     */
    private Object hot(Req r) {
        JSONObject viewer = r.userOrNull();
        List<JSONObject> all = items(dynamics(), viewer);
        for (JSONObject row : all) {
            row.put("hot", String.valueOf(2 * row.getLongValue("dig_num") + row.getLongValue("comments_num")
                    + row.getLongValue("add_hot")));
        }
        all.sort(Comparator.comparingLong((JSONObject row) -> row.getLongValue("hot")).reversed());
        List<JSONObject> cards = mStore.list("hot_cards");
        cards.sort(Comparator.comparingInt(card -> card.getIntValue("slot")));
        for (JSONObject card : cards) {
            JSONObject o = new JSONObject(true);
            o.putAll(card);
            // an activity or course card is its item, with that item's own id
            JSONObject item = card(mStore, card.getString("objectType"), "document_id", card.get("document_id"), r);
            if (item != null) {
                o.putAll(item);
            }
            if ("userRecommendationList".equals(card.getString("objectType"))) {
                o.put("users", recommendedUsers(viewer));
            }
            all.add(Math.min(all.size(), card.getIntValue("slot")), o);
        }
        for (int i = 0; i < all.size(); i++) {
            all.get(i).put("index_id", String.valueOf(i + 1));
        }
        int from = Math.min(all.size(), Math.max(0, r.intParam("index_id", 0)));
        int size = Math.max(1, r.intParam("pageSize", 10));
        return Res.ok("items", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
    }

    /**
     * The appointment ("activity") or course whose field is value, as the feeds' DynamicsHotBean reads
     * it: as the Appointment and Course areas' lists show it, with its objectType; null when there is none.
     */
    static JSONObject card(Store store, String objectType, String field, Object value, Req r) {
        boolean activity = "activity".equals(objectType);
        JSONObject row = activity || "course".equals(objectType) ? store.find(activity ? "activities" : "courses", field, value) : null;
        if (row == null) {
            return null;
        }
        JSONObject item = activity ? new AppointmentArea(store).item(row, null, null, here(r))
                : new CourseArea(store).item(row, null, null, here(r));
        item.put("objectType", objectType);
        // a viewer's codes, which the bean would take for its numeric "status"
        item.remove("_status");
        return item;
    }

    /** Stars and coaches (special or VIP users), with whether the viewer follows each. */
    private List<JSONObject> recommendedUsers(JSONObject viewer) {
        List<JSONObject> users = new ArrayList<>();
        for (JSONObject user : mStore.list("users")) {
            if ("1".equals(user.getString("is_special_user")) || "1".equals(user.getString("is_vip"))) {
                JSONObject o = new JSONObject(true);
                for (String field : new String[]{"uid", "nickname", "gravatar", "gender", "is_vip", "is_special_user", "vip_title"}) {
                    o.put(field, user.get(field));
                }
                o.put("if_follow", viewer != null && follows(viewer.getString("uid"), user.getString("uid")) ? 1 : 0);
                users.add(o);
            }
        }
        return users;
    }

    private boolean follows(String uid, String fuid) {
        for (JSONObject follow : mStore.where("follows", "uid", uid)) {
            if (fuid.equals(follow.getString("fuid"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Newest first, by page and pageSize. A refresh (pull_type 0) starts from the newest; loading
     * more (pull_type 1) keeps to the dynamics up to last_document_id, the first one the refresh
     * showed, so rows published meanwhile don't shift the pages.
     */
    private Object newest(Req r, JSONObject viewer) {
        List<JSONObject> rows = dynamics();
        long last = r.longParam("last_document_id", 0);
        if ("1".equals(r.param("pull_type")) && last > 0) {
            rows.removeIf(row -> row.getLongValue("document_id") > last);
        }
        return page(r, items(rows, viewer), "items");
    }

    /** The page's rows under key: "page" from 1, "pageSize" 10 unless given. */
    private static JSONObject page(Req r, List<JSONObject> rows, String key) {
        int size = Math.max(1, r.intParam("pageSize", 10));
        int from = Math.min(rows.size(), (Math.max(1, r.intParam("page", 1)) - 1) * size);
        return Res.ok(key, new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
    }

    /**
     * The dynamics of the people the signed-in user follows, newest first. Pages come under
     * "items" while more follow; the last one comes under "list", which ends the follow feed's paging.
     */
    private Object follow(Req r) {
        JSONObject viewer = r.user();
        List<JSONObject> rows = dynamics();
        rows.removeIf(row -> !follows(viewer.getString("uid"), row.getString("uid")));
        int size = Math.max(1, r.intParam("pageSize", 10));
        boolean last = Math.max(1, r.intParam("page", 1)) * size >= rows.size();
        return page(r, items(rows, viewer), last ? "list" : "items");
    }

    private JSONObject dynamic(Req r) {
        return mStore.find("dynamics", "document_id", r.param("did", ""));
    }

    private JSONObject like(Req r) {
        String uid = r.user().getString("uid");
        for (JSONObject like : mStore.where("dynamic_likes", "did", r.param("did", ""))) {
            if (uid.equals(like.getString("uid"))) {
                return like;
            }
        }
        return null;
    }

    private Object like(Req r, boolean like) {
        JSONObject dynamic = dynamic(r);
        JSONObject old = like(r);
        if (dynamic == null) {
            return Res.fail(-1, "动态不存在");
        } else if ((old != null) == like) {
            return Res.fail(-2, like ? "已点赞" : "未点赞");
        }
        String did = dynamic.getString("document_id");
        if (like) {
            JSONObject row = new JSONObject(true);
            row.put("did", did);
            row.put("uid", r.user().getString("uid"));
            row.put("created_at", Store.now());
            mStore.insert("dynamic_likes", row);
            MessageArea.notify(mStore, dynamic.get("uid"), row.get("uid"), "like", "1", did, dynamic.getString("content"), null);
        } else {
            mStore.delete("dynamic_likes", "id", old.get("id"));
        }
        dynamic.put("dig_num", String.valueOf(mStore.where("dynamic_likes", "did", did).size()));
        return Res.ok("dig_num", dynamic.getString("dig_num"));
    }

    /** Only the author may delete a dynamic. */
    private Object delete(Req r) {
        JSONObject dynamic = dynamic(r);
        if (dynamic == null) {
            return Res.fail(-1, "动态不存在");
        } else if (!dynamic.getString("uid").equals(r.user().getString("uid"))) {
            return Res.fail(-2, "只能删除自己的动态");
        }
        mStore.delete("dynamics", "document_id", dynamic.getString("document_id"));
        mStore.delete("dynamic_likes", "did", dynamic.getString("document_id"));
        return Res.ok();
    }

    private boolean reported(Req r) {
        String uid = r.user().getString("uid");
        for (JSONObject report : mStore.where("dynamic_reports", "did", r.param("did", ""))) {
            if (uid.equals(report.getString("uid"))) {
                return true;
            }
        }
        return false;
    }

    /** A user reports a dynamic once. */
    private Object report(Req r) {
        if (dynamic(r) == null) {
            return Res.fail(-2, "动态不存在");
        } else if (reported(r)) {
            return Res.fail(-1, "已举报");
        }
        JSONObject report = new JSONObject(true);
        report.put("did", r.param("did"));
        report.put("uid", r.user().getString("uid"));
        report.put("created_at", Store.now());
        mStore.insert("dynamic_reports", report);
        return Res.ok();
    }

    /**
     * The JSON the newest feed posts: content, images (the Qiniu upload answers), video_url,
     * video_preview_url, local_video, if_beg_reveal and tags (ids). Text, a photo or a video is needed.
     */
    private Object publish(Req r) {
        JSONObject user = r.user();
        JSONObject body = r.json();
        JSONArray images = new JSONArray();
        JSONArray uploaded = body.getJSONArray("images");
        for (int i = 0; uploaded != null && i < uploaded.size(); i++) {
            JSONObject file = uploaded.getJSONObject(i);
            JSONObject image = new JSONObject(true);
            image.put("url", file.getString("url"));
            image.put("w", file.getString("w"));
            image.put("h", file.getString("h"));
            image.put("size", file.getString("size"));
            images.add(image);
        }
        String content = body.getString("content") == null ? "" : body.getString("content").trim();
        String video = body.getString("video_url") == null ? "" : body.getString("video_url");
        if (content.isEmpty() && images.isEmpty() && video.isEmpty()) {
            return Res.fail(-1, "发布内容不能为空");
        }
        JSONObject row = new JSONObject(true);
        String id = mStore.nextId("dynamics", "document_id");
        row.put("document_id", id);
        row.put("id", id);
        row.put("uid", user.getString("uid"));
        row.put("content", content);
        row.put("is_format_content", 0);
        row.put("format_content", new JSONArray());
        row.put("images", images);
        row.put("video_url", video);
        row.put("video_preview_url", body.getString("video_preview_url") == null ? "" : body.getString("video_preview_url"));
        row.put("local_video", body.getString("local_video") == null ? "" : body.getString("local_video"));
        JSONArray tags = new JSONArray();
        for (Object tid : body.getJSONArray("tags") == null ? new JSONArray() : body.getJSONArray("tags")) {
            JSONObject tag = mStore.find("dynamic_tags", "id", tid);
            if (tag != null) {
                tags.add(tag.clone());
            }
        }
        row.put("tags", tags);
        row.put("if_beg_reveal", "1".equals(body.getString("if_beg_reveal")) ? "1" : "0");
        row.put("add_hot", 0);
        row.put("label", "0");
        row.put("view_num", "0");
        row.put("created_at", Store.now());
        mStore.insert("dynamics", row);
        return Res.ok("document_id", id);
    }

    /** The signed-in user lets the PC that shows this code edit for them. */
    private Object pcEdit(Req r) {
        JSONObject user = r.user();
        if (r.tail().trim().isEmpty()) {
            return Res.fail(-1, "二维码无效");
        }
        mStore.delete("pc_edits", "code", r.tail());
        JSONObject row = new JSONObject(true);
        row.put("code", r.tail());
        row.put("uid", user.getString("uid"));
        row.put("created_at", Store.now());
        mStore.insert("pc_edits", row);
        return Res.ok();
    }
}
