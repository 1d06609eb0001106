package stubserver.area;

import static stubserver.Places.distance;
import static stubserver.Places.here;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import stubserver.Area;
import stubserver.Paging;
import stubserver.Req;
import stubserver.Res;
import stubserver.Router;
import stubserver.Store;

/**
 * Courses (group training): the list near the user, the detail, publishing and editing, enrolling
 * (an order), the lessons the coach completes and the students confirm, and the evaluations.
 * <p>
 * Table "courses" (seed/course.json), one row a course, in the fields of bean.GetCourseBean.ItemsEntity:
 * document_id (= id), uid (the coach), title, introduction, level, for_people, max_student, total_hour,
 * total_course, start_time (seconds), price, class_schedule [[weekday digits, "HH:mm", "HH:mm"], ...],
 * amap_id, location {type, coordinates [longitude, latitude]}, longitude, latitude, location_name,
 * location_address, province(_code), city(_code), area(_code), images [{url, ...}], ease_mob_groupid,
 * course_status (0 open, 3 cancelled by the coach), cancel_reason, teacher_once (the lessons the coach
 * has asked to complete so far), created_at. Computed per request: user (the coach), willnum, is_full,
 * is_overdue (started), distance, place_order and _status (the codes MyCourseHolder and
 * CourseDetailFragment switch on).
 * <p>
 * Table "orders" (PayArea's, made by PayArea.newOrder with type "tc"): this area adds cancelled (1 once
 * quit or refunded), confirmed_once (the last lesson the student confirmed) and deleted (1 once the
 * student deleted the record). A refund, or a course the coach cancels, gives a paid order's price back
 * to the user's balance (users.balance, as PayArea keeps it). Table "course_complaints": content_id, uid,
 * content, created_at.
 * <p>
 * Table "evaluations" (EVALUATE, for every caller): type (1 appointment, 2 the coach of a course,
 * 3 a private coach), uid (who rates), be_uid (who is rated), content_id, order_id (an "orders" id of
 * the rater, paid), star_num, content, created_at; an order is rated once. Each rating sets
 * users.star_num of be_uid to the mean of that user's ratings.
 * Users are read from AccountArea's "users". Answers carry statusCode as a number: the callers
 * posting JSON cast it to Integer.
 */
public class CourseArea implements Area {

    private static final long SIX_HOURS = 6 * 3600;
    private static final List<String> PERSON = Arrays.asList("uid", "nickname", "gravatar", "gender", "phone",
            "vip_title", "is_vip", "is_special_user", "access_reveal", "star_num");
    /** What the publish form may set (PublishCourseBean.CourseEntity); with students enrolled only EDITABLE. */
    private static final List<String> FORM = Arrays.asList("title", "level", "for_people", "max_student", "total_hour",
            "total_course", "start_time", "price", "introduction", "amap_id", "location", "location_name",
            "location_address", "province_code", "city_code", "area_code", "province", "city", "area",
            "class_schedule", "images");
    /** The orders' type per evaluation type (1 appointment, 2 course, 3 private coach). */
    private static final String[] ORDER_TYPES = {null, "ta", "tc", "tpt"};
    private static final List<String> EDITABLE = Arrays.asList("title", "introduction", "images");

    private Store mStore;

    public CourseArea() {
    }

    /** For the areas that show a course as its lists do, or ask who paid in (the hot feed's cards, the chat groups). */
    CourseArea(Store store) {
        mStore = store;
    }

    @Override
    public void register(Router router, Store store) {
        mStore = store;
        router.add("/courses", r -> r.tail().isEmpty()
                ? ("POST".equals(r.method()) ? publish(r) : list(r))
                : ("PUT".equals(r.method()) ? modify(r) : detail(r)));
        router.add("/my/courses", this::mine);
        router.add("/my/courses/detail", this::myDetail);
        router.add("/courses-enroll", r -> ok("data", students(course(r.param("content_id")))));
        router.add("/courses-order", this::placeOrder);
        router.add("/courses-state/student/", r -> {
            JSONObject c = course(r.tail());
            JSONObject user = r.userOrNull();
            JSONObject order = c == null || user == null ? null : latestOrder(c, user);
            int now = c == null ? 0 : c.getIntValue("teacher_once");
            JSONObject step = new JSONObject(true);
            step.put("total", c == null ? 0 : c.getIntValue("total_course"));
            step.put("now", now);
            // 2 nothing asked yet, 0 the lesson asked is still to confirm, 1 it is confirmed
            step.put("nowStatus", now == 0 ? 2 : order != null && order.getIntValue("confirmed_once") >= now ? 1 : 0);
            return fail(0, "成功").fluentPut("stepButton", step);
        });
        router.add("/courses-state/teacher/", r -> {
            JSONObject c = course(r.tail());
            return c == null ? fail(-1, "课程不存在") : fail(0, "成功").fluentPut("stepButton", teacherStep(c));
        });
        router.add("/courses-confirm/student", this::studentConfirm);
        router.add("/courses-confirm/teacher", this::teacherConfirm);
        router.add("/courses-cancel/teacher", this::teacherCancel);
        router.add("/courses-cancel/student", this::studentCancel);
        router.add("/courses-complaint", this::complain);
        router.add("/courses-delete", this::deleteRecord);
        router.add("/evaluate", this::evaluate);
    }

    private static JSONObject ok(String key, Object value) {
        return fail(200, "成功").fluentPut(key, value);
    }

    private static JSONObject fail(int code, String info) {
        JSONObject o = new JSONObject(true);
        o.put("statusCode", code);
        o.put("statusInfo", info);
        return o;
    }

    private static JSONObject signIn() {
        return fail(0, "请先登录");
    }

    private JSONObject course(Object documentId) {
        return documentId == null ? null : mStore.find("courses", "document_id", documentId);
    }

    private static boolean mine(JSONObject c, JSONObject user) {
        return user != null && user.getString("uid").equals(c.getString("uid"));
    }

    // ---- lists and details ----

    /** Open courses of the city (city_code), those not yet started first, the nearest first. */
    private Object list(Req r) {
        final double[] here = here(r);
        final long now = Store.now();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : mStore.list("courses")) {
            if (c.getIntValue("course_status") != 3 && r.param("city_code", "010").equals(c.getString("city_code"))) {
                rows.add(c);
            }
        }
        rows.sort(Comparator.comparing((JSONObject c) -> c.getLongValue("start_time") <= now)
                .thenComparing(c -> distance(here, c)));
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject c : rows) {
            items.add(item(c, r.userOrNull(), null, here));
        }
        return Paging.pages(r, items, "created_at");
    }

    private Object detail(Req r) {
        JSONObject c = course(r.tail());
        JSONObject user = r.userOrNull();
        return c == null ? fail(-1, "课程不存在") : detailAnswer(item(c, user, user == null ? null : latestOrder(c, user), here(r)));
    }

    /** The signed-in user's courses, taught and enrolled in (records not deleted), newest first. */
    private Object mine(Req r) {
        JSONObject user = r.userOrNull();
        if (user == null) {
            return Res.refused();
        }
        double[] here = here(r);
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject c : mStore.where("courses", "uid", user.get("uid"))) {
            items.add(item(c, user, null, here));
        }
        for (JSONObject order : mStore.where("orders", "uid", user.get("uid"))) {
            JSONObject c = "tc".equals(order.getString("type")) ? course(order.get("document_id")) : null;
            if (c != null && order.getIntValue("deleted") == 0) {
                items.add(item(c, user, order, here).fluentPut("created_at", order.get("created_at")));
            }
        }
        items.sort(Comparator.comparing((JSONObject i) -> -i.getLongValue("created_at")));
        return Paging.pages(r, items, "created_at");
    }

    /** An enrolment by the id of the user's order (oid); an id of the course is taken too (its latest order). */
    private Object myDetail(Req r) {
        JSONObject user = r.userOrNull();
        if (user == null) {
            return Res.refused();
        }
        JSONObject order = mStore.find("orders", "id", r.param("oid"));
        JSONObject c = order != null && "tc".equals(order.getString("type")) && user.getString("uid").equals(order.getString("uid"))
                ? course(order.get("document_id")) : null;
        if (c == null && (c = course(r.param("oid"))) != null) {
            order = latestOrder(c, user);
        }
        return c == null ? fail(-1, "课程不存在") : detailAnswer(item(c, user, order, here(r)));
    }

    private static JSONObject detailAnswer(JSONObject item) {
        // the detail bean keeps whole kilometres
        item.put("distance", Math.round(item.getFloatValue("distance")));
        return ok("requestTimestamp", Store.now()).fluentPut("course", new JSONArray().fluentAdd(item));
    }

    /** A row as the beans read it, for the viewer: with an order the viewer's enrolment (201-209), on the viewer's own course the coach's codes (101-104). */
    JSONObject item(JSONObject c, JSONObject viewer, JSONObject order, double[] here) {
        JSONObject item = new JSONObject(true);
        item.putAll(c);
        item.put("user", person(c.get("uid")));
        int willnum = paidOrders(c).size();
        item.put("willnum", willnum);
        item.put("is_full", willnum >= c.getIntValue("max_student") ? 1 : 0);
        item.put("is_overdue", Store.now() >= c.getLongValue("start_time") ? 1 : 0);
        item.put("distance", Math.round(distance(here, c) * 100) / 100f);
        JSONObject placeOrder = new JSONObject(true).fluentPut("id", 0).fluentPut("pay_status", -1);
        int code = 0;
        if (order != null) {
            int confirmed = order.getIntValue("confirmed_once");
            placeOrder.fluentPut("id", order.get("id")).fluentPut("order_no", order.get("order_no"))
                    .fluentPut("created_at", order.get("created_at")).fluentPut("times", confirmed)
                    .fluentPut("surplus_times", c.getIntValue("total_course") - confirmed);
            placeOrder.put("pay_status", order.getIntValue("cancelled") == 1 ? -1 : order.getIntValue("pay_status"));
            code = studentCode(c, order);
        } else if (mine(c, viewer)) {
            JSONObject step = teacherStep(c);
            code = c.getIntValue("course_status") == 3 ? 104 : step.getIntValue("finishedAll") == 1 ? 103
                    : step.getIntValue("nowStatus") == 1 ? 102 : 101;
        }
        item.put("place_order", placeOrder);
        item.put("_status", new JSONObject(true).fluentPut("code", code).fluentPut("info", ""));
        return item;
    }

    /**
     * 201 unpaid, 202 enrolled, 203 the coach asks to confirm a lesson, 204 the last lesson to confirm (and
     * evaluate), 205 to evaluate, 206 completed, 207 quit or refunded, 208 the coach cancelled, 209 deleted.
     */
    private int studentCode(JSONObject c, JSONObject order) {
        int asked = c.getIntValue("teacher_once");
        int confirmed = order.getIntValue("confirmed_once");
        int total = c.getIntValue("total_course");
        return order.getIntValue("deleted") == 1 ? 209 : order.getIntValue("cancelled") == 1 ? 207
                : c.getIntValue("course_status") == 3 ? (order.getIntValue("pay_status") == 1 ? 208 : 207)
                : order.getIntValue("pay_status") == 0 ? 201 : evaluated(order) ? 206 : confirmed >= total ? 205
                : asked == total ? 204 : asked > confirmed ? 203 : 202;
    }

    private boolean evaluated(JSONObject order) {
        return !mStore.where("evaluations", "order_id", order.get("id")).isEmpty();
    }

    /**
     * The coach's buttons: nowStatus 0 not started (may only cancel), 1 waiting for the students to confirm
     * the lesson asked, 2 the lesson confirmed, 3 started and nothing asked yet; next is the lesson to ask,
     * left the lessons not completed; finishedAll once every lesson is completed.
     */
    private JSONObject teacherStep(JSONObject c) {
        int asked = c.getIntValue("teacher_once");
        int total = c.getIntValue("total_course");
        boolean waiting = false;
        for (JSONObject order : paidOrders(c)) {
            waiting |= order.getIntValue("confirmed_once") < asked;
        }
        int done = waiting ? asked - 1 : asked;
        int status = Store.now() < c.getLongValue("start_time") ? 0 : waiting ? 1 : asked == 0 ? 3 : 2;
        JSONObject step = new JSONObject(true);
        step.put("total", total);
        step.put("now", asked);
        step.put("left", total - done);
        step.put("next", asked + 1);
        step.put("nowStatus", status);
        step.put("canActionNext", asked < total ? 1 : 0);
        step.put("finishedAll", done >= total ? 1 : 0);
        return step;
    }

    /** The enrolled students: those whose order is paid and active. */
    private List<JSONObject> students(JSONObject c) {
        List<JSONObject> people = new ArrayList<>();
        for (JSONObject order : c == null ? new ArrayList<JSONObject>() : paidOrders(c)) {
            people.add(person(order.get("uid")));
        }
        return people;
    }

    private JSONObject person(Object uid) {
        JSONObject user = mStore.find("users", "uid", uid);
        JSONObject out = new JSONObject(true);
        for (String field : PERSON) {
            out.put(field, user == null ? null : user.get(field));
        }
        return out;
    }

    List<JSONObject> paidOrders(JSONObject c) {
        List<JSONObject> paid = new ArrayList<>();
        for (JSONObject order : mStore.where("orders", "document_id", c.get("document_id"))) {
            if ("tc".equals(order.getString("type")) && order.getIntValue("pay_status") == 1 && order.getIntValue("cancelled") == 0) {
                paid.add(order);
            }
        }
        return paid;
    }

    /** The user's last order on the course, or null. */
    private JSONObject latestOrder(JSONObject c, JSONObject user) {
        JSONObject last = null;
        for (JSONObject order : mStore.where("orders", "document_id", c.get("document_id"))) {
            if ("tc".equals(order.getString("type")) && user.getString("uid").equals(order.getString("uid"))) {
                last = order;
            }
        }
        return last;
    }

    // ---- publishing ----

    private Object publish(Req r) {
        JSONObject user = r.userOrNull();
        JSONObject form = r.json().getJSONObject("Course");
        if (user == null) {
            return signIn();
        } else if (form == null || form.getString("title") == null || form.getIntValue("level") <= 0
                || form.getIntValue("for_people") <= 0 || form.getIntValue("max_student") <= 0
                || form.getFloatValue("total_hour") <= 0 || form.getIntValue("total_course") <= 0
                || form.getLongValue("start_time") <= 0 || form.getString("amap_id") == null
                || form.getJSONArray("class_schedule") == null || form.getJSONArray("class_schedule").isEmpty()) {
            return fail(-1, "参数错误");
        }
        JSONObject c = new JSONObject(true);
        int id = Integer.parseInt(mStore.nextId("courses", "document_id"));
        c.put("document_id", id);
        c.put("id", id);
        c.put("uid", user.getString("uid"));
        c.put("ease_mob_groupid", String.valueOf(200000000000L + id)); // EaseMob's group ids are numbers
        c.put("course_status", 0);
        c.put("teacher_once", 0);
        c.put("created_at", Store.now());
        fill(c, form, FORM);
        mStore.insert("courses", c);
        return ok("document_id", id);
    }

    /** PUT /courses/{id}: the coach edits the course; once students enrolled only its title, text and photos. */
    private Object modify(Req r) {
        JSONObject user = r.userOrNull();
        JSONObject c = course(r.tail());
        JSONObject form = r.json().getJSONObject("Course");
        if (user == null) {
            return signIn();
        } else if (c == null || form == null) {
            return fail(-1, "课程不存在");
        } else if (!mine(c, user)) {
            return fail(-3, "只有发布者可以修改");
        } else if (c.getIntValue("course_status") != 0) {
            return fail(-2, "课程已取消");
        }
        fill(c, form, paidOrders(c).isEmpty() ? FORM : EDITABLE);
        return fail(200, "成功");
    }

    private static void fill(JSONObject c, JSONObject form, List<String> fields) {
        for (String field : fields) {
            if (form.get(field) != null) {
                c.put(field, form.get(field));
            }
        }
        JSONArray co = c.getJSONObject("location") == null ? null : c.getJSONObject("location").getJSONArray("coordinates");
        if (co != null && co.size() > 1) {
            c.getJSONObject("location").put("type", "Point");
            c.put("longitude", co.getDoubleValue(0));
            c.put("latitude", co.getDoubleValue(1));
        }
    }

    // ---- enrolling and the student's actions ----

    private Object placeOrder(Req r) {
        JSONObject user = r.userOrNull();
        JSONObject c = course(r.param("content_id"));
        if (user == null) {
            return signIn();
        } else if (c == null || c.getIntValue("course_status") == 3) {
            return fail(-1, "课程不存在");
        }
        JSONObject last = latestOrder(c, user);
        boolean active = last != null && last.getIntValue("cancelled") == 0;
        if (mine(c, user)) {
            return fail(-7, "发布者不能报名");
        } else if (Store.now() >= c.getLongValue("start_time")) {
            return fail(-8, "课程已开始");
        } else if (active && last.getIntValue("pay_status") == 0) {
            return fail(-5, "您有未支付的订单");
        } else if (active) {
            return fail(-6, "您已报名");
        } else if (paidOrders(c).size() >= c.getIntValue("max_student")) {
            return fail(-4, "报名人数已满");
        }
        JSONObject order = PayArea.newOrder(mStore, user.get("uid"), "tc", c.getIntValue("document_id"), c.getString("title"),
                c.get("price"), 1);
        order.put("pay_status", c.getFloatValue("price") > 0 ? 0 : 1);
        order.put("cancelled", 0);
        order.put("confirmed_once", 0);
        order.put("deleted", 0);
        return ok("order_no", order.getString("order_no"));
    }

    /** The user's own order by order_no (an "orders" row of a course), or null. */
    private JSONObject ownOrder(Req r, JSONObject user) {
        JSONObject order = mStore.find("orders", "order_no", r.param("order_no"));
        return order != null && "tc".equals(order.getString("type")) && user.getString("uid").equals(order.getString("uid")) ? order : null;
    }

    /** An unpaid enrolment is quit at any time; a paid one is refunded until six hours before the start. */
    private Object studentCancel(Req r) {
        JSONObject user = r.userOrNull();
        JSONObject order = user == null ? null : ownOrder(r, user);
        JSONObject c = order == null ? null : course(order.get("document_id"));
        if (user == null) {
            return signIn();
        } else if (c == null) {
            return fail(-1, "订单不存在");
        } else if (order.getIntValue("cancelled") == 1 || c.getIntValue("course_status") == 3) {
            return fail(-3, "您已退款");
        } else if (order.getIntValue("pay_status") == 1 && Store.now() + SIX_HOURS >= c.getLongValue("start_time")) {
            return fail(-4, "课程已开始，不能退款");
        }
        PayArea.refund(mStore, order);
        order.put("cancelled", 1);
        return fail(200, "成功");
    }

    /** The student confirms the lesson the coach asked to complete (this_once). */
    private Object studentConfirm(Req r) {
        JSONObject user = r.userOrNull();
        JSONObject c = course(r.param("content_id"));
        JSONObject order = user == null || c == null ? null : latestOrder(c, user);
        int once = r.intParam("this_once", 0);
        if (user == null) {
            return signIn();
        } else if (order == null || order.getIntValue("cancelled") == 1 || order.getIntValue("pay_status") != 1) {
            return fail(-1, "您未报名该课程");
        } else if (once <= order.getIntValue("confirmed_once")) {
            return fail(-2, "您已完成本次课程");
        } else if (once > c.getIntValue("teacher_once")) {
            return fail(-3, "教练尚未完成本次课程");
        }
        order.put("confirmed_once", once);
        return fail(200, "成功");
    }

    /** A student of a paid enrolment complains once, after the start. */
    private Object complain(Req r) {
        JSONObject user = r.userOrNull();
        JSONObject c = course(r.param("content_id"));
        JSONObject order = user == null || c == null ? null : latestOrder(c, user);
        if (user == null) {
            return signIn();
        } else if (c == null || r.param("content", "").trim().isEmpty()) {
            return fail(-1, "参数错误");
        } else if (order == null || order.getIntValue("pay_status") != 1) {
            return fail(-4, "未报名该课程，不能投诉");
        }
        for (JSONObject complaint : mStore.where("course_complaints", "content_id", c.get("document_id"))) {
            if (user.getString("uid").equals(complaint.getString("uid"))) {
                return fail(-5, "您已经投诉过了");
            }
        }
        if (Store.now() < c.getLongValue("start_time")) {
            return fail(-6, "课程尚未开始，不能投诉");
        }
        JSONObject complaint = new JSONObject(true);
        complaint.put("content_id", c.getIntValue("document_id"));
        complaint.put("uid", user.getString("uid"));
        complaint.put("content", r.param("content"));
        complaint.put("created_at", Store.now());
        mStore.insert("course_complaints", complaint);
        return fail(200, "成功");
    }

    /** A finished enrolment (completed, quit or refunded, or cancelled by the coach) leaves the student's list. */
    private Object deleteRecord(Req r) {
        JSONObject user = r.userOrNull();
        JSONObject order = user == null ? null : ownOrder(r, user);
        JSONObject c = order == null ? null : course(order.get("document_id"));
        if (user == null) {
            return signIn();
        } else if (c == null) {
            return fail(-1, "订单不存在");
        }
        int code = studentCode(c, order);
        if (code < 206 || code > 208) {
            return fail(-3, "课程尚未结束");
        }
        order.put("deleted", 1);
        return fail(200, "成功");
    }

    // ---- the coach's actions ----

    /** After the start the coach asks to complete the next lesson, once the students confirmed the last one. */
    private Object teacherConfirm(Req r) {
        JSONObject user = r.userOrNull();
        JSONObject c = course(r.param("content_id"));
        if (user == null) {
            return fail(Res.REFUSED, "请先登录");
        } else if (c == null || !mine(c, user) || c.getIntValue("course_status") == 3) {
            return fail(-1, "课程不存在");
        }
        JSONObject step = teacherStep(c);
        int once = r.intParam("this_once", 0);
        if (once != step.getIntValue("next")) {
            return fail(-4, "您已完成本次课程");
        } else if (step.getIntValue("nowStatus") == 0 || step.getIntValue("nowStatus") == 1 || step.getIntValue("canActionNext") == 0) {
            return fail(-2, "暂不能完成下一次课程");
        }
        c.put("teacher_once", once);
        return fail(0, "成功").fluentPut("stepButton", teacherStep(c));
    }

    /** The coach cancels a course not completed, with a reason; paid students get their money back. */
    private Object teacherCancel(Req r) {
        JSONObject user = r.userOrNull();
        JSONObject c = course(r.param("content_id"));
        if (user == null) {
            return signIn();
        } else if (c == null || !mine(c, user) || r.param("reason", "").trim().isEmpty()) {
            return fail(-1, "参数错误");
        } else if (c.getIntValue("course_status") == 3) {
            return fail(-5, "课程已取消");
        } else if (teacherStep(c).getIntValue("finishedAll") == 1) {
            return fail(-4, "课程已完成");
        }
        for (JSONObject order : paidOrders(c)) {
            PayArea.refund(mStore, order);
        }
        c.put("course_status", 3);
        c.put("cancel_reason", r.param("reason"));
        return fail(200, "成功");
    }

    // ---- evaluations ----

    /** EVALUATE: JSON (EvaluateCoachActivity) or a form (EvaluateFragment), by the rater of a paid order. */
    private Object evaluate(Req r) {
        JSONObject user = r.userOrNull();
        JSONObject order = user == null ? null : ratedOrder(r, user);
        float star = Float.parseFloat(r.param("star_num", "0"));
        if (user == null) {
            return signIn();
        } else if (star <= 0 || r.param("be_uid") == null || r.intParam("type", 0) <= 0) {
            return fail(-1, "参数错误");
        } else if (order == null || order.getIntValue("pay_status") != 1) {
            return fail(-7, "未参与不能评价");
        } else if (evaluated(order)) {
            return fail(-3, "已评价过");
        }
        JSONObject e = new JSONObject(true);
        e.put("type", r.intParam("type", 0));
        e.put("uid", user.getString("uid"));
        e.put("be_uid", r.param("be_uid"));
        e.put("content_id", r.param("content_id"));
        e.put("order_id", order.getString("id"));
        e.put("star_num", star);
        e.put("content", r.param("content", ""));
        e.put("created_at", Store.now());
        mStore.insert("evaluations", e);
        float sum = 0;
        List<JSONObject> all = mStore.where("evaluations", "be_uid", r.param("be_uid"));
        for (JSONObject one : all) {
            sum += one.getFloatValue("star_num");
        }
        JSONObject rated = mStore.find("users", "uid", r.param("be_uid"));
        if (rated != null) {
            rated.put("star_num", sum / all.size());
        }
        return fail(200, "成功");
    }

    /** The rater's order of order_id, else (a message names the item only) the rater's last order of the type on content_id. */
    private JSONObject ratedOrder(Req r, JSONObject user) {
        JSONObject order = mStore.find("orders", "id", r.param("order_id"));
        if (order != null && user.getString("uid").equals(order.getString("uid"))) {
            return order;
        }
        int type = r.intParam("type", 0);
        order = null;
        for (JSONObject o : mStore.where("orders", "document_id", r.param("content_id"))) {
            if (user.getString("uid").equals(o.getString("uid")) && type > 0 && type < 4 && ORDER_TYPES[type].equals(o.getString("type"))) {
                order = o;
            }
        }
        return order;
    }
}
