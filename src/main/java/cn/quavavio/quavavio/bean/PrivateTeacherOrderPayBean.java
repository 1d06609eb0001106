/*
 * Holds a status code and text with a DataEntity that carries an order number, a content title, a
 * user id and a money amount, all four as Strings. Callers read getData() and then its getters;
 * nothing is validated or derived, and data stays null until setData is called.
 */
package cn.quavavio.quavavio.bean;

public class PrivateTeacherOrderPayBean {

    private int statusCode;
    private String statusInfo;

    private DataEntity data;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String order_no;
        private String content_title;
        private String uid;
        /**
         * money is text, so it must be parsed before any arithmetic, and the usual parsers reject
         * malformed text with an exception.
         */
        private String money;

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setContent_title(String content_title) {
            this.content_title = content_title;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getContent_title() {
            return content_title;
        }

        public String getUid() {
            return uid;
        }

        public String getMoney() {
            return money;
        }
    }
}
