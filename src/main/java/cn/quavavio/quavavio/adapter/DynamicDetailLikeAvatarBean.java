/*
 * Holds a response made of a count, a status code, status info, a digs_count value, and a list of
 * entries that each pair a uid with a gravatar string. Every field is a String or a list, set
 * through setters and read back through getters. Both the outer class and ListEntity implement
 * Serializable, so an instance can be serialized as a whole.
 */
package cn.quavavio.quavavio.adapter;

import java.io.Serializable;
import java.util.List;

public class DynamicDetailLikeAvatarBean implements Serializable {

    private String counts;
    private String statusCode;
    private String digs_count;
    /**
     * Null until setList is called; getList hands back whatever reference was stored.
     */
    private List<ListEntity> list;
    private String statusInfo;

    public String getCounts() {
        return counts;
    }

    public void setCounts(String counts) {
        this.counts = counts;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setDigs_count(String digs_count) {
        this.digs_count = digs_count;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getDigs_count() {
        return digs_count;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    @Override
    public String toString() {
        // Builds a readable dump of statusCode, digs_count, list and statusInfo; the list part
        // uses each ListEntity's own toString.
        return "DynamicDetailLikeAvatarBean{" +
                "statusCode=" + statusCode +
                ", digs_count='" + digs_count + '\'' +
                ", list=" + list +
                ", statusInfo='" + statusInfo + '\'' +
                '}';
    }

    public static class ListEntity implements Serializable {

        private String uid;
        private String gravatar;

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setGravatar(String gravatar) {
            this.gravatar = gravatar;
        }

        public String getUid() {
            return uid;
        }

        public String getGravatar() {
            return gravatar;
        }

        @Override
        public String toString() {
            return "ListEntity{" +
                    "uid='" + uid + '\'' +
                    ", gravatar='" + gravatar + '\'' +
                    '}';
        }
    }
}
