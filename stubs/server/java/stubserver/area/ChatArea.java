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
 * "model" (the group id only when it is a number, as the bean reads it).
 */
public class ChatArea implements Area {

    private Store mStore;

    @Override
    public void register(Router router, Store store) {
        mStore = store;
        router.add("/chat/group/", this::group);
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
}
