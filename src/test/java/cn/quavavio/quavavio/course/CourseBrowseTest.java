/*
 * Drives CourseActivity through the seeded course list, a course's detail screen, enrolling
 * through place-order to payment, the refusals for who may not enroll, and opening a course from a
 * feed card, an official message and a push. Each open() from CourseTestBase destroys the screen
 * shown before it, so a test can walk from screen to screen. Courses made with course() use a city
 * code of their own, so they stay out of the nearby list that the first test checks as seeded.
 * Data comes from the TestServer store and is read back from it to check orders.
 */
package cn.quavavio.quavavio.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calnezo.activity.ChatActivity;

import cn.jpush.android.api.JPushInterface;
import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.TestServer;
import cn.quavavio.quavavio.bean.DynamicsHotBean;
import cn.quavavio.quavavio.bean.GetCourseBean;
import cn.quavavio.quavavio.ui.CourseActivity;
import cn.quavavio.quavavio.ui.MapActivity;
import cn.quavavio.quavavio.ui.PayActivity;
import cn.quavavio.quavavio.ui.PlaceOrderActivity;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.viewholder.DynamicHotCourseViewHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The courses near me, a course's detail, enrolling and paying, opening one from elsewhere. */
public class CourseBrowseTest extends CourseTestBase {

    /**
     * Passed to in() with each id of a view inside the course detail fragment.
     */
    private static final String DETAIL = "courseDetailFragment";

    @Test
    public void listShowsTheCoursesNearMeNearestFirstWithTheirWeekdays() {
        ListView list = list(open(CourseActivity.TYPE_COURSE, null));
        // Course 1 in row 0 means it is the nearest one.
        assertEquals(0, row(list, 1));
        View row = rowView(list, 1);
        assertEquals("网球入门小班课", text(row.findViewById(R.id.item_list_course_title)));
        assertEquals("李教练", text(row.findViewById(R.id.item_list_course_coach_or_orgnization)));
        assertEquals("1/6人", text(row.findViewById(R.id.item_list_course_apply_people)));
        assertEquals("昌平网球公园", text(row.findViewById(R.id.item_list_course_court_address)));
        // from the app's location (its fallback point) to the court
        assertEquals("5.31km", text(row.findViewById(R.id.item_list_course_distance)));
        assertEquals("¥300.0", text(row.findViewById(R.id.item_list_course_price)));
        // as the publish form set them: level 1 primary, for_people 2 over twelve
        assertEquals("初级", text(row.findViewById(R.id.item_list_course_grade)));
        assertEquals("12岁以上", text(row.findViewById(R.id.item_list_course_forpeople)));
        // the weekly times (Saturday; Monday and Wednesday) in weekday order
        assertEquals(true, text(row.findViewById(R.id.item_list_course_date_and_time)).endsWith("起每周一、三、六"));
        // one that has started comes last, marked
        assertEquals(list.getAdapter().getCount() - 2, row(list, 3));
        assertEquals(View.VISIBLE, rowView(list, 3).findViewById(R.id.item_list_course_invalid).getVisibility());
        // the protocol keeps the paging of the first page
        assertEquals(1, BaseApplication.getApplication().getSettingSP().getInt(AppContent.COURSE_INDEX_MAXPAGE, 0));
    }

    @Test
    public void detailShowsScheduleCoachEnrolleesAndCallsChatsMapsAndShares() {
        // This phone signs in as user 1003, which the orders below are checked against.
        TestServer.signIn("13800000003");
        CourseActivity a = open(CourseActivity.TYPE_COURSE, null);
        // clickRow resets the click-throttle time first, so the row click is not swallowed.
        clickRow(list(a), 1);
        waitText(in(a, DETAIL, R.id.fragment_course_detail_title), "网球入门小班课");
        // Eight lessons with a total of sixteen hours.
        assertEquals("8次课 共16个小时", text(in(a, DETAIL, R.id.fragment_course_detail_total_times_and_hour)));
        assertEquals("每周六", text(in(a, DETAIL, R.id.include_course_schedule1_week)));
        assertEquals("每周一、三", text(in(a, DETAIL, R.id.include_course_schedule2_week)));
        assertEquals("09:00", text(in(a, DETAIL, R.id.include_course_schedule2_time)));
        // The course has two weekly times, so the third schedule block stays hidden.
        assertEquals(View.GONE, in(a, DETAIL, R.id.include_course_schedule3).getVisibility());
        assertEquals("¥300.00", text(in(a, DETAIL, R.id.fragment_course_detail_total_money)));
        assertEquals("李教练", text(in(a, DETAIL, R.id.item_detail_course_coach_name)));
        // The enrollees' avatars load after the title, so the test waits for the single avatar.
        TestServer.waitUntil(() -> ((LinearLayout) in(a, DETAIL, R.id.fragment_course_detail_content_apply_people_avatar_holder)).getChildCount() == 1);
        assertEquals("1人", text(in(a, DETAIL, R.id.fragment_course_detail_content_apply_num_peoples)));
        assertEquals("报名", text(in(a, DETAIL, R.id.fragment_course_detail_course_bottombar_btn)));

        in(a, DETAIL, R.id.fragment_course_detail_content_address).performClick();
        Intent map = started(a);
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(40.0712, map.getDoubleExtra("latitude", 0), 1e-6);
        in(a, DETAIL, R.id.item_detail_course_coach_phone).performClick();
        // The dial intent carries the coach's phone.
        assertEquals("tel:13800000002", started(a).getData().toString());
        in(a, DETAIL, R.id.item_detail_course_coach_message).performClick();
        Intent chat = started(a);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat opens with the coach's uid, 1002.
        assertEquals("1002", chat.getStringExtra("userId"));
        in(a, DETAIL, R.id.fragment_course_detail_share).performClick();
        // Sharing shows a fragment under the tag "CDFSPD".
        TestServer.waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag("CDFSPD") != null);
    }

    @Test
    public void enrollingPlacesAnOrderThatGoesToPayment() {
        // A course by coach 1002 with 8 lessons, starting in 48 hours, so enrolling is still open.
        JSONObject course = course("1002", 8, 48 * HOUR);
        TestServer.signIn("13800000003");
        // Opening from the timeline passes only the document id, so the detail screen fetches the
        // rest.
        CourseActivity a = open(CourseActivity.TYPE_FROM_TIME_LINE, item(course));
        View apply = in(a, DETAIL, R.id.fragment_course_detail_course_bottombar_btn);
        waitText(apply, "报名");
        apply.performClick();
        // The price extra reads "300.0", while the stored order keeps "300.00".
        Intent placeOrder = started(a);
        assertEquals(PlaceOrderActivity.class.getName(), placeOrder.getComponent().getClassName());
        assertEquals("300.0", placeOrder.getStringExtra("price"));
        // The order is found by the order number carried in the intent, which proves the click
        // created it in the store.
        JSONObject order = TestServer.store().find("orders", "order_no", placeOrder.getStringExtra("order_no"));
        assertEquals("1003", order.getString("uid"));
        assertEquals("tc", order.getString("type"));
        assertEquals(0, order.getIntValue("pay_status"));
        assertEquals("300.00", order.getString("price"));

        PlaceOrderActivity confirm = Robolectric.buildActivity(PlaceOrderActivity.class, placeOrder).setup().get();
        confirm.findViewById(R.id.activity_place_order_confirm).performClick();
        // The confirm click starts payment synchronously, so no wait is needed here.
        Intent pay = org.robolectric.Shadows.shadowOf(confirm).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(order.getString("order_no"), pay.getStringExtra(PayActivity.KEY_ORDER_NO));
        assertEquals("tc", pay.getStringExtra(PayActivity.KEY_TYPE));

        // back on the course the unpaid order goes straight to payment
        CourseActivity again = open(CourseActivity.TYPE_FROM_TIME_LINE, item(course));
        View unpaid = in(again, DETAIL, R.id.fragment_course_detail_course_bottombar_btn);
        // With an unpaid order, the bottom button changes from enroll to pending payment.
        waitText(unpaid, "待支付");
        unpaid.performClick();
        assertEquals(order.getString("order_no"), started(again).getStringExtra(PayActivity.KEY_ORDER_NO));
    }

    @Test
    public void theServerRefusesWhoMayNotEnroll() {
        TestServer.signIn("13800000003");
        // The signed-in user 1003 publishes this course, so enrolling is refused.
        applyRefused(course("1003", 8, 48 * HOUR), "发布者不能报名");
        JSONObject full = course("1002", 8, 48 * HOUR);
        // Capacity is one, and the paid order by user 1001 below fills it.
        full.put("max_student", 1);
        order("1001", full, 1, 0);
        applyRefused(full, "报名人数已满");
        // A start one hour in the past makes the course already started.
        applyRefused(course("1002", 8, -HOUR), "课程已开始，不能报名");
    }

    /**
     * The button still offers enrolling, and the refusal comes from the server. After the toast,
     * no screen may have been started.
     */
    private static void applyRefused(JSONObject course, String toast) {
        CourseActivity a = open(CourseActivity.TYPE_FROM_TIME_LINE, item(course));
        View apply = in(a, DETAIL, R.id.fragment_course_detail_course_bottombar_btn);
        waitText(apply, "报名");
        apply.performClick();
        waitToast(toast);
        assertNull(org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity());
    }

    @Test
    public void aCourseOpensFromAFeedCardAPushAndOfficialMessages() {
        TestServer.signIn("13800000001");
        // a feed card (a profile's course tab shows the same card)
        CourseActivity list = open(CourseActivity.TYPE_COURSE, null);
        list(list);
        // A card inflated outside any list and bound to course 2 by hand. Clicking it starts the
        // course screen.
        DynamicHotCourseViewHolder card = new DynamicHotCourseViewHolder(LayoutInflater.from(list).inflate(R.layout.item_list_course, null));
        card.setItem(JSON.parseObject("{\"id\":2,\"title\":\"青少年网球入门班\",\"user\":{\"uid\":1003},\"class_schedule\":[[\"7\"]]}",
                DynamicsHotBean.ItemsEntity.class));
        card.itemView.performClick();
        // Opening the started intent destroys the list screen.
        CourseActivity fromFeed = open(started(list));
        waitText(in(fromFeed, DETAIL, R.id.fragment_course_detail_title), "青少年网球入门班");
        assertEquals("¥600.00", text(in(fromFeed, DETAIL, R.id.fragment_course_detail_total_money)));

        // an official message to a student names the order: the student's bar shows
        GetCourseBean.ItemsEntity message = new GetCourseBean.ItemsEntity();
        // The message needs a place_order, or getPlace_order() below would return nothing to set
        // an id on.
        message.setPlace_order(new GetCourseBean.ItemsEntity.PlaceOrderEntity());
        message.setDocument_id(1202);
        message.getPlace_order().setId(1202);
        CourseActivity student = open(CourseActivity.TYPE_FROM_OFFICIAL_MESSAGE_DETAIL, message);
        waitText(in(student, DETAIL, R.id.fragment_course_detail_title), "春季发球专项班");
        // The student's second bottom button offers confirming lesson 2, so one lesson is already
        // done.
        waitText(in(student, DETAIL, R.id.fragment_course_detail_mycourse_bottombar_button2), "完成第2次课");

        // a push to the coach names the course: the coach's screen shows
        TestServer.signIn("13800000002");
        Application app = RuntimeEnvironment.getApplication();
        // The category must be the app's package for the notification receiver to get the
        // broadcast.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"course\",\"document_id\":\"3\",\"role\":\"publisher\"}"));
        // Idling the main looper lets the receiver run and start the screen before the intent is
        // read.
        ShadowLooper.idleMainLooper();
        // The receiver starts the activity from the application context, so the intent is read
        // from the application's shadow.
        CourseActivity coach = open(org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());
        // The publisher fragment shows one enrolled student out of four places.
        waitText(in(coach, "myCoursePublisherFragment", R.id.fragment_mycourse_publisher_applynum), "已报名 1/4人");
    }
}
