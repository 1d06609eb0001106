package stubserver.area;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubserver.Area;
import stubserver.Req;
import stubserver.Res;
import stubserver.Router;
import stubserver.Store;

/**
 * Chat groups: a group is the participants of one appointment or course, found by the row's
 * "ease_mob_groupid" in "activities" (the Appointment area's) or "courses" (the Course area's).
 * The group's card is that item as the hot feed's cards show it (DynamicsArea.card), the one item of
 * "model" (the group id only when it is a number, as the bean reads it). Its members, to whom the
 * EaseMob stand-in hands a group message, are the organiser (or coach) and those paid in.
 */
public class ChatArea implements Area {

    private Store mStore;
    private AppointmentArea mAppointments;
    private CourseArea mCourses;

    @Override
    public void register(Router router, Store store) {
        mStore = store;
        mAppointments = new AppointmentArea(store);
        mCourses = new CourseArea(store);
        router.add("/chat/group/", this::group);
        router.add("/chat/members/", this::members);
    }

    private Object group(Req r) {
        JSONObject item = DynamicsArea.card(mStore, "activity", "ease_mob_groupid", r.tail(), r);
        item = item != null ? item : DynamicsArea.card(mStore, "course", "ease_mob_groupid", r.tail(), r);
        if (item == null) {
            return Res.fail(-1, "群组不存在");
        } else if (!r.tail().matches("\\d+")) {
            item.remove("ease_mob_groupid"); // the bean reads a number, as EaseMob's group ids are
        }
        JSONArray model = new JSONArray();
        model.add(item);
        return Res.ok("model", model);
    }

    /** The uids of the group's members under "members": the organiser (coach) first. */
    private Object members(Req r) {
        JSONObject a = mStore.find("activities", "ease_mob_groupid", r.tail());
        JSONObject c = a == null ? mStore.find("courses", "ease_mob_groupid", r.tail()) : null;
        if (a == null && c == null) {
            return Res.fail(-1, "群组不存在");
        }
        JSONArray members = new JSONArray();
        members.add((a != null ? a : c).getString("uid"));
        for (JSONObject order : a != null ? mAppointments.paidOrders(a) : mCourses.paidOrders(c)) {
            if (!members.contains(order.getString("uid"))) {
                members.add(order.getString("uid"));
            }
        }
        return Res.ok("members", members);
    }
}
