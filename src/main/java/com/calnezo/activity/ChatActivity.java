/*
 * Shows one chat conversation held by the EaseMob SDK, with a user or a group, and sends text into
 * it. onCreate sends signed-out users to sign-in, else reads the chat type and id from the intent
 * getStartIntent builds and takes the conversation; from onResume to onPause a new-message
 * listener reloads it. Each refresh takes the conversation's full message list into mMessages,
 * marks everything read and redraws the adapter. EventBus events, heard from onCreate to
 * onDestroy, clear the conversation or redraw sender names.
 */
package com.calnezo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.dao.Users;
import cn.quavavio.quavavio.event.ChatClearConversationEvent;
import cn.quavavio.quavavio.event.UpdateUsernameEvent;
import cn.quavavio.quavavio.ui.SignInActivity;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.CustomToolBar;
import cn.quavavio.quavavio.util.DateStringUtils;
import cn.quavavio.quavavio.util.MyToast;

import com.calnezo.utils.ChatUtils;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 环信 聊天Activity: the messages with one user (chat type 1, the user's uid) or in a group (chat
 * type 2, the EaseMob group id), oldest first, and a box to send text. Opening it marks the
 * conversation read.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values for the chatType extra of getStartIntent.
     */
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;

    /**
     * Set once in onCreate; decides the sent messages' chat type and whether rows show sender
     * names.
     */
    private boolean mIsGroup;
    private String mToChatId; // 用户id UserId或者GroupId
    private EMConversation mConversation;
    /**
     * Replaced on each refresh; the adapter reads only this field.
     */
    private List<EMMessage> mMessages = new ArrayList<>();
    private MessageAdapter mAdapter;
    private EditText mInput;

    /**
     * Hears of every message sent or received while the screen is in front.
     */
    private EMEventListener mChatListener = new EMEventListener() {
        @Override
        public void onEvent(EMNotifierEvent event) {
            // The event may come off the main thread, so the adapter is changed on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    };

    /**
     * The id goes under the key userId even for a group; onCreate reads both extras back.
     */
    public static Intent getStartIntent(int chatType, String toChatId) {
        Intent intent = new Intent(BaseApplication.getApplication(), ChatActivity.class);
        intent.putExtra("chatType", chatType);
        intent.putExtra("userId", toChatId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Chat needs the signed-in chat account.
        if (!BaseApplication.getApplication().isLogged()) {
            startActivity(new Intent(this, SignInActivity.class));
            finish();
            // Every field stays unset; after finish in onCreate the system goes to onDestroy
            // without onResume.
            return;
        }
        // A missing extra or any value but CHATTYPE_GROUP gives a single chat.
        mIsGroup = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE) == CHATTYPE_GROUP;
        // A user's uid or a group id; it names the conversation, the receiver of sent messages and
        // the settings target.
        mToChatId = getIntent().getStringExtra("userId");

        setContentView(R.layout.activity_chat);
        CustomToolBar.custom(this, "");
        // Cached name at once, then the server's.
        ChatUtils.getUserInfo(mToChatId, mIsGroup, new ChatUtils.Callback() {
            @Override
            public void onGetInfo(Users users) {
                ((TextView) findViewById(R.id.toolbar_basic_title)).setText(users.getUsername());
            }
        });
        // The toolbar's right icon opens this chat's settings through onClick.
        ImageView setting = (ImageView) findViewById(R.id.toolbar_basic_right);
        setting.setImageResource(R.drawable.ic_drawer_setting);
        setting.setContentDescription(getString(R.string.activity_chat_setting_title));
        setting.setOnClickListener(this);

        ListView listView = (ListView) findViewById(R.id.activity_chat_list);
        mInput = (EditText) findViewById(R.id.activity_chat_input);
        findViewById(R.id.activity_chat_send).setOnClickListener(this);
        mAdapter = new MessageAdapter();
        listView.setAdapter(mAdapter);

        // Taken before onResume, whose refresh reads it.
        mConversation = EMChatManager.getInstance().getConversation(mToChatId);
        // Registered for the whole life of the screen, so clear and name events arrive even when
        // it is behind another.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only new-message events; removed in onPause, so only the screen in front reloads on
        // them.
        EMChatManager.getInstance().registerEventListener(mChatListener,
                new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage});
        refresh();
    }

    @Override
    protected void onPause() {
        EMChatManager.getInstance().unregisterEventListener(mChatListener);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Shows the conversation as it is now and marks it read.
     */
    private void refresh() {
        mMessages = mConversation.getAllMessages();
        // Runs on every refresh, so messages that arrive while the screen is in front count as
        // read at once.
        mConversation.markAllMessagesAsRead();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_basic_right:
                startActivity(ChatSettingActivity.getStartIntent(mToChatId, mIsGroup));
                break;
            case R.id.activity_chat_send:
                // Trimmed, so text of spaces alone sends nothing.
                send(mInput.getText().toString().trim());
                break;
        }
    }

    private void send(String text) {
        if (text.length() == 0) {
            return;
        }
        // Built as a one-to-one message; a group needs its chat type changed.
        EMMessage message = EMMessage.createTxtSendMessage(text, mToChatId);
        if (mIsGroup) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        // Cleared as soon as the send starts; on failure the user sees only a toast.
        mInput.setText("");
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                // The SDK may call back off the main thread; refresh then shows the sent message.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyToast.showShortToast(R.string.activity_chat_send_failed);
                    }
                });
            }
        });
    }

    /**
     * The settings screen cleared this conversation.
     */
    public void onEvent(ChatClearConversationEvent event) {
        // Only the event for this chat's id acts; the local conversation is emptied, then refresh
        // shows it.
        if (mToChatId.equals(event.getUid())) {
            EMChatManager.getInstance().clearConversation(mToChatId);
            refresh();
        }
    }

    /**
     * A sender's name arrived.
     */
    public void onEvent(UpdateUsernameEvent event) {
        // Redraws rows so group sender labels are read again.
        mAdapter.notifyDataSetChanged();
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public Object getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; each field below is set every time so no earlier row's
            // look stays.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_chat_item, parent, false);
            }
            EMMessage message = mMessages.get(position);
            // Mine when the sender is the signed-in chat user; that decides side and colours.
            boolean mine = message.getFrom().equals(EMChatManager.getInstance().getCurrentUser());
            String time = DateStringUtils.getDate(message.getMsgTime());
            // In a group the others' messages carry their names.
            if (mIsGroup && !mine) {
                // E.g. the sender's name, two spaces, then the date string.
                time = ChatUtils.getUsernameOffline(message.getFrom(), false) + "  " + time;
            }
            ((LinearLayout) convertView).setGravity(mine ? Gravity.END : Gravity.START);
            ((TextView) convertView.findViewById(R.id.activity_chat_item_info)).setText(time);
            TextView text = (TextView) convertView.findViewById(R.id.activity_chat_item_text);
            text.setText(message.getText());
            // Own messages get the app colour with white text, others grey-white with black.
            text.setBackgroundResource(mine ? R.color.app_main_color : R.color.grey_white_1000);
            text.setTextColor(getResources().getColor(mine ? R.color.text_white : android.R.color.black));
            return convertView;
        }
    }
}
