/*
 * Drives AppointmentActivity through Robolectric against the test server. Each test signs in a
 * seeded user and opens the screen, then fills the publish or modify form by clicking views found
 * under a fragment tag and id. It checks what the screens show and what the server stored. The
 * publish test reads its new row from TestServer.store(). The modify tests read the changed fields
 * from the same JSONObject that appointment(...) returned, after the save. pickTimes fills the
 * publish form's start and end in that order, each through a date picker followed by a time
 * picker.
 */
package cn.quavavio.quavavio.appointment;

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

import com.alibaba.fastjson.JSONObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.TestServer;
import cn.quavavio.quavavio.customview.NestRadioGroup;
import cn.quavavio.quavavio.ui.AppointmentActivity;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.SPUtils;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Publishing an appointment, modifying or re-publishing one. */
public class PublishAppointmentTest extends AppointmentTestBase {

    /**
     * Tag of the publish form fragment. An appointment without enrollees is also reopened for
     * modifying under this tag, as the last test shows.
     */
    private static final String PUBLISH = "publishAppointmentFragment";

    @Test
    public void anAppointmentIsPublishedThroughThePreviewAndThenShowsInTheList() throws Exception {
        // Must come before open(), so the screen loads as this user. The published row is later
        // looked up under uid 1001.
        TestServer.signIn("13800000001");
        // a user whose appointments need no review gets the success page that shares
        SPUtils.getUserInfoSP().edit().putInt("publish_dismiss_audit", 1).commit();
        AppointmentActivity a = open(AppointmentActivity.TYPE_APPOINTMENT, null);
        list(a);
        a.findViewById(R.id.toolbar_publish_all_right).performClick();
        pickTimes(a);
        in(a, PUBLISH, R.id.fragment_publish_appointment_select_court_click).performClick();
        ListView courts = (ListView) in(a, "selectCourt2AppointmentFragment", R.id.activity_select_court_listview);
        // The courts arrive from the server on another thread, so the test waits until the adapter
        // holds four rows. Clicking position 2 then picks the third court, whose name the form
        // must show.
        TestServer.waitUntil(() -> courts.getAdapter().getCount() == 4);
        courts.performItemClick(null, 2, 2);
        waitText(in(a, PUBLISH, R.id.fragment_publish_appointment_select_court), "国家网球中心");

        in(a, PUBLISH, R.id.fragment_publish_appointment_activity_coast_click).performClick();
        NestRadioGroup fees = (NestRadioGroup) in(a, "appointmentCoastFragment", R.id.fragment_appointment_coast_nestradiogroup);
        // The radio button with id 1 is the AA choice, which needs the total money typed below.
        // Back then returns to the form, which shows 200 as "AA制 200.0".
        fees.findViewById(1).performClick();
        ((EditText) in(a, "appointmentCoastFragment", R.id.fragment_appointment_coast_aa_total_money)).setText("200");
        a.findViewById(R.id.toolbar_publish_all_back).performClick();
        waitText(in(a, PUBLISH, R.id.fragment_publish_appointment_activity_coast), "AA制 200.0");

        ((EditText) in(a, PUBLISH, R.id.fragment_publish_appointment_max_people)).setText("4");
        // Item 2 of the grade dialog turns up in the preview title as "NTRP 3.5" and on the server
        // as "3.5等级".
        in(a, PUBLISH, R.id.fragment_publish_appointment_skill_grade_click).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        ((EditText) in(a, PUBLISH, R.id.fragment_publish_appointment_input_des)).setText("周末来打球");
        addPhoto(a, (GridView) in(a, PUBLISH, R.id.fragment_publish_appointment_grid_view));

        // The hint text opens the terms in a fragment whose WebView loads the protocol URL. Only
        // the row around it (the _ll view) ticks the agreement.
        in(a, PUBLISH, R.id.fragment_publish_appointment_checkbox_hint_text).performClick();
        WebView terms = (WebView) in(a, "wQJServerProtocol2AppointmentFragment", R.id.fragment_wqjserver_protocol_webview);
        assertEquals(AppContent.WQJ_SERVER_PROTOCOL, shadowOf(terms).getLastLoadedUrl());
        a.findViewById(R.id.toolbar_publish_all_back).performClick();
        in(a, PUBLISH, R.id.fragment_publish_appointment_checkbox_hint_text_ll).performClick();

        in(a, PUBLISH, R.id.fragment_publish_appointment_btn_preview).performClick();
        String preview = "appointmentPublishPreviewFragment";
        // The start is tomorrow and the end the day after, at the same time, so the span is 24.0
        // hours. With grade 3.5 and 4 people, this gives the title shown.
        waitText(in(a, preview, R.id.fragment_appointment_detail_title), "24.0小时约球 NTRP 3.5 4人");
        assertEquals("50.0 ~ 100.0", text(in(a, preview, R.id.fragment_appointment_detail_total_money)));
        in(a, preview, R.id.fragment_appointment_detail_appointment_bottombar_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        in(a, "publishAppointmentSuccessFragment", R.id.fragment_publish_course_success_share_copy).performClick();

        List<JSONObject> mine = TestServer.store().where("activities", "uid", "1001");
        // The last of user 1001's activities is taken as the one this test published.
        JSONObject published = mine.get(mine.size() - 1);
        assertEquals("【24.0小时】3.5等级4人畅打", published.getString("title"));
        assertEquals("周末来打球", published.getString("introduction"));
        assertEquals("国家网球中心", published.getString("location_name"));
        assertEquals(200f, published.getFloatValue("price"), 0);
        // The photo was uploaded to the test server, so its URL lies under root()/files/.
        assertTrue(published.getString("image").startsWith(TestServer.root() + "/files/"));
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(AppContent.SHARE_ACTIVITY + published.getString("document_id"), clipboard.getText().toString());
        // one more: back from its form shows the published appointment's preview, which publishes it no more
        in(a, "publishAppointmentSuccessFragment", R.id.fragment_publish_course_success_republish_btn).performClick();
        a.onBackPressed();
        // The dialog from the first publish is still the latest. If tapping the re-shown preview's
        // button raised a new dialog, assertSame would fail, so this proves it is not offered for
        // publishing again.
        Dialog asked = ShadowDialog.getLatestDialog();
        in(a, preview, R.id.fragment_appointment_detail_appointment_bottombar_btn).performClick();
        assertSame(asked, ShadowDialog.getLatestDialog());

        a.findViewById(R.id.toolbar_publish_all_back).performClick();
        ((SwipeRefreshLayout.OnRefreshListener) a.getSupportFragmentManager().findFragmentByTag("filterAppointmentFragment")).onRefresh();
        // Refreshing the list fragment by hand reloads it. The wait ends once the new document_id
        // has a row.
        TestServer.waitUntil(() -> row(list(a), published.getIntValue("document_id")) >= 0);
    }

    @Test
    public void theFormNamesWhatIsMissing() {
        TestServer.signIn("13800000001");
        AppointmentActivity a = open(AppointmentActivity.TYPE_APPOINTMENT, null);
        list(a);
        a.findViewById(R.id.toolbar_publish_all_right).performClick();
        View publish = in(a, PUBLISH, R.id.fragment_publish_appointment_btn_publish);
        // Publish names only the first missing item, in a fixed order: terms, then start time,
        // then court. So each step fills just that item before clicking again.
        publish.performClick();
        waitToast("需同意网球家条款");
        in(a, PUBLISH, R.id.fragment_publish_appointment_checkbox_hint_text_ll).performClick();
        publish.performClick();
        waitToast("请选择开始时间");
        pickTimes(a);
        publish.performClick();
        waitToast("请选择畅打球场");
        // the fee screen wants an amount for AA
        in(a, PUBLISH, R.id.fragment_publish_appointment_activity_coast_click).performClick();
        ((NestRadioGroup) in(a, "appointmentCoastFragment", R.id.fragment_appointment_coast_nestradiogroup)).findViewById(1).performClick();
        a.findViewById(R.id.toolbar_publish_all_back).performClick();
        waitToast("请输入金额");
        // With AA chosen and no amount, back is refused and the fee screen stays visible.
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("appointmentCoastFragment").isVisible());
    }

    @Test
    public void aFeeOfOnlyADotAsksForAnAmount() {
        TestServer.signIn("13800000001");
        AppointmentActivity a = open(AppointmentActivity.TYPE_APPOINTMENT, null);
        list(a);
        a.findViewById(R.id.toolbar_publish_all_right).performClick();
        in(a, PUBLISH, R.id.fragment_publish_appointment_activity_coast_click).performClick();
        ((NestRadioGroup) in(a, "appointmentCoastFragment", R.id.fragment_appointment_coast_nestradiogroup)).findViewById(1).performClick();
        ((EditText) in(a, "appointmentCoastFragment", R.id.fragment_appointment_coast_aa_total_money)).setText(".");
        // A lone "." is text but no amount, so it gets the same toast as an empty field.
        a.findViewById(R.id.toolbar_publish_all_back).performClick();
        waitToast("请输入金额");
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("appointmentCoastFragment").isVisible());
    }

    @Test
    public void withEnrolleesTheOrganiserModifiesTheAppointmentAndAddsAPhoto() throws Exception {
        // User 1002 organises the appointment and 1001 holds an order on it. With an enrollee,
        // modify opens the modify form instead of the publish form.
        JSONObject mine = appointment("1002", 2, 80, 4, 48 * HOUR);
        order("1001", mine, 1);
        TestServer.signIn("13800000002");
        AppointmentActivity a = open(AppointmentActivity.TYPE_MYAPPOINTMENT, null);
        clickRow(list(a), mine.getIntValue("document_id"));
        in(a, "myAppointmentPublisherFragment", R.id.fragment_myappointment_publisher_modify_click).performClick();
        String modify = "modifyAppointmentFragment";
        waitText(in(a, modify, R.id.fragment_modify_appointment_select_court), "昌平网球公园");
        ((EditText) in(a, modify, R.id.fragment_modify_appointment_input_des)).setText("改到晚上七点");
        addPhoto(a, (GridView) in(a, modify, R.id.fragment_modify_appointment_grid_view));
        in(a, modify, R.id.fragment_modify_appointment_checkbox_hint_text_ll).performClick();
        in(a, modify, R.id.fragment_modify_appointment_btn_publish).performClick();
        waitText(a.findViewById(R.id.toolbar_publish_all_title), "提交成功");
        assertEquals("改到晚上七点", mine.getString("introduction"));
        // Two images: the one the appointment had plus the photo added here.
        assertEquals(2, mine.getJSONArray("images").size());
    }

    @Test
    public void withoutEnrolleesTheOrganiserRepublishesItThroughThePreview() {
        // No order exists, so modify reopens the full publish form, filled in from the row (a zero
        // fee shows as "免费").
        JSONObject mine = appointment("1002", 3, 0, 4, 48 * HOUR);
        TestServer.signIn("13800000002");
        AppointmentActivity a = open(AppointmentActivity.TYPE_MYAPPOINTMENT, null);
        clickRow(list(a), mine.getIntValue("document_id"));
        in(a, "myAppointmentPublisherFragment", R.id.fragment_myappointment_publisher_modify_click).performClick();
        waitText(in(a, PUBLISH, R.id.fragment_publish_appointment_activity_coast), "免费");
        ((EditText) in(a, PUBLISH, R.id.fragment_publish_appointment_max_people)).setText("6");
        in(a, PUBLISH, R.id.fragment_publish_appointment_checkbox_hint_text_ll).performClick();
        in(a, PUBLISH, R.id.fragment_publish_appointment_btn_preview).performClick();
        // its photo is on the server already: nothing to upload
        in(a, "appointmentPublishPreviewFragment", R.id.fragment_appointment_detail_appointment_bottombar_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitText(a.findViewById(R.id.toolbar_publish_all_title), "提交成功");
        assertEquals(6, mine.getIntValue("max_people"));
        // The title is rebuilt from the changed people count, 6, while the hours and grade come
        // from the existing row.
        assertEquals("【2.0小时】3.0等级6人畅打", mine.getString("title"));
        assertEquals(1, mine.getJSONArray("images").size());
    }

    /** Start tomorrow and end the day after, at the time the pickers offer (now). */
    private static void pickTimes(AppointmentActivity a) {
        // The calendar starts at today and gains one day per round: the start is tomorrow (SPD)
        // and the end the day after (EPD), both at the time the picker offers.
        Calendar day = Calendar.getInstance();
        for (String tag : new String[]{"SPD", "EPD"}) {
            day.add(Calendar.DAY_OF_MONTH, 1);
            in(a, PUBLISH, "SPD".equals(tag) ? R.id.fragment_publish_appointment_start_time_click
                    : R.id.fragment_publish_appointment_end_time_click).performClick();
            DatePickerDialog date = (DatePickerDialog) shown(a, tag);
            date.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            date.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
            shown(a, "STD").getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
            // The time picker lives in the platform fragment manager. Waiting for it to be removed
            // keeps the next round from finding this round's picker under "STD".
            TestServer.waitUntil(() -> a.getFragmentManager().findFragmentByTag("STD") == null);
        }
    }
}
