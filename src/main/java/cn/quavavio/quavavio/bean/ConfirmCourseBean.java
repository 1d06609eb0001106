/*
 * Pairs a status code and message with a StepButtonEntity of seven int counters and flags, all
 * moved through plain accessors with no checks between them. Unlike most beans here, neither this
 * class nor StepButtonEntity implements Serializable.
 */
package cn.quavavio.quavavio.bean;

public class ConfirmCourseBean {

    private int statusCode;
    private String statusInfo;
    /**
     * Null until setStepButton is called, so callers reading its counters need it set first.
     */
    private StepButtonEntity stepButton;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public void setStepButton(StepButtonEntity stepButton) {
        this.stepButton = stepButton;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public StepButtonEntity getStepButton() {
        return stepButton;
    }

    /**
     * Every field is an int that defaults to 0, and the setters accept any value. Nothing ties
     * total, left, now and next together, so any consistency between them rests with whoever fills
     * the object.
     */
    public static class StepButtonEntity {

        private int total;
        private int left;
        private int now;
        private int next;
        private int nowStatus;
        /**
         * canActionNext and finishedAll are ints, not booleans, and are returned exactly as
         * stored.
         */
        private int canActionNext;
        private int finishedAll;

        public void setTotal(int total) {
            this.total = total;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public void setNow(int now) {
            this.now = now;
        }

        public void setNext(int next) {
            this.next = next;
        }

        public void setNowStatus(int nowStatus) {
            this.nowStatus = nowStatus;
        }

        public void setCanActionNext(int canActionNext) {
            this.canActionNext = canActionNext;
        }

        public void setFinishedAll(int finishedAll) {
            this.finishedAll = finishedAll;
        }

        public int getTotal() {
            return total;
        }

        public int getLeft() {
            return left;
        }

        public int getNow() {
            return now;
        }

        public int getNext() {
            return next;
        }

        public int getNowStatus() {
            return nowStatus;
        }

        public int getCanActionNext() {
            return canActionNext;
        }

        public int getFinishedAll() {
            return finishedAll;
        }
    }
}
