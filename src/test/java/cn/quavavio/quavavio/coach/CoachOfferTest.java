/*
 * Exercises the private-coach screens under Robolectric against TestServer: the list of offers
 * sorted by distance with paging and pull-to-refresh, the search screen, one offer's detail page,
 * and booking a lesson pack through to the pay screen. Offers and users are put in the store by
 * inherited helpers such as signInNew and offer, and the tests read the store back to check what
 * the app sent. Navigation is checked on the intent an activity started, so the next screen need
 * not run. offerScreen waits until the offer's header name is filled in, which every detail test
 * needs before reading the page.
 */
package cn.quavavio.quavavio.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.TestServer;
import cn.quavavio.quavavio.adapter.LoadMoreAdapter;
import cn.quavavio.quavavio.bean.PrivateTeacherBean;
import cn.quavavio.quavavio.ui.MapActivity;
import cn.quavavio.quavavio.ui.PayActivity;
import cn.quavavio.quavavio.ui.PrivateTeacherDetailActivity;
import cn.quavavio.quavavio.ui.PrivateTeacherListActivity;
import cn.quavavio.quavavio.ui.SearchPTActivity;
import cn.quavavio.quavavio.ui.SignInActivity;
import cn.quavavio.quavavio.util.BaseApplication;

import in.srain.cube.views.ptr.PtrFrameLayoutWithSearchBar;
import in.srain.cube.views.ptr.PtrHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import stubserver.Store;

/** Coaches near me, search, a coach's offer, booking lessons. */
public class CoachOfferTest extends CoachTestBase {

    /**
     * Opens the detail screen in type "6", the same type a tapped list row starts, for the offer
     * with this id.
     */
    private PrivateTeacherDetailActivity offerScreen(String id) {
        PrivateTeacherDetailActivity d = open(PrivateTeacherDetailActivity.class,
                PrivateTeacherDetailActivity.getStartIntent("6", id, null, 0, 0, null));
        // The header name fills in only after the offer loads, so an empty name means the page is
        // not ready.
        TestServer.waitUntil(() -> !text(root(d), R.id.fragment_private_teacher_header_username).isEmpty());
        return d;
    }

    @Test
    public void coachesNearMeNearestFirstPagedRefreshedAndSearched() {
        // Tops the store up to 12 offers with distant coaches so the list needs a second page;
        // when 12 are already there nothing is added.
        while (TestServer.store().list("private_teachers").size() < 12) {
            offer(signInNew("远方教练"));
        }
        Store store = TestServer.store();
        PrivateTeacherListActivity a = open(PrivateTeacherListActivity.class, PrivateTeacherListActivity.createStartIntent("4"));
        RecyclerView list = a.findViewById(R.id.fragment_base_ptr_recycler_recycler_view);
        // More than 10 rows means the first page is in.
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() > 10);
        list.scrollToPosition(10);
        // the second page comes as the end of the first comes in sight
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == store.list("private_teachers").size() + 1);
        list.scrollToPosition(0);
        // After scrolling back, row 1 must be bound before its views are read.
        TestServer.waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // Rows are ordered nearest first: 5.3km, then 25.7km.
        assertEquals("李教练", text(first, R.id.item_list_private_teacher_text_username));
        assertEquals("5.3km", text(first, R.id.item_list_private_teacher_text_distance));
        assertEquals("昌平网球公园", text(first, R.id.item_list_private_teacher_text_position));
        assertEquals("25.7km", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.item_list_private_teacher_text_distance));

        // pulled down, the list shows an offer added since, here the nearest
        JSONObject near = offer(signInNew("隔壁教练"));
        // Moving the new offer to these coordinates (longitude first, then latitude) makes it
        // nearer than 李教练; the object is changed in place in the store.
        near.getJSONObject("location").put("coordinates", new JSONArray(Arrays.asList(116.284066, 40.118931)));
        // The finally block removes the added offer even if the wait fails, so the store keeps its
        // earlier offers.
        try {
            // what the pull calls (the layout's own pull animation never settles under Robolectric)
            ((PtrHandler) a.getSupportFragmentManager().findFragmentById(R.id.content_for_fragment))
                    .onRefreshBegin((PtrFrameLayoutWithSearchBar) list.getParent());
            // The refresh has taken effect once the nearest offer, item 0, belongs to 隔壁教练.
            TestServer.waitUntil(() -> "隔壁教练".equals(((PrivateTeacherBean.ItemsEntity) ((LoadMoreAdapter<?>)
                    list.getAdapter()).getItem(0)).getUser().getNickname()));
        } finally {
            store.delete("private_teachers", "id", near.get("id"));
        }

        // A tapped row starts the detail screen in type "6".
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = started(a);
        assertEquals("6", detail.getType());
        ((View) list.getParent()).performClick();
        assertEquals(SearchPTActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void searchByNameOrPlace() {
        SearchPTActivity s = open(SearchPTActivity.class, new Intent(BaseApplication.getApplication(), SearchPTActivity.class));
        // Before any search the hint text reads 搜索私教.
        assertEquals("搜索私教", text(root(s), R.id.activity_search_users_text_view));
        // The first ListView inside the search result holder.
        ListView list = first(s.findViewById(R.id.activity_search_users_list_view), ListView.class);
        EditText input = s.findViewById(R.id.toolbar_search_users_title);
        // Typing runs the search; there is no separate submit.
        input.setText("朝阳公园");
        // Besides the matches the adapter holds two more items: one match gives 3, and no match
        // gives 2 as checked at the end.
        TestServer.waitUntil(() -> list.getAdapter().getCount() == 3);
        // Row 1 is the first match, since row 0 is not a result.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("网球之星张", text(row, R.id.item_list_private_teacher_text_username));
        // The position row joins the stadium name and distance with a slash.
        assertEquals("朝阳公园网球场/25.7km", text(row, R.id.item_list_private_teacher_text_position));
        // Once results show, the hint view is hidden.
        assertEquals(View.GONE, s.findViewById(R.id.activity_search_users_text_view).getVisibility());
        list.performItemClick(null, 1, 1);
        // The tapped result starts a screen carrying the coach's id, here "2".
        assertEquals("2", started(s).getStringExtra("id"));

        input.setText("李教练");
        // Waits on the row too, since the count stays 3 when one match replaces another.
        TestServer.waitUntil(() -> list.getAdapter().getCount() == 3
                && "李教练".equals(text(list.getAdapter().getView(1, null, list), R.id.item_list_private_teacher_text_username)));
        input.setText("无此教练");
        // No match puts 没有找到相关私教 in the hint view and leaves only the two extra items.
        waitText(root(s), R.id.activity_search_users_text_view, "没有找到相关私教");
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void anOffersProfileClassesMapAndShare() {
        JSONObject coach = signInNew("王教练");
        // vip_title feeds the header description and star_num the rating bar.
        coach.put("vip_title", "一级教练");
        coach.put("star_num", 3.5);
        PrivateTeacherDetailActivity d = offerScreen(offer(coach).getString("id"));
        View v = root(d);
        assertEquals("王教练", text(v, R.id.fragment_private_teacher_header_username));
        assertEquals("一级教练", text(v, R.id.fragment_private_teacher_header_desc));
        // The price line joins price per lesson with two decimals, length and whether the court is
        // included.
        assertEquals("200.00元/次 约1.5小时 含场地", text(v, R.id.fragment_private_teacher_content_price));
        assertEquals("昌平网球公园", text(v, R.id.fragment_private_teacher_content_stadium));
        assertEquals("国家二级运动员，2008年起执教，带过上百名学员", text(v, R.id.fragment_private_teacher_content_about));
        // star_num 3.5 shows as 3.5 stars, within 0.01.
        assertEquals(3.5f, ((RatingBar) d.findViewById(R.id.fragment_private_teacher_header_rating)).getRating(), 0.01);
        // no order yet: contact the coach, no call or chat
        assertEquals(View.VISIBLE, d.findViewById(R.id.fragment_private_teacher_detail_bottom_connect).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.fragment_private_teacher_detail_bottom_holder).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.fragment_private_teacher_connect_holder).getVisibility());

        d.findViewById(R.id.fragment_private_teacher_content_map).performClick();
        // The map screen gets the stadium's coordinates as double extras, compared to 1e-6.
        Intent map = started(d);
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(116.2869, map.getDoubleExtra("longitude", 0), 1e-6);
        assertEquals(41.0712, map.getDoubleExtra("latitude", 0), 1e-6);
        // a tap within 0.8 s of the clock's start counts as a double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        d.findViewById(R.id.toolbar_fragment_private_teacher_right).performClick();
        // The share dialog is a fragment tagged PTDFDPD; its presence shows the share tap was
        // accepted.
        TestServer.waitUntil(() -> d.getSupportFragmentManager().findFragmentByTag("PTDFDPD") != null);
    }

    @Test
    public void bookFiveLessonsAndGoToPay() {
        JSONObject student = signInNew("学员四");
        PrivateTeacherDetailActivity d = offerScreen("1");
        d.findViewById(R.id.fragment_private_teacher_detail_bottom_connect).performClick();
        // The order form inflates asynchronously after the connect tap.
        TestServer.waitUntil(() -> d.findViewById(R.id.order_submit_button) != null);
        ViewGroup classes = d.findViewById(R.id.order_submit_holder_choose_class);
        // Three lesson packs; the first is checked by default.
        assertEquals(3, classes.getChildCount());
        assertEquals("5次课", text(classes.getChildAt(1), R.id.checkable_linear_layout_title));
        assertEquals("9.0折", text(classes.getChildAt(1), R.id.checkable_linear_layout_desc));
        assertTrue(((Checkable) classes.getChildAt(0)).isChecked());
        // The default pack of one lesson costs the offer's 200.00.
        assertEquals("200.00", text(root(d), R.id.order_submit_total_price));
        classes.getChildAt(1).performClick();
        assertTrue(((Checkable) classes.getChildAt(1)).isChecked() && !((Checkable) classes.getChildAt(0)).isChecked());
        // Five lessons at 9.0折: 5 × 200.00 × 0.9 = 900.00.
        assertEquals("900.00", text(root(d), R.id.order_submit_total_price));

        d.findViewById(R.id.order_submit_button).performClick();
        Intent pay = started(d);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen receives the new order's number, which finds the stored order.
        JSONObject order = TestServer.store().find("orders", "order_no", pay.getStringExtra(PayActivity.KEY_ORDER_NO));
        assertEquals(student.getString("uid"), order.getString("uid"));
        assertEquals("900.00", order.getString("price"));
        assertEquals(5, order.getIntValue("quantity"));
        // The order is stored unpaid (pay_status 0) until the pay screen completes.
        assertEquals(0, order.getIntValue("pay_status"));
        // Tag, type and id tell the pay screen this is a coach order for offer 1.
        assertEquals("19ptorder", pay.getStringExtra(PayActivity.KEY_TAG));
        assertEquals("tpt", pay.getStringExtra(PayActivity.KEY_TYPE));
        assertEquals("1", pay.getStringExtra(PayActivity.KEY_ID));
    }

    @Test
    public void bookingWantsASignedInUserABoundPhoneAndAnotherCoach() {
        BaseApplication.getApplication().signOut();
        PrivateTeacherDetailActivity d = offerScreen("1");
        View connect = d.findViewById(R.id.fragment_private_teacher_detail_bottom_connect);
        connect.performClick();
        // Signed out, connect starts SignInActivity and no form appears.
        assertEquals(SignInActivity.class.getName(), started(d).getComponent().getClassName());

        signInNew("没绑手机");
        // Removing the phone from the user preferences stands for a user who never bound one.
        BaseApplication.getApplication().getSharedPreferences("user_information", 0).edit().remove("phone").commit();
        connect.performClick();
        // Without a phone a dialog is shown instead of the order form.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(null, d.findViewById(R.id.order_submit_button));

        // This number's user owns offer 1, so booking is refused with a toast and no form opens.
        signIn("13800000002");
        connect.performClick();
        waitToast("不能预约自己");
        assertEquals(null, d.findViewById(R.id.order_submit_button));
    }
}
