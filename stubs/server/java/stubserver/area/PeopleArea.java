package stubserver.area;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import stubserver.Area;
import stubserver.Paging;
import stubserver.Req;
import stubserver.Res;
import stubserver.Router;
import stubserver.Store;

/**
 * People: a user's profile tabs (posts, appointments, courses, coach card), following, the follow
 * and fan lists, people to discover, user search and whether one user may message another.
 * <p>
 * Owns the table "follows" (seed/people.json): rows {uid, fuid, created_at}, uid follows fuid, at
 * most one row a pair. AccountArea reads it for the profile's follow/fans counts, DynamicsDetailArea
 * for if_follow and DynamicsArea for the follow feed: keep those three fields.
 * <p>
 * Reads "users" (AccountArea), "dynamics" (DynamicsArea: document_id, uid, created_at in seconds),
 * "dynamic_likes" and "dynamic_coach_comments" (DynamicsDetailArea), "activities" (AppointmentArea:
 * document_id, uid, activity_status, is_include_creater, price, price_type, max_people, created_at)
 * with its "orders" (type "ta", document_id, pay_status, status), "courses" (CourseArea: uid
 * the coach, created_at, and what DynamicHotCourseViewHolder shows), "private_teachers" (CoachArea:
 * uid, desc). A follow adds an unread "follow" notice for the followed user (MessageArea.notify);
 * CLEAR_FOLLOW_MSG marks those rows read.
 * A coach is a user with access_reveal "1", a star one with is_special_user "1".
 */
public class PeopleArea implements Area {

    private static final String FOLLOWS = "follows";

    /** The fields of a user that the people lists show. */
    private static final String[] PUBLIC = {"uid", "nickname", "gravatar", "gender", "is_vip", "is_special_user",
            "vip_title", "access_reveal"};

    private Store mStore;

    @Override
    public void register(Router router, Store store) {
        mStore = store;
        router.add("/people/dynamics", this::dynamics);
        router.add("/people/pt-info", this::ptInfo);
        router.add("/people/appointments", this::appointments);
        router.add("/people/courses", this::courses);
        router.add("/people/follow/state/", r -> Res.ok("date", r.userOrNull() != null
                && follows(r.userOrNull().getString("uid"), r.tail())));
        router.add("/people/follow", this::follow);
        router.add("/people/unfollow/", this::unfollow);
        router.add("/people/my-follow", r -> people(r, followed(r.user().getString("uid")), r.user()));
        router.add("/people/follow-me", r -> people(r, fans(r.user().getString("uid")), r.user()));
        router.add("/people/follow-me/clear", this::clearFollowMessages);
        router.add("/people/person-follow", r -> people(r, followed(r.param("uid", "")), r.userOrNull()));
        router.add("/people/person-fans", r -> people(r, fans(r.param("uid", "")), r.userOrNull()));
        router.add("/people/special", this::special);
        router.add("/people/stars", r -> people(r, kind(r.userOrNull(), "star"), r.userOrNull()));
        router.add("/people/coaches", r -> people(r, kind(r.userOrNull(), "coach"), r.userOrNull()));
        router.add("/people/normal", r -> people(r, kind(r.userOrNull(), "people"), r.userOrNull()));
        router.add("/people/search", this::search);
        router.add("/people/can-chat", this::canChat);
    }

    // ---- follows ----

    private boolean follows(String uid, String fuid) {
        for (JSONObject row : mStore.where(FOLLOWS, "uid", uid)) {
            if (row.getString("fuid").equals(fuid)) {
                return true;
            }
        }
        return false;
    }

    /** The rows of the table whose field is value, newest first (the later of a second first). */
    private List<JSONObject> newest(String table, String field, Object value) {
        List<JSONObject> rows = mStore.where(table, field, value);
        Collections.reverse(rows);
        rows.sort(Comparator.comparing((JSONObject row) -> -row.getLongValue("created_at")));
        return rows;
    }

    /** Whom the user follows, the latest first. */
    private List<JSONObject> followed(String uid) {
        List<JSONObject> users = new ArrayList<>();
        for (JSONObject row : newest(FOLLOWS, "uid", uid)) {
            addUser(users, row.get("fuid"));
        }
        return users;
    }

    /** Who follows the user, the latest first. */
    private List<JSONObject> fans(String uid) {
        List<JSONObject> users = new ArrayList<>();
        for (JSONObject row : newest(FOLLOWS, "fuid", uid)) {
            addUser(users, row.get("uid"));
        }
        return users;
    }

    private void addUser(List<JSONObject> users, Object uid) {
        JSONObject user = mStore.find("users", "uid", uid);
        if (user != null) {
            users.add(user);
        }
    }

    /** Follows be_followed_uid: not oneself or a missing user (an HTTP error, so the button stays). */
    private Object follow(Req r) {
        JSONObject user = r.user();
        String uid = user.getString("uid");
        String fuid = r.param("be_followed_uid", "");
        if (mStore.find("users", "uid", fuid) == null) {
            return Res.json(404, Res.fail(-1, "用户不存在"));
        } else if (uid.equals(fuid)) {
            return Res.json(403, Res.fail(-2, "不能关注自己"));
        }
        if (!follows(uid, fuid)) {
            JSONObject row = new JSONObject(true);
            row.put("uid", uid);
            row.put("fuid", fuid);
            row.put("created_at", Store.now());
            mStore.insert(FOLLOWS, row);
            MessageArea.notify(mStore, fuid, uid, "follow", null, null, null, null);
        }
        return Res.ok();
    }

    private Object unfollow(Req r) {
        String uid = r.user().getString("uid");
        for (JSONObject row : mStore.where(FOLLOWS, "uid", uid)) {
            if (row.getString("fuid").equals(r.tail())) {
                mStore.delete(FOLLOWS, "id", row.get("id"));
            }
        }
        return Res.ok();
    }

    private Object clearFollowMessages(Req r) {
        for (JSONObject notice : mStore.where("notifications", "uid", r.user().get("uid"))) {
            if ("follow".equals(notice.getString("kind"))) {
                notice.put("read", "1");
            }
        }
        return Res.ok();
    }

    /** A user may message another when each follows the other. */
    private Object canChat(Req r) {
        JSONObject user = r.userOrNull();
        String to = r.param("toUid", "");
        boolean friends = user != null && !user.getString("uid").equals(to)
                && follows(user.getString("uid"), to) && follows(to, user.getString("uid"));
        return Res.ok("chatAccess", friends ? 1 : 0);
    }

    // ---- people lists ----

    /** A user as the people lists read them (MyFollowBean, SpecialStarBean, SpecialUsersBean). */
    private JSONObject person(JSONObject user, JSONObject viewer) {
        JSONObject out = new JSONObject(true);
        for (String field : PUBLIC) {
            out.put(field, user.getString(field) == null ? "" : user.getString(field));
        }
        String uid = user.getString("uid");
        List<JSONObject> dynamics = mStore.where("dynamics", "uid", uid);
        int digs = 0;
        for (JSONObject dynamic : dynamics) {
            digs += mStore.where("dynamic_likes", "did", dynamic.get("document_id")).size();
        }
        int reveals = 0;
        for (JSONObject review : mStore.where("dynamic_coach_comments", "uid", uid)) {
            reveals += "0".equals(review.getString("father_id")) ? 1 : 0;
        }
        out.put("dynamic_count", String.valueOf(dynamics.size()));
        out.put("dig_count", String.valueOf(digs));
        out.put("reveal_count", String.valueOf(reveals));
        out.put("followed_nums", String.valueOf(mStore.where(FOLLOWS, "fuid", uid).size()));
        out.put("if_follow", viewer != null && follows(viewer.getString("uid"), uid) ? "1" : "0");
        return out;
    }

    /** A page of users ("page", 10 a page) under "list"; an empty list is a 200 too. */
    private JSONObject people(Req r, List<JSONObject> users, JSONObject viewer) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject user : users) {
            rows.add(person(user, viewer));
        }
        JSONObject o = Paging.pages(r, rows, null);
        o.put("list", o.remove("items"));
        return o;
    }

    /** The stars, the coaches or the other users ("people"), all but the viewer, most followed first. */
    private List<JSONObject> kind(JSONObject viewer, String kind) {
        List<JSONObject> users = new ArrayList<>();
        for (JSONObject user : mStore.list("users")) {
            boolean star = "1".equals(user.getString("is_special_user"));
            boolean coach = !star && "1".equals(user.getString("access_reveal"));
            String its = star ? "star" : coach ? "coach" : "people";
            if (kind.equals(its) && (viewer == null || !viewer.getString("uid").equals(user.getString("uid")))) {
                users.add(user);
            }
        }
        users.sort(Comparator.comparing((JSONObject user) -> -mStore.where(FOLLOWS, "fuid", user.get("uid")).size()));
        return users;
    }

    /** The first three of each kind, for the discover screen's cards. */
    private Object special(Req r) {
        JSONObject viewer = r.userOrNull();
        JSONObject data = new JSONObject(true);
        String[][] kinds = {{"star", "star_users"}, {"coach", "coach_users"}, {"people", "person_users"}};
        for (String[] kind : kinds) {
            JSONArray list = new JSONArray();
            for (JSONObject user : kind(viewer, kind[0])) {
                if (list.size() < 3) {
                    list.add(person(user, viewer));
                }
            }
            data.put(kind[1], list);
        }
        return Res.ok("user_data", data);
    }

    /** Users whose nickname holds the keyword; an empty keyword or no match finds nothing ("-1"). */
    private Object search(Req r) {
        String keyword = r.param("keyword", "").trim().toLowerCase();
        List<JSONObject> users = new ArrayList<>();
        for (JSONObject user : mStore.list("users")) {
            String nickname = user.getString("nickname");
            if (!keyword.isEmpty() && nickname != null && nickname.toLowerCase().contains(keyword)) {
                users.add(user);
            }
        }
        return users.isEmpty() ? Res.empty() : people(r, users, r.userOrNull());
    }

    // ---- profile tabs ----

    private JSONObject author(Object uid) {
        JSONObject user = mStore.find("users", "uid", uid);
        JSONObject out = new JSONObject(true);
        for (String field : PUBLIC) {
            out.put(field, user == null || user.getString(field) == null ? "" : user.getString(field));
        }
        return out;
    }

    /** The user's posts, newest first, as TimelineNewBean reads them ("list", "pagesize" a page). */
    private Object dynamics(Req r) {
        JSONObject viewer = r.userOrNull();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : newest("dynamics", "uid", r.param("uid", ""))) {
            String did = row.getString("document_id");
            JSONObject out = new JSONObject(true);
            out.putAll(row);
            out.putIfAbsent("images", new JSONArray());
            out.put("user", author(row.get("uid")));
            out.put("dig_num", String.valueOf(mStore.where("dynamic_likes", "did", did).size()));
            out.put("comments_num", String.valueOf(mStore.where("dynamic_comments", "did", did).size()));
            out.put("reveal_num", mStore.where("dynamic_coach_comments", "content_id", did).size());
            boolean dig = false;
            for (JSONObject like : viewer == null ? Collections.<JSONObject>emptyList() : mStore.where("dynamic_likes", "did", did)) {
                dig |= viewer.getString("uid").equals(like.getString("uid"));
            }
            out.put("if_dig", dig ? 1 : 0);
            rows.add(out);
        }
        JSONObject o = Paging.pages(r, rows, "created_at");
        o.put("list", o.remove("items"));
        o.put("pageSize", String.valueOf(r.intParam("pagesize", 10)));
        return o;
    }

    /** The coach's card (the "desc" of the coach's private_teachers row); "-1" when there is none. */
    private Object ptInfo(Req r) {
        JSONObject row = mStore.find("private_teachers", "uid", r.param("uid", ""));
        if (row == null) {
            return Res.fail(-1, "暂无教练信息");
        }
        JSONObject data = new JSONObject(true);
        data.put("uid", row.get("uid"));
        data.put("document_id", row.get("document_id"));
        data.put("desc", row.getString("desc") == null ? "" : row.getString("desc"));
        return Res.ok("data", data);
    }

    /** The appointments the user published (not cancelled), newest first, as MyDynamicsCourseBean reads them. */
    private Object appointments(Req r) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject a : newest("activities", "uid", r.param("uid", ""))) {
            if (a.getIntValue("activity_status") == 3) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.putAll(a);
            item.put("user", author(a.get("uid")));
            int willnum = a.getIntValue("is_include_creater");
            for (JSONObject order : mStore.where("orders", "document_id", a.get("document_id"))) {
                boolean paid = "ta".equals(order.getString("type")) && order.getIntValue("pay_status") == 1;
                willnum += paid && order.getIntValue("status") == 0 ? 1 : 0;
            }
            item.put("willnum", willnum);
            float price = a.getFloatValue("price");
            int type = a.getIntValue("price_type");
            item.putIfAbsent("price_show", type == 1 ? String.format("%.2f~%.2f", price / Math.max(1, a.getIntValue("max_people")), price / 2)
                    : String.format("%.2f", type == 2 ? price : 0f));
            item.putIfAbsent("distance", 0);
            items.add(item);
        }
        return Paging.pages(r, items, "created_at");
    }

    /** The courses the coach gives, newest first, as MyDynamicsCourseBean reads them. */
    private Object courses(Req r) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject c : newest("courses", "uid", r.param("uid", ""))) {
            JSONObject item = new JSONObject(true);
            item.putAll(c);
            item.put("user", author(c.get("uid")));
            item.putIfAbsent("class_schedule", new JSONArray());
            item.putIfAbsent("distance", 0);
            items.add(item);
        }
        return Paging.pages(r, items, "created_at");
    }
}
