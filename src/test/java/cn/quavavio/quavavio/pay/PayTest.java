/*
 * Robolectric tests drive the cashier (PayActivity), the order confirmation page and two drawer
 * web pages against the in-process TestServer, then check both what the screens show and what the
 * store's rows hold afterwards. Each test signs in player 1001 through payer and makes its orders
 * through order(), which records every order number so restoreStore can delete those orders and
 * their charges. keepBalance and restoreStore bracket every test so the player's balance ends as
 * it started. A third-party payment passes through payment(), which takes the intent the caller
 * started for a result, builds WXPayEntryActivity from it and feeds that activity's result back to
 * the caller. Two tests hold the store's table lock so the server cannot answer while they act on
 * the screen.
 */
package cn.quavavio.quavavio.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.TestServer;
import cn.quavavio.quavavio.event.PayStatusEvent;
import cn.quavavio.quavavio.ui.ADDetailActivity;
import cn.quavavio.quavavio.ui.AppointmentActivity;
import cn.quavavio.quavavio.ui.GameDetailActivity;
import cn.quavavio.quavavio.ui.MainActivity;
import cn.quavavio.quavavio.ui.PayActivity;
import cn.quavavio.quavavio.ui.PlaceOrderActivity;
import cn.quavavio.quavavio.ui.WqjServerProtocolActivity;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.VolleyHelper;
import cn.quavavio.quavavio.wxapi.WXPayEntryActivity;
import de.greenrobot.event.EventBus;
import stubserver.area.PayArea;

/** The cashier, the payment result, the order confirmation, the wallet and orders pages. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    static {
        // Calls TestServer.root() once when the class loads, ahead of every @Before method and
        // every test; its return value is not kept here.
        TestServer.root();
    }

    /** Player 1001, signed in with a bound phone, holding this balance. */
    private static JSONObject payer(String balance) {
        // The tests later read balance changes through this same object (20.00 after an 80.00
        // order paid from 100.00), so it has to be the row the server itself updates.
        JSONObject user = TestServer.signIn("13800000001");
        // The cashier looks for a bound phone before it asks for a charge; commit() writes
        // synchronously, so the very next click already sees it.
        BaseApplication.getApplication().getSharedPreferences("user_information", 0).edit()
                .putString("phone", "13800000001").commit();
        // Balances are two-decimal strings, the same form the cashier prints after its "网球家余额:"
        // prefix.
        user.put("balance", balance);
        return user;
    }

    /** The orders this test added and 1001's balance before it: the store is left as it was found. */
    private final List<String> mOrders = new ArrayList<>();
    /**
     * Read in keepBalance before the test runs and written back in restoreStore.
     */
    private String mBalance;

    @Before
    public void keepBalance() {
        // Taken before payer() overwrites the balance, so restoreStore can put back the value the
        // store held.
        mBalance = TestServer.store().find("users", "uid", "1001").getString("balance");
    }

    @After
    public void restoreStore() {
        // the orders name appointment 7, which is not in the store: left there, they would count
        // as enrolled in the next appointment that takes that number
        for (String orderNo : mOrders) {
            // Deleting by order number removes only the rows this test made, including a charge
            // row that exists even when nothing was paid.
            TestServer.store().delete("orders", "order_no", orderNo);
            TestServer.store().delete("charges", "order_no", orderNo);
        }
        // payer() and the paid tests all change this row in place, so putting the saved string
        // back undoes both.
        TestServer.store().find("users", "uid", "1001").put("balance", mBalance);
    }

    private JSONObject order() {
        // 80.00 is the price the balance cases work from: 100.00 leaves 20.00, and 30.00 leaves
        // 50.00 to pay.
        return order("80.00");
    }

    private JSONObject order(String price) {
        // Player 1001, order type "ta", appointment 7, its title and the price; the number is
        // recorded before returning, so cleanup still happens when a later assertion fails.
        JSONObject order = PayArea.newOrder(TestServer.store(), "1001", "ta", 7, "周末双打约球", price, 1);
        mOrders.add(order.getString("order_no"));
        return order;
    }

    private static String text(Activity a, int id) {
        View view = a.findViewById(id);
        // An empty string for a view that does not exist yet lets the waitUntil predicates poll
        // views of the status fragment before that fragment is added.
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    /** The cashier as PlaceOrderActivity opens it for an appointment. */
    private static PayActivity opening(JSONObject order) {
        // Returns right after setup(), before the server has answered, so the caller can act on
        // the page before it loads.
        return controller(order).get();
    }

    private static ActivityController<PayActivity> controller(JSONObject order) {
        // setup() runs create, start and resume; the extras name AppointmentActivity as the
        // opener, with type "ta" and appointment "7" as strings.
        return Robolectric.buildActivity(PayActivity.class, PayActivity.getStartIntent(order.getString("order_no"),
                AppointmentActivity.class.getName(), 0, false, "ta", "7", "")).setup();
    }

    /** Waits until the cashier shows the order and the balance. */
    private static PayActivity loaded(PayActivity a) {
        // Both conditions are needed: the balance label gets its prefix and the order name gets
        // filled independently, and pricing assertions need both in place.
        TestServer.waitUntil(() -> text(a, R.id.activity_pay_balance).startsWith("网球家余额")
                && !text(a, R.id.activity_pay_order_name).isEmpty());
        return a;
    }

    private static PayActivity cashier(JSONObject order) {
        return loaded(opening(order));
    }

    /** Hands the charge the caller started to the payment stand-in and its answer back; the answer. */
    private static String payment(Activity caller, boolean paid) {
        // The charge is requested from the server first and the payment activity is started only
        // when the answer arrives, so the test polls for the started intent.
        TestServer.waitUntil(() -> shadowOf(caller).peekNextStartedActivityForResult() != null);
        // getNext… removes the intent from the queue, so a later assertNull on the same caller
        // sees only intents started after this one.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        if (paid) {
            // Must run before the entry activity is built, since that activity settles the charge
            // as it is set up.
            WXPayEntryActivity.payNextChargeForTest();
        }
        // Built from the exact intent the cashier started, so it receives the charge the cashier
        // asked for.
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class, started.intent).setup().get();
        // Delivers the result code and intent to the caller's onActivityResult, the same way a
        // real return would.
        shadowOf(caller).receiveResult(started.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        // The same "pay_result" extra the caller received, e.g. "fail" or "success".
        return shadowOf(pay).getResultIntent().getStringExtra("pay_result");
    }

    @Test
    public void balanceCoveringThePricePaysAtOnce() {
        // 100.00 against 80.00: ticking the balance covers the whole price, so 0.00 is left and
        // the tool choice is hidden.
        JSONObject user = payer("100.00");
        JSONObject order = order();
        PayActivity a = cashier(order);
        assertEquals("周末双打约球", text(a, R.id.activity_pay_order_name));
        assertEquals("网球家余额:100.00", text(a, R.id.activity_pay_balance));
        a.findViewById(R.id.activity_pay_balance).performClick();
        assertEquals("还需支付:0.00", text(a, R.id.activity_pay_final_price));
        assertEquals(View.GONE, a.findViewById(R.id.activity_pay_holder_paytool).getVisibility());
        a.findViewById(R.id.activity_pay_button_pay).performClick();
        TestServer.waitUntil(() -> !text(a, R.id.fragment_pay_status_order_way).isEmpty());
        assertEquals("余额支付", text(a, R.id.fragment_pay_status_order_way));
        // A payment paid from the balance alone starts no payment activity.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        // 100.00 − 80.00 = 20.00, read back from the live user row.
        assertEquals("20.00", user.getString("balance"));
        // The order is marked paid and its status moves to 202.
        assertEquals(1, order.getIntValue("pay_status"));
        assertEquals(202, order.getIntValue("status"));
    }

    @Test
    public void chargeAnsweredUnpaidLeavesTheOrderUnpaid() {
        // 30.00 against 80.00 leaves 50.00 for a payment tool.
        JSONObject user = payer("30.00");
        JSONObject order = order();
        PayActivity a = cashier(order);
        View pay = a.findViewById(R.id.activity_pay_button_pay);
        // Neither the balance nor a tool is ticked yet, so the cashier refuses with a toast.
        pay.performClick();
        assertEquals("请至少选择一种支付方式", ShadowToast.getTextOfLatestToast());
        // without a bound phone the cashier asks to bind one and asks for no charge
        BaseApplication.getApplication().getSharedPreferences("user_information", 0).edit().remove("phone").commit();
        a.findViewById(R.id.activity_pay_tool_wechat).performClick();
        pay.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        // Rebinds the phone for the remaining steps.
        payer("30.00");
        a.findViewById(R.id.activity_pay_balance).performClick();
        assertEquals("还需支付:50.00", text(a, R.id.activity_pay_final_price));
        pay.performClick();
        // The balance was ticked, so the charge is for the remainder only.
        assertEquals("fail", payment(a, false));
        TestServer.waitUntil(() -> a.findViewById(R.id.fragment_pay_status_button_repay) != null);
        JSONObject charge = TestServer.store().find("charges", "order_no", order.getString("order_no"));
        // The charge holds 80.00 − 30.00 = 50.00 and stays unpaid.
        assertEquals("50.00", charge.getString("amount"));
        assertEquals(false, charge.getBooleanValue("paid"));
        assertEquals(0, order.getIntValue("pay_status"));
        // The balance is not taken when the remaining charge fails.
        assertEquals("30.00", user.getString("balance"));
        // repay goes back to the cashier
        a.findViewById(R.id.fragment_pay_status_button_repay).performClick();
        // Runs the queued fragment change that brings the cashier back before its title and button
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.activity_pay_title), a.getTitleView().getText().toString());
        assertTrue(a.findViewById(R.id.activity_pay_button_pay).isShown());
    }

    @Test
    public void balanceTickedBeforeTheOrderLoadsLeavesTheRestToATool() {
        // 30.00 against 80.00, as in the case above, but the balance is ticked before the order
        // arrives.
        payer("30.00");
        JSONObject order = order();
        PayActivity a;
        // the server answers only once the balance is ticked (it reads its tables under their lock)
        synchronized (ReflectionHelpers.<Object>getField(TestServer.store(), "mTables")) {
            a = opening(order);
            a.findViewById(R.id.activity_pay_balance).performClick();
        }
        // Waits only after the lock is released, since the server cannot answer while the lock is
        // held.
        loaded(a);
        // The late order still gives 80.00 − 30.00 = 50.00, and the tools stay visible for that
        // remainder.
        assertEquals("还需支付:50.00", text(a, R.id.activity_pay_final_price));
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_pay_holder_paytool).getVisibility());
        a.findViewById(R.id.activity_pay_button_pay).performClick();
        assertEquals("请至少选择一种支付方式", ShadowToast.getTextOfLatestToast());
        // Lets any request the refused click might have sent finish; no charge row may appear.
        TestServer.settle();
        assertNull(TestServer.store().find("charges", "order_no", order.getString("order_no")));
    }

    @Test
    public void aChargeRefusedForAnOrderPaidMeanwhileShowsTheFailure() {
        // A zero balance forces a third-party charge, which the server then refuses.
        payer("0.00");
        JSONObject order = order();
        PayActivity a = cashier(order);
        // paid on another phone meanwhile
        order.put("pay_status", 1);
        a.findViewById(R.id.activity_pay_tool_wechat).performClick();
        a.findViewById(R.id.activity_pay_button_pay).performClick();
        // The repay button shows that the failure page replaced the cashier.
        TestServer.waitUntil(() -> a.findViewById(R.id.fragment_pay_status_button_repay) != null);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    @Test
    public void theRestOfACentPriceIsAskedForToTheCent() throws Exception {
        // 80.30 − 30.10 = 50.20, a remainder that has to be sent to the cent.
        payer("30.10");
        PayActivity a = cashier(order("80.30"));
        List<String> sent = new CopyOnWriteArrayList<>();
        ((RequestQueue) ReflectionHelpers.getStaticField(VolleyHelper.class, "sQueue")).addRequestFinishedListener(request -> {
            try {
                if (request.getUrl().equals(AppContent.PAY)) {
                    // The body is form-encoded, so splitting on "&" yields one "key=value" string
                    // per field.
                    sent.addAll(Arrays.asList(new String(request.getBody(), "UTF-8").split("&")));
                }
            } catch (Exception e) {
                // Rethrown as an AssertionError so the failure is reported rather than lost.
                throw new AssertionError(e);
            }
        });
        a.findViewById(R.id.activity_pay_balance).performClick();
        a.findViewById(R.id.activity_pay_tool_wechat).performClick();
        a.findViewById(R.id.activity_pay_button_pay).performClick();
        // Completes the started payment so that nothing is left pending for later tests.
        payment(a, false);
        // The finished-listener runs after the response arrives, so settle() waits for it before
        // the body is checked.
        TestServer.settle();
        // Shows that the cashier sent the remainder 50.20 itself, not a rounded value.
        assertTrue(sent.contains("amount=50.20"));
    }

    @Test
    public void aCashierLeftWhileTheChargeIsAskedForOpensNoPayment() {
        payer("0.00");
        JSONObject order = order();
        ActivityController<PayActivity> c = controller(order);
        PayActivity a = loaded(c.get());
        a.findViewById(R.id.activity_pay_tool_wechat).performClick();
        // While the lock is held the server cannot answer, so the cashier is destroyed before the
        // charge arrives.
        synchronized (ReflectionHelpers.<Object>getField(TestServer.store(), "mTables")) {
            a.findViewById(R.id.activity_pay_button_pay).performClick();
            c.pause().stop().destroy();
        }
        TestServer.settle();
        // The destroyed cashier opens no payment, although the server still created the charge.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertTrue(TestServer.store().find("charges", "order_no", order.getString("order_no")) != null);
    }

    @Test
    public void paidChargeShowsTheResultAndSharesTheItem() {
        payer("0.00");
        JSONObject order = order();
        PayActivity a = cashier(order);
        // Choosing this tool makes the result page show "支付宝支付" as the way paid.
        a.findViewById(R.id.activity_pay_tool_alipay).performClick();
        a.findViewById(R.id.activity_pay_button_pay).performClick();
        // payment(a, true) marks the charge paid before the entry activity is built, so the answer
        // is "success".
        assertEquals("success", payment(a, true));
        TestServer.waitUntil(() -> !text(a, R.id.fragment_pay_status_order_goods).isEmpty());
        assertEquals(1, order.getIntValue("pay_status"));
        assertEquals("支付宝支付", text(a, R.id.fragment_pay_status_order_way));
        // The price is shown as "80", without decimals, on the result page.
        assertEquals("80", text(a, R.id.fragment_pay_status_order_price));
        assertEquals(order.getString("order_no"), text(a, R.id.fragment_pay_status_order_number));
        a.findViewById(R.id.fragment_share_platform_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the appointment share link, ending in its number 7, on the
        // clipboard.
        assertEquals(AppContent.SHARE_APPOINTMENT + "7", clipboard.getText().toString());
        a.onBackPressed();
        // Leaving the result posts a sticky PayStatusEvent with status 2; removing it here also
        // keeps it away from later tests.
        assertEquals(2, EventBus.getDefault().removeStickyEvent(PayStatusEvent.class).getPayStatus());
        assertTrue(a.isFinishing());
    }

    @Test
    public void placeOrderShowsTheTermsAndLeadsToTheCashier() {
        // The order is made so its number can be handed to PlaceOrderActivity; the balance plays
        // no part in this test.
        payer("0.00");
        String orderNo = order().getString("order_no");
        // Price "80.0" and appointment 7, with AppointmentActivity named as the opener.
        PlaceOrderActivity a = Robolectric.buildActivity(PlaceOrderActivity.class, PlaceOrderActivity.getStartIntent(orderNo,
                "周末双打约球", "80.0", AppointmentActivity.class.getName(), 3, 7, "")).setup().get();
        assertEquals("订单价：¥80.0", text(a, R.id.activity_place_order_price));
        assertEquals(a.getString(R.string.order_submit_back_money_appointment_hint), text(a, R.id.activity_place_order_back_money_hint));
        a.findViewById(R.id.activity_place_order_wqj_server_clause).performClick();
        WqjServerProtocolActivity terms = Robolectric.buildActivity(WqjServerProtocolActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        WebView page = (WebView) terms.findViewById(R.id.activity_wqj_server_protocol_webview);
        // The terms page loads its URL through the WebView, which the shadow records.
        assertEquals(AppContent.WQJ_SERVER_PROTOCOL, shadowOf(page).getLastLoadedUrl());
        a.findViewById(R.id.activity_place_order_confirm).performClick();
        Intent cashier = shadowOf(a).getNextStartedActivity();
        // Confirming passes the order number and type "ta" on to the cashier.
        assertEquals(PayActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals(orderNo, cashier.getStringExtra(PayActivity.KEY_ORDER_NO));
        assertEquals("ta", cashier.getStringExtra(PayActivity.KEY_TYPE));
        // a match asks how many: two need the other player's nickname
        PlaceOrderActivity game = Robolectric.buildActivity(PlaceOrderActivity.class, PlaceOrderActivity.getStartIntent(null,
                "周末业余联赛", "99.5", GameDetailActivity.class.getSimpleName(), 0, 3, "")).setup().get();
        ViewGroup picker = (ViewGroup) game.findViewById(R.id.game_my_number_pickerview);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(3).performClick();
        assertEquals("199.00", text(game, R.id.activity_place_order_final_price));
        game.findViewById(R.id.activity_place_order_confirm).performClick();
        // With two players picked, confirming without the second nickname is refused and the
        // nickname box is shown.
        assertEquals("请输入另一位报名人昵称", ShadowToast.getTextOfLatestToast());
        assertTrue(((EditText) picker.getChildAt(1)).isShown());
    }

    /** The page the drawer row opens: MainActivity's intent, the ADDetailActivity it starts. */
    private static ADDetailActivity fromDrawer(int row) {
        // Row 5 opens the wallet and row 6 the orders page, in the tests below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = (ListView) main.findViewById(R.id.activity_main_drawer_list);
        drawer.performItemClick(null, row, row);
        // Moves the main looper clock 300 ms forward so that work posted with a delay by the click
        // runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Opens the page with the very intent MainActivity started.
        return Robolectric.buildActivity(ADDetailActivity.class, intent).setup().get();
    }

    private static String http(String url, String method, Map<String, String> headers) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            c.setRequestProperty(header.getKey(), header.getValue());
        }
        // The "\A" delimiter makes the whole response one token, so next() returns the full body.
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /**
     * What the page's pay link does in a browser (the WebView here runs no script): asks the server
     * for the charge with the page's own headers and hands it to the app's bridge; the payment's answer.
     */
    private static String payFromPage(ADDetailActivity a, String page, String link, boolean paid) throws Exception {
        WebView view = (WebView) a.findViewById(R.id.activity_ad_detail_webview);
        // Finds a pay('url','method') call whose URL contains the link; group 1 is the URL path,
        // group 2 the bridge method name.
        Matcher m = Pattern.compile("pay\\('([^']*" + Pattern.quote(link) + "[^']*)','(\\w+)'\\)").matcher(page);
        assertTrue(m.find());
        // Posts to the server root plus that path with the headers the WebView sent, so the
        // request carries the page's own session.
        JSONObject answer = JSON.parseObject(http(TestServer.root() + m.group(1), "POST",
                shadowOf(view).getLastAdditionalHttpHeaders()));
        // The object the activity registered under the name "wqj" for page script.
        Object bridge = shadowOf(view).getJavascriptInterface("wqj");
        java.lang.reflect.Method method = bridge.getClass().getMethod(m.group(2), String.class);
        // Needed because the bridge class need not be public to the test.
        method.setAccessible(true);
        // Hands the "data" field of the server's answer to the bridge, which starts the payment.
        method.invoke(bridge, answer.getString("data"));
        return payment(a, paid);
    }

    @Test
    public void walletPageShowsTheBalanceAndRecharges() throws Exception {
        JSONObject user = payer("100.00");
        // Row 5 of the drawer list.
        ADDetailActivity a = fromDrawer(5);
        WebView view = (WebView) a.findViewById(R.id.activity_ad_detail_webview);
        assertEquals(AppContent.MY_WALLET, shadowOf(view).getLastLoadedUrl());
        String page = http(AppContent.MY_WALLET, "GET", shadowOf(view).getLastAdditionalHttpHeaders());
        assertTrue(page.contains("余额: 100.00"));
        // The unpaid attempt leaves the balance at 100.00 and shows a failure toast.
        assertEquals("fail", payFromPage(a, page, "amount=50", false));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("100.00", user.getString("balance"));
        // The paid recharge of 50 takes the balance to 150.00.
        assertEquals("success", payFromPage(a, page, "amount=50", true));
        assertEquals("150.00", user.getString("balance"));
        // A paid recharge reloads the page exactly once; the failed one did not.
        assertEquals(1, shadowOf(view).getReloadInvocations());
    }

    @Test
    public void ordersPageListsMyOrdersAndPaysOne() throws Exception {
        payer("0.00");
        JSONObject order = order();
        // Row 6 of the drawer list.
        ADDetailActivity a = fromDrawer(6);
        assertEquals("我的订单", text(a, R.id.toolbar_ad_detail_title));
        WebView view = (WebView) a.findViewById(R.id.activity_ad_detail_webview);
        String page = http(shadowOf(view).getLastLoadedUrl(), "GET", shadowOf(view).getLastAdditionalHttpHeaders());
        // The page also lists an order seeded by the server, not only this test's order.
        assertTrue(page.contains("周末双打约球") && page.contains("网球入门小班课"));
        assertEquals("success", payFromPage(a, page, order.getString("order_no") + "&channel=wx", true));
        assertEquals(1, order.getIntValue("pay_status"));
        // The channel in the link (channel=wx) sets the order's pay type.
        assertEquals("微信支付", order.getString("pay_type"));
        // Once paid, the orders page no longer offers a pay link for this order.
        assertTrue(!http(AppContent.MY_ORDER, "GET", shadowOf(view).getLastAdditionalHttpHeaders())
                .contains("order_no=" + order.getString("order_no")));
    }
}
