package stubserver.area;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.Area;
import stubserver.Paging;
import stubserver.Req;
import stubserver.Res;
import stubserver.Router;
import stubserver.Store;

/**
 * News: the feed (all, by type, by keyword), its slideshow, the news types, an article, and the
 * comments on an article. Tables: "news" (document_id, tid: its type, title, introduction, image,
 * content: HTML, source, if_exclusive, from_type 1, view_num, created_at), "news_types" (tid, tname),
 * "news_slideshow" (the slideshow's ads), "news_comments" (document_id, nid, uid, comment,
 * father_id: "0" or the top comment a reply is filed under, buid: whom it answers, created_at).
 * Reads "users" (AccountArea) for the commenters. The comment handlers serve PracticeArea too.
 */
public class NewsArea implements Area {

    /** What a list shows of a user. */
    private static final String[] PUBLIC = {"uid", "nickname", "gravatar", "is_vip", "is_special_user", "gender", "vip_title"};

    private Store mStore;

    @Override
    public void register(Router router, Store store) {
        mStore = store;
        router.add("/news", r -> feed(r, null));
        router.add("/news/by-type", r -> feed(r, null));
        router.add("/news/search", r -> r.param("keyword", "").trim().isEmpty() ? Res.empty() : feed(r, r.param("keyword").trim()));
        router.add("/news/slideshow", r -> Res.ok("list", store.list("news_slideshow")));
        router.add("/news/tabs", r -> array(store.list("news_types")));
        router.add("/news/detail/", this::detail);
        router.add("/news/comments", r -> comments(r, store, "news_comments", "nid"));
        router.add("/news/comments/send", r -> send(r, store, "news_comments", "nid", "news", false));
        router.add("/news/comments/reply", r -> send(r, store, "news_comments", "nid", "news", true));
        router.add("/news/comments/delete", r -> delete(r, store, "news_comments"));
    }

    /**
     * Newest first, of one type ("type") or matching a keyword when given. A later page sends the
     * first document id of page 1 (last_document_id) and leaves out what came after it.
     */
    private Object feed(Req r, String keyword) {
        String type = r.param("type");
        String anchor = r.param("last_document_id", "0");
        boolean before = mStore.find("news", "document_id", anchor) != null;
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : newestFirst(mStore.list("news"))) {
            before = before && !anchor.equals(row.getString("document_id"));
            if (!before && (type == null || type.equals(row.getString("tid")))
                    && (keyword == null || row.getString("title").contains(keyword)
                    || row.getString("introduction").contains(keyword))) {
                JSONObject item = new JSONObject(true);
                item.putAll(row);
                item.remove("content");
                item.put("comments_num", String.valueOf(mStore.where("news_comments", "nid", row.get("document_id")).size()));
                rows.add(item);
            }
        }
        return page(r, rows);
    }

    private Object detail(Req r) {
        JSONObject row = mStore.find("news", "document_id", r.tail());
        if (row == null) {
            return Res.fail(-1, "资讯不存在");
        }
        row.put("view_num", String.valueOf(row.getIntValue("view_num") + 1));
        JSONObject info = new JSONObject(true);
        for (String key : new String[]{"document_id", "title", "introduction", "image", "content", "created_at"}) {
            info.put(key, row.get(key));
        }
        info.put("comments_num", String.valueOf(mStore.where("news_comments", "nid", row.get("document_id")).size()));
        return Res.ok("info", info);
    }

    /** Rows newest first: by created_at, then by the larger document id. */
    static List<JSONObject> newestFirst(List<JSONObject> rows) {
        rows.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("created_at"))
                .thenComparingLong(o -> o.getLongValue("document_id")).reversed());
        return rows;
    }

    /** A page ("page", "pagesize" default 10) of the rows under "list", with currentPage and maxPage. */
    static JSONObject page(Req r, List<JSONObject> rows) {
        JSONObject o = Paging.pages(r, rows, null);
        o.put("list", o.remove("items"));
        return o;
    }

    /** A bare JSON array, as the tab lists answer. */
    static Res.Raw array(List<JSONObject> rows) {
        return new Res.Raw(200, "application/json; charset=utf-8", JSON.toJSONString(rows).getBytes(StandardCharsets.UTF_8));
    }

    /** What lists show of a user (an empty object for an unknown uid). */
    static JSONObject user(Store store, Object uid) {
        JSONObject user = store.find("users", "uid", uid);
        JSONObject o = new JSONObject(true);
        for (String key : PUBLIC) {
            o.put(key, user == null ? "" : user.get(key));
        }
        return o;
    }

    /**
     * The comments on one item (key: "nid" or "tid"): top comments newest first, each followed by
     * its replies oldest first, paged together ("pagesize"); counts is how many there are in all.
     */
    static Object comments(Req r, Store store, String table, String key) {
        List<JSONObject> all = store.where(table, key, r.param(key, ""));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject top : newestFirst(all)) {
            if ("0".equals(top.getString("father_id"))) {
                rows.add(shown(store, top));
                List<JSONObject> replies = newestFirst(store.where(table, "father_id", top.get("document_id")));
                for (int i = replies.size() - 1; i >= 0; i--) {
                    rows.add(shown(store, replies.get(i)));
                }
            }
        }
        JSONObject o = page(r, rows);
        o.put("counts", String.valueOf(all.size()));
        return o;
    }

    /** A comment as the lists show it: with its writer's name and avatar and whom it answers. */
    private static JSONObject shown(Store store, JSONObject row) {
        JSONObject o = new JSONObject(true);
        o.putAll(row);
        JSONObject user = user(store, row.get("uid"));
        o.putAll(user);
        o.put("user", user);
        String byNickname = user(store, row.get("buid")).getString("nickname");
        JSONObject buser = new JSONObject();
        buser.put("by_nickname", byNickname);
        o.put("buser", buser);
        o.put("by_nickname", byNickname);
        return o;
    }

    /**
     * A comment on an item of targetTable (key: its document id), or a reply to a comment or
     * reply ("fid"): a reply answers the writer of fid, who is told of it (MessageArea.notify), and is
     * filed under fid's top comment.
     */
    static Object send(Req r, Store store, String table, String key, String targetTable, boolean reply) {
        JSONObject user = r.user();
        String comment = r.param("comment", "").trim();
        JSONObject item = store.find(targetTable, "document_id", r.param(key, ""));
        if (comment.isEmpty()) {
            return Res.fail(-1, "评论内容不能为空");
        } else if (item == null) {
            return Res.fail(-1, "内容不存在");
        }
        JSONObject row = new JSONObject(true);
        row.put("document_id", store.nextId(table, "document_id"));
        row.put(key, r.param(key));
        row.put("uid", user.getString("uid"));
        row.put("comment", comment);
        row.put("father_id", "0");
        row.put("buid", "0");
        if (reply) {
            JSONObject target = store.find(table, "document_id", r.param("fid", ""));
            if (target == null || !target.getString(key).equals(r.param(key))) {
                return Res.fail(-1, "评论不存在");
            }
            String father = target.getString("father_id");
            row.put("father_id", "0".equals(father) ? target.getString("document_id") : father);
            row.put("buid", target.getString("uid"));
        }
        row.put("created_at", Store.now());
        store.insert(table, row);
        if (reply) {
            MessageArea.notify(store, row.get("buid"), row.get("uid"), "reply", "news".equals(targetTable) ? "3" : "2",
                    item.get("document_id"), item.getString("title"), row);
        }
        JSONObject answer = Res.ok("document_id", row.getString("document_id"));
        answer.put("comment", shown(store, row));
        return answer;
    }

    /** Deletes the signed-in user's own comment, and the replies filed under it. */
    static Object delete(Req r, Store store, String table) {
        JSONObject user = r.user();
        JSONObject row = store.find(table, "document_id", r.param("cid", ""));
        if (row == null) {
            return Res.fail(-1, "评论不存在");
        } else if (!user.getString("uid").equals(row.getString("uid"))) {
            return Res.fail(-2, "只能删除自己的评论");
        }
        store.delete(table, "document_id", row.get("document_id"));
        store.delete(table, "father_id", row.get("document_id"));
        return Res.ok();
    }
}
