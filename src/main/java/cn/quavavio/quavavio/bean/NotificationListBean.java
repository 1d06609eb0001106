/*
 * Holds one page of notification entries, with paging and status values stored as text. The top
 * level mirrors the comment page bean except that it has no counts field. Each entry carries flat
 * author, content and type fields. Setters only store and getters only return, with no conversion
 * between them.
 */
package cn.quavavio.quavavio.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The outer class is Serializable, while ListEntity declares no interface.
 */
public class NotificationListBean implements Serializable {

    /**
     * All paging values are Strings. For example, parsing currentPage "1" and maxPage "1" shows
     * this is the last page, and a null in either field makes that parse throw.
     */
    private String statusCode;
    private String pagesize;
    private String maxPage;
    /**
     * The list is null until setList is called. getList returns the stored reference itself, not a
     * copy.
     */
    private List<ListEntity> list;
    private String currentPage;
    private String statusInfo;

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public void setMaxPage(String maxPage) {
        this.maxPage = maxPage;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getPagesize() {
        return pagesize;
    }

    public String getMaxPage() {
        return maxPage;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    /**
     * Represents one notification entry, and all fourteen of its fields are Strings that stay null
     * until set. Accessors for gender, is_vip and is_special_user come before the rest.
     */
    public static class ListEntity {
        private String uid;
        private String content;
        private String content_id;
        private String nickname;
        private String document_id;
        private String gravatar;
        private String father_id;
        private String image;
        private String created_at;
        private String comment;
        /**
         * type is plain text with no fixed set of values enforced here. Code that branches on it
         * has to compare strings with equals.
         */
        private String type;
        private String gender;

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        /**
         * Reads is_vip, which is declared further down the class. Java resolves field references
         * from methods regardless of declaration order, so moving these declarations changes
         * nothing.
         */
        public String getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(String is_vip) {
            this.is_vip = is_vip;
        }

        public String getIs_special_user() {
            return is_special_user;
        }

        public void setIs_special_user(String is_special_user) {
            this.is_special_user = is_special_user;
        }

        /**
         * These two fields sit below the accessors that use them, and like the others they start
         * as null.
         */
        private String is_vip;
        private String is_special_user;

        public void setContent(String content) {
            this.content = content;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setContent_id(String content_id) {
            this.content_id = content_id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setDocument_id(String document_id) {
            this.document_id = document_id;
        }

        public void setGravatar(String gravatar) {
            this.gravatar = gravatar;
        }

        public void setFather_id(String father_id) {
            this.father_id = father_id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * content and comment are separate fields. The bean stores both without relating one to
         * the other.
         */
        public String getContent() {
            return content;
        }

        public String getUid() {
            return uid;
        }

        public String getContent_id() {
            return content_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getDocument_id() {
            return document_id;
        }

        public String getGravatar() {
            return gravatar;
        }

        public String getFather_id() {
            return father_id;
        }

        public String getImage() {
            return image;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getComment() {
            return comment;
        }

        public String getType() {
            return type;
        }
    }
}
