/*
 * Carries the result of an update check: a numeric status code, status text and an int update_type
 * that callers branch on, with the usual setters and getters; it is Serializable so it can be
 * passed through Java serialization.
 */
package cn.quavavio.quavavio.bean;

import java.io.Serializable;

public class UpdateBean implements Serializable{

    private int statusCode;
    private int update_type;
    private String statusInfo;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setUpdate_type(int update_type) {
        this.update_type = update_type;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getUpdate_type() {
        return update_type;
    }

    public String getStatusInfo() {
        return statusInfo;
    }
}
