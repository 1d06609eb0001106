package cn.quavavio.quavavio.event;

/**
 * EventBus event carrying one string; the type tells its receivers what the string is
 * (e.g. 121: a new avatar URL). Without a type it is 0.
 */
public class BaseStringEvent {

    private String mMessage;
    private int mType;

    public BaseStringEvent(String message) {
        this(message, 0);
    }

    public BaseStringEvent(String message, int type) {
        mMessage = message;
        mType = type;
    }

    public String getMessage() {
        return mMessage;
    }

    public int getType() {
        return mType;
    }
}
