/*
 * Holds one uid string. It is created only through newInstance and exposed read-only by getUid.
 */
package cn.quavavio.quavavio.event;

public class ChatClearConversationEvent {
    private String mUid;

    private ChatClearConversationEvent(String uid) {
        mUid = uid;
    }

    public static ChatClearConversationEvent newInstance(String uid) {
        return new ChatClearConversationEvent(uid);
    }

    public String getUid() {
        return mUid;
    }
}
