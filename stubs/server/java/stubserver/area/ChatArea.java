package stubserver.area;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

import stubserver.Area;
import stubserver.Req;
import stubserver.Res;
import stubserver.Router;
import stubserver.Store;

/**
 * Chat groups: a group is the participants of one appointment or course, found by the row's
 * "ease_mob_groupid" in "activities" (the Appointment area's) or "courses" (the Course area's),
 * answered as the one item of "model" with its objectType and its organizer ("users") as "user"
 * (DynamicsHotBean.ItemsEntity's fields; the group id only when it is a number, as the bean reads it).
 */
public class ChatArea implements Area {

    private static final String[][] KINDS = {{"activities", "activity"}, {"courses", "course"}};

    @Override
    public void register(Router router, Store store) {
        router.add("/chat/group/", r -> group(r, store));
    }

    private static Object group(Req r, Store store) {
        for (String[] kind : KINDS) {
            JSONObject row = store.find(kind[0], "ease_mob_groupid", r.tail());
            if (row != null) {
                JSONObject item = new JSONObject(true);
                item.putAll(row);
                item.put("objectType", kind[1]);
                if (!r.tail().matches("\\d+")) {
                    item.remove("ease_mob_groupid"); // the bean reads a number, as EaseMob's group ids are
                }
                JSONObject owner = store.find("users", "uid", row.get("uid"));
                JSONObject user = new JSONObject(true);
                for (String field : Arrays.asList("uid", "nickname", "gravatar", "gender", "is_vip", "is_special_user")) {
                    user.put(field, owner == null ? "" : owner.get(field));
                }
                item.put("user", user);
                JSONArray model = new JSONArray();
                model.add(item);
                return Res.ok("model", model);
            }
        }
        return Res.fail(-1, "群组不存在");
    }
}
