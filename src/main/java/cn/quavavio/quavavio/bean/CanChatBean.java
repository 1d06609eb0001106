/*
 * Holds a single int, chatAccess, behind plain accessors; it defaults to 0.
 */
package cn.quavavio.quavavio.bean;

public class CanChatBean {
    private int chatAccess;

    public void setChatAccess(int chatAccess) {
        this.chatAccess = chatAccess;
    }

    public int getChatAccess() {
        return chatAccess;
    }
}
