package stubserver.area;

import static stubserver.Places.distance;
import static stubserver.Places.here;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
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
 * Private coaching: coaches' offers near the user and by keyword, an offer's detail, booking lessons,
 * and the orders seen by the student and by the coach, lesson by lesson.
 * <p>
 * Table "private_teachers" (seed/coach.json), one row a coach's offer, keyed by id (= document_id):
 * uid (the coach), title, desc, teaching_experience, price (yuan a lesson, a whole number),
 * price_desc (hours a lesson, text), contain_site ("1" the court is included), amap_id, location
 * {type, coordinates [longitude, latitude]}, longitude, latitude, location_name, location_address,
 * province(_code), city(_code), area(_code), status, images [{url, w, h, size, ratio}], model
 * [{time (lessons), discount (tenths of the price, 10 = full price)}], created_at, updated_at.
 * Computed per request: user (the coach, with star_num), distance, teach_num (paid orders).
 * <p>
 * Table "orders" (PayArea's shape, made by {@link PayArea#newOrder}, type "tpt", document_id the
 * offer's id, quantity the lessons booked, price their total) with this area's own fields: done
 * (lessons the student confirmed), requested (1 while the coach asks to complete lesson done + 1),
 * cancelled (1 once the coach refused the order) and cancel_reason, student_deleted, coach_deleted.
 * The codes the screens switch on are computed from these (see studentCode, coachCode); an order whose
 * lessons are all done is evaluated once table "evaluations" (the course area's, written by EVALUATE)
 * holds a row of type 3 for it (order_id). Table "pt_complaints": order_id, content_id, uid, content,
 * created_at. Users are read from AccountArea's "users"; a coach's stars are the mean star_num of the
 * evaluations with be_uid the coach, else the user's own star_num.
 */
public class CoachArea implements Area {

    private static final List<String> PUBLIC = Arrays.asList("uid", "nickname", "gravatar", "gender", "phone",
            "vip_title", "is_vip", "is_special_user", "access_reveal", "signature", "birth", "province", "city", "area");

    private Store mStore;

    @Override
    public void register(Router router, Store store) {
        mStore = store;
        router.add("/pt/list", this::list);
        router.add("/pt/detail/", r -> {
            JSONObject offer = offer(r.tail());
            return offer == null ? Res.fail(-1, "私教不存在") : Res.ok("data", offerItem(offer, here(r)));
        });
        router.add("/pt/can-chat", r -> {
            boolean open = false;
            for (JSONObject order : mStore.where("orders", "uid", r.param("fromUid", ""))) {
                JSONObject offer = offer(order.get("document_id"));
                open |= "tpt".equals(order.getString("type")) && offer != null
                        && offer.getString("uid").equals(r.param("toUid")) && active(order);
            }
            return Res.ok("chatAccess", open ? 1 : 0);
        });
        router.add("/pt/order", this::placeOrder);
        router.add("/pt/my", this::mine);
        router.add("/pt/coach", this::coachInfo);
        router.add("/pt/creator-info", this::coachInfo);
        router.add("/pt/customer-info", r -> {
            JSONObject order = studentOrder(r, r.param("oid"));
            return order == null ? Res.fail(-1, "订单不存在") : Res.ok("privateTeach", privateTeach(order, studentCode(order)));
        });
        router.add("/pt/student/info", r -> {
            JSONObject order = studentOrder(r, r.param("oid"));
            return order == null ? Res.fail(-1, "订单不存在") : step(order, order.getIntValue("done") + 1);
        });
        router.add("/pt/coach/info", r -> {
            JSONObject order = coachOrder(r);
            return order == null ? Res.fail(-1, "订单不存在") : step(order, order.getIntValue("done"));
        });
        router.add("/pt/student/confirm", this::studentConfirm);
        router.add("/pt/coach/confirm", this::coachConfirm);
        router.add("/pt/coach/cancel", r -> {
            JSONObject order = coachOrder(r);
            if (order == null || !active(order)) {
                return Res.fail(-1, "订单不能取消");
            }
            order.put("cancelled", 1);
            order.put("cancel_reason", r.param("reason", ""));
            return Res.ok();
        });
        router.add("/pt/student/report", this::report);
        router.add("/pt/student/delete", r -> {
            JSONObject order = mStore.find("orders", "order_no", r.param("order_no", ""));
            order = order == null ? null : studentOrder(r, order.get("id"));
            int code = order == null ? 0 : studentCode(order);
            if (code != 206 && code != 207) {
                return Res.fail(-1, "订单不能删除");
            }
            order.put("student_deleted", 1);
            return Res.ok();
        });
        router.add("/pt/coach/delete", r -> {
            JSONObject order = mStore.find("orders", "order_no", r.param("order_no", ""));
            order = order == null ? null : coachOrder(r, order.get("id"));
            int code = order == null ? 0 : coachCode(order);
            if (code != 103 && code != 104) {
                return Res.fail(-1, "订单不能删除");
            }
            order.put("coach_deleted", 1);
            return Res.ok();
        });
    }

    // ---- offers ----

    private JSONObject offer(Object id) {
        JSONObject offer = id == null ? null : mStore.find("private_teachers", "id", id);
        return offer != null ? offer : id == null ? null : mStore.find("private_teachers", "document_id", id);
    }

    /** Offers by distance from the user; a keyword keeps those whose coach, text or place holds it. Answers 0, as the list tests. */
    private Object list(Req r) {
        final double[] here = here(r);
        String keyword = r.param("keyword", "").trim();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject offer : mStore.list("private_teachers")) {
            JSONObject item = offerItem(offer, here);
            String text = item.getJSONObject("user").getString("nickname") + " " + offer.getString("desc") + " "
                    + offer.getString("location_name") + " " + offer.getString("location_address");
            if (text.contains(keyword)) {
                rows.add(item);
            }
        }
        rows.sort(Comparator.comparing((JSONObject o) -> Double.parseDouble(o.getString("distance"))));
        JSONObject o = Paging.pages(r, rows, null);
        o.put("statusCode", 0);
        return o;
    }

    /** The offer with its coach, its distance from the user and how many have booked it. */
    private JSONObject offerItem(JSONObject offer, double[] here) {
        JSONObject item = new JSONObject(true);
        item.putAll(offer);
        item.put("user", user(offer.get("uid")));
        item.put("distance", String.format("%.1f", distance(here, offer)));
        int taught = 0;
        for (JSONObject order : mStore.where("orders", "document_id", offer.get("id"))) {
            taught += "tpt".equals(order.getString("type")) && order.getIntValue("pay_status") == 1 ? 1 : 0;
        }
        item.put("teach_num", taught);
        return item;
    }

    private JSONObject user(Object uid) {
        JSONObject user = mStore.find("users", "uid", uid);
        JSONObject out = new JSONObject(true);
        for (String field : PUBLIC) {
            out.put(field, user == null || user.get(field) == null ? "" : user.get(field));
        }
        double sum = 0;
        List<JSONObject> rated = mStore.where("evaluations", "be_uid", uid);
        for (JSONObject e : rated) {
            sum += e.getDoubleValue("star_num");
        }
        out.put("star_num", rated.isEmpty() ? (user == null ? 0 : user.getDoubleValue("star_num")) : sum / rated.size());
        return out;
    }

    // ---- orders ----

    /** Books the chosen package (times) of the offer: the total is the price, discounted, times the lessons. */
    private Object placeOrder(Req r) {
        JSONObject user = r.user();
        JSONObject offer = offer(r.param("content_id"));
        JSONObject model = null;
        for (int i = 0; offer != null && i < offer.getJSONArray("model").size(); i++) {
            JSONObject m = offer.getJSONArray("model").getJSONObject(i);
            model = m.getString("time").equals(r.param("times")) ? m : model;
        }
        if (model == null) {
            return Res.fail(-1, "课程不存在");
        } else if (offer.getString("uid").equals(user.getString("uid"))) {
            return Res.fail(-2, "不能预约自己");
        }
        int times = model.getIntValue("time");
        BigDecimal total = new BigDecimal(offer.getString("price")).multiply(new BigDecimal(model.getString("discount")))
                .multiply(BigDecimal.valueOf(times)).movePointLeft(1);
        String title = user(offer.get("uid")).getString("nickname") + "私教 " + times + "次课";
        JSONObject order = PayArea.newOrder(mStore, user.get("uid"), "tpt", offer.get("id"), title, total, times);
        return Res.ok("order_no", order.get("order_no"));
    }

    /** The user's orders as student (2xx) and the paid orders of the user's offers (1xx), the newest first. */
    private Object mine(Req r) {
        String me = r.user().getString("uid");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject order : mStore.where("orders", "type", "tpt")) {
            JSONObject offer = offer(order.get("document_id"));
            boolean student = me.equals(order.getString("uid")) && order.getIntValue("student_deleted") == 0;
            boolean coach = offer != null && me.equals(offer.getString("uid")) && order.getIntValue("pay_status") == 1
                    && order.getIntValue("coach_deleted") == 0;
            if (offer != null && (student || coach)) {
                JSONObject item = new JSONObject(true);
                item.putAll(offer);
                item.put("user", user(student ? offer.get("uid") : order.get("uid")));
                item.put("_status", status(student ? studentCode(order) : coachCode(order)));
                JSONObject o = new JSONObject(true);
                o.put("content_id", offer.get("id"));
                o.put("id", order.get("id"));
                o.put("uid", order.get("uid"));
                o.put("order_no", order.get("order_no"));
                o.put("times", order.getIntValue("quantity"));
                o.put("surplus_times", order.getIntValue("quantity") - order.getIntValue("done"));
                item.put("order", o);
                item.put("created_at", order.getLongValue("created_at"));
                rows.add(item);
            }
        }
        rows.sort(Comparator.comparing((JSONObject o) -> -o.getLongValue("created_at"))
                .thenComparing(o -> -o.getJSONObject("order").getLongValue("id")));
        JSONObject o = Paging.pages(r, rows, "created_at");
        o.put("statusCode", 0);
        return o;
    }

    /** The order (by "oid") of one of the signed-in coach's offers, with its student; 0 as the coach's screen tests. */
    private Object coachInfo(Req r) {
        JSONObject order = coachOrder(r);
        if (order == null) {
            return Res.fail(-1, "订单不存在");
        }
        JSONObject o = Res.fail(0, "成功");
        o.put("privateTeach", privateTeach(order, coachCode(order)));
        return o;
    }

    private JSONObject coachOrder(Req r) {
        return coachOrder(r, r.param("oid", r.param("order_id")));
    }

    private JSONObject coachOrder(Req r, Object id) {
        JSONObject order = mStore.find("orders", "id", id);
        JSONObject offer = order == null ? null : offer(order.get("document_id"));
        return offer != null && "tpt".equals(order.getString("type")) && offer.getString("uid").equals(r.user().getString("uid"))
                ? order : null;
    }

    private JSONObject studentOrder(Req r, Object id) {
        JSONObject order = mStore.find("orders", "id", id);
        return order != null && "tpt".equals(order.getString("type")) && order.getString("uid").equals(r.user().getString("uid"))
                ? order : null;
    }

    /** The offer of the order with the order itself (place_order, order), its student and the code. */
    private JSONObject privateTeach(JSONObject order, int code) {
        JSONObject offer = offer(order.get("document_id"));
        JSONObject pt = new JSONObject(true);
        pt.putAll(offer);
        pt.put("_status", status(code));
        JSONObject place = new JSONObject(true);
        place.put("id", order.get("id"));
        place.put("order_no", order.get("order_no"));
        place.put("pay_status", order.getIntValue("pay_status"));
        place.put("times", order.getIntValue("quantity"));
        pt.put("place_order", place);
        JSONObject o = new JSONObject(true);
        o.put("id", order.getString("id"));
        o.put("content_title", order.get("content_title"));
        o.put("content_id", String.valueOf(offer.get("id")));
        o.put("order_no", order.get("order_no"));
        o.put("type", "tpt");
        o.put("uid", order.getString("uid"));
        o.put("money", new BigDecimal(order.getString("price")).intValue());
        o.put("pay_status", order.getString("pay_status"));
        o.put("created_at", order.getString("created_at"));
        o.put("private_teach_cancel_reason", order.getString("cancel_reason"));
        pt.put("order", o);
        pt.put("reservation_user", user(order.get("uid")));
        return pt;
    }

    /** The lesson steps: now is the lesson in hand (the student's: the one to confirm; the coach's: the last done). */
    private static JSONObject step(JSONObject order, int now) {
        int total = order.getIntValue("quantity");
        int done = order.getIntValue("done");
        JSONObject s = new JSONObject(true);
        s.put("total", total);
        s.put("now", now);
        s.put("left", total - now);
        s.put("next", now + 1);
        s.put("nowStatus", order.getIntValue("requested"));
        s.put("canActionNext", active(order) && order.getIntValue("requested") == 0 ? 1 : 0);
        s.put("finishedAll", done >= total ? 1 : 0);
        JSONObject o = Res.fail(0, "成功");
        o.put("stepButton", s);
        return o;
    }

    /** The coach asks the student to confirm lesson this_once (the next one). */
    private Object coachConfirm(Req r) {
        JSONObject order = coachOrder(r);
        if (order == null || !active(order) || order.getIntValue("requested") == 1
                || r.intParam("this_once", 0) != order.getIntValue("done") + 1) {
            return Res.fail(-1, "不能完成本次培训");
        }
        order.put("requested", 1);
        return Res.ok();
    }

    /** The student confirms the lesson the coach asked about (this_once). */
    private Object studentConfirm(Req r) {
        JSONObject order = studentOrder(r, r.param("order_id"));
        if (order == null || !active(order) || order.getIntValue("requested") == 0
                || r.intParam("this_once", 0) != order.getIntValue("done") + 1) {
            return Res.fail(-1, "不能确认本次培训");
        }
        order.put("done", order.getIntValue("done") + 1);
        order.put("requested", 0);
        return Res.ok();
    }

    /** One complaint per order and student; "-5" when there is one already. */
    private Object report(Req r) {
        JSONObject user = r.user();
        JSONObject order = studentOrder(r, r.param("order_id"));
        if (order == null || r.param("content", "").trim().isEmpty()) {
            return Res.fail(-1, "投诉失败");
        }
        for (JSONObject c : mStore.where("pt_complaints", "order_id", order.get("id"))) {
            if (c.getString("uid").equals(user.getString("uid"))) {
                return Res.fail(-5, "已投诉");
            }
        }
        JSONObject c = new JSONObject(true);
        c.put("order_id", order.get("id"));
        c.put("content_id", r.param("content_id"));
        c.put("uid", user.get("uid"));
        c.put("content", r.param("content"));
        c.put("created_at", Store.now());
        mStore.insert("pt_complaints", c);
        return Res.ok();
    }

    // ---- codes ----

    /** Paid, not refused, lessons left. */
    private static boolean active(JSONObject order) {
        return order.getIntValue("pay_status") == 1 && order.getIntValue("cancelled") == 0
                && order.getIntValue("done") < order.getIntValue("quantity");
    }

    /**
     * The student's code: 201 unpaid, 202 paid, 203 the coach asks to complete a lesson, 204 the last
     * one, 205 all done (to evaluate), 206 evaluated, 207 refused by the coach, 209 deleted.
     */
    private int studentCode(JSONObject order) {
        int done = order.getIntValue("done");
        int total = order.getIntValue("quantity");
        if (order.getIntValue("student_deleted") == 1) {
            return 209;
        } else if (order.getIntValue("cancelled") == 1) {
            return 207;
        } else if (order.getIntValue("pay_status") == 0) {
            return 201;
        } else if (done >= total) {
            for (JSONObject e : mStore.where("evaluations", "order_id", order.get("id"))) {
                if ("3".equals(e.getString("type"))) {
                    return 206;
                }
            }
            return 205;
        } else if (order.getIntValue("requested") == 1) {
            return done + 1 == total ? 204 : 203;
        }
        return 202;
    }

    /** The coach's code: 101 lessons going on, 102 waiting for the student, 103 done, 104 refused, 209 deleted. */
    private static int coachCode(JSONObject order) {
        if (order.getIntValue("coach_deleted") == 1) {
            return 209;
        } else if (order.getIntValue("cancelled") == 1) {
            return 104;
        } else if (order.getIntValue("done") >= order.getIntValue("quantity")) {
            return 103;
        }
        return order.getIntValue("requested") == 1 ? 102 : 101;
    }

    private static JSONObject status(int code) {
        JSONObject s = new JSONObject(true);
        s.put("code", code);
        s.put("info", String.valueOf(code));
        return s;
    }
}
