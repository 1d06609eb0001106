// Stand-in for EaseMob's EMContactManager (not served by any registry): each signed-in user's
// blacklist, kept in memory; a blocked user's messages are not delivered to them.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMContactManager {
    private static final EMContactManager sInstance = new EMContactManager();

    private final Map<String, List<String>> mBlackLists = new HashMap<>();

    public static EMContactManager getInstance() {
        return sInstance;
    }

    public synchronized List<String> getBlackListUsernames() {
        return new ArrayList<>(blackList(EMChatManager.getInstance().getCurrentUser()));
    }

    /** both (also hide the user from me) makes no difference here. */
    public synchronized void addUserToBlackList(String username, boolean both) throws EaseMobException {
        List<String> list = blackList(signedInUser());
        if (!list.contains(username)) {
            list.add(username);
        }
    }

    public synchronized void deleteUserFromBlackList(String username) throws EaseMobException {
        blackList(signedInUser()).remove(username);
    }

    synchronized boolean blocks(String owner, String username) {
        return blackList(owner).contains(username);
    }

    private List<String> blackList(String owner) {
        List<String> list = mBlackLists.get(owner);
        if (list == null) {
            list = new ArrayList<>();
            mBlackLists.put(owner, list);
        }
        return list;
    }

    private static String signedInUser() throws EaseMobException {
        String user = EMChatManager.getInstance().getCurrentUser();
        if (user == null) {
            throw new EaseMobException("not logged in");
        }
        return user;
    }
}
