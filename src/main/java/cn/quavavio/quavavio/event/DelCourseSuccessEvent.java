package cn.quavavio.quavavio.event;

/**
 * Posted when an appointment or course record leaves the "my" list (deleted, or evaluated);
 * position is the row that the list removes.
 */
public class DelCourseSuccessEvent {

    private int mPosition;

    public DelCourseSuccessEvent(int position) {
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }
}
