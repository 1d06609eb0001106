package stubserver.area;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.Area;
import stubserver.Req;
import stubserver.Res;
import stubserver.Router;
import stubserver.Store;

/**
 * Practice videos: the tabs, the albums, the videos of a tab or an album, a video's detail, who
 * learned it, and its comments. Tables: "practice_tabs" (tid, tname), "practice_albums"
 * (document_id, title, image, is_new, created_at), "practices" (document_id, aid: its album, tag: its
 * tab, title, image, introduction, content, from_type "0" own / "1" third party with third_url,
 * third_video_url and third_video_cover, view_num, created_at, videos: the parts, each with
 * tencent_cover and tencent_urls v_10 / v_20), "practice_learns" (tid, uid, created_at: one row per
 * user and video), "practice_comments" (as NewsArea's, keyed by tid). Reads "users" (AccountArea).
 */
public class PracticeArea implements Area {

    private static final String[] SUMMARY = {"document_id", "title", "image", "introduction", "view_num",
            "from_type", "third_url", "created_at"};

    private Store mStore;

    @Override
    public void register(Router router, Store store) {
        mStore = store;
        router.add("/practice/tabs", r -> NewsArea.array(store.list("practice_tabs")));
        router.add("/practice/albums", r -> NewsArea.page(r, NewsArea.newestFirst(store.list("practice_albums"))));
        router.add("/practice/list", r -> videos(r, "tag"));
        router.add("/practice/by-album", r -> videos(r, "aid"));
        router.add("/practice/detail/", this::detail);
        router.add("/practice/learn", this::learn);
        router.add("/practice/students", this::students);
        router.add("/practice/learners", this::learners);
        router.add("/practice/comments", r -> NewsArea.comments(r, store, "practice_comments", "tid"));
        router.add("/practice/comments/send", r -> NewsArea.send(r, store, "practice_comments", "tid", "practices", false));
        router.add("/practice/comments/reply", r -> NewsArea.send(r, store, "practice_comments", "tid", "practices", true));
        router.add("/practice/comments/delete", r -> NewsArea.delete(r, store, "practice_comments"));
    }

    /** The videos of one tab ("tag") or album ("aid"), newest first. */
    private Object videos(Req r, String field) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : NewsArea.newestFirst(mStore.where("practices", field, r.param(field, "")))) {
            JSONObject item = new JSONObject(true);
            for (String key : SUMMARY) {
                item.put(key, row.get(key));
            }
            item.put("comments_num", comments(row));
            rows.add(item);
        }
        return NewsArea.page(r, rows);
    }

    private String comments(JSONObject practice) {
        return String.valueOf(mStore.where("practice_comments", "tid", practice.get("document_id")).size());
    }

    private Object detail(Req r) {
        JSONObject row = mStore.find("practices", "document_id", r.tail());
        if (row == null) {
            return Res.fail(-1, "视频不存在");
        }
        row.put("view_num", String.valueOf(row.getIntValue("view_num") + 1));
        JSONObject list = new JSONObject(true);
        list.putAll(row);
        list.put("comments_num", comments(row));
        return Res.ok("list", list);
    }

    /** Records that the signed-in user learned the video, once however often it is opened. */
    private Object learn(Req r) {
        JSONObject user = r.user();
        String tid = r.param("tid", "");
        if (mStore.find("practices", "document_id", tid) == null) {
            return Res.fail(-1, "视频不存在");
        }
        for (JSONObject row : mStore.where("practice_learns", "tid", tid)) {
            if (row.getString("uid").equals(user.getString("uid"))) {
                return Res.ok();
            }
        }
        JSONObject row = new JSONObject(true);
        row.put("tid", tid);
        row.put("uid", user.getString("uid"));
        row.put("created_at", Store.now());
        mStore.insert("practice_learns", row);
        return Res.ok();
    }

    /** Who learned the video, latest first, as users. */
    private List<JSONObject> learnt(Req r) {
        List<JSONObject> users = new ArrayList<>();
        List<JSONObject> rows = mStore.where("practice_learns", "tid", r.param("tid", ""));
        for (int i = rows.size() - 1; i >= 0; i--) {
            users.add(NewsArea.user(mStore, rows.get(i).get("uid")));
        }
        return users;
    }

    /** The avatar row: the first "limit" learners and how many there are ("-1" for none). */
    private Object students(Req r) {
        List<JSONObject> users = learnt(r);
        if (users.isEmpty()) {
            return Res.empty();
        }
        JSONObject o = Res.ok("counts", String.valueOf(users.size()));
        o.put("list", users.subList(0, Math.max(0, Math.min(users.size(), r.intParam("limit", 0)))));
        return o;
    }

    /** The learners, a page ("page") of "limit" at a time. */
    private Object learners(Req r) {
        List<JSONObject> users = learnt(r);
        int limit = Math.max(1, r.intParam("limit", 10));
        int from = Math.min(users.size(), (Math.max(1, r.intParam("page", 1)) - 1) * limit);
        return Res.ok("list", new ArrayList<>(users.subList(from, Math.min(users.size(), from + limit))));
    }
}
