/*
 * Drives AppointmentActivity under Robolectric against the test server's store: each test signs a
 * seeded user in by phone, opens the screen through the base's open(), waits for the list or
 * detail fragment to fill, then clicks rows and buttons and checks the Intent each click starts or
 * the rows the server wrote. Appointments made here come from the base's appointment() helper, a
 * copy of seeded appointment 1 inserted into the shared store, and orders from order(). Each
 * open() destroys the screen opened before it, so one test can walk several screens in turn. apply
 * and applyRefused share the path from opening an appointment to pressing its apply button.
 */
package cn.quavavio.quavavio.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.support.v4.view.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.calnezo.activity.ChatActivity;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.TestServer;
import cn.quavavio.quavavio.ui.AppointmentActivity;
import cn.quavavio.quavavio.ui.MapActivity;
import cn.quavavio.quavavio.ui.PayActivity;
import cn.quavavio.quavavio.ui.PlaceOrderActivity;
import cn.quavavio.quavavio.util.BaseApplication;

import android.view.LayoutInflater;

import cn.quavavio.quavavio.bean.DynamicsHotBean;
import cn.quavavio.quavavio.bean.GetActivityBean;
import cn.quavavio.quavavio.viewholder.DynamicHotAppViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/** The list near me, an appointment's detail, applying and paying. */
public class AppointmentBrowseTest extends AppointmentTestBase {

    /**
     * Tag under which in() finds the appointment detail fragment inside the activity; every detail
     * lookup in this class goes through it.
     */
    private static final String DETAIL = "appointmentDetailFragment";

    @Test
    public void listShowsTheAppointmentsNearMeNearestFirst() {
        // A null item opens the plain list; list() returns only once the adapter holds more than
        // one entry, so the first page has arrived.
        ListView list = list(open(AppointmentActivity.TYPE_APPOINTMENT, null));
        // row() searches by document id, so position 0 for seeded appointment 1 shows it sorts
        // nearest first.
        assertEquals(0, row(list, 1));
        // rowView asks the adapter for a fresh view at that position instead of reading an
        // on-screen child, so rows scrolled out of sight can be checked too.
        View row = rowView(list, 1);
        assertEquals("【2.0小时】3.0等级4人畅打", text(row.findViewById(R.id.item_appointment_list_text_title)));
        assertEquals("2/4", text(row.findViewById(R.id.item_appointment_list_text_people)));
        assertEquals("昌平网球公园", text(row.findViewById(R.id.item_appointment_list_text_place)));
        // from the app's location (its fallback point) to the court
        assertEquals("5.3公里", text(row.findViewById(R.id.item_appointment_list_distance)));
        // The price cell shows the minimum and maximum with two decimals, joined by a tilde.
        assertEquals("¥50.00~100.00", text(row.findViewById(R.id.item_appointment_list_text_price)));
        // a finished one comes last, marked
        assertEquals(list.getAdapter().getCount() - 2, row(list, 4));
        assertEquals(View.VISIBLE, rowView(list, 4).findViewById(R.id.item_list_appointment_invalid).getVisibility());
        // the protocol keeps the paging of the first page
        assertEquals(1, BaseApplication.getApplication().getSettingSP().getInt("appointment_index_maxpage", 0));
    }

    @Test
    public void detailShowsPhotosEnrolleesCourtAndTheOrganiser() {
        // Signs in a player who is not the organiser (the organiser's phone, checked below, ends
        // in 2), so the bottom bar offers the apply button.
        TestServer.signIn("13800000003");
        AppointmentActivity a = open(AppointmentActivity.TYPE_APPOINTMENT, null);
        // clickRow first resets the app's double-click guard, so a click right after another one
        // is not swallowed.
        clickRow(list(a), 1);
        // The detail loads asynchronously, so the title is polled until it shows instead of being
        // read at once.
        waitText(in(a, DETAIL, R.id.fragment_appointment_detail_title), "【2.0小时】3.0等级4人畅打");
        assertEquals("昌平网球公园", text(in(a, DETAIL, R.id.fragment_appointment_detail_court_name)));
        // The money line puts the price-type label in front of the same range the list row shows.
        assertEquals("AA制  ¥50.00~100.00", text(in(a, DETAIL, R.id.fragment_appointment_detail_total_money)));
        assertEquals("李教练", text(in(a, DETAIL, R.id.item_detail_appointment_publisher_name)));
        // The photo pager has one page, from the single photo of seeded appointment 1.
        assertEquals(1, ((ViewPager) in(a, DETAIL, R.id.fragment_appointment_detail_images)).getAdapter().getCount());
        // the organiser and the player who paid
        TestServer.waitUntil(() -> ((LinearLayout) in(a, DETAIL, R.id.fragment_appointment_detail_content_apply_people_avatar_holder)).getChildCount() == 2);
        assertEquals("2人", text(in(a, DETAIL, R.id.fragment_appointment_detail_content_apply_num_peoples)));
        assertEquals("报名", text(in(a, DETAIL, R.id.fragment_appointment_detail_appointment_bottombar_btn)));

        // Tapping the address starts MapActivity with the court's coordinates as extras; the
        // latitude is compared within 1e-6.
        in(a, DETAIL, R.id.fargment_appointment_detail_contyent_address).performClick();
        Intent map = started(a);
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(40.0712, map.getDoubleExtra("latitude", 0), 1e-6);
        in(a, DETAIL, R.id.item_detail_appointment_publisher_phone).performClick();
        // The organiser's phone button starts a dial Intent whose data is a tel: URI.
        assertEquals("tel:13800000002", started(a).getData().toString());
        in(a, DETAIL, R.id.item_detail_appointment_publisher_message).performClick();
        Intent chat = started(a);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The message button opens ChatActivity with the organiser's uid, 1002, as userId.
        assertEquals("1002", chat.getStringExtra("userId"));
        in(a, DETAIL, R.id.fragment_course_detail_share).performClick();
        // Share shows a fragment under its tag; the test only waits until it is present.
        TestServer.waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag("ADFSPD") != null);
    }

    @Test
    public void applyingPlacesAnOrderThatGoesToPayment() {
        // Organiser 1002, price type 1 with price 300, four places, starting in 48 hours, so
        // registration (start minus 6 hours) stays open for another 42 hours.
        JSONObject aa = appointment("1002", 1, 300, 4, 48 * HOUR);
        TestServer.signIn("13800000003");
        // The item carries only the document id, so the detail screen fetches everything else from
        // the server.
        AppointmentActivity a = open(AppointmentActivity.TYPE_FROM_TIME_LINE, item(aa));
        View apply = in(a, DETAIL, R.id.fragment_appointment_detail_appointment_bottombar_btn);
        waitText(apply, "报名");
        apply.performClick();
        Intent placeOrder = started(a);
        assertEquals(PlaceOrderActivity.class.getName(), placeOrder.getComponent().getClassName());
        // AA: half the total
        assertEquals("150.0", placeOrder.getStringExtra("price"));
        // The order is found in the store by the number passed to PlaceOrderActivity: it belongs
        // to the signed-in user 1003, is unpaid, and stores its price with two decimals, while the
        // extra is a float printed as "150.0".
        JSONObject order = TestServer.store().find("orders", "order_no", placeOrder.getStringExtra("order_no"));
        assertEquals("1003", order.getString("uid"));
        assertEquals(0, order.getIntValue("pay_status"));
        assertEquals("150.00", order.getString("price"));

        // PlaceOrderActivity is built from the very Intent the apply click started, so confirming
        // hands the same order number on to PayActivity.
        PlaceOrderActivity confirm = Robolectric.buildActivity(PlaceOrderActivity.class, placeOrder).setup().get();
        confirm.findViewById(R.id.activity_place_order_confirm).performClick();
        Intent pay = org.robolectric.Shadows.shadowOf(confirm).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(order.getString("order_no"), pay.getStringExtra(PayActivity.KEY_ORDER_NO));

        // back on the appointment the unpaid order goes straight to payment
        AppointmentActivity again = open(AppointmentActivity.TYPE_FROM_TIME_LINE, item(aa));
        View unpaid = in(again, DETAIL, R.id.fragment_appointment_detail_appointment_bottombar_btn);
        waitText(unpaid, "待支付");
        unpaid.performClick();
        assertEquals(order.getString("order_no"), started(again).getStringExtra(PayActivity.KEY_ORDER_NO));
    }

    @Test
    public void thePriceTypeChoosesTheWayToPayAndTheServerRefusesWhoMayNotApply() {
        TestServer.signIn("13800000003");
        // free: joined at once, the pay screen only shows the result
        JSONObject free = appointment("1002", 3, 0, 4, 48 * HOUR);
        // Price type 3 is free: the server records the order as paid (pay_status 1) at once, and
        // PayActivity is started with TYPE_FREE as its Intent type.
        Intent pay = apply(free);
        assertEquals(PayActivity.TYPE_FREE, pay.getType());
        assertEquals(1, TestServer.store().find("orders", "order_no", pay.getStringExtra(PayActivity.KEY_ORDER_NO)).getIntValue("pay_status"));
        // fixed: the whole fee
        assertEquals("80.0", apply(appointment("1002", 2, 80, 4, 48 * HOUR)).getStringExtra("price"));
        // the organiser himself, a full one, one whose registration has closed
        applyRefused(appointment("1003", 2, 80, 4, 48 * HOUR), "发布者不能报名");
        // Two places: the organiser plus the paid order of 1001 placed next fill both, as the
        // detail count of two people showed for appointment 1.
        JSONObject full = appointment("1002", 2, 80, 2, 48 * HOUR);
        order("1001", full, 1);
        applyRefused(full, "报名人数已满");
        // Starting in 3 hours puts the registration end 6 hours earlier, 3 hours in the past; the
        // button still reads apply and the server gives the refusal.
        applyRefused(appointment("1002", 2, 80, 4, 3 * HOUR), "报名已截止");
    }

    /**
     * Opens the appointment, waits for the apply button, clicks it and returns the Intent the
     * click started.
     */
    private static Intent apply(JSONObject appointment) {
        AppointmentActivity a = open(AppointmentActivity.TYPE_FROM_TIME_LINE, item(appointment));
        View apply = in(a, DETAIL, R.id.fragment_appointment_detail_appointment_bottombar_btn);
        waitText(apply, "报名");
        apply.performClick();
        return started(a);
    }

    /**
     * Like apply, but expects the given toast and no started activity; peekNextStartedActivity
     * reads without taking the Intent, so nothing is consumed.
     */
    private static void applyRefused(JSONObject appointment, String toast) {
        AppointmentActivity a = open(AppointmentActivity.TYPE_FROM_TIME_LINE, item(appointment));
        View apply = in(a, DETAIL, R.id.fragment_appointment_detail_appointment_bottombar_btn);
        waitText(apply, "报名");
        apply.performClick();
        waitToast(toast);
        assertTrue(org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity() == null);
    }

    @Test
    public void anAppointmentOpensFromAFeedCardAndFromOfficialMessages() {
        TestServer.signIn("13800000001");
        // a feed card (a profile's appointment tab shows the same card)
        AppointmentActivity list = open(AppointmentActivity.TYPE_APPOINTMENT, null);
        // The card is inflated with the list screen as its context, so its click starts an Intent
        // from that activity, which started(list) then picks up.
        DynamicHotAppViewHolder card = new DynamicHotAppViewHolder(LayoutInflater.from(list).inflate(R.layout.item_list_appointment, null));
        DynamicsHotBean.ItemsEntity feedItem = new DynamicsHotBean.ItemsEntity();
        // Document id 2 is the seeded second appointment; the card needs only its id and title to
        // open it.
        feedItem.setDocument_id("2");
        feedItem.setTitle("【2.0小时】3.5等级6人畅打");
        card.setItem(feedItem);
        card.itemView.performClick();
        AppointmentActivity fromFeed = open(started(list));
        waitText(in(fromFeed, DETAIL, R.id.fragment_appointment_detail_title), "【2.0小时】3.5等级6人畅打");
        // Appointment 2 has a fixed price, so the money line shows the fixed-price label and a
        // single amount.
        assertEquals("定额  ¥80.00", text(in(fromFeed, DETAIL, R.id.fragment_appointment_detail_total_money)));

        // an official message (or a push) to a participant names the order, the participant's bar shows
        GetActivityBean.ItemsEntity message = new GetActivityBean.ItemsEntity();
        // The message names order 1101 through place_order; the participant detail resolves that
        // order to seeded appointment 1, as the title check confirms.
        message.setPlace_order(new GetActivityBean.ItemsEntity.PlaceOrderEntity());
        message.setDocument_id(1101);
        message.getPlace_order().setId(1101);
        AppointmentActivity participant = open(AppointmentActivity.TYPE_FROM_OFFICIAL_MESSAGE_DETAIL, message);
        waitText(in(participant, DETAIL, R.id.fragment_appointment_detail_title), "【2.0小时】3.0等级4人畅打");
        waitText(in(participant, DETAIL, R.id.fragment_appointment_detail_myappointment_bottombar_button1), "取消报名");

        // one to the organiser names the appointment
        TestServer.signIn("13800000002");
        message.setDocument_id(1);
        // Signed in as the organiser, with document id 1 naming the appointment itself, the
        // publisher type opens the organiser's fragment, which counts two of four places.
        AppointmentActivity organiser = open(AppointmentActivity.TYPE_FROM_OFFICIAL_MESSAGE_PUBLISHER, message);
        waitText(in(organiser, "myAppointmentPublisherFragment", R.id.fragment_myappointment_publisher_applynum), "已报名 2/4人");
    }

    @Test
    public void aFeedCardShowsAnAfternoonStartInTwentyFourHourTime() {
        DynamicHotAppViewHolder card = new DynamicHotAppViewHolder(LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.item_list_appointment, null));
        DynamicsHotBean.ItemsEntity feedItem = new DynamicsHotBean.ItemsEntity();
        Calendar start = Calendar.getInstance();
        // clear() zeroes every field first, so seconds and milliseconds do not come from the
        // current time and the epoch value is exact.
        start.clear();
        start.set(2030, Calendar.MAY, 1, 14, 30);
        // The feed bean takes seconds, hence the division by 1000; the card must render 14:30, not
        // a 12-hour 02:30.
        feedItem.setStart_unixstamp(start.getTimeInMillis() / 1000);
        card.setItem(feedItem);
        assertEquals("2030-05-01 14:30", text(card.itemView.findViewById(R.id.item_appointment_list_text_time)));
    }

    @Test
    public void theListPagesWithTheTimestampOfItsFirstPage() {
        Store store = TestServer.store();
        List<Object> added = new ArrayList<>();
        try {
            // Eight extra appointments are moved into city 010 by setting city_code on the
            // returned row after insertion; their ids are kept so the finally block can delete
            // them.
            for (int i = 0; i < 8; i++) {
                JSONObject more = appointment("1003", 2, 80, 4, 48 * HOUR);
                more.put("city_code", "010");
                added.add(more.get("document_id"));
            }
            AppointmentActivity a = open(AppointmentActivity.TYPE_APPOINTMENT, null);
            ListView list = list(a);
            // Eleven entries: the first page's appointments plus the trailing entry that row()
            // skips.
            assertEquals(11, list.getAdapter().getCount());
            // made after the first page: not on the next one
            JSONObject later = appointment("1003", 2, 80, 4, 48 * HOUR);
            later.put("city_code", "010");
            // Created 100 seconds after now, so later than the timestamp the first page was
            // fetched with.
            later.put("created_at", Store.now() + 100);
            added.add(later.get("document_id"));
            // Asking for the view at position 10, the trailing entry, makes the list load its next
            // page.
            list.getAdapter().getView(10, null, list);
            // The next page adds two entries; polling waits for the response.
            TestServer.waitUntil(() -> list.getAdapter().getCount() == 13);
            assertEquals(-1, row(list, later.getIntValue("document_id")));
        } finally {
            for (Object id : added) {
                store.delete("activities", "document_id", id);
            }
        }
    }
}
