/*
 * Drives the chat screens under Robolectric against the test server. Each test signs in first,
 * opens ChatActivity, ChatSettingActivity or MainActivity through Screens.open, and reads their
 * lists as the bracketed row texts Screens.text builds. Incoming messages are injected with
 * receiveMessageForTest. Outgoing ones are typed into the input and sent with the send button,
 * then checked in the chat list, the message list or the chat manager's conversations, sometimes
 * after switching accounts. The conversations and the store are shared between tests. So each test
 * resets what it reads (marking messages read, clearing a conversation) or adds data that close()
 * removes, and close() also ends every screen the test opened.
 */
package cn.quavavio.quavavio.message;

import static cn.quavavio.quavavio.message.Screens.click;
import static cn.quavavio.quavavio.message.Screens.open;
import static cn.quavavio.quavavio.message.Screens.row;
import static cn.quavavio.quavavio.message.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.calnezo.activity.ChatActivity;
import com.calnezo.activity.ChatSettingActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.TestServer;
import cn.quavavio.quavavio.ui.MainActivity;
import cn.quavavio.quavavio.util.UsersDaoHelper;

/** The conversations, one-to-one and group chat, the chat settings, the in-app notice. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    static {
        // Runs once when the class loads, before any test and before the @Before sign-in.
        TestServer.root();
    }

    @Before
    public void signIn() {
        // Every test starts signed in with this account, so a test that switches accounts does not
        // need to switch back.
        TestServer.signIn("13800000001");
    }

    /**
     * Builds an outgoing text message addressed to the given id; with group set it is also marked
     * as a group chat, as the group tests inject.
     */
    private static EMMessage message(String text, String to, boolean group) {
        EMMessage message = EMMessage.createTxtSendMessage(text, to);
        if (group) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        return message;
    }

    /**
     * A fixed id, so group() can look for an existing row by it and close() can delete by it.
     */
    private static final String GROUP = "group-activity-9001";

    /** A group: an appointment of the coach's with its chat group id (gone again after the test). */
    private static String group() {
        // Inserts only when no activity row carries the group id yet, so calling group() several
        // times in one test adds a single row.
        if (TestServer.store().find("activities", "ease_mob_groupid", GROUP) == null) {
            // Ties the group id to an activity row owned by uid 1002, with 4 places and 2 taken.
            TestServer.store().insert("activities", new JSONObject().fluentPut("document_id", "9001").fluentPut("uid", "1002")
                    .fluentPut("title", "周日朝阳公园约球").fluentPut("ease_mob_groupid", GROUP)
                    .fluentPut("max_people", 4).fluentPut("willnum", 2));
        }
        return GROUP;
    }

    @After
    public void close() {
        // Ends every screen opened through Screens.open in this test, then removes the activity
        // row group() may have inserted.
        Screens.closeAll();
        TestServer.store().delete("activities", "ease_mob_groupid", GROUP);
    }

    private static ChatActivity chat(Intent intent) {
        return open(ChatActivity.class, intent);
    }

    /**
     * Types the text and clicks send without waiting, returning the message list so callers can
     * compare its count before and after the send.
     */
    private static ListView send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.activity_chat_input)).setText(text);
        chat.findViewById(R.id.activity_chat_send).performClick();
        return (ListView) chat.findViewById(R.id.activity_chat_list);
    }

    private static String title(ChatActivity chat) {
        // The toolbar title as Screens.text renders it, a name in brackets such as "[x]", or ""
        // while the title view is not visible.
        return text(chat.findViewById(R.id.toolbar_basic_title));
    }

    /** The main screen on the message tab's chat list. */
    private static MainActivity chatTab() {
        MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The message fragment is reached through this tab button; its views exist only some time
        // after the click, hence the waits below.
        main.findViewById(R.id.activity_main_tab_mine).performClick();
        TestServer.waitUntil(() -> main.findViewById(R.id.fragment_message_tab_chat) != null);
        // Switches the message fragment to its chat tab, then waits for the chat list to be there
        // before returning.
        main.findViewById(R.id.fragment_message_tab_chat).performClick();
        TestServer.waitUntil(() -> main.findViewById(R.id.fragment_message_chat_list) != null);
        return main;
    }

    /** Clear history, confirmed. */
    private static void clearHistory(ChatSettingActivity settings) {
        // The delete button opens a confirmation; getLatestDialog relies on no other dialog having
        // opened after it.
        settings.findViewById(R.id.activity_chat_setting_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void conversationsShowTheSenderTheLastMessageAndUnread() {
        // Marks this conversation read first, so the unread count shown is exactly the one
        // injected message, "[1]".
        EMChatManager.getInstance().getConversation("1003").markAllMessagesAsRead();
        EMChatManager.getInstance().receiveMessageForTest("1003", message("周末打双打吗", "1001", false));
        MainActivity main = chatTab();
        ListView list = (ListView) main.findViewById(R.id.fragment_message_chat_list);
        // Waits until the row shows the sender's name; the last message text and the count "[1]"
        // are then checked in the same row.
        TestServer.waitUntil(() -> row(list, 0).contains("[网球之星张]"));
        assertTrue(row(list, 0), row(list, 0).contains("[周末打双打吗][1]"));
        // The toolbar's chat marker must be visible while an unread chat exists.
        assertEquals(View.VISIBLE, main.findViewById(R.id.toolbar_message_noti2).getVisibility());
        Intent intent = click(main, list, 0);
        // Tapping the row must open a one-to-one chat with the sender; 0 is returned if the extra
        // is missing, which fails the check.
        assertEquals(ChatActivity.CHATTYPE_SINGLE, intent.getIntExtra("chatType", 0));
        assertEquals("1003", intent.getStringExtra("userId"));
    }

    @Test
    public void aTextSentToAUserShowsAndReachesThem() {
        ChatActivity chat = chat(ChatActivity.getStartIntent(ChatActivity.CHATTYPE_SINGLE, "1002"));
        TestServer.waitUntil(() -> title(chat).equals("[李教练]"));
        // The name in the title must also have been stored in the local users table for uid 1002.
        assertEquals("李教练", UsersDaoHelper.getInstance().findUsersByUid("1002").getUsername());
        // A blank message is sent first and the count is taken after it, so the +1 check holds
        // whether or not blank text adds a row.
        ListView list = send(chat, "   ");
        int before = list.getCount();
        send(chat, "明天下午打球吗");
        assertEquals(before + 1, list.getCount());
        assertTrue(row(list, before), row(list, before).endsWith("[明天下午打球吗]"));
        assertEquals("", ((EditText) chat.findViewById(R.id.activity_chat_input)).getText().toString());
        // Switches to the recipient's account; its conversation with 1001 must end with the sent
        // text and count it unread.
        TestServer.signIn("13800000002");
        EMConversation received = EMChatManager.getInstance().getConversation("1001");
        assertEquals("明天下午打球吗", received.getLastMessage().getText());
        assertTrue(received.getUnreadMsgCount() > 0);
    }

    @Test
    public void aGroupChatCarriesTheOthersNames() {
        ChatActivity chat = chat(ChatActivity.getStartIntent(ChatActivity.CHATTYPE_GROUP, group()));
        TestServer.waitUntil(() -> title(chat).equals("[李教练]"));
        ListView list = send(chat, "大家好，周日见");
        // Sending into a group chat must leave its conversation flagged as a group.
        assertTrue(EMChatManager.getInstance().getConversation(group()).isGroup());
        EMChatManager.getInstance().receiveMessageForTest("1003", message("我会准时到", group(), true));
        // The count is read right after the message arrives, so last is the incoming row and last
        // - 1 the sent one; with 2 rows, last is 1. The wait only covers the sender's name being
        // filled in.
        int last = list.getCount() - 1;
        // An incoming group row starts with the sender's name and two spaces, while the user's own
        // sent row must not carry that name.
        TestServer.waitUntil(() -> row(list, last).startsWith("[网球之星张  "));
        assertTrue(row(list, last - 1), row(list, last - 1).endsWith("[大家好，周日见]") && !row(list, last - 1).contains("网球之星张"));
        // With the group chat open, the received message must not count as unread.
        assertEquals(0, EMChatManager.getInstance().getConversation(group()).getUnreadMsgCount());
    }

    /** The organiser's group message reaches every member of the appointment's group, unread. */
    @Test
    public void aGroupMessageReachesTheGroupsMembers() {
        String appointment = "100000000001"; // seeded appointment 1: organiser 1002, 1001 paid in
        // Clearing first makes the unread count start at zero, so the two messages sent below give
        // exactly "[2]".
        EMChatManager.getInstance().clearConversation(appointment);
        // Sends both messages from the organiser's account, then signs back in to read them as the
        // member.
        TestServer.signIn("13800000002");
        ChatActivity chat = chat(ChatActivity.getStartIntent(ChatActivity.CHATTYPE_GROUP, appointment));
        send(chat, "周六早上八点集合");
        send(chat, "记得带水");
        TestServer.signIn("13800000001");
        MainActivity main = chatTab();
        ListView list = (ListView) main.findViewById(R.id.fragment_message_chat_list);
        // The top conversation row must show the later of the two messages and the count 2.
        TestServer.waitUntil(() -> list.getCount() > 0 && row(list, 0).contains("[记得带水][2]"));
        Intent intent = click(main, list, 0);
        assertEquals(ChatActivity.CHATTYPE_GROUP, intent.getIntExtra("chatType", 0));
        ListView messages = (ListView) chat(intent).findViewById(R.id.activity_chat_list);
        // The member's chat must start at row 0 with the first message, then the second, in
        // sending order, since the conversation was cleared before.
        assertTrue(row(messages, 0), row(messages, 0).endsWith("[周六早上八点集合]"));
        assertTrue(row(messages, 1), row(messages, 1).endsWith("[记得带水]"));
    }

    @Test
    public void aBlockTheChatRefusesIsUndoneAndSaid() {
        // false opens settings for a one-to-one chat; the group settings below pass true.
        ChatSettingActivity settings = open(ChatSettingActivity.class, ChatSettingActivity.getStartIntent("1002", false));
        TestServer.waitUntil(() -> text(settings.getWindow().getDecorView()).contains("[李教练]"));
        // signed out of the chat meanwhile
        EMChatManager.getInstance().logout();
        CheckBox shield = (CheckBox) settings.findViewById(R.id.activity_chat_setting_shield);
        // Records the state before toggling, so the test holds whether or not 1002 is already
        // blocked.
        boolean shielded = shield.isChecked();
        shield.setChecked(!shielded);
        // Lets the block request finish; with the chat signed out the box must fall back to its
        // old state and a connection error toast appear.
        TestServer.settle();
        assertEquals(shielded, shield.isChecked());
        assertEquals(settings.getString(R.string.my_toast_connect_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsBlockOpenTheProfileAndClearTheHistory() {
        ChatActivity chat = chat(ChatActivity.getStartIntent(ChatActivity.CHATTYPE_SINGLE, "1002"));
        ListView list = send(chat, "上次的球拍还你");
        // The toolbar's right button starts the chat settings, whose intent is then opened as a
        // real screen.
        chat.findViewById(R.id.toolbar_basic_right).performClick();
        ChatSettingActivity settings = open(ChatSettingActivity.class, shadowOf(chat).getNextStartedActivity());
        TestServer.waitUntil(() -> text(settings.getWindow().getDecorView()).contains("[李教练][认证教练]"));
        ((CheckBox) settings.findViewById(R.id.activity_chat_setting_shield)).setChecked(true);
        // Checking the box must put 1002 on the contact blacklist, which is waited for because it
        // is not immediate.
        TestServer.waitUntil(() -> EMContactManager.getInstance().getBlackListUsernames().contains("1002"));
        settings.findViewById(R.id.activity_chat_setting_holder_userinfo).performClick();
        Intent profile = shadowOf(settings).getNextStartedActivity();
        assertEquals("cn.quavavio.quavavio.ui.MyDynamicsActivityTemp", profile.getComponent().getClassName());
        clearHistory(settings);
        // The chat screen still open behind the settings must empty its list once the history is
        // cleared.
        TestServer.waitUntil(() -> list.getCount() == 0);
        assertEquals(null, EMChatManager.getInstance().getConversation("1002").getLastMessage());
        // a group's settings show its appointment as the appointment list does
        ChatSettingActivity groupSettings = open(ChatSettingActivity.class, ChatSettingActivity.getStartIntent("100000000001", true));
        // The group settings for appointment 100000000001 must render its card text with taken and
        // maximum places and the price range.
        TestServer.waitUntil(() -> text(groupSettings.getWindow().getDecorView()).contains("[【2.0小时】3.0等级4人畅打]"));
        String card = text(groupSettings.getWindow().getDecorView());
        assertTrue(card, card.contains("[2/4]") && card.contains("[￥50.00~100.00]"));
    }

    @Test
    public void aClearedConversationLeavesTheChatList() {
        // The chat list is opened first so it is live while the chat sends; the new conversation
        // is then expected at row 0.
        ListView list = (ListView) chatTab().findViewById(R.id.fragment_message_chat_list);
        ChatActivity chat = chat(ChatActivity.getStartIntent(ChatActivity.CHATTYPE_SINGLE, "1002"));
        send(chat, "球拍放前台了");
        TestServer.waitUntil(() -> row(list, 0).contains("[球拍放前台了]"));
        // before includes this conversation, so clearing its history must drop the list to before
        // - 1 rows.
        int before = list.getCount();
        chat.findViewById(R.id.toolbar_basic_right).performClick();
        clearHistory(open(ChatSettingActivity.class, shadowOf(chat).getNextStartedActivity()));
        TestServer.settle();
        assertEquals(before - 1, list.getCount());
    }

    @Test
    public void aNewMessageMarksTheMainScreenWhileInTheApp() {
        // Every conversation is marked read, so the badge starts hidden whatever earlier tests
        // left behind.
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            conversation.markAllMessagesAsRead();
        }
        MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        View badge = main.findViewById(R.id.fragment_main_badge);
        assertEquals(View.GONE, badge.getVisibility());
        EMChatManager.getInstance().receiveMessageForTest("1003", message("到球场了吗", "1001", false));
        // Checked without waiting: the badge must turn visible as soon as the message arrives
        // while the main screen is open.
        assertEquals(View.VISIBLE, badge.getVisibility());
    }
}
