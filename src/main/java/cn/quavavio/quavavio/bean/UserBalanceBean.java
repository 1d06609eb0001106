/*
 * Holds a balance response as a status code, status text and the balance itself in data; unlike
 * UpdateBean, it is not Serializable.
 */
package cn.quavavio.quavavio.bean;

public class UserBalanceBean {

    private int statusCode;
    private String statusInfo;
    /**
     * A float keeps about seven significant digits, so large balances get rounded: 12345678.9 is
     * stored as 12345679.
     */
    private float data;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public void setData(float data) {
        this.data = data;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public float getData() {
        return data;
    }
}
