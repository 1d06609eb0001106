/*
 * Drives the message tab and the screens it opens under Robolectric against the test server's
 * store. The @Before sets every notification and official row of uid 1001 to unread, so each test
 * starts from full counts. Expected counts come from the store through unread(), rows are read and
 * tapped through Screens, and each tap is checked by the intent it starts: class and type, or an
 * id extra. Several tests then wait for a store count to reach 0, showing that opening a list
 * marks its rows read. Notice detail screens are checked view by view, and their submit button by
 * the toast it shows.
 */
package cn.quavavio.quavavio.message;

import static cn.quavavio.quavavio.message.Screens.click;
import static cn.quavavio.quavavio.message.Screens.find;
import static cn.quavavio.quavavio.message.Screens.list;
import static cn.quavavio.quavavio.message.Screens.open;
import static cn.quavavio.quavavio.message.Screens.row;
import static cn.quavavio.quavavio.message.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.TestServer;
import cn.quavavio.quavavio.dynamicsdetail.DynamicsDetailTest;
import cn.quavavio.quavavio.ui.BasicWebViewActivity;
import cn.quavavio.quavavio.ui.CoachCommentReplyActivity;
import cn.quavavio.quavavio.ui.DynamicsDetailActivity;
import cn.quavavio.quavavio.ui.MainActivity;
import cn.quavavio.quavavio.ui.MessageDetailActivity;
import cn.quavavio.quavavio.ui.NotificationListActivity;
import cn.quavavio.quavavio.ui.OfficialMsgActivity;

/** The message tab, the notification lists and the official messages with the notices they open. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    static {
        // Runs once at class load; the same call later supplies the server address prefix checked
        // for the official web page.
        TestServer.root();
    }

    @Before
    public void signIn() {
        TestServer.signIn("13800000001");
        // Sets read to "0" on each of uid 1001's rows in both tables, so counts do not depend on
        // which lists earlier tests opened.
        for (String table : Arrays.asList("notifications", "official")) {
            for (JSONObject row : TestServer.store().where(table, "uid", "1001")) {
                row.put("read", "0");
            }
        }
    }

    @After
    public void close() {
        Screens.closeAll();
    }

    private static MainActivity messageTab() {
        MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.activity_main_tab_mine).performClick();
        // Waits for the five category rows whose intents the categories test checks: reply, like,
        // coach review, follow and official.
        TestServer.waitUntil(() -> ((ListView) main.findViewById(R.id.fragment_message_notification_list_view)).getCount() == 5);
        return main;
    }

    /** How many of the user's rows of the table (and kind) are unread. */
    private static int unread(String table, String kind) {
        int unread = 0;
        for (JSONObject row : TestServer.store().where(table, "uid", "1001")) {
            // kind null counts every row of the table; any read value other than the string "1", a
            // missing one included, counts as unread. Read values "0", "1" and absent give 2.
            if ((kind == null || kind.equals(row.getString("kind"))) && !"1".equals(row.getString("read"))) {
                unread++;
            }
        }
        return unread;
    }

    @Test
    public void messageTabMarksUnreadNotificationsAndChats() {
        // An injected chat message must make the chat marker and the main badge visible alongside
        // the notification marker.
        EMChatManager.getInstance().receiveMessageForTest("1003", EMMessage.createTxtSendMessage("打球吗", "1001"));
        MainActivity main = messageTab();
        // Waits for the notification marker, which appears once the counts load; the chat marker
        // and badge are then checked directly.
        TestServer.waitUntil(() -> main.findViewById(R.id.toolbar_message_noti1).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.toolbar_message_noti2).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_main_badge).getVisibility());
    }

    @Test
    public void categoriesShowTheirCountsAndOpenTheirLists() {
        MainActivity main = messageTab();
        ListView list = (ListView) main.findViewById(R.id.fragment_message_notification_list_view);
        // Row 0 must be four bracketed texts: the unread reply count, any text, the comment label,
        // and a "name: text" preview.
        assertTrue(row(list, 0), row(list, 0).matches("\\[" + unread("notifications", "reply") + "]\\[.*]\\[评论]\\[.*: .*]"));
        assertTrue(row(list, 3), row(list, 3).startsWith("[" + unread("notifications", "follow") + "]") && row(list, 3).contains(" 关注了你]"));
        assertTrue(row(list, 4), row(list, 4).startsWith("[" + unread("official", null) + "]"));
        // Expected starts per row as short class name plus intent type; a screen started without a
        // type gives "null".
        List<String> opened = Arrays.asList("NotificationListActivity reply", "NotificationListActivity like",
                "CoachCommentReplyActivity null", "MyFollowActivity tfm", "OfficialMsgActivity null");
        for (int i = 0; i < 5; i++) {
            Intent intent = click(main, list, i);
            // Drops the ".ui." in the short class name, so ".ui.OfficialMsgActivity" with no type
            // becomes "OfficialMsgActivity null".
            assertEquals(opened.get(i), intent.getComponent().getShortClassName().replace(".ui.", "") + " " + intent.getType());
        }
    }

    @Test
    public void aTappedCategoryClearsItsOwnCount() {
        MainActivity main = messageTab();
        ListView list = (ListView) main.findViewById(R.id.fragment_message_notification_list_view);
        click(main, list, 2);
        // The row view is built fresh from the adapter, so the hidden marker reflects the
        // adapter's current data for the tapped coach category.
        assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.activity_message_list_ic_noti).getVisibility());
        // Tapping one category must leave the official row's count unchanged.
        assertTrue(row(list, 4), row(list, 4).startsWith("[" + unread("official", null) + "]"));
    }

    private static NotificationListActivity notificationList(String type) {
        NotificationListActivity activity = open(NotificationListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NotificationListActivity.class).setType(type));
        // Row 0 of a pull-to-refresh list is its header, so more than 2 rows means at least two
        // notices have loaded.
        TestServer.waitUntil(() -> list(activity, R.id.activity_notification_listview).getCount() > 2);
        return activity;
    }

    @Test
    public void repliesOpenTheirDynamicOrNewsAndAreCleared() {
        NotificationListActivity activity = notificationList("reply");
        ListView list = list(activity, R.id.activity_notification_listview);
        // Rows are found by their text, so the order the server returns them in does not matter.
        int dynamicRow = find(list, "[这一拍打得漂亮！]");
        assertTrue(row(list, dynamicRow), row(list, dynamicRow).startsWith("[网球之星张]"));
        Intent dynamic = click(activity, list, dynamicRow);
        assertEquals("cn.quavavio.quavavio.ui.DynamicsDetailActivity", dynamic.getComponent().getClassName());
        assertEquals("1", dynamic.getStringExtra("id"));
        Intent news = click(activity, list, find(list, "[说得对，发球先练抛球]"));
        assertEquals("cn.quavavio.quavavio.ui.NewsDetailActivity", news.getComponent().getClassName());
        // Opening the list must have marked every reply notification read in the store.
        TestServer.waitUntil(() -> unread("notifications", "reply") == 0);
    }

    @Test
    public void likesOpenTheLikedDynamicAndAreCleared() {
        NotificationListActivity activity = notificationList("like");
        ListView list = list(activity, R.id.activity_notification_listview);
        int liked = find(list, "[今天练了两小时发球，求教练指点！]");
        assertTrue(row(list, liked), row(list, liked).startsWith("[李教练]"));
        Intent dynamic = click(activity, list, liked);
        assertEquals("cn.quavavio.quavavio.ui.DynamicsDetailActivity", dynamic.getComponent().getClassName());
        assertEquals("1", dynamic.getStringExtra("id"));
        TestServer.waitUntil(() -> unread("notifications", "like") == 0);
    }

    @Test
    public void coachReviewsOpenTheReviewedDynamicAndAreCleared() {
        CoachCommentReplyActivity activity = open(CoachCommentReplyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CoachCommentReplyActivity.class));
        ListView list = list(activity, R.id.activity_notification_listview);
        TestServer.waitUntil(() -> list.getCount() > 2);
        // The review row must open the reviewed dynamic, whose id is "1".
        assertEquals("1", click(activity, list, find(list, "[正手引拍再早一点，击球点靠前]")).getStringExtra("id"));
        TestServer.waitUntil(() -> unread("notifications", "coach") == 0);
    }

    @Test
    public void aCommentALikeAndACoachReviewReachTheAuthor() {
        // Posts a new dynamic as uid 1001; every notice below must point at the returned id.
        String did = DynamicsDetailTest.post("1001", "{content:'新球拍试打', if_beg_reveal:'1'}");
        TestServer.signIn("13800000003");
        DynamicsDetailActivity player = DynamicsDetailTest.open(did);
        player.findViewById(R.id.include_dynamics_navigation_button_like).performClick();
        DynamicsDetailTest.send(player, "拍子不错");
        // a request takes the signed-in user when it goes out: let the player's go before switching
        TestServer.settle();
        TestServer.signIn("13800000002");
        DynamicsDetailActivity coach = DynamicsDetailTest.open(did);
        coach.findViewById(R.id.include_dynamics_navigation_button_comment).performClick();
        DynamicsDetailTest.send(coach, "握拍再松一点");
        // Exactly three notices must reference this dynamic: the player's like and comment and the
        // coach's review.
        TestServer.waitUntil(() -> TestServer.store().where("notifications", "content_id", did).size() == 3);

        TestServer.signIn("13800000001");
        ListView list = (ListView) messageTab().findViewById(R.id.fragment_message_notification_list_view);
        // Back as the author, the reply, like and coach rows must preview the newest notice of
        // each kind.
        assertTrue(row(list, 0), row(list, 0).startsWith("[" + unread("notifications", "reply") + "]") && row(list, 0).endsWith("[网球之星张: 拍子不错]"));
        assertTrue(row(list, 1), row(list, 1).endsWith("[网球之星张 赞了你]"));
        assertTrue(row(list, 2), row(list, 2).endsWith("[李教练: 握拍再松一点]"));
        // Both the reply and the like list must open this dynamic's detail with the new id when
        // the notice about it is tapped.
        for (String type : Arrays.asList("reply", "like")) {
            NotificationListActivity activity = notificationList(type);
            ListView notices = list(activity, R.id.activity_notification_listview);
            assertEquals(did, click(activity, notices, find(notices, "[新球拍试打]")).getStringExtra("id"));
        }
    }

    @Test
    public void clearingOneCategoryLeavesTheOthersCounted() {
        notificationList("reply");
        // Opening the reply list must clear reply notices in the store before the tab is checked.
        TestServer.waitUntil(() -> unread("notifications", "reply") == 0);
        ListView list = (ListView) messageTab().findViewById(R.id.fragment_message_notification_list_view);
        // The reply row's marker must be gone while the like row still shows the store's unread
        // like count.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.activity_message_list_ic_noti).getVisibility());
        assertTrue(row(list, 1), row(list, 1).startsWith("[" + unread("notifications", "like") + "]"));
    }

    @Test
    public void officialMessagesOpenTheItemTheyName() {
        OfficialMsgActivity activity = open(OfficialMsgActivity.class, new Intent(RuntimeEnvironment.getApplication(), OfficialMsgActivity.class));
        ListView list = list(activity, R.id.activity_notification_listview);
        TestServer.waitUntil(() -> list.getCount() > 2);
        // Each official message's text paired with the short class name and intent type its tap
        // must start.
        String[][] opened = {{"[欢迎加入]", "BasicWebViewActivity msg"}, {"[您的约场收到一条投诉]", "MessageDetailActivity TR"},
                {"[保证金已退还]", "MessageDetailActivity Treturn"}, {"[提现成功]", "MessageDetailActivity TW"},
                {"[约场报名成功]", "AppointmentActivity fromofficemessagedetail"},
                {"[课程报名成功]", "CourseActivity fromofficemessagedetail"}, {"[比赛报名成功]", "GameDetailActivity tm"},
                {"[私教预约成功]", "PrivateTeacherDetailActivity tmcustomer"}};
        for (String[] message : opened) {
            Intent intent = click(activity, list, find(list, message[0]));
            assertEquals(message[1], intent.getComponent().getShortClassName().replace(".ui.", "") + " " + intent.getType());
        }
        // Opening the official list must mark all official rows read.
        TestServer.waitUntil(() -> unread("official", null) == 0);
        // the match and the coaching message open orders of the user
        Intent match = click(activity, list, find(list, "[比赛报名成功]"));
        // The match intent carries orderId as an int, the coaching one below as a String; both
        // orders must belong to uid 1001.
        assertEquals("1001", TestServer.store().find("orders", "id", match.getIntExtra("orderId", 0)).getString("uid"));
        Intent coaching = click(activity, list, find(list, "[私教预约成功]"));
        assertEquals("1001", TestServer.store().find("orders", "id", coaching.getStringExtra("orderId")).getString("uid"));
        // the first is a web page: the official message by its id
        Activity page = open(BasicWebViewActivity.class, click(activity, list, find(list, "[欢迎来到网球社区，快去约一场球吧。]")));
        String url = shadowOf((WebView) page.findViewById(R.id.activity_official_msg_detail_webview)).getLastLoadedUrl();
        // The page loads the server root's official page with the message id as its last query
        // parameter, here 1.
        assertTrue(url, url.startsWith(TestServer.root() + "/page/official?") && url.endsWith("&id=1"));
    }

    private static MessageDetailActivity notice(String type, String id, int shownId) {
        MessageDetailActivity activity = open(MessageDetailActivity.class, MessageDetailActivity.getStartIntent(type, id));
        // Screens.text gives "" for a hidden view and "[]" for an empty one, so length above 2
        // means the shown view has text.
        TestServer.waitUntil(() -> text(activity.findViewById(shownId)).length() > 2);
        return activity;
    }

    private static String toastAfter(View button) {
        // Reset first so an earlier toast cannot end the wait; the text returned is that of the
        // first toast after the click.
        ShadowToast.reset();
        button.performClick();
        TestServer.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aComplaintNoticeTakesOneAppeal() {
        // Removes any appeal left from earlier runs, so the first filled-in submit must succeed.
        TestServer.store().delete("appeals", "complaint_id", "1");
        MessageDetailActivity activity = notice("TR", "1", R.id.item_official_msg_complain_title);
        assertEquals("[周六朝阳公园约场]", text(activity.findViewById(R.id.item_official_msg_complain_title)));
        assertEquals("[组织者迟到半小时]", text(activity.findViewById(R.id.item_official_msg_complain_content)));
        View submit = activity.findViewById(R.id.item_official_msg_complain_submit);
        // Submitting with no appeal text must be refused with a toast.
        assertEquals("请填写申诉内容", toastAfter(submit));
        ((EditText) activity.findViewById(R.id.item_official_msg_complain_input)).setText("当天暴雨，已提前通知大家");
        assertEquals("申诉成功", toastAfter(submit));
        assertEquals("当天暴雨，已提前通知大家", TestServer.store().find("appeals", "complaint_id", "1").getString("appeal_content"));
        // A second appeal on the same complaint must be refused.
        assertEquals("您已经申诉过了", toastAfter(submit));
    }

    @Test
    public void aDepositRefundNoticeShowsTheAmounts() {
        MessageDetailActivity activity = notice("Treturn", "1", R.id.item_official_msg_refund_title);
        // The refund notice must show people as taken/maximum, the deposit paid and the deposit
        // refunded.
        assertEquals("[3/4人]", text(activity.findViewById(R.id.item_official_msg_refund_people)));
        assertEquals("[50￥]", text(activity.findViewById(R.id.item_official_msg_refund_pay_deposit)));
        assertEquals("[10￥]", text(activity.findViewById(R.id.item_official_msg_refund_deposit)));
    }

    @Test
    public void aWithdrawalNoticeShowsItsStateAndAFailureItsReason() {
        MessageDetailActivity done = notice("TW", "1", R.id.item_official_msg_withdraw_amount);
        assertEquals("[" + done.getString(R.string.item_official_msg_withdraw_status_success) + "]",
                text(done.findViewById(R.id.item_official_msg_withdraw_status)));
        assertEquals("[50.00]", text(done.findViewById(R.id.item_official_msg_withdraw_amount)));
        assertEquals("[支付宝]", text(done.findViewById(R.id.item_official_msg_withdraw_account_to)));
        // A successful withdrawal must hide the reason holder.
        assertEquals(View.GONE, done.findViewById(R.id.item_official_msg_withdraw_holder_reason).getVisibility());
        // Adds a withdrawal of uid 1001 with status 2 and a remark, which the notice below must
        // show as its reason.
        TestServer.store().insert("withdrawals", new JSONObject().fluentPut("id", "901").fluentPut("uid", "1001")
                .fluentPut("w_channels", "bank_card").fluentPut("amount", "80.00").fluentPut("status", 2)
                .fluentPut("remark", "户名与账户不符").fluentPut("created_at", 1700000000).fluentPut("updated_at", 1700000000));
        MessageDetailActivity failed = notice("TW", "901", R.id.item_official_msg_withdraw_amount);
        assertEquals("[户名与账户不符]", text(failed.findViewById(R.id.item_official_msg_withdraw_reason)));
        // For this withdrawal the account and date holder must be hidden.
        assertEquals(View.GONE, failed.findViewById(R.id.item_official_msg_withdraw_holder_account_date).getVisibility());
    }
}
