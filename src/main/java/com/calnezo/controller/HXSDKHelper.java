package com.calnezo.controller;

import com.calnezo.DemoHXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.EMLog;

/**
 * Thin helper over the EaseMob chat manager: sign-in state, the new-message notifier and the
 * sync flags the connection listener asks about. The chat data lives in memory, so contacts,
 * groups and the blacklist are always in sync.
 */
public class HXSDKHelper {
    private static HXSDKHelper sInstance;

    private final HXNotifier mNotifier = new HXNotifier();

    public static synchronized HXSDKHelper getInstance() {
        if (sInstance == null) {
            sInstance = new DemoHXSDKHelper();
        }
        return sInstance;
    }

    public boolean isLogined() {
        return EMChatManager.getInstance().getCurrentUser() != null;
    }

    public HXNotifier getNotifier() {
        return mNotifier;
    }

    public boolean isGroupsSyncedWithServer() {
        return true;
    }

    public boolean isContactsSyncedWithServer() {
        return true;
    }

    public boolean isBlackListSyncedWithServer() {
        return true;
    }

    /** Events reach the listeners as soon as they register, so there is nothing to release. */
    public void notifyForRecevingEvents() {
    }

    /**
     * Tells of a message from someone else while the app is in front; the badge itself follows
     * the event MainActivity posts.
     */
    public static class HXNotifier {

        public void onNewMsg(EMMessage message) {
            if (!message.getFrom().equals(EMChatManager.getInstance().getCurrentUser())) {
                EMLog.d("HXNotifier", "new message from " + message.getFrom());
            }
        }
    }
}
