/*
 * Mutable record of a tag, a position and an evaluation status code. The constructor fills all
 * three, and each can be changed later through its setter.
 */
package cn.quavavio.quavavio.event;

public class EvaluateSuccessEvent {

    private String tag;
    private int evaluateStatus;
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getEvaluateStatus() {
        return evaluateStatus;
    }

    public void setEvaluateStatus(int evaluateStatus) {
        this.evaluateStatus = evaluateStatus;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The argument order is tag, position, status, which differs from the field declaration order.
     * Both are ints, so swapping them still compiles.
     */
    public EvaluateSuccessEvent(String tag, int position, int evaluateStatus) {

        this.tag = tag;
        this.evaluateStatus = evaluateStatus;
        this.position = position;
    }
}
