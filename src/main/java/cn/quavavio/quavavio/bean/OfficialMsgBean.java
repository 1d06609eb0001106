/*
 * Holds a response with a status and a list of message entries. The status code is an int, and the
 * entries mix int and String fields. Values are only stored and returned.
 */
package cn.quavavio.quavavio.bean;

import java.io.Serializable;
import java.util.List;

public class OfficialMsgBean implements Serializable{

    /**
     * The status is an int, so it defaults to 0 when never set.
     */
    private int statusCode;
    private String statusInfo;
    /**
     * The list is null until setList is called, and getList returns that same reference. An
     * emptiness check must therefore handle null as well as size zero.
     */
    private List<ListEntity> list;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * Represents one message entry. second_type and content_id are ints that default to 0 when
     * never set, while the String fields stay null. A content_id of 0 therefore cannot be told
     * apart from an absent one.
     */
    public static class ListEntity {
        private String document_id;
        private String title;
        private String inform;
        private String created_at;
        /**
         * second_type is an int while type is a String. Code comparing them uses == for the first
         * and equals for the second.
         */
        private int second_type;
        private int content_id;
        private String type;
        private String model;
        private String role;

        public void setDocument_id(String document_id) {
            this.document_id = document_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setInform(String inform) {
            this.inform = inform;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setSecond_type(int second_type) {
            this.second_type = second_type;
        }

        public void setContent_id(int content_id) {
            this.content_id = content_id;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getDocument_id() {
            return document_id;
        }

        public String getTitle() {
            return title;
        }

        public String getInform() {
            return inform;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getSecond_type() {
            return second_type;
        }

        public int getContent_id() {
            return content_id;
        }

        public String getType() {
            return type;
        }

        public String getModel() {
            return model;
        }

        public String getRole() {
            return role;
        }
    }
}
