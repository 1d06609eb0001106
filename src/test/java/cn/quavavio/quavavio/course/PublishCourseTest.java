/*
 * Drives CourseActivity through Robolectric against the test server, covering publishing a course,
 * modifying one that has students and recruiting again for one that has none. publishForm prepares
 * a coach who skips review and leaves the publish form open. The helpers choose, pickTime and
 * addTime then fill its dialogs and the weekly-time screen. Views are found under a fragment tag
 * and id. Results are checked both on screen and in the server's rows: the new row comes from
 * TestServer.store(), and the changes to an existing course are read from the JSONObject that
 * course(...) returned.
 */
package cn.quavavio.quavavio.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.TestServer;
import cn.quavavio.quavavio.ui.CourseActivity;
import cn.quavavio.quavavio.ui.WqjServerProtocolActivity;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.SPUtils;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Publishing a course, modifying or re-recruiting one. */
public class PublishCourseTest extends CourseTestBase {

    /**
     * Tag of the publish form. Recruiting again for a course without students reopens this same
     * form.
     */
    private static final String PUBLISH = "publishCourseFragment";
    /**
     * Tag of the screen that edits one weekly time: its days, hours and start.
     */
    private static final String ADD_TIME = "addCourseTimeFragment";

    /** The publish form of a coach (is_vip 3) whose courses need no review. */
    private static CourseActivity publishForm() {
        TestServer.signIn("13800000002");
        SPUtils.getUserInfoSP().edit().putString("vip", "3").putInt("publish_dismiss_audit", 1).commit();
        CourseActivity a = open(CourseActivity.TYPE_COURSE, null);
        list(a);
        a.findViewById(R.id.toolbar_publish_all_right).performClick();
        // The looked-up view is not used. The call only makes the form be there before the test
        // fills it.
        in(a, PUBLISH, R.id.fragment_publish_class_title);
        return a;
    }

    @Test
    public void aCourseIsPublishedThroughThePreviewAndThenShowsInTheList() throws Exception {
        CourseActivity a = publishForm();
        ((EditText) in(a, PUBLISH, R.id.fragment_publish_class_title)).setText("暑期少儿班");
        // Grade item 1 shows as "进阶" and is stored as level 2. Age item 0 shows as "12岁以下" and is
        // stored as for_people 1.
        choose(a, R.id.fragment_publish_class_select_course_by_grade, 1);
        choose(a, R.id.fragment_publish_class_select_course_by_age, 0);
        ((EditText) in(a, PUBLISH, R.id.fragment_publish_class_max_people)).setText("5");
        ((EditText) in(a, PUBLISH, R.id.fragment_publish_class_total_course_times)).setText("12");
        ((EditText) in(a, PUBLISH, R.id.fragment_publish_class_times)).setText("6");
        // The first course time is tomorrow, at the time the time picker offers.
        in(a, PUBLISH, R.id.fragment_publish_class_select_first_course_time).performClick();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        DatePickerDialog date = (DatePickerDialog) shown(a, "SPD");
        date.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        pickTime(a);

        // Wednesday is picked before Monday, yet the summary lists Monday first.
        addTime(a, "2", R.id.fragment_add_course_time_select_wednesday, R.id.fragment_add_course_time_select_monday);
        assertEquals("每周一、三", text(in(a, PUBLISH, R.id.include_course_time_select_schedule1_week)));

        in(a, PUBLISH, R.id.fragment_publish_class_select_court_click).performClick();
        ListView courts = (ListView) in(a, "selectCourt2CourseFragment", R.id.activity_select_court_listview);
        TestServer.waitUntil(() -> courts.getAdapter().getCount() == 4);
        courts.performItemClick(null, 2, 2);
        waitText(in(a, PUBLISH, R.id.fragment_publish_class_select_court), "国家网球中心");
        ((EditText) in(a, PUBLISH, R.id.fragment_publish_class_total_course_coast)).setText("900");
        ((EditText) in(a, PUBLISH, R.id.fragment_publish_class_course_des)).setText("周末小班教学");
        addPhoto(a, (GridView) in(a, PUBLISH, R.id.fragment_publish_class_grid_view));

        in(a, PUBLISH, R.id.fragment_publish_class_checkbox_hint_text).performClick();
        // Here the terms start a separate activity, unlike the modify form, which shows them in a
        // WebView fragment.
        assertEquals(WqjServerProtocolActivity.class.getName(), started(a).getComponent().getClassName());
        in(a, PUBLISH, R.id.fragment_publish_class_checkbox_hint_text_ll).performClick();

        in(a, PUBLISH, R.id.fragment_publish_class_btn_preview).performClick();
        String preview = "coursePublishPreviewFragment";
        waitText(in(a, preview, R.id.fragment_course_detail_title), "暑期少儿班");
        // 6 lessons and 12 total hours typed into the form give "6次课 共12.0个小时".
        assertEquals("6次课 共12.0个小时", text(in(a, preview, R.id.fragment_course_detail_total_times_and_hour)));
        assertEquals("进阶", text(in(a, preview, R.id.fragment_course_detail_mark_grade)));
        assertEquals("12岁以下", text(in(a, preview, R.id.fragment_course_detail_mark_forpeople)));
        in(a, preview, R.id.fragment_course_detail_course_bottombar_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        in(a, "publishCourseSuccessFragment", R.id.fragment_publish_course_success_share_copy).performClick();

        List<JSONObject> mine = TestServer.store().where("courses", "uid", "1002");
        JSONObject published = mine.get(mine.size() - 1);
        assertEquals("暑期少儿班", published.getString("title"));
        // Index 1 of the grade dialog is stored as level 2, and age index 0 as for_people 1.
        assertEquals(2, published.getIntValue("level"));
        assertEquals(1, published.getIntValue("for_people"));
        assertEquals(6, published.getIntValue("total_course"));
        assertEquals("国家网球中心", published.getString("location_name"));
        assertEquals(900f, published.getFloatValue("price"), 0);
        // The single weekly time's first element joins its days in order, Monday (1) and Wednesday
        // (3), into "13", whichever was picked first.
        assertEquals("13", published.getJSONArray("class_schedule").getJSONArray(0).getString(0));
        assertEquals(1, published.getJSONArray("class_schedule").size());
        // The photo was uploaded to the test server, so its URL lies under root()/files/.
        assertTrue(published.getJSONArray("images").getJSONObject(0).getString("url").startsWith(TestServer.root() + "/files/"));
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(AppContent.SHARE_COURSE + published.getString("document_id"), clipboard.getText().toString());
        // one more: back from its form shows the published course's preview, which publishes it no more
        in(a, "publishCourseSuccessFragment", R.id.fragment_publish_course_success_republish_btn).performClick();
        a.onBackPressed();
        Dialog asked = ShadowDialog.getLatestDialog();
        in(a, preview, R.id.fragment_course_detail_course_bottombar_btn).performClick();
        // Same check as for appointments: the preview reached by going back raises no new
        // confirmation dialog, so the course is not published twice.
        assertSame(asked, ShadowDialog.getLatestDialog());

        a.findViewById(R.id.toolbar_publish_all_back).performClick();
        ((SwipeRefreshLayout.OnRefreshListener) a.getSupportFragmentManager().findFragmentByTag("filterCourseFragment")).onRefresh();
        // Refreshing the filter fragment by hand reloads the list. The wait ends once the new
        // course has a row.
        TestServer.waitUntil(() -> row(list(a), published.getIntValue("document_id")) >= 0);
    }

    @Test
    public void theFormNamesWhatIsMissing() {
        CourseActivity a = publishForm();
        View publish = in(a, PUBLISH, R.id.fragment_publish_class_btn_publish);
        // Each click names only the first gap, in this order: terms, title, grade, number of
        // lessons, first start time. Age, people and total hours are filled before the lesson
        // count is checked, so they raise no toast here.
        publish.performClick();
        waitToast("需同意网球家条款");
        in(a, PUBLISH, R.id.fragment_publish_class_checkbox_hint_text_ll).performClick();
        publish.performClick();
        waitToast("请输入培训标题");
        ((EditText) in(a, PUBLISH, R.id.fragment_publish_class_title)).setText("暑期少儿班");
        publish.performClick();
        waitToast("请选择培训等级");
        choose(a, R.id.fragment_publish_class_select_course_by_grade, 0);
        choose(a, R.id.fragment_publish_class_select_course_by_age, 1);
        ((EditText) in(a, PUBLISH, R.id.fragment_publish_class_max_people)).setText("5");
        ((EditText) in(a, PUBLISH, R.id.fragment_publish_class_total_course_times)).setText("12");
        publish.performClick();
        waitToast("请输入培训次数");
        ((EditText) in(a, PUBLISH, R.id.fragment_publish_class_times)).setText("6");
        publish.performClick();
        waitToast("请选择首次培训开始时间");
    }

    @Test
    public void aWeeklyTimeNeedsADayAtMostEightHoursAndAStart() {
        CourseActivity a = publishForm();
        in(a, PUBLISH, R.id.fragment_publish_class_add_a_time).performClick();
        View back = a.findViewById(R.id.toolbar_publish_all_back);
        // This first click selects Friday. The second click at the Friday view deselects it,
        // leaving only the day check to fail.
        in(a, ADD_TIME, R.id.fragment_add_course_time_select_friday).performClick();
        ((EditText) in(a, ADD_TIME, R.id.fragment_add_course_time_select_hour)).setText("9");
        back.performClick();
        // Hours are checked before the start and the days, so 9 is refused with Friday chosen and
        // no start yet.
        waitToast("课时数应该为 1 ~ 8");
        ((EditText) in(a, ADD_TIME, R.id.fragment_add_course_time_select_hour)).setText("1.5");
        back.performClick();
        waitToast("请选择培训开始时间");
        in(a, ADD_TIME, R.id.fragment_add_course_time_select_friday).performClick();
        in(a, ADD_TIME, R.id.fragment_add_course_time_select_start_time_click).performClick();
        pickTime(a);
        back.performClick();
        // The hours (1.5) and start now pass, and no day is chosen, so the screen stays open.
        waitToast("请选择至少一天");
        assertTrue(a.getSupportFragmentManager().findFragmentByTag(ADD_TIME).isVisible());
        // the end follows from the start and the hours
        in(a, ADD_TIME, R.id.fragment_add_course_time_select_sunday).performClick();
        back.performClick();
        View time = in(a, PUBLISH, R.id.include_course_time_select_schedule1_time);
        TestServer.waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag(PUBLISH).isVisible());
        String[] startEnd = text(time).split(" - ");
        String[] start = startEnd[0].split(":");
        // The end is the start plus 1.5 hours, wrapping at midnight: a start of 23:00 gives 1380 +
        // 90 = 1470, and 1470 mod 1440 = 30, shown as "00:30".
        int end = (Integer.parseInt(start[0]) * 60 + Integer.parseInt(start[1]) + 90) % (24 * 60);
        assertEquals(String.format("%02d:%02d", end / 60, end % 60), startEnd[1]);
        assertEquals("每周日", text(in(a, PUBLISH, R.id.include_course_time_select_schedule1_week)));
    }

    @Test
    public void withStudentsTheCoachModifiesTheCourseAndAddsAPhoto() throws Exception {
        JSONObject mine = course("1002", 4, 48 * HOUR);
        // User 1001 holds an order on 1002's course, so modify opens the limited modify form.
        order("1001", mine, 1, 0);
        TestServer.signIn("13800000002");
        CourseActivity a = open(CourseActivity.TYPE_MYCOURSE, null);
        clickRow(list(a), mine.getIntValue("document_id"));
        in(a, "myCoursePublisherFragment", R.id.fragment_mycourse_publisher_modify_click).performClick();
        String modify = "modifyCourseFragment";
        waitText(in(a, modify, R.id.fragment_modify_class_select_court), "昌平网球公园");
        assertEquals("每周六", text(in(a, modify, R.id.include_course_time_select_schedule1_week)));
        ((EditText) in(a, modify, R.id.fragment_modify_class_course_des)).setText("改到晚上上课");
        addPhoto(a, (GridView) in(a, modify, R.id.fragment_modify_class_grid_view));
        in(a, modify, R.id.fragment_modify_class_checkbox_hint_text).performClick();
        WebView terms = (WebView) in(a, "wQJServerProtocol2CourseFragment", R.id.fragment_wqjserver_protocol_webview);
        assertEquals(AppContent.WQJ_SERVER_PROTOCOL, shadowOf(terms).getLastLoadedUrl());
        a.findViewById(R.id.toolbar_publish_all_back).performClick();
        in(a, modify, R.id.fragment_modify_class_checkbox_hint_text_ll).performClick();
        in(a, modify, R.id.fragment_modify_class_btn_publish).performClick();
        waitText(a.findViewById(R.id.toolbar_publish_all_title), "提交成功");
        assertEquals("改到晚上上课", mine.getString("introduction"));
        // Two images: the course's own plus the added photo.
        assertEquals(2, mine.getJSONArray("images").size());
    }

    @Test
    public void withoutStudentsTheCoachRecruitsAgainThroughThePreviewUpToSevenWeeklyTimes() {
        JSONObject mine = course("1002", 4, 48 * HOUR);
        JSONArray times = new JSONArray();
        // Seven weekly times, days "1" to "7", all 09:00 to 10:00, set on the row before the
        // screen loads it. The seventh shows as "每周日".
        for (int day = 1; day <= 7; day++) {
            times.add(new JSONArray().fluentAdd("" + day).fluentAdd("09:00").fluentAdd("10:00"));
        }
        mine.put("class_schedule", times);
        TestServer.signIn("13800000002");
        CourseActivity a = open(CourseActivity.TYPE_MYCOURSE, null);
        clickRow(list(a), mine.getIntValue("document_id"));
        in(a, "myCoursePublisherFragment", R.id.fragment_mycourse_publisher_modify_click).performClick();
        waitText(in(a, PUBLISH, R.id.fragment_publish_class_select_court), "昌平网球公园");
        assertEquals("每周日", text(in(a, PUBLISH, R.id.include_course_time_select_schedule7_week)));
        in(a, PUBLISH, R.id.fragment_publish_class_add_a_time).performClick();
        // With seven times, adding another is refused. Cancelling the seventh leaves six, which
        // the server then stores.
        waitToast("最多添加7个上课时间");
        // one time less, more students
        in(a, PUBLISH, R.id.include_course_time_select_schedule7_cancel).performClick();
        ((EditText) in(a, PUBLISH, R.id.fragment_publish_class_max_people)).setText("8");
        in(a, PUBLISH, R.id.fragment_publish_class_checkbox_hint_text_ll).performClick();
        in(a, PUBLISH, R.id.fragment_publish_class_btn_preview).performClick();
        // its photo is on the server already: nothing to upload
        in(a, "coursePublishPreviewFragment", R.id.fragment_course_detail_course_bottombar_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitText(a.findViewById(R.id.toolbar_publish_all_title), "提交成功");
        assertEquals(8, mine.getIntValue("max_student"));
        assertEquals(6, mine.getJSONArray("class_schedule").size());
        // The existing photo is kept as it is, so the course still has one image.
        assertEquals(1, mine.getJSONArray("images").size());
    }

    @Test
    public void aWeeklyTimeOfNoHoursIsRefused() {
        CourseActivity a = publishForm();
        in(a, PUBLISH, R.id.fragment_publish_class_add_a_time).performClick();
        in(a, ADD_TIME, R.id.fragment_add_course_time_select_friday).performClick();
        ((EditText) in(a, ADD_TIME, R.id.fragment_add_course_time_select_hour)).setText("0");
        in(a, ADD_TIME, R.id.fragment_add_course_time_select_start_time_click).performClick();
        pickTime(a);
        a.findViewById(R.id.toolbar_publish_all_back).performClick();
        // Zero hours gets the same message as 9: both ends of 1 to 8 are enforced.
        waitToast("课时数应该为 1 ~ 8");
    }

    @Test
    public void thePreviewNamesTheCourtAndThenItsAddress() {
        CourseActivity a = recruitAgainToThePreview(course("1002", 4, 48 * HOUR));
        String preview = "coursePublishPreviewFragment";
        waitText(in(a, preview, R.id.fragment_course_detail_court_name), "昌平网球公园");
        // The preview shows the court's name and, below it, its address.
        assertEquals("北京市昌平区回龙观西大街18号", text(in(a, preview, R.id.fragment_course_detail_court_address)));
    }

    @Test
    public void recruitingAgainKeepsTheProvinceName() {
        JSONObject mine = course("1002", 4, 48 * HOUR);
        CourseActivity a = recruitAgainToThePreview(mine);
        in(a, "coursePublishPreviewFragment", R.id.fragment_course_detail_course_bottombar_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitText(a.findViewById(R.id.toolbar_publish_all_title), "提交成功");
        assertEquals("北京市", mine.getString("province"));
        // Recruiting again must send back the course's province and province code unchanged.
        assertEquals("110000", mine.getString("province_code"));
    }

    /** The coach's course without students, recruited again as it is: its preview. */
    private static CourseActivity recruitAgainToThePreview(JSONObject mine) {
        // Signs in the coach (1002), opens their course list, and goes from the course through
        // modify to the publish form. It ticks the terms and opens the preview, with the course
        // left as it is.
        TestServer.signIn("13800000002");
        CourseActivity a = open(CourseActivity.TYPE_MYCOURSE, null);
        clickRow(list(a), mine.getIntValue("document_id"));
        in(a, "myCoursePublisherFragment", R.id.fragment_mycourse_publisher_modify_click).performClick();
        waitText(in(a, PUBLISH, R.id.fragment_publish_class_select_court), "昌平网球公园");
        in(a, PUBLISH, R.id.fragment_publish_class_checkbox_hint_text_ll).performClick();
        in(a, PUBLISH, R.id.fragment_publish_class_btn_preview).performClick();
        return a;
    }

    /** Picks the item of the form's choice dialog (grade or age). */
    private static void choose(CourseActivity a, int row, int item) {
        // Opens the form's choice dialog and clicks the item at the given index.
        in(a, PUBLISH, row).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
    }

    /** Accepts the time picker, at the time it offers (now). */
    private static void pickTime(CourseActivity a) {
        // Waits until the picker leaves the platform fragment manager, so a later shown(a, "STD")
        // finds a new picker.
        shown(a, "STD").getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        TestServer.waitUntil(() -> a.getFragmentManager().findFragmentByTag("STD") == null);
    }

    /** Adds a weekly time on the days, of the hours, starting now; back on the form. */
    private static void addTime(CourseActivity a, String hours, int... days) {
        in(a, PUBLISH, R.id.fragment_publish_class_add_a_time).performClick();
        // Each click toggles a day, so passing the same day twice leaves it unchosen.
        for (int day : days) {
            in(a, ADD_TIME, day).performClick();
        }
        ((EditText) in(a, ADD_TIME, R.id.fragment_add_course_time_select_hour)).setText(hours);
        in(a, ADD_TIME, R.id.fragment_add_course_time_select_start_time_click).performClick();
        pickTime(a);
        a.findViewById(R.id.toolbar_publish_all_back).performClick();
        // Back from the weekly-time screen is only accepted when the time is valid. The wait ends
        // once the publish form is visible again.
        TestServer.waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag(PUBLISH).isVisible());
    }
}
