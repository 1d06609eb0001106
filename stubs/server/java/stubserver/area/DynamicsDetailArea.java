package stubserver.area;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.Area;
import stubserver.Paging;
import stubserver.Req;
import stubserver.Res;
import stubserver.Router;
import stubserver.Store;

/**
 * A dynamic's detail: the post with the viewer's view of it, its likes, its comments and replies,
 * its coach reviews and their replies, deleting and reporting comments, and the dynamics of a tag.
 * Reads the table "dynamics" (the Dynamics area's: rows keyed by "document_id", fields named as
 * bean.DynamicsDetailBean / TimelineNewBean name them, the author in "uid"), "users" and "follows".
 * Owns "dynamic_likes" (did, uid), "dynamic_comments" (document_id = id, did, uid, buid, father_id,
 * comment), "dynamic_coach_comments" (id = document_id, content_id, uid, father_id, comment) and
 * "comment_reports" (kind, cid, uid). A reply's father_id is always its thread's top-level comment.
 * A like, comment, reply or coach review tells the one it concerns (MessageArea.notify).
 * Every row's created_at is in seconds.
 */
public class DynamicsDetailArea implements Area {

    private static final String LIKES = "dynamic_likes";
    private static final String COMMENTS = "dynamic_comments";
    private static final String COACH = "dynamic_coach_comments";
    private static final String REPORTS = "comment_reports";

    private Store mStore;

    @Override
    public void register(Router router, Store store) {
        mStore = store;
        router.add("/dynamics/detail/", this::detail);
        router.add("/dynamics/likes", this::likes);
        router.add("/dynamics/detail-like/state", r -> liked(r, r.user()) ? Res.fail(-1, "已赞") : Res.ok());
        router.add("/dynamics/detail-like/add", r -> like(r, true));
        router.add("/dynamics/detail-like/remove", r -> like(r, false));
        router.add("/dynamics/comments", this::comments);
        router.add("/dynamics/comments/send", r -> sendComment(r, false));
        router.add("/dynamics/comments/reply", r -> sendComment(r, true));
        router.add("/dynamics/comments/delete", r -> delete(r, COMMENTS, r.param("cid", "")));
        router.add("/dynamics/comments/report", r -> report(r, "comment", null, r.param("cid", "")));
        router.add("/dynamics/coach-comments/", this::coachComments);
        router.add("/dynamics/coach-comments/send", this::sendCoachComment);
        router.add("/dynamics/coach-comments/delete/", r -> delete(r, COACH, r.tail()));
        router.add("/dynamics/coach-comments/report", r -> report(r, "coach", COACH, r.param("rid", "")));
        router.add("/dynamics/by-tag", this::byTag);
    }

    private JSONObject dynamic(String id) {
        JSONObject row = mStore.find("dynamics", "document_id", id);
        return row != null ? row : mStore.find("dynamics", "id", id);
    }

    private JSONObject user(Object uid) {
        JSONObject user = mStore.find("users", "uid", uid);
        JSONObject out = new JSONObject(true);
        for (String field : new String[]{"uid", "nickname", "gravatar", "gender", "is_vip", "is_special_user",
                "vip_title", "access_reveal"}) {
            out.put(field, user == null ? "" : user.getString(field));
        }
        return out;
    }

    private boolean liked(Req r, JSONObject user) {
        for (JSONObject like : mStore.where(LIKES, "did", r.param("did", ""))) {
            if (like.getString("uid").equals(user.getString("uid"))) {
                return true;
            }
        }
        return false;
    }

    /** The post as DynamicsDetailBean reads it; view_user is the viewer (empty when signed out). */
    private Object detail(Req r) {
        JSONObject row = dynamic(r.tail());
        if (row == null) {
            return Res.fail(-1, "动态不存在");
        }
        JSONObject viewer = r.userOrNull();
        String did = row.getString("document_id");
        row.put("view_num", String.valueOf(row.getIntValue("view_num") + 1));
        JSONObject out = new JSONObject(true);
        out.putAll(row);
        out.put("user", user(row.get("uid")));
        out.put("view_user", viewer == null ? user(null) : user(viewer.get("uid")));
        boolean follows = false;
        for (JSONObject follow : viewer == null ? Collections.<JSONObject>emptyList() : mStore.where("follows", "uid", viewer.get("uid"))) {
            follows |= follow.getString("fuid").equals(row.getString("uid"));
        }
        boolean mine = viewer != null && viewer.getString("uid").equals(row.getString("uid"));
        out.put("if_follow", follows || mine ? "1" : "0");
        out.put("dig_num", String.valueOf(mStore.where(LIKES, "did", did).size()));
        out.put("comments_num", String.valueOf(mStore.where(COMMENTS, "did", did).size()));
        int reveals = mStore.where(COACH, "content_id", did).size();
        out.put("reveal_num", String.valueOf(reveals));
        out.put("reveal_msg_num", String.valueOf(reveals));
        JSONArray images = row.getJSONArray("images");
        if (out.get("image") == null && images != null && !images.isEmpty()) {
            out.put("image", images.getJSONObject(0).getString("url"));
        }
        return Res.ok("list", out);
    }

    /** The users who liked a dynamic, newest first: "limit" a page, pages from 1 ("-1" when none). */
    private Object likes(Req r) {
        List<JSONObject> likes = mStore.where(LIKES, "did", r.param("did", ""));
        if (likes.isEmpty()) {
            return Res.fail(-1, "暂无点赞");
        }
        Collections.reverse(likes);
        int limit = Math.max(1, r.intParam("limit", 10));
        int from = (Math.max(1, r.intParam("page", 1)) - 1) * limit;
        JSONArray list = new JSONArray();
        for (JSONObject like : likes.subList(Math.min(from, likes.size()), Math.min(from + limit, likes.size()))) {
            list.add(user(like.get("uid")));
        }
        JSONObject o = Res.ok("list", list);
        o.put("digs_count", String.valueOf(likes.size()));
        o.put("counts", String.valueOf(likes.size()));
        return o;
    }

    private Object like(Req r, boolean add) {
        JSONObject user = r.user();
        JSONObject row = dynamic(r.param("did", ""));
        if (row == null) {
            return Res.fail(-2, "动态不存在");
        } else if (liked(r, user) == add) {
            return Res.fail(-1, add ? "已赞" : "未赞");
        }
        String did = row.getString("document_id");
        if (add) {
            JSONObject like = new JSONObject(true);
            like.put("did", did);
            like.put("uid", user.getString("uid"));
            like.put("created_at", Store.now());
            mStore.insert(LIKES, like);
            MessageArea.notify(mStore, row.get("uid"), user.get("uid"), "like", "1", did, row.getString("content"), null);
        } else {
            for (JSONObject like : mStore.where(LIKES, "did", did)) {
                if (like.getString("uid").equals(user.getString("uid"))) {
                    mStore.delete(LIKES, "id", like.get("id"));
                }
            }
        }
        row.put("dig_num", String.valueOf(mStore.where(LIKES, "did", did).size()));
        return Res.ok();
    }

    /**
     * Threads in the order the detail screen keeps them: top-level comments newest first, each
     * followed by its replies oldest first.
     */
    private static List<JSONObject> threads(List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = rows.size() - 1; i >= 0; i--) {
            JSONObject top = rows.get(i);
            if ("0".equals(top.getString("father_id"))) {
                out.add(top);
                for (JSONObject reply : rows) {
                    if (top.getString("id").equals(reply.getString("father_id"))) {
                        out.add(reply);
                    }
                }
            }
        }
        return out;
    }

    /** A comment row as DynamicsCommentsListBean.ListBean reads it (the author flat and as "user"). */
    private JSONObject commentView(JSONObject row) {
        JSONObject out = new JSONObject(true);
        out.putAll(row);
        JSONObject user = user(row.get("uid"));
        out.put("user", user);
        for (String field : new String[]{"nickname", "gravatar", "is_vip", "is_special_user"}) {
            out.put(field, user.get(field));
        }
        if (row.get("buid") != null) {
            out.put("by_nickname", user(row.get("buid")).get("nickname"));
        }
        return out;
    }

    private static JSONObject commentList(List<JSONObject> rows, int all) {
        JSONObject o = Res.ok("list", rows);
        o.put("comments_count", String.valueOf(all));
        o.put("counts", String.valueOf(all));
        return o;
    }

    /** The comments of "documentId" (replies counted), "pageSize" rows a page. */
    private Object comments(Req r) {
        List<JSONObject> all = threads(mStore.where(COMMENTS, "did", r.param("documentId", "")));
        int size = Math.max(1, r.intParam("pageSize", 10));
        int page = Math.max(1, r.intParam("page", 1));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : all.subList(Math.min((page - 1) * size, all.size()), Math.min(page * size, all.size()))) {
            rows.add(commentView(row));
        }
        JSONObject o = commentList(rows, all.size());
        o.put("currentPage", String.valueOf(page));
        o.put("maxPage", String.valueOf(Math.max(1, (all.size() + size - 1) / size)));
        o.put("pagesize", String.valueOf(size));
        return o;
    }

    /** A new comment, or with "fid" a reply to that comment (filed under its thread's top). */
    private Object sendComment(Req r, boolean reply) {
        JSONObject user = r.user();
        JSONObject dynamic = dynamic(r.param("did", ""));
        String text = r.param("comment", "").trim();
        JSONObject target = reply ? mStore.find(COMMENTS, "id", r.param("fid", "")) : null;
        if (dynamic == null || reply && target == null) {
            return Res.fail(-2, "评论的内容不存在");
        } else if (text.isEmpty()) {
            return Res.fail(-1, "评论内容不能为空");
        }
        JSONObject row = new JSONObject(true);
        row.put("id", mStore.nextId(COMMENTS, "id"));
        row.put("document_id", row.getString("id"));
        row.put("did", dynamic.getString("document_id"));
        row.put("uid", user.getString("uid"));
        row.put("buid", reply ? target.getString("uid") : dynamic.getString("uid"));
        row.put("father_id", !reply ? "0" : "0".equals(target.getString("father_id")) ? target.getString("id")
                : target.getString("father_id"));
        row.put("comment", text);
        row.put("created_at", String.valueOf(Store.now()));
        mStore.insert(COMMENTS, row);
        dynamic.put("comments_num", String.valueOf(mStore.where(COMMENTS, "did", row.get("did")).size()));
        MessageArea.notify(mStore, row.get("buid"), row.get("uid"), "reply", "1", row.get("did"), dynamic.getString("content"), row);

        JSONObject comment = commentView(row);
        comment.put("type", reply ? "2" : "1");
        JSONObject buser = new JSONObject();
        buser.put("by_nickname", comment.get("by_nickname"));
        comment.put("buser", buser);
        JSONObject o = Res.ok("comment", comment);
        o.put("document_id", row.getString("id"));
        return o;
    }

    /** The coach reviews of the dynamic (the tail) with their replies, in the order of threads(). */
    private Object coachComments(Req r) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : threads(mStore.where(COACH, "content_id", r.tail()))) {
            rows.add(commentView(row));
        }
        return commentList(rows, rows.size());
    }

    /**
     * A coach review (father_id "0"): only a coach (access_reveal "1"), only on a dynamic whose
     * author asked for reviews. A reply to a review: coaches and the dynamic's author.
     */
    private Object sendCoachComment(Req r) {
        JSONObject user = r.user();
        JSONObject dynamic = dynamic(r.param("content_id", ""));
        String text = r.param("comment", "").trim();
        String fatherId = r.param("father_id", "0");
        JSONObject target = "0".equals(fatherId) ? null : mStore.find(COACH, "id", fatherId);
        boolean coach = "1".equals(user.getString("access_reveal"));
        if (dynamic == null || !"0".equals(fatherId) && target == null) {
            return Res.fail(-2, "点评的内容不存在");
        } else if (target == null ? !coach || !"1".equals(dynamic.getString("if_beg_reveal"))
                : !coach && !user.getString("uid").equals(dynamic.getString("uid"))) {
            return Res.fail(-3, "只有认证教练才能点评");
        } else if (text.isEmpty()) {
            return Res.fail(-1, "点评内容不能为空");
        }
        JSONObject row = new JSONObject(true);
        row.put("id", mStore.nextId(COACH, "id"));
        row.put("document_id", row.getString("id"));
        row.put("content_id", dynamic.getString("document_id"));
        row.put("uid", user.getString("uid"));
        row.put("father_id", target == null ? "0" : "0".equals(target.getString("father_id")) ? target.getString("id")
                : target.getString("father_id"));
        row.put("comment", text);
        row.put("created_at", String.valueOf(Store.now()));
        mStore.insert(COACH, row);
        dynamic.put("reveal_num", mStore.where(COACH, "content_id", row.get("content_id")).size());

        JSONObject out = commentView(row);
        out.put("buid", target == null ? dynamic.get("uid") : target.get("uid"));
        MessageArea.notify(mStore, out.get("buid"), row.get("uid"), "coach", "1", row.get("content_id"), dynamic.getString("content"), row);
        JSONObject o = Res.ok("dynamic", out);
        o.put("statusCode", 200);
        return o;
    }

    /**
     * Deletes a comment of the signed-in user, and with a top-level comment its replies. The dialog
     * takes any HTTP success for done, so a refusal is an HTTP error.
     */
    private Object delete(Req r, String table, String id) {
        JSONObject user = r.user();
        JSONObject row = mStore.find(table, "id", id);
        if (row == null || !user.getString("uid").equals(row.getString("uid"))) {
            return Res.json(row == null ? 404 : 403, Res.fail(-1, row == null ? "评论不存在" : "只能删除自己的评论"));
        }
        mStore.delete(table, "id", id);
        mStore.delete(table, "father_id", id);
        JSONObject dynamic = dynamic(row.getString(COMMENTS.equals(table) ? "did" : "content_id"));
        if (dynamic != null && COMMENTS.equals(table)) {
            dynamic.put("comments_num", String.valueOf(mStore.where(COMMENTS, "did", row.get("did")).size()));
        } else if (dynamic != null) {
            dynamic.put("reveal_num", mStore.where(COACH, "content_id", row.get("content_id")).size());
        }
        return Res.ok();
    }

    /**
     * Reports a comment once per user: "-4" the second time. REPORT_COMMENT serves the comments of
     * dynamics, practice and news alike and gets only the id, so any id is taken.
     */
    private Object report(Req r, String kind, String table, String id) {
        JSONObject user = r.user();
        if (id.isEmpty() || table != null && mStore.find(table, "id", id) == null) {
            return Res.fail(-1, "评论不存在");
        }
        for (JSONObject report : mStore.where(REPORTS, "cid", id)) {
            if (kind.equals(report.getString("kind")) && user.getString("uid").equals(report.getString("uid"))) {
                return Res.fail(-4, "您已经举报过了");
            }
        }
        JSONObject report = new JSONObject(true);
        report.put("kind", kind);
        report.put("cid", id);
        report.put("uid", user.getString("uid"));
        report.put("created_at", Store.now());
        mStore.insert(REPORTS, report);
        return Res.ok();
    }

    /** The dynamics carrying the tag (its id in "tag"), newest first, as TimelineNewBean reads them. */
    private Object byTag(Req r) {
        JSONObject viewer = r.userOrNull();
        List<JSONObject> rows = new ArrayList<>();
        List<JSONObject> dynamics = mStore.list("dynamics");
        Collections.reverse(dynamics);
        for (JSONObject row : dynamics) {
            JSONArray tags = row.getJSONArray("tags");
            for (int i = 0; tags != null && i < tags.size(); i++) {
                if (tags.getJSONObject(i).getString("id").equals(r.param("tag", ""))) {
                    JSONObject out = new JSONObject(true);
                    out.putAll(row);
                    String did = row.getString("document_id");
                    out.put("user", user(row.get("uid")));
                    out.put("dig_num", String.valueOf(mStore.where(LIKES, "did", did).size()));
                    out.put("comments_num", String.valueOf(mStore.where(COMMENTS, "did", did).size()));
                    out.put("reveal_num", mStore.where(COACH, "content_id", did).size());
                    boolean dig = false;
                    for (JSONObject like : viewer == null ? Collections.<JSONObject>emptyList() : mStore.where(LIKES, "did", did)) {
                        dig |= like.getString("uid").equals(viewer.getString("uid"));
                    }
                    out.put("if_dig", dig ? 1 : 0);
                    rows.add(out);
                    break;
                }
            }
        }
        rows.sort((a, b) -> Long.compare(b.getLongValue("created_at"), a.getLongValue("created_at")));
        JSONObject o = Paging.pages(r, rows, "created_at");
        o.put("list", o.remove("items"));
        o.put("pageSize", String.valueOf(r.intParam("pagesize", 10)));
        return o;
    }
}
