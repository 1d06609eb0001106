/*
 * Holds a follow-state reply: an int status code, a message and one boolean named date, each
 * stored and returned unchanged.
 */
package cn.quavavio.quavavio.bean;

public class GetFollowStateBean {

    private int statusCode;
    private String statusInfo;
    /**
     * Defaults to false, so a reply where it was never set reads the same as one that set it
     * false.
     */
    private boolean date;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public void setDate(boolean date) {
        this.date = date;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public boolean getDate() {
        return date;
    }
}
