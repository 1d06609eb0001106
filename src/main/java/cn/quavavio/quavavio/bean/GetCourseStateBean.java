/*
 * Holds a reply describing a stepwise course state: a status code, a message and one
 * StepButtonEntity of plain int counters and flags. Getters and setters only store and return
 * values; nothing relates the counters to each other.
 */
package cn.quavavio.quavavio.bean;

import java.io.Serializable;

public class GetCourseStateBean implements Serializable {

    private int statusCode;
    private String statusInfo;

    /**
     * Null until setStepButton runs, so callers reading the counters must check it first.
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
     * All seven fields are ints, including the ones named like flags, so tests on them compare
     * against numbers. now, left and total are stored on their own: left is not derived, so left
     * plus now need not equal total.
     */
    public static class StepButtonEntity implements Serializable{
        private int now;
        private int left;
        private int total;
        private int nowStatus;
        private int finishedAll;
        private int next;
        private int canActionNext;
        public int getNext() {
            return next;
        }

        public void setNext(int next) {
            this.next = next;
        }

        public int getCanActionNext() {
            return canActionNext;
        }

        public void setCanActionNext(int canActionNext) {
            this.canActionNext = canActionNext;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public void setNow(int now) {
            this.now = now;
        }
        public void setNowStatus(int nowStatus) {
            this.nowStatus = nowStatus;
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

        public int getNowStatus() {
            return nowStatus;
        }

        public int getFinishedAll() {
            return finishedAll;
        }
    }
}
