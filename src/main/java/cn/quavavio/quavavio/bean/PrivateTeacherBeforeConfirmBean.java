/*
 * Holds a status code, status text and a nested step-progress block read from a response, using
 * plain setter and getter holders with no logic. The Jackson annotation on this class makes
 * deserialization skip JSON properties that have no matching member instead of failing, so extra
 * fields in the data are dropped without notice.
 */
package cn.quavavio.quavavio.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PrivateTeacherBeforeConfirmBean {

    private int statusCode;
    private String statusInfo;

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
     * Step counters and flags kept as plain ints: total, left, now and next are stored
     * independently, so nothing ensures left equals total minus now or that next follows now, and
     * every field reads 0 when unset. The ignore-unknown setting is declared on the outer class
     * only; this nested class carries no such annotation of its own.
     */
    public static class StepButtonEntity {
        private int total;
        private int left;
        private int now;
        private int next;
        private int nowStatus;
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
