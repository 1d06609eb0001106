package cn.quavavio.quavavio.bean;

/**
 * The common answer of the server: only the status code is read, "200" meaning success.
 */
public class BaseBean {

    private String statusCode;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
