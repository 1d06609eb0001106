/*
 * Drives the "my appointments" side of AppointmentActivity against the test server's store, both
 * as a participant who holds an order and as the organiser. Each test inserts an appointment and
 * an order through the base helpers, signs in the user concerned, opens the list or an
 * official-message entry, and presses the bottom-bar or row buttons. It then checks the Intent
 * started, the text the screen settles on, and the fields the server changed on the stored order
 * or appointment rows, which the test holds directly. The booking's time relative to now (48 hours
 * ahead, 3 hours ahead, one hour past) and its pay status choose which buttons the screen shows.
 */
package cn.quavavio.quavavio.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.calnezo.activity.ChatActivity;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.TestServer;
import cn.quavavio.quavavio.bean.GetActivityBean;
import cn.quavavio.quavavio.ui.AppointmentActivity;
import cn.quavavio.quavavio.ui.PayActivity;

import de.greenrobot.event.EventBus;

import org.junit.Test;

/** My appointments, my booking as participant, an appointment I organise. */
public class MyAppointmentTest extends AppointmentTestBase {

    /**
     * Tag of the participant's detail fragment; the organiser's own appointment opens the fragment
     * tagged by ORGANISER instead.
     */
    private static final String DETAIL = "appointmentDetailFragment";
    private static final String ORGANISER = "myAppointmentPublisherFragment";

    @Test
    public void myAppointmentsListWhatIJoinedAndPublishedAndActFromTheRow() {
        // One unpaid booking starting in 48 hours and one paid booking that started an hour ago,
        // both for user 1001.
        JSONObject unpaid = order("1001", appointment("1002", 2, 80, 4, 48 * HOUR), 0);
        JSONObject started = order("1001", appointment("1002", 2, 80, 4, -HOUR), 1);
        TestServer.signIn("13800000001");
        AppointmentActivity a = open(AppointmentActivity.TYPE_MYAPPOINTMENT, null);
        ListView list = list(a);
        // Seeded appointment 4 has finished and appointment 1 is paid, so their rows show the
        // completed and paid hints.
        assertEquals("已完成", text(rowView(list, 4).findViewById(R.id.item_list_appointment_myappointment_pay_hint)));
        assertEquals("已支付", text(rowView(list, 1).findViewById(R.id.item_list_appointment_myappointment_pay_hint)));

        // On the unpaid row the action button reads pay and starts PayActivity with that order's
        // number.
        View pay = rowView(list, unpaid.getIntValue("document_id")).findViewById(R.id.item_list_appointment_myappointment_unpay_btn);
        assertEquals("支付", text(pay));
        pay.performClick();
        assertEquals(unpaid.getString("order_no"), started(a).getStringExtra(PayActivity.KEY_ORDER_NO));

        // The same button on the started, paid booking asks to confirm completion; the click
        // updates this row's hint and sets confirmed on the order.
        View row = rowView(list, started.getIntValue("document_id"));
        View confirm = row.findViewById(R.id.item_list_appointment_myappointment_unpay_btn);
        assertEquals("确认完成", text(confirm));
        confirm.performClick();
        waitText(row.findViewById(R.id.item_list_appointment_myappointment_pay_hint), "已完成");
        assertEquals(1, TestServer.store().find("orders", "order_no", started.getString("order_no")).getIntValue("confirmed"));
        // the rows leave the bus with the screen
        Object holder = list.getChildAt(0).getTag();
        assertTrue(EventBus.getDefault().isRegistered(holder));
        leaveShown();
        assertFalse(EventBus.getDefault().isRegistered(holder));
    }

    @Test
    public void anUnpaidBookingIsPaidOrCancelledAndThenItsRecordDeleted() {
        JSONObject booking = order("1003", appointment("1002", 2, 80, 4, 48 * HOUR), 0);
        int id = booking.getIntValue("document_id");
        TestServer.signIn("13800000003");
        AppointmentActivity a = open(AppointmentActivity.TYPE_MYAPPOINTMENT, null);
        // The participant's unpaid booking opens the detail with a cancel button and a pay button
        // beside it.
        clickRow(list(a), id);
        View first = in(a, DETAIL, R.id.fragment_appointment_detail_myappointment_bottombar_button1);
        waitText(first, "取消报名");
        View pay = in(a, DETAIL, R.id.fragment_appointment_detail_myappointment_bottombar_button2);
        assertEquals("支付", text(pay));
        pay.performClick();
        assertEquals(booking.getString("order_no"), started(a).getStringExtra(PayActivity.KEY_ORDER_NO));
        first.performClick();
        View hint = in(a, DETAIL, R.id.fragment_appointment_detail_myappointment_bottombar_hint);
        // Cancelling marks the order status 1 and the hint shows the booking is void; the third
        // button then offers to delete the record.
        waitText(hint, "约球已作废");
        assertEquals(1, TestServer.store().find("orders", "order_no", booking.getString("order_no")).getIntValue("status"));
        View third = in(a, DETAIL, R.id.fragment_appointment_detail_myappointment_bottombar_button3);
        assertEquals("删除记录", text(third));
        third.performClick();
        // Deleting returns to the list; polling waits until the row is gone and the order is
        // marked deleted.
        TestServer.waitUntil(() -> row(list(a), id) < 0);
        assertEquals(1, TestServer.store().find("orders", "order_no", booking.getString("order_no")).getIntValue("deleted"));
    }

    @Test
    public void aPaidBookingCancelledBeforeTheDeadlineIsRefunded() {
        JSONObject booking = order("1003", appointment("1002", 2, 80, 4, 48 * HOUR), 1);
        // signIn returns the user's stored row, so the balance the server refunds into it can be
        // read straight back.
        JSONObject user = TestServer.signIn("13800000003");
        user.put("balance", "0.00");
        AppointmentActivity a = open(AppointmentActivity.TYPE_MYAPPOINTMENT, null);
        clickRow(list(a), booking.getIntValue("document_id"));
        View cancel = in(a, DETAIL, R.id.fragment_appointment_detail_myappointment_bottombar_button1);
        waitText(cancel, "取消报名");
        cancel.performClick();
        waitText(in(a, DETAIL, R.id.fragment_appointment_detail_myappointment_bottombar_hint), "约球已作废");
        // The start is 48 hours away, so the cancel comes before the registration deadline 6 hours
        // before it, and the full 80.00 goes back to the balance.
        assertEquals("80.00", user.getString("balance"));
    }

    @Test
    public void afterTheStartAParticipantComplainsAndConfirmsCompletion() {
        // Started an hour ago and paid: the first button becomes a complaint and the third a
        // confirmation of completion.
        JSONObject booking = order("1003", appointment("1002", 2, 80, 4, -HOUR), 1);
        TestServer.signIn("13800000003");
        AppointmentActivity a = open(AppointmentActivity.TYPE_MYAPPOINTMENT, null);
        clickRow(list(a), booking.getIntValue("document_id"));
        View first = in(a, DETAIL, R.id.fragment_appointment_detail_myappointment_bottombar_button1);
        waitText(first, "投诉");
        first.performClick();
        // The complaint dialog is found by its tag; the text typed there is stored in
        // activity_complaints under the appointment's document id.
        View dialog = dialog(a, "complain");
        ((EditText) dialog.findViewById(R.id.dialog_teacher_cancel_course_input)).setText("场地没有灯");
        dialog.findViewById(R.id.dialog_teacher_cancel_course_confirm).performClick();
        waitToast("投诉已提交，我们会尽快处理");
        assertEquals("场地没有灯", TestServer.store().find("activity_complaints", "content_id", booking.get("document_id")).getString("content"));

        View third = in(a, DETAIL, R.id.fragment_appointment_detail_myappointment_bottombar_button3);
        assertEquals("确认完成", text(third));
        third.performClick();
        waitText(in(a, DETAIL, R.id.fragment_appointment_detail_myappointment_bottombar_hint), "约球已完成");
        assertEquals(1, TestServer.store().find("orders", "order_no", booking.getString("order_no")).getIntValue("confirmed"));
    }

    @Test
    public void theOrganiserCallsChatsWithTheEnrolleesAndCancels() {
        JSONObject mine = appointment("1002", 2, 80, 4, 48 * HOUR);
        order("1001", mine, 1);
        // The organiser's phone ends in 2, matching uid 1002, so the organiser fragment opens
        // instead of the participant detail.
        TestServer.signIn("13800000002");
        AppointmentActivity a = open(AppointmentActivity.TYPE_MYAPPOINTMENT, null);
        clickRow(list(a), mine.getIntValue("document_id"));
        waitText(in(a, ORGANISER, R.id.fragment_myappointment_publisher_applynum), "已报名 2/4人");
        ListView enrollees = (ListView) in(a, ORGANISER, R.id.fragment_myappointment_publisher_participation_group);
        // Two enrollees, the organiser and the paid player 1001; position 1 is the player whose
        // call and chat buttons are tried.
        assertEquals(2, enrollees.getAdapter().getCount());
        View player = enrollees.getAdapter().getView(1, null, enrollees);
        player.findViewById(R.id.item_list_chat_view_user_call).performClick();
        assertEquals("tel:13800000001", started(a).getData().toString());
        player.findViewById(R.id.item_list_chat_view_user_chat).performClick();
        assertEquals("1001", started(a).getStringExtra("userId"));
        in(a, ORGANISER, R.id.fragment_myappointment_publisher_group_message).performClick();
        Intent group = started(a);
        // The group message opens a chat of type 2 whose userId is the appointment's group id
        // instead of a user id.
        assertEquals(2, group.getIntExtra("chatType", 0));
        assertEquals(mine.getString("ease_mob_groupid"), group.getStringExtra("userId"));
        assertNotNull(a.getSupportFragmentManager().findFragmentById(R.id.fragment_myappointment_publisher_share_platform_container));

        View cancel = in(a, ORGANISER, R.id.fragment_myappointment_publisher_cancel_btn);
        cancel.performClick();
        // Cancelling asks for a reason in a dialog; the server then sets activity_status 3 and
        // keeps the reason on the appointment row.
        View dialog = dialog(a, "cancelappointment");
        ((EditText) dialog.findViewById(R.id.dialog_teacher_cancel_course_input)).setText("下雨");
        dialog.findViewById(R.id.dialog_teacher_cancel_course_confirm).performClick();
        waitText(cancel, "已取消");
        assertEquals(3, mine.getIntValue("activity_status"));
        assertEquals("下雨", mine.getString("cancel_reason"));
    }

    @Test
    public void afterTheStartTheOrganiserAsksToCompleteAndTheParticipantConfirms() {
        JSONObject mine = appointment("1002", 2, 80, 4, -HOUR);
        JSONObject booking = order("1001", mine, 1);
        TestServer.signIn("13800000002");
        AppointmentActivity a = open(AppointmentActivity.TYPE_MYAPPOINTMENT, null);
        clickRow(list(a), mine.getIntValue("document_id"));
        View complete = in(a, ORGANISER, R.id.fragment_myappointment_publisher_complete_btn);
        // Once the start has passed, the organiser may ask to complete: activity_status becomes 1
        // and the button waits for the participant.
        waitText(complete, "完成约球");
        complete.performClick();
        waitText(complete, "等待确认完成");
        assertEquals(1, mine.getIntValue("activity_status"));

        TestServer.signIn("13800000001");
        ListView list = list(open(AppointmentActivity.TYPE_MYAPPOINTMENT, null));
        View row = rowView(list, booking.getIntValue("document_id"));
        assertEquals("发起人请求完成约球", text(row.findViewById(R.id.item_list_appointment_myappointment_unpay_hint)));
        row.findViewById(R.id.item_list_appointment_myappointment_unpay_btn).performClick();
        // The participant's row shows the organiser's request; confirming it moves the appointment
        // to status 2.
        TestServer.waitUntil(() -> mine.getIntValue("activity_status") == 2);
    }

    @Test
    public void theBookingsStateChoosesTheBottomBar() {
        TestServer.signIn("13800000003");
        // booked, less than six hours before the start: too late to cancel, a complaint instead
        AppointmentActivity late = openBooking(order("1003", appointment("1002", 2, 80, 4, 3 * HOUR), 1));
        waitText(in(late, DETAIL, R.id.fragment_appointment_detail_myappointment_bottombar_button1), "投诉");
        assertEquals(View.GONE, in(late, DETAIL, R.id.fragment_appointment_detail_myappointment_bottombar_button3).getVisibility());
        // the organiser asked to complete
        JSONObject asked = appointment("1002", 2, 80, 4, -HOUR);
        // Status 1 is set on the stored appointment before its order is made, so the detail opens
        // already asked to complete.
        asked.put("activity_status", 1);
        waitText(in(openBooking(order("1003", asked, 1)), DETAIL, R.id.fragment_appointment_detail_myappointment_bottombar_button3), "完成约球");
        // the organiser cancelled
        JSONObject dissolved = appointment("1002", 2, 80, 4, 48 * HOUR);
        // Status 3 marks the appointment as cancelled by the organiser, and the bar shows only the
        // dissolved hint.
        dissolved.put("activity_status", 3);
        waitText(in(openBooking(order("1003", dissolved, 1)), DETAIL, R.id.fragment_appointment_detail_myappointment_bottombar_hint), "约球已解散");
    }

    /** The booking opened as an official message (or a push) to its participant names it: by the order. */
    private static AppointmentActivity openBooking(JSONObject booking) {
        // Only place_order's id is set, the order's own id, so the detail must find the
        // appointment through the order.
        GetActivityBean.ItemsEntity message = new GetActivityBean.ItemsEntity();
        message.setPlace_order(new GetActivityBean.ItemsEntity.PlaceOrderEntity());
        message.getPlace_order().setId(booking.getIntValue("id"));
        return open(AppointmentActivity.TYPE_FROM_OFFICIAL_MESSAGE_DETAIL, message);
    }
}
