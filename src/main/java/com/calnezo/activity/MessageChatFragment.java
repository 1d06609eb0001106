/*
 * Lists the signed-in user's chat conversations that have a last message, newest first, and keeps
 * the message screen's chat badge in step. Every refresh() empties the shared list, refills it
 * from EMChatManager, sorts it and tells the adapter. It then posts the summed unread count as a
 * BaseTagEvent under CHAT_TAG with CHAT_KEY. A refresh runs on resume, when the fragment is shown
 * again, on the refresh tag and after a clear event. A name update only redraws the rows, and
 * tapping a row opens ChatActivity for that conversation.
 */
package com.calnezo.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.event.BaseTagEvent;
import cn.quavavio.quavavio.event.ChatClearConversationEvent;
import cn.quavavio.quavavio.event.UpdateUsernameEvent;
import cn.quavavio.quavavio.support.Constant;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.DateStringUtils;
import cn.quavavio.quavavio.util.GlideUtils;

import com.calnezo.utils.ChatUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The chat tab of the message screen: the conversations, latest first, each with the other side's
 * name and avatar, the last message and the unread count. It refreshes on every chat event and
 * tells the message screen the unread count (tag CHAT_TAG).
 */
public class MessageChatFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Shared by refresh(), the adapter and onItemClick, all by position; it is cleared and
     * refilled in place, never replaced, so the adapter must be notified after every change.
     */
    private List<EMConversation> mConversations = new ArrayList<>();
    private ConversationAdapter mAdapter;

    public static MessageChatFragment newInstance() {
        return new MessageChatFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is made here, before any view exists, so an event that triggers refresh()
        // before onViewCreated can still call notifyDataSetChanged.
        mAdapter = new ConversationAdapter();
        // Registered for the fragment's whole life, up to onDestroy, so events still arrive while
        // the view is gone or the fragment is hidden.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_chat, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = (ListView) view.findViewById(R.id.fragment_message_chat_list);
        listView.setEmptyView(view.findViewById(R.id.fragment_message_chat_empty));
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not call onResume, so the list would stay stale without
        // this refresh.
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void refresh() {
        mConversations.clear();
        int unread = 0;
        // When nobody is signed in the list stays empty and a count of 0 is still posted, which
        // clears the badge.
        if (BaseApplication.getApplication().isLogged()) {
            for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
                // Conversations without a last message are skipped, and their unread count with
                // them, because the comparator and getView read getLastMessage() with no null
                // check.
                if (conversation.getLastMessage() != null) {
                    mConversations.add(conversation);
                    unread += conversation.getUnreadMsgCount();
                }
            }
        }
        // Orders by last message time, descending: with times 100 (a) and 200 (b),
        // Long.compare(200, 100) is 1, so a sorts after b and the 200 row comes first.
        Collections.sort(mConversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
            }
        });
        mAdapter.notifyDataSetChanged();
        // With two conversations holding 2 and 3 unread messages, the bundle carries 5.
        Bundle bundle = new Bundle();
        bundle.putInt(Constant.CHAT_KEY, unread);
        EventBus.getDefault().post(BaseTagEvent.newInstance(Constant.CHAT_TAG, bundle));
    }

    /**
     * MainActivity posts TAG_CHAT_REFRESH on every chat event.
     */
    public void onEventMainThread(BaseTagEvent event) {
        // The BaseTagEvent that refresh() posts also reaches this method, so only the refresh tag
        // is let through here.
        if (Constant.TAG_CHAT_REFRESH.equals(event.getTag())) {
            refresh();
        }
    }

    /**
     * The clear comes before the refresh, so the rebuilt list and unread total already reflect the
     * cleared conversation.
     */
    public void onEventMainThread(ChatClearConversationEvent event) {
        // cleared here as well: ChatActivity clears only after this refresh
        EMChatManager.getInstance().clearConversation(event.getUid());
        refresh();
    }

    /**
     * Names are looked up in getView on each draw, so redrawing is enough; order and unread totals
     * do not change.
     */
    public void onEventMainThread(UpdateUsernameEvent event) {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position equals the adapter position, since both read mConversations; a group
        // conversation opens the group chat type, any other the single type, keyed by the
        // conversation's user name.
        EMConversation conversation = mConversations.get(position);
        startActivity(ChatActivity.getStartIntent(conversation.isGroup() ? ChatActivity.CHATTYPE_GROUP
                : ChatActivity.CHATTYPE_SINGLE, conversation.getUserName()));
    }

    private class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mConversations.size();
        }

        @Override
        public Object getItem(int position) {
            return mConversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so it does not identify a conversation across
            // refreshes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every field below is set on each call, including the default
            // avatar and hiding the unread label, so that nothing stale from another conversation
            // stays.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_message_chat_item, parent, false);
            }
            // The time label gets the message time in seconds: 1500000123456 ms becomes the string
            // "1500000123".
            EMConversation conversation = mConversations.get(position);
            String id = conversation.getUserName();
            boolean isGroup = conversation.isGroup();
            ImageView avatar = (ImageView) convertView.findViewById(R.id.fragment_message_chat_item_avatar);
            String avatarUrl = ChatUtils.getAvatarOffline(id, isGroup);
            // With no avatar URL, the default image is set explicitly so a recycled row does not
            // keep the previous avatar.
            if (avatarUrl == null) {
                avatar.setImageResource(R.drawable.image_default);
            } else {
                GlideUtils.loadAvatar(avatarUrl, avatar);
            }
            ((TextView) convertView.findViewById(R.id.fragment_message_chat_item_name))
                    .setText(ChatUtils.getUsernameOffline(id, isGroup));
            ((TextView) convertView.findViewById(R.id.fragment_message_chat_item_message))
                    .setText(conversation.getLastMessage().getText());
            ((TextView) convertView.findViewById(R.id.fragment_message_chat_item_time)).setText(
                    DateStringUtils.getTime(String.valueOf(conversation.getLastMessage().getMsgTime() / 1000)));
            TextView unread = (TextView) convertView.findViewById(R.id.fragment_message_chat_item_unread);
            unread.setText(String.valueOf(conversation.getUnreadMsgCount()));
            // A count of 0 hides the label entirely rather than showing "0".
            unread.setVisibility(conversation.getUnreadMsgCount() > 0 ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
