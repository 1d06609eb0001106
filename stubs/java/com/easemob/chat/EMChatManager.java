// Stand-in for EaseMob's EMChatManager (not served by any registry). There is no chat server:
// conversations live in memory for the life of the process, per signed-in user. A message sent
// to a user lands in the sender's conversation and, unread, in the receiver's (they see it when
// they sign in here). A group's members are those the app's stand-in server names (the system
// property quavavio.chat + the group id answers {"members": [uids]}, as the app's backend keeps
// the groups): a group message lands, unread, in every other member's conversation of the group.
// Event listeners hear of every message sent, so chat screens and badges refresh.
package com.easemob.chat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private static final EMChatManager sInstance = new EMChatManager();

    /** Signed-in user -> (other user or group -> conversation). */
    private final Map<String, Map<String, EMConversation>> mConversations = new HashMap<>();
    private final List<EMConnectionListener> mConnectionListeners = new CopyOnWriteArrayList<>();
    private final Map<EMEventListener, List<EMNotifierEvent.Event>> mEventListeners = new LinkedHashMap<>();
    private volatile String mCurrentUser;

    public static EMChatManager getInstance() {
        return sInstance;
    }

    /** Any password is accepted: the app's own server has already checked the account. */
    public void login(String username, String password, EMCallBack callback) {
        mCurrentUser = username;
        callback.onSuccess();
        for (EMConnectionListener listener : mConnectionListeners) {
            listener.onConnected();
        }
    }

    public void logout() {
        mCurrentUser = null;
    }

    /** Null while nobody is signed in. */
    public String getCurrentUser() {
        return mCurrentUser;
    }

    /** Chat screens take names from the app's server, so the nickname is not kept. */
    public void updateCurrentUserNick(String nick) {
    }

    public void addConnectionListener(EMConnectionListener listener) {
        mConnectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        mConnectionListeners.remove(listener);
    }

    public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        mEventListeners.put(listener, Arrays.asList(events));
    }

    public synchronized void unregisterEventListener(EMEventListener listener) {
        mEventListeners.remove(listener);
    }

    /** The signed-in user's conversation with a user or group, made empty when new. */
    public synchronized EMConversation getConversation(String username) {
        return conversation(mCurrentUser, username);
    }

    /** The signed-in user's conversations, by other user or group. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations(mCurrentUser));
    }

    public synchronized void clearConversation(String username) {
        conversation(mCurrentUser, username).clear();
    }

    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : conversations(mCurrentUser).values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public void sendMessage(EMMessage message, EMCallBack callback) {
        boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
        List<String> receivers = group ? groupMembers(message.getTo()) : Collections.singletonList(message.getTo());
        synchronized (this) {
            String from = mCurrentUser;
            if (from == null) {
                callback.onError(-1, "not logged in");
                return;
            }
            message.setFrom(from);
            String to = message.getTo();
            conversation(from, to).addMessage(message, false);
            for (String receiver : receivers) {
                if (!receiver.equals(from) && !EMContactManager.getInstance().blocks(receiver, from)) {
                    conversation(receiver, group ? to : from).addMessage(message, true);
                }
            }
        }
        callback.onSuccess();
        tellNewMessage(message);
    }

    /**
     * For tests only: the chat server hands the signed-in user a message from another user (or,
     * as GroupChat, one in a group), unread, and the listeners hear of it as of any new message.
     */
    public void receiveMessageForTest(String from, EMMessage message) {
        synchronized (this) {
            message.setFrom(from);
            boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
            conversation(mCurrentUser, group ? message.getTo() : from).addMessage(message, true);
        }
        tellNewMessage(message);
    }

    /** The uids in the group, as the app's stand-in server says (none when it can't be asked). */
    private static List<String> groupMembers(String groupId) {
        String members = System.getProperty("quavavio.chat");
        if (members == null) {
            return Collections.emptyList();
        }
        try (InputStream in = new URL(members + URLEncoder.encode(groupId, "UTF-8")).openStream()) {
            JSONArray uids = JSON.<JSONObject>parseObject(in, JSONObject.class).getJSONArray("members");
            return uids == null ? Collections.<String>emptyList() : uids.toJavaList(String.class);
        } catch (IOException e) {
            return Collections.emptyList();
        }
    }

    private void tellNewMessage(EMMessage message) {
        List<EMEventListener> listeners = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> entry : mEventListeners.entrySet()) {
                if (entry.getValue().contains(EMNotifierEvent.Event.EventNewMessage)) {
                    listeners.add(entry.getKey());
                }
            }
        }
        for (EMEventListener listener : listeners) {
            listener.onEvent(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message));
        }
    }

    private Map<String, EMConversation> conversations(String owner) {
        Map<String, EMConversation> map = mConversations.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            mConversations.put(owner, map);
        }
        return map;
    }

    private EMConversation conversation(String owner, String username) {
        Map<String, EMConversation> map = conversations(owner);
        EMConversation conversation = map.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            map.put(username, conversation);
        }
        return conversation;
    }
}
