// Stand-in for EaseMob's EMMessage (not served by any registry): a text message, kept in memory.
package com.easemob.chat;

import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {

    public enum ChatType {
        Chat, GroupChat
    }

    private static final AtomicLong sLastId = new AtomicLong();

    private final String mMsgId = String.valueOf(sLastId.incrementAndGet());
    private final long mMsgTime = System.currentTimeMillis();
    private final String mTo;
    private final String mText;
    private String mFrom;
    private ChatType mChatType = ChatType.Chat;

    private EMMessage(String text, String to) {
        mText = text;
        mTo = to;
    }

    /** A text message to a user, or to a group after setChatType(ChatType.GroupChat). */
    public static EMMessage createTxtSendMessage(String text, String to) {
        return new EMMessage(text, to);
    }

    public void setChatType(ChatType chatType) {
        mChatType = chatType;
    }

    public ChatType getChatType() {
        return mChatType;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public long getMsgTime() {
        return mMsgTime;
    }

    /** The sender, set when the message is sent. */
    public String getFrom() {
        return mFrom;
    }

    void setFrom(String from) {
        mFrom = from;
    }

    /** The receiving user or group. */
    public String getTo() {
        return mTo;
    }

    public String getText() {
        return mText;
    }
}
