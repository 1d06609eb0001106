package cn.quavavio.quavavio.event;

/**
 * Posted on the EventBus when a dynamic is being sent.
 */
public class PublishEvent {

    public static PublishEvent newInstance() {
        return new PublishEvent();
    }
}
