/*
 * Holds a status code, status text, an order number String and a List<?> debug list, each with a
 * plain setter and getter and no checks, so unset fields read back as 0 or null.
 */
package cn.quavavio.quavavio.bean;

import java.util.List;

public class PrivateTeacherOrderSubmitBean {

    private int statusCode;
    private String statusInfo;
    private String order_no;

    private List<?> debugMessage;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setDebugMessage(List<?> debugMessage) {
        this.debugMessage = debugMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public String getOrder_no() {
        return order_no;
    }

    public List<?> getDebugMessage() {
        return debugMessage;
    }
}
