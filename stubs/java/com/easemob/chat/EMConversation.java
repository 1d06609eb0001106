// Stand-in for EaseMob's EMConversation (not served by any registry): the messages exchanged with
// one user or in one group, oldest first, with an unread count.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final String mUserName;
    private final List<EMMessage> mMessages = new ArrayList<>();
    private int mUnreadMsgCount;

    EMConversation(String userName) {
        mUserName = userName;
    }

    /** The other user's name, or the group id. */
    public String getUserName() {
        return mUserName;
    }

    public synchronized boolean isGroup() {
        return !mMessages.isEmpty() && getLastMessage().getChatType() == EMMessage.ChatType.GroupChat;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(mMessages);
    }

    /** Null while there is no message. */
    public synchronized EMMessage getLastMessage() {
        return mMessages.isEmpty() ? null : mMessages.get(mMessages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        return mUnreadMsgCount;
    }

    public synchronized void markAllMessagesAsRead() {
        mUnreadMsgCount = 0;
    }

    synchronized void addMessage(EMMessage message, boolean unread) {
        mMessages.add(message);
        if (unread) {
            mUnreadMsgCount++;
        }
    }

    synchronized void clear() {
        mMessages.clear();
        mUnreadMsgCount = 0;
    }
}
