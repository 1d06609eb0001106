/*
 * Holds a reply about three third-party login states: an int status code, a message and a
 * ListEntity with three int status fields. Each value is stored and returned unchanged.
 */
package cn.quavavio.quavavio.bean;

import java.io.Serializable;

public class GetThirdLoginStateBean implements Serializable {

    private int statusCode;

    /**
     * Despite its name this holds one ListEntity object, not a collection, and it is null until
     * setList runs.
     */
    private ListEntity list;
    private String statusInfo;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setList(ListEntity list) {
        this.list = list;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public ListEntity getList() {
        return list;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    /**
     * Three int status fields, each defaulting to 0 when the source left it out. A missing value
     * therefore cannot be told apart from an explicit 0.
     */
    public static class ListEntity {
        private int wx_status;
        private int wb_status;
        private int qq_status;

        public void setWx_status(int wx_status) {
            this.wx_status = wx_status;
        }

        public void setWb_status(int wb_status) {
            this.wb_status = wb_status;
        }

        public void setQq_status(int qq_status) {
            this.qq_status = qq_status;
        }

        public int getWx_status() {
            return wx_status;
        }

        public int getWb_status() {
            return wb_status;
        }

        public int getQq_status() {
            return qq_status;
        }
    }
}
