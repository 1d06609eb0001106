/*
 * Maps an order detail response with fastjson. @JSONField names tie JSON keys to fields, so a key
 * such as order_no lands in the camelCase field orderNo. The outer class carries a status code, a
 * status message and one DataEntity. Values are stored as given, with no conversion or validation.
 */
package cn.quavavio.quavavio.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class OrderDetailBean {
    /**
     * Here the annotation name matches the field name, so it fixes the JSON key explicitly.
     * Renaming the Java field would leave the key it binds to unchanged.
     */
    @JSONField(name = "statusCode")
    private int statusCode;

    @JSONField(name = "statusInfo")
    private String statusInfo;

    @JSONField(name = "data")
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

    /**
     * In this class each JSON key differs from its Java field name, for example pay_status and
     * payStatus. The annotation is what ties the two together, so a renamed field still reads the
     * same key.
     */
    public static class DataEntity {
        @JSONField(name = "order_no")
        private String orderNo;

        @JSONField(name = "content_title")
        private String contentTitle;

        @JSONField(name = "pay_type")
        private String payType;

        /**
         * money, payedAt and payStatus are ints, so a value never set reads as 0. No unit or time
         * conversion is done here; the raw numbers are returned as stored.
         */
        @JSONField(name = "money")
        private int money;

        @JSONField(name = "payed_at")
        private int payedAt;

        @JSONField(name = "pay_status")
        private int payStatus;

        public int getPayedAt() {
            return payedAt;
        }

        public void setPayedAt(int payedAt) {
            this.payedAt = payedAt;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getContentTitle() {
            return contentTitle;
        }

        public String getPayType() {
            return payType;
        }

        public int getMoney() {
            return money;
        }
    }
}
