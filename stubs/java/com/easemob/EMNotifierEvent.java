// Stand-in for EaseMob's EMNotifierEvent (not served by any registry).
package com.easemob;

public class EMNotifierEvent {

    public enum Event {
        EventNewMessage, EventOfflineMessage, EventConversationListChanged
    }

    private final Event mEvent;
    private final Object mData;

    public EMNotifierEvent(Event event, Object data) {
        mEvent = event;
        mData = data;
    }

    public Event getEvent() {
        return mEvent;
    }

    /** The EMMessage for EventNewMessage. */
    public Object getData() {
        return mData;
    }
}
