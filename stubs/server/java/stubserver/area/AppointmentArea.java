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
 * Appointments (pick-up games) and their courts: the list near the user, the detail, publishing and
 * editing, joining (an order), and what the participant and the organiser do afterwards.
 * <p>
 * Table "activities" (seed/appointment.json), one row an appointment, in the fields of
 * bean.GetActivityBean.ItemsEntity: document_id (= id), uid (the organiser), title, introduction,
 * lowest_ntrp, start_unixstamp, end_unixstamp, reg_end_unixstamp (six hours before the start unless
 * given), price (the total for AA, per person for a fixed fee, 0 when free), price_type (1 AA, 2 fixed,
 * 3 free), max_people, is_include_creater, ease_mob_groupid, amap_id, location {type, coordinates
 * [longitude, latitude]}, longitude, latitude, location_name, location_address, province(_code),
 * city(_code), area(_code), images [{url, key, ...}], image (the first url), activity_status (0 open,
 * 1 the organiser asked to complete, 2 completed, 3 cancelled), cancel_reason, created_at.
 * Computed per request: user (the organiser), willnum, is_full, is_overdue, price_show, distance,
 * place_order and _status (the codes MyAppointmentHolder and AppointmentDetailFragment switch on).
 * <p>
 * Table "orders" (shared with the pay area, which pays them by order_no): a row per application,
 * order_no, uid, type "ta", document_id (the appointment's), content_title, price (text, what
 * is due: half the total for AA, the fee for fixed, "0.00" when free), pay_status (0 unpaid, 1 paid;
 * a free order is paid when placed), status (0 active, 1 cancelled by its user; a paid one is refunded
 * to the balance, as when the organiser cancels), confirmed (1 once
 * the participant confirmed completion), deleted (1 once the participant deleted the record),
 * created_at. Table "activity_complaints": content_id, uid, content, created_at.
 * Table "stadiums": the courts, in the fields of bean.GetStadiumBean.ItemsEntity.
 * Users are read from AccountArea's "users". Answers carry statusCode as a number: the callers
 * posting JSON cast it to Integer.
 */
public class AppointmentArea implements Area {

    private static final long SIX_HOURS = 6 * 3600;
    private static final List<String> PUBLISHER = Arrays.asList("uid", "nickname", "gravatar", "gender", "phone",
            "vip_title", "is_vip", "is_special_user", "access_reveal");
    /** What the publish and modify forms may set (PublishActivityBean.ActivityEntity). */
    private static final List<String> FORM = Arrays.asList("lowest_ntrp", "start_unixstamp", "end_unixstamp",
            "reg_end_unixstamp", "price", "price_type", "max_people", "is_include_creater", "introduction", "amap_id",
            "location", "location_name", "location_address", "province_code", "city_code", "area_code", "province",
            "city", "area", "images");

    private Store mStore;

    public AppointmentArea() {
    }

    /** For the areas that show an appointment as its lists do, or ask who paid in (the hot feed's cards, the chat groups). */
    AppointmentArea(Store store) {
        mStore = store;
    }

    @Override
    public void register(Router router, Store store) {
        mStore = store;
        router.add("/activities", r -> r.tail().isEmpty()
                ? ("POST".equals(r.method()) ? publish(r) : list(r))
                : ("PUT".equals(r.method()) ? modify(r) : detail(r)));
        router.add("/my/activities", this::mine);
        router.add("/my/activities/detail", this::myDetail);
        router.add("/activities-enroll", r -> ok("data", enrolled(activity(r.param("content_id")))));
        router.add("/activities-order", this::placeOrder);
        router.add("/activities-state/customer/", r -> {
            JSONObject user = r.userOrNull();
            JSONObject a = activity(r.tail());
            JSONObject order = user == null || a == null ? null : latestOrder(a, user);
            JSONObject o = fail(0, "成功");
            o.put("stepButton", new JSONObject().fluentPut("nowStatus", order == null ? 0 : customerCode(a, order)));
            return o;
        });
        router.add("/activities-state/publisher/", r -> {
            JSONObject a = activity(r.tail());
            return a == null ? fail(-1, "畅打不存在") : ok("stepButton", new JSONObject().fluentPut("nowStatus", publisherStep(a)));
        });
        router.add("/activities-confirm/customer", this::customerConfirm);
        router.add("/activities-confirm/publisher", this::publisherConfirm);
        router.add("/activities-cancel/publisher", this::publisherCancel);
        router.add("/activities-cancel/customer", this::customerCancel);
        router.add("/activities-complaint", this::complain);
        router.add("/activities-delete", this::deleteRecord);
        router.add("/stadiums", this::stadiums);
    }

    private static JSONObject ok() {
        return fail(200, "成功");
    }

    private static JSONObject ok(String key, Object value) {
        return ok().fluentPut(key, value);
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

    private JSONObject activity(Object documentId) {
        return documentId == null ? null : mStore.find("activities", "document_id", documentId);
    }

    // ---- lists and details ----

    /** Open appointments of the city (city_code), those still open to join first, the nearest first. */
    private Object list(Req r) {
        final double[] here = here(r);
        final long now = Store.now();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : mStore.list("activities")) {
            if (a.getIntValue("activity_status") != 3 && r.param("city_code", "").equals(a.getString("city_code"))) {
                rows.add(a);
            }
        }
        rows.sort(Comparator.comparing((JSONObject a) -> a.getLongValue("reg_end_unixstamp") < now)
                .thenComparing(a -> distance(here, a)));
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject a : rows) {
            items.add(item(a, r.userOrNull(), null, here));
        }
        return Paging.pages(r, items, "created_at");
    }

    private Object detail(Req r) {
        JSONObject a = activity(r.tail());
        if (a == null) {
            return fail(-1, "畅打不存在");
        }
        JSONObject user = r.userOrNull();
        return detailAnswer(item(a, user, user == null ? null : latestOrder(a, user), here(r)));
    }

    /** The signed-in user's appointments, published and joined (records not deleted), newest first. */
    private Object mine(Req r) {
        JSONObject user = r.userOrNull();
        if (user == null) {
            return Res.refused();
        }
        double[] here = here(r);
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject a : mStore.where("activities", "uid", user.get("uid"))) {
            items.add(item(a, user, null, here));
        }
        for (JSONObject order : mStore.where("orders", "uid", user.get("uid"))) {
            JSONObject a = "ta".equals(order.getString("type")) ? activity(order.get("document_id")) : null;
            if (a != null && order.getIntValue("deleted") == 0) {
                items.add(item(a, user, order, here).fluentPut("created_at", order.get("created_at")));
            }
        }
        items.sort(Comparator.comparing((JSONObject i) -> -i.getLongValue("created_at")));
        return Paging.pages(r, items, "created_at");
    }

    /** A joined appointment by the id of the user's order (oid); an id of the appointment is taken too. */
    private Object myDetail(Req r) {
        JSONObject user = r.userOrNull();
        if (user == null) {
            return Res.refused();
        }
        JSONObject order = mStore.find("orders", "id", r.param("oid"));
        JSONObject a = order != null && user.getString("uid").equals(order.getString("uid")) ? activity(order.get("document_id")) : null;
        if (a == null && (a = activity(r.param("oid"))) != null) {
            order = latestOrder(a, user);
        }
        return a == null ? fail(-1, "畅打不存在") : detailAnswer(item(a, user, order, here(r)));
    }

    private static JSONObject detailAnswer(JSONObject item) {
        JSONObject o = ok("requestTimestamp", Store.now());
        o.put("activity", new JSONArray().fluentAdd(item));
        return o;
    }

    /**
     * A row as the beans read it, for the viewer: with an order the row is the viewer's booking
     * (codes 201-208), on the viewer's own appointment the organiser's codes (101-105).
     */
    JSONObject item(JSONObject a, JSONObject viewer, JSONObject order, double[] here) {
        JSONObject item = new JSONObject(true);
        item.putAll(a);
        JSONObject publisher = mStore.find("users", "uid", a.get("uid"));
        JSONObject user = new JSONObject(true);
        for (String field : PUBLISHER) {
            user.put(field, publisher == null ? null : publisher.get(field));
        }
        item.put("user", user);
        int willnum = enrolled(a).size();
        item.put("willnum", willnum);
        item.put("is_full", willnum >= a.getIntValue("max_people") ? 1 : 0);
        item.put("is_overdue", Store.now() > a.getLongValue("reg_end_unixstamp") ? 1 : 0);
        item.put("distance", (float) distance(here, a));
        float price = a.getFloatValue("price");
        int type = a.getIntValue("price_type");
        item.put("price_show", type == 1 ? String.format("%.2f~%.2f", price / a.getIntValue("max_people"), price / 2)
                : String.format("%.2f", type == 2 ? price : 0f));
        JSONObject placeOrder = new JSONObject(true).fluentPut("id", 0).fluentPut("pay_status", -1);
        int code;
        if (order != null) {
            placeOrder.fluentPut("id", order.get("id")).fluentPut("order_no", order.get("order_no"));
            placeOrder.put("pay_status", order.getIntValue("status") == 1 ? -1 : order.getIntValue("pay_status"));
            code = customerCode(a, order);
        } else {
            code = viewer != null && viewer.getString("uid").equals(a.getString("uid"))
                    ? new int[]{101, 102, 103, 105}[a.getIntValue("activity_status")] : 0;
        }
        item.put("place_order", placeOrder);
        item.put("_status", new JSONObject(true).fluentPut("code", code).fluentPut("info", ""));
        return item;
    }

    /** 201 unpaid, 202 booked, 203 the organiser asks to complete, 204 under way, 205 completed, 206 cancelled, 207 dissolved, 208 deleted. */
    private static int customerCode(JSONObject a, JSONObject order) {
        int state = a.getIntValue("activity_status");
        return order.getIntValue("deleted") == 1 ? 208 : state == 3 ? 207 : order.getIntValue("status") == 1 ? 206
                : order.getIntValue("pay_status") == 0 ? 201 : order.getIntValue("confirmed") == 1 || state == 2 ? 205
                : state == 1 ? 203 : Store.now() >= a.getLongValue("start_unixstamp") ? 204 : 202;
    }

    /** The organiser's buttons: 0 may cancel, 1 waits for the participants, 2 completed, 3 may complete too, 4 cancelled. */
    private static int publisherStep(JSONObject a) {
        int state = a.getIntValue("activity_status");
        return state == 3 ? 4 : state == 2 ? 2 : state == 1 ? 1 : Store.now() >= a.getLongValue("start_unixstamp") ? 3 : 0;
    }

    /** The people in: the organiser when counted, then those whose order is paid and not cancelled. */
    private List<JSONObject> enrolled(JSONObject a) {
        List<JSONObject> people = new ArrayList<>();
        if (a == null) {
            return people;
        }
        if (a.getIntValue("is_include_creater") == 1) {
            people.add(person(a.get("uid")));
        }
        for (JSONObject order : paidOrders(a)) {
            people.add(person(order.get("uid")));
        }
        return people;
    }

    private JSONObject person(Object uid) {
        JSONObject user = mStore.find("users", "uid", uid);
        JSONObject out = new JSONObject(true);
        for (String field : PUBLISHER) {
            out.put(field, user == null ? null : user.get(field));
        }
        return out;
    }

    List<JSONObject> paidOrders(JSONObject a) {
        List<JSONObject> paid = new ArrayList<>();
        for (JSONObject order : mStore.where("orders", "document_id", a.get("document_id"))) {
            if ("ta".equals(order.getString("type")) && order.getIntValue("pay_status") == 1 && order.getIntValue("status") == 0) {
                paid.add(order);
            }
        }
        return paid;
    }

    /** The user's last order on the appointment, or null. */
    private JSONObject latestOrder(JSONObject a, JSONObject user) {
        JSONObject last = null;
        for (JSONObject order : mStore.where("orders", "document_id", a.get("document_id"))) {
            if ("ta".equals(order.getString("type")) && user.getString("uid").equals(order.getString("uid"))) {
                last = order;
            }
        }
        return last;
    }

    // ---- publishing ----

    private Object publish(Req r) {
        JSONObject user = r.userOrNull();
        JSONObject form = r.json().getJSONObject("activity");
        if (user == null) {
            return signIn();
        } else if (form == null || form.getLongValue("start_unixstamp") <= 0 || form.getLongValue("end_unixstamp") <= form.getLongValue("start_unixstamp")
                || form.getString("amap_id") == null || form.getIntValue("price_type") <= 0 || form.getString("lowest_ntrp") == null) {
            return fail(-1, "参数错误");
        } else if (form.getIntValue("max_people") < 2) {
            return fail(-4, "畅打至少两人");
        }
        JSONObject a = new JSONObject(true);
        String id = mStore.nextId("activities", "document_id");
        a.put("document_id", Integer.valueOf(id));
        a.put("id", Integer.valueOf(id));
        a.put("uid", user.getString("uid"));
        a.put("ease_mob_groupid", String.valueOf(100000000000L + Long.parseLong(id)));
        a.put("activity_status", 0);
        a.put("created_at", Store.now());
        fill(a, form);
        mStore.insert("activities", a);
        return ok("document_id", a.getIntValue("document_id"));
    }

    /** PUT /activities/{id}: the organiser edits an open appointment. */
    private Object modify(Req r) {
        JSONObject user = r.userOrNull();
        JSONObject a = activity(r.tail());
        JSONObject form = r.json().getJSONObject("activity");
        if (user == null) {
            return signIn();
        } else if (a == null || form == null) {
            return fail(-1, "畅打不存在");
        } else if (!user.getString("uid").equals(a.getString("uid"))) {
            return fail(-3, "只有发起人可以修改");
        } else if (a.getIntValue("activity_status") != 0) {
            return fail(-2, "畅打已结束");
        }
        fill(a, form);
        return ok();
    }

    private static void fill(JSONObject a, JSONObject form) {
        for (String field : FORM) {
            if (form.get(field) != null) {
                a.put(field, form.get(field));
            }
        }
        long start = a.getLongValue("start_unixstamp");
        if (form.getLongValue("reg_end_unixstamp") <= 0) {
            a.put("reg_end_unixstamp", start - SIX_HOURS);
        }
        JSONArray co = a.getJSONObject("location") == null ? null : a.getJSONObject("location").getJSONArray("coordinates");
        if (co != null && co.size() > 1) {
            a.getJSONObject("location").put("type", "Point");
            a.put("longitude", co.getDoubleValue(0));
            a.put("latitude", co.getDoubleValue(1));
        }
        JSONArray images = a.getJSONArray("images");
        a.put("image", images == null || images.isEmpty() ? "" : images.getJSONObject(0).getString("url"));
        // the title the preview shows, e.g. 【2.0小时】3.0等级4人畅打
        a.put("title", String.format("【%.1f小时】%s等级%d人畅打", (a.getLongValue("end_unixstamp") - start) / 3600f,
                a.getString("lowest_ntrp"), a.getIntValue("max_people")));
    }

    // ---- joining and the participant's actions ----

    private Object placeOrder(Req r) {
        JSONObject user = r.userOrNull();
        JSONObject a = activity(r.param("content_id"));
        if (user == null) {
            return signIn();
        } else if (a == null) {
            return fail(-1, "畅打不存在");
        }
        JSONObject last = latestOrder(a, user);
        int state = a.getIntValue("activity_status");
        if (user.getString("uid").equals(a.getString("uid"))) {
            return fail(-10, "发起人不能报名");
        } else if (state == 3) {
            return fail(-5, "畅打已取消");
        } else if (state != 0) {
            return fail(-6, "畅打已结束");
        } else if (Store.now() > a.getLongValue("reg_end_unixstamp")) {
            return fail(-7, "报名已截止");
        } else if (last != null && last.getIntValue("status") == 0 && last.getIntValue("pay_status") == 0) {
            return fail(-8, "您已下单未支付");
        } else if (last != null && last.getIntValue("status") == 0) {
            return fail(-9, "您已报名");
        } else if (enrolled(a).size() >= a.getIntValue("max_people")) {
            return fail(-4, "报名人数已满");
        }
        int type = a.getIntValue("price_type");
        float price = a.getFloatValue("price");
        JSONObject order = new JSONObject(true);
        order.put("id", mStore.nextId("orders", "id"));
        order.put("order_no", "TA" + Store.now() + order.getString("id"));
        order.put("uid", user.getString("uid"));
        order.put("type", "ta");
        order.put("document_id", a.getIntValue("document_id"));
        order.put("content_title", a.getString("title"));
        order.put("price", String.format("%.2f", type == 1 ? price / 2 : type == 2 ? price : 0f));
        order.put("pay_status", type == 3 ? 1 : 0);
        order.put("status", 0);
        order.put("confirmed", 0);
        order.put("deleted", 0);
        order.put("created_at", Store.now());
        mStore.insert("orders", order);
        return ok("order_no", order.getString("order_no"));
    }

    /** The user's own order by order_no (an "orders" row of an appointment), or null. */
    private JSONObject ownOrder(Req r, JSONObject user) {
        JSONObject order = mStore.find("orders", "order_no", r.param("order_no"));
        return order != null && "ta".equals(order.getString("type")) && user.getString("uid").equals(order.getString("uid")) ? order : null;
    }

    /** Until registration ends (six hours before the start) a booking may be cancelled and refunded; an unpaid one at any time. */
    private Object customerCancel(Req r) {
        JSONObject user = r.userOrNull();
        JSONObject order = user == null ? null : ownOrder(r, user);
        JSONObject a = order == null ? null : activity(order.get("document_id"));
        if (user == null) {
            return signIn();
        } else if (a == null) {
            return fail(-1, "订单不存在");
        } else if (order.getIntValue("status") == 1 || a.getIntValue("activity_status") == 3) {
            return fail(-3, "您已取消报名");
        } else if (order.getIntValue("pay_status") == 1 && Store.now() > a.getLongValue("reg_end_unixstamp")) {
            return fail(-4, "报名已截止，不能取消报名");
        }
        PayArea.refund(mStore, order);
        order.put("status", 1);
        return ok();
    }

    private Object customerConfirm(Req r) {
        JSONObject user = r.userOrNull();
        JSONObject a = activity(r.param("content_id"));
        JSONObject order = user == null || a == null ? null : latestOrder(a, user);
        if (user == null) {
            return fail(Res.REFUSED, "请先登录");
        } else if (order == null || order.getIntValue("status") == 1 || order.getIntValue("pay_status") != 1) {
            return fail(-1, "您未参加该畅打");
        } else if (order.getIntValue("confirmed") == 1) {
            return fail(-2, "您已完成该约球");
        } else if (a.getIntValue("activity_status") != 1 && Store.now() < a.getLongValue("start_unixstamp")) {
            return fail(-3, "畅打尚未开始");
        }
        order.put("confirmed", 1);
        completeIfAllConfirmed(a);
        return ok();
    }

    /** Once the organiser asked, the appointment is completed when every paid participant has confirmed. */
    private void completeIfAllConfirmed(JSONObject a) {
        for (JSONObject order : paidOrders(a)) {
            if (order.getIntValue("confirmed") == 0) {
                return;
            }
        }
        if (a.getIntValue("activity_status") == 1) {
            a.put("activity_status", 2);
        }
    }

    /** A participant of a paid booking complains once, after registration ended. */
    private Object complain(Req r) {
        JSONObject user = r.userOrNull();
        JSONObject a = activity(r.param("content_id"));
        JSONObject order = user == null || a == null ? null : latestOrder(a, user);
        if (user == null) {
            return signIn();
        } else if (a == null || r.param("content", "").trim().isEmpty()) {
            return fail(-1, "参数错误");
        } else if (Store.now() <= a.getLongValue("reg_end_unixstamp")) {
            return fail(-4, "报名尚未截止，不能投诉");
        } else if (order == null || order.getIntValue("pay_status") != 1) {
            return fail(-5, "您不是该约球的参与者，不能投诉");
        }
        for (JSONObject c : mStore.where("activity_complaints", "content_id", a.get("document_id"))) {
            if (user.getString("uid").equals(c.getString("uid"))) {
                return fail(-6, "您已投诉过");
            }
        }
        JSONObject c = new JSONObject(true);
        c.put("content_id", a.getIntValue("document_id"));
        c.put("uid", user.getString("uid"));
        c.put("content", r.param("content"));
        c.put("created_at", Store.now());
        mStore.insert("activity_complaints", c);
        return ok();
    }

    /** A finished booking (completed, cancelled or dissolved) leaves the participant's list. */
    private Object deleteRecord(Req r) {
        JSONObject user = r.userOrNull();
        JSONObject order = user == null ? null : ownOrder(r, user);
        JSONObject a = order == null ? null : activity(order.get("document_id"));
        if (user == null) {
            return signIn();
        } else if (a == null) {
            return fail(-1, "订单不存在");
        }
        int code = customerCode(a, order);
        if (code < 205 || code > 207) {
            return fail(-3, "约球尚未结束");
        }
        order.put("deleted", 1);
        return ok();
    }

    // ---- the organiser's actions ----

    private JSONObject ownActivity(Req r, JSONObject user) {
        JSONObject a = activity(r.param("content_id"));
        return a != null && user.getString("uid").equals(a.getString("uid")) ? a : null;
    }

    /** After the start the organiser asks to complete; with nobody to confirm it is completed at once. */
    private Object publisherConfirm(Req r) {
        JSONObject user = r.userOrNull();
        JSONObject a = user == null ? null : ownActivity(r, user);
        if (user == null) {
            return fail(Res.REFUSED, "请先登录");
        } else if (a == null) {
            return fail(-1, "畅打不存在");
        } else if (a.getIntValue("activity_status") != 0) {
            return fail(-2, "畅打已结束");
        } else if (Store.now() < a.getLongValue("start_unixstamp")) {
            return fail(-3, "畅打尚未开始");
        }
        a.put("activity_status", 1);
        completeIfAllConfirmed(a);
        return ok();
    }

    private Object publisherCancel(Req r) {
        JSONObject user = r.userOrNull();
        JSONObject a = user == null ? null : ownActivity(r, user);
        if (user == null) {
            return signIn();
        } else if (a == null || r.param("reason", "").trim().isEmpty()) {
            return fail(-1, "参数错误");
        } else if (a.getIntValue("activity_status") == 1) {
            return fail(-4, "正在等待参与者确认，不能取消");
        } else if (a.getIntValue("activity_status") != 0) {
            return fail(-5, "畅打已取消");
        }
        for (JSONObject order : paidOrders(a)) {
            PayArea.refund(mStore, order);
        }
        a.put("activity_status", 3);
        a.put("cancel_reason", r.param("reason"));
        return ok();
    }

    // ---- courts ----

    /** The courts of the city whose name or address holds the keywords, the nearest first. */
    private Object stadiums(Req r) {
        final double[] here = here(r);
        String keywords = r.param("keywords", "");
        keywords = "null".equals(keywords) ? "" : keywords;
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject s : mStore.where("stadiums", "city_code", r.param("city_code", "010"))) {
            if ((s.getString("location_name") + s.getString("location_address")).contains(keywords)) {
                items.add(s);
            }
        }
        items.sort(Comparator.comparing((JSONObject s) -> distance(here, s)));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : items) {
            JSONObject row = new JSONObject(true);
            row.putAll(s);
            row.put("distance", String.format("%.1f", distance(here, s)));
            out.add(row);
        }
        return ok("items", out);
    }
}
