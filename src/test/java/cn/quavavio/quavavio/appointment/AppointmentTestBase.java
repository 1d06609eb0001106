package cn.quavavio.quavavio.appointment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.ScreenTestBase;
import cn.quavavio.quavavio.TestServer;
import cn.quavavio.quavavio.bean.GetActivityBean;
import cn.quavavio.quavavio.ui.AppointmentActivity;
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

/** Opening the appointment screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppointmentTestBase extends ScreenTestBase {

    static final long HOUR = 3600;

    @After
    public void leave() {
        leaveShown();
        TestServer.leave();
    }

    @Before
    public void freshBus() {
        // the app's EventBus and double-click guard are static: a new test starts without the last one's
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    static AppointmentActivity open(String type, GetActivityBean.ItemsEntity item) {
        return open(AppointmentActivity.createStartIntent(type, item));
    }

    private static ActivityController<AppointmentActivity> sShown;

    /** Opens the screen; the one opened before is left (destroyed), as the user going back does. */
    static AppointmentActivity open(Intent intent) {
        leaveShown();
        sShown = Robolectric.buildActivity(AppointmentActivity.class, intent).setup();
        return sShown.get();
    }

    /** Leaves the screen shown once it has loaded; forgotten first, so a failure here stays in its test. */
    static void leaveShown() {
        ActivityController<AppointmentActivity> shown = sShown;
        sShown = null;
        if (shown != null) {
            TestServer.settle();
            shown.pause().stop().destroy();
        }
    }

    /** The list of the appointments or my appointments, once it shows rows. */
    static ListView list(AppointmentActivity a) {
        TestServer.waitUntil(() -> a.findViewById(R.id.fragment_filter_appointment_listview) != null
                && ((ListView) a.findViewById(R.id.fragment_filter_appointment_listview)).getAdapter().getCount() > 1);
        return a.findViewById(R.id.fragment_filter_appointment_listview);
    }

    /** The list's row of the appointment (a view of its holder), or -1. */
    static int row(ListView list, int documentId) {
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            if (((GetActivityBean.ItemsEntity) list.getAdapter().getItem(i)).getDocument_id() == documentId) {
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
     * A new appointment of the organiser, a copy of seeded appointment 1 (court, photo) in a city of
     * its own (so the list near me stays as seeded), starting in startIn seconds.
     */
    static JSONObject appointment(String uid, int priceType, float price, int maxPeople, long startIn) {
        Store store = TestServer.store();
        JSONObject a = new JSONObject(true);
        a.putAll(store.find("activities", "document_id", 1));
        int id = Integer.parseInt(store.nextId("activities", "document_id"));
        long start = Store.now() + startIn;
        a.put("document_id", id);
        a.put("id", id);
        a.put("uid", uid);
        a.put("title", "测试畅打" + id);
        a.put("price_type", priceType);
        a.put("price", price);
        a.put("max_people", maxPeople);
        a.put("start_unixstamp", start);
        a.put("end_unixstamp", start + 2 * HOUR);
        a.put("reg_end_unixstamp", start - 6 * HOUR);
        a.put("city_code", "0999");
        a.put("ease_mob_groupid", String.valueOf(100000000000L + id));
        a.put("created_at", Store.now());
        return store.insert("activities", a);
    }

    /** An order of the user on the appointment, paid or not. */
    static JSONObject order(String uid, JSONObject appointment, int payStatus) {
        Store store = TestServer.store();
        JSONObject o = new JSONObject(true);
        o.put("id", store.nextId("orders", "id"));
        o.put("order_no", "TT" + o.getString("id"));
        o.put("uid", uid);
        o.put("type", "ta");
        o.put("document_id", appointment.getIntValue("document_id"));
        o.put("content_title", appointment.getString("title"));
        o.put("price", "80.00");
        o.put("pay_status", payStatus);
        o.put("created_at", Store.now());
        return store.insert("orders", o);
    }

    static GetActivityBean.ItemsEntity item(JSONObject appointment) {
        GetActivityBean.ItemsEntity item = new GetActivityBean.ItemsEntity();
        item.setDocument_id(appointment.getIntValue("document_id"));
        return item;
    }
}
