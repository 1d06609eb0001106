package cn.quavavio.quavavio.event;

/**
 * A chat user's (or group's) name has arrived from the server: uid and the new name.
 */
public class UpdateUsernameEvent {
    private String mUid;
    private String mUsername;

    private UpdateUsernameEvent(String uid, String username) {
        mUid = uid;
        mUsername = username;
    }

    public static UpdateUsernameEvent newInstance(String uid, String username) {
        return new UpdateUsernameEvent(uid, username);
    }

    public String getUid() {
        return mUid;
    }

    public String getUsername() {
        return mUsername;
    }
}
