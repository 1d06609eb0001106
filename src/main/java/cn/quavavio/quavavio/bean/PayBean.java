package cn.quavavio.quavavio.bean;

/**
 * Answer of PAY. data is the Ping++ charge, kept as its JSON text (fastjson writes an object value
 * into a String field as JSON), which is what the payment screen takes as its charge extra.
 */
public class PayBean {

    private int statusCode;
    private String data;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
