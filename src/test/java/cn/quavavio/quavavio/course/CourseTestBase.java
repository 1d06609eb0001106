package cn.quavavio.quavavio.course;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.ScreenTestBase;
import cn.quavavio.quavavio.TestServer;
import cn.quavavio.quavavio.bean.GetCourseBean;
import cn.quavavio.quavavio.ui.CourseActivity;
import cn.quavavio.quavavio.util.UIUtils;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

/** Opening the course screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public abstract class CourseTestBase extends ScreenTestBase {

    static final long HOUR = 3600;

    private static ActivityController<CourseActivity> sShown;

    @Before
    public void freshBus() {
        // the app's EventBus is static: a new test starts without the last one's events
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @After
    public void leave() {
        close();
    }

    /** Leaves the screen shown (destroyed), as the user going back does. */
    static void close() {
        ActivityController<CourseActivity> shown = sShown;
        sShown = null;
        if (shown != null) {
            shown.pause().stop().destroy();
        }
    }

    static CourseActivity open(String type, GetCourseBean.ItemsEntity item) {
        return open(CourseActivity.createStartIntent(type, item));
    }

    /** Opens the screen; the one opened before is left (destroyed), as the user going back does. */
    static CourseActivity open(Intent intent) {
        close();
        sShown = Robolectric.buildActivity(CourseActivity.class, intent).setup();
        return sShown.get();
    }

    /** The list of the courses or my courses, once it shows rows. */
    static ListView list(CourseActivity a) {
        TestServer.waitUntil(() -> a.findViewById(R.id.fragment_filter_course_listview) != null
                && ((ListView) a.findViewById(R.id.fragment_filter_course_listview)).getAdapter().getCount() > 1);
        return a.findViewById(R.id.fragment_filter_course_listview);
    }

    /** The list's row of the course, or -1. */
    static int row(ListView list, int documentId) {
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            if (((GetCourseBean.ItemsEntity) list.getAdapter().getItem(i)).getDocument_id() == documentId) {
                return i;
            }
        }
        return -1;
    }

    static View rowView(ListView list, int documentId) {
        return list.getAdapter().getView(row(list, documentId), null, list);
    }

    static void clickRow(ListView list, int documentId) {
        ReflectionHelpers.setStaticField(UIUtils.class, "sLastClickTime", -10000L);
        int i = row(list, documentId);
        list.performItemClick(null, i, i);
    }

    /**
     * A new course of the coach, a copy of seeded course 1 (court, photo, two weekly times) in a city
     * of its own (so the list near me stays as seeded), starting in startIn seconds, with total lessons.
     */
    static JSONObject course(String uid, int total, long startIn) {
        Store store = TestServer.store();
        JSONObject c = JSON.parseObject(store.find("courses", "document_id", 1).toJSONString(), Feature.OrderedField);
        int id = Integer.parseInt(store.nextId("courses", "document_id"));
        c.put("document_id", id);
        c.put("id", id);
        c.put("uid", uid);
        c.put("title", "测试培训" + id);
        c.put("total_course", total);
        c.put("start_time", Store.now() + startIn);
        c.put("city_code", "0999");
        c.put("ease_mob_groupid", String.valueOf(200000000000L + id));
        c.put("created_at", Store.now());
        return store.insert("courses", c);
    }

    /** An order of the student on the course, paid or not, with the lessons confirmed. */
    static JSONObject order(String uid, JSONObject course, int payStatus, int confirmed) {
        JSONObject o = stubserver.area.PayArea.newOrder(TestServer.store(), uid, "tc", course.getIntValue("document_id"),
                course.getString("title"), course.get("price"), 1);
        o.put("pay_status", payStatus);
        o.put("cancelled", 0);
        o.put("confirmed_once", confirmed);
        o.put("deleted", 0);
        return o;
    }

    static GetCourseBean.ItemsEntity item(JSONObject course) {
        GetCourseBean.ItemsEntity item = new GetCourseBean.ItemsEntity();
        item.setDocument_id(course.getIntValue("document_id"));
        return item;
    }
}
