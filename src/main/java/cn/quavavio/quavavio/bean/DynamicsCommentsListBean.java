/*
 * Holds one page of comments: paging values, counts, a status code and message, and a list of
 * ListBean entries, each of which may carry a nested UserEntity. Every page-level value is kept as
 * text, including pagesize, currentPage and maxPage, so any paging arithmetic needs the caller to
 * parse them first. Each ListBean mixes String fields with three int type fields, and all three
 * types implement Serializable, so a full page can be serialized together.
 */
package cn.quavavio.quavavio.bean;

import java.io.Serializable;
import java.util.List;

public class DynamicsCommentsListBean implements Serializable {

    /**
     * counts and comments_count are separate fields with separate setters; nothing keeps either
     * one equal to the size of list.
     */
    private String counts;
    private String comments_count;
    /**
     * Paging values are Strings; for example, a maxPage of "3" must be turned into a number before
     * being compared with currentPage.
     */
    private String pagesize;
    private String currentPage;
    private String maxPage;
    private String statusCode;
    private String statusInfo;
    /**
     * Declared as a List, so any List implementation can be set; the setter stores the reference
     * it is given.
     */
    private List<ListBean> list;
    public String getCounts() {
        return counts;
    }

    public void setCounts(String counts) {
        this.counts = counts;
    }
    public String getComments_count() {
        return comments_count;
    }

    public void setComments_count(String comments_count) {
        this.comments_count = comments_count;
    }

    public String getPagesize() {
        return pagesize;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public String getMaxPage() {
        return maxPage;
    }

    public void setMaxPage(String maxPage) {
        this.maxPage = maxPage;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    /**
     * Returns the stored list reference, or null when none was set, so changes made through it
     * alter this bean.
     */
    public List<DynamicsCommentsListBean.ListBean> getList() {
        return list;
    }

    public void setList(List<DynamicsCommentsListBean.ListBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // Prints every field except counts. A null list or field appears as the text null, and a
        // non-null list is rendered through each ListBean's toString.
        return "DynamicsCommentsListBean{" +
                "comments_count='" + comments_count + '\'' +
                ", pagesize='" + pagesize + '\'' +
                ", currentPage='" + currentPage + '\'' +
                ", maxPage='" + maxPage + '\'' +
                ", statusCode='" + statusCode + '\'' +
                ", statusInfo='" + statusInfo + '\'' +
                ", list=" + list +
                '}';
    }

    /**
     * One comment row: ids, author names, avatar, timestamps and text as Strings, plus three int
     * type fields that default to 0 and a UserEntity reference that defaults to null.
     */
    public static class ListBean implements Serializable {

        private String id;
        private String nickname;
        private String remind_status;
        private String status;
        private String uid;
        private String document_id;
        /**
         * deleted_at, updated_at and created_at are kept as raw Strings with no date parsing, so
         * their format is whatever was set.
         */
        private String deleted_at;
        private String buid;
        private String updated_at;
        private String gravatar;
        private String father_id;
        private String created_at;
        private String comment;
        private String dig_num;
        /**
         * commentTitleType, replyType and commentType are the only non-String values in the row
         * besides user; their setters accept any int without range checks.
         */
        private int commentTitleType;
        private int replyType;
        private int commentType;
        /**
         * nickname, gravatar, is_vip and is_special_user exist both on ListBean and on this
         * UserEntity. They are separate copies, and setting one side never changes the other.
         */
        private UserEntity user;
        private String is_special_user;
        /**
         * by_nickname sits beside nickname and is printed by toString right after it.
         */
        private String by_nickname;
        private String is_vip;

        public String getIs_special_user() {
            return is_special_user;
        }

        public void setIs_special_user(String is_special_user) {
            this.is_special_user = is_special_user;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getCommentTitleType() {
            return commentTitleType;
        }

        public void setCommentTitleType(int commentTitleType) {
            this.commentTitleType = commentTitleType;
        }

        public int getReplyType() {
            return replyType;
        }

        public void setReplyType(int replyType) {
            this.replyType = replyType;
        }

        public UserEntity getUser() {
            return user;
        }

        public void setUser(UserEntity user) {
            this.user = user;
        }

        public int getCommentType() {
            return commentType;
        }

        public void setCommentType(int commentType) {
            this.commentType = commentType;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRemind_status(String remind_status) {
            this.remind_status = remind_status;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setStatus(String status) {
            this.status = status;
        }


        public void setDocument_id(String document_id) {
            this.document_id = document_id;
        }

        public void setDeleted_at(String deleted_at) {
            this.deleted_at = deleted_at;
        }

        public void setBuid(String buid) {
            this.buid = buid;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setGravatar(String gravatar) {
            this.gravatar = gravatar;
        }

        public void setFather_id(String father_id) {
            this.father_id = father_id;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setDig_num(String dig_num) {
            this.dig_num = dig_num;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRemind_status() {
            return remind_status;
        }

        public String getStatus() {
            return status;
        }

        public String getDocument_id() {
            return document_id;
        }

        public String getDeleted_at() {
            return deleted_at;
        }

        public String getBuid() {
            return buid;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public String getGravatar() {
            return gravatar;
        }

        public String getFather_id() {
            return father_id;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getComment() {
            return comment;
        }

        public String getDig_num() {
            return dig_num;
        }

        public String getBy_nickname() {
            return by_nickname;
        }

        public void setBy_nickname(String by_nickname) {
            this.by_nickname = by_nickname;
        }

        public String getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(String is_vip) {
            this.is_vip = is_vip;
        }

        @Override
        public String toString() {
            // Covers the thirteen String fields from nickname through dig_num but omits id, uid,
            // is_vip, is_special_user, the three int type fields and user, so two rows differing
            // only in those print alike.
            return "ListBean{" +
                    "nickname='" + nickname + '\'' +
                    ", by_nickname='"+by_nickname + '\'' +
                    ", remind_status='" + remind_status + '\'' +
                    ", status='" + status + '\'' +
                    ", document_id='" + document_id + '\'' +
                    ", deleted_at='" + deleted_at + '\'' +
                    ", buid='" + buid + '\'' +
                    ", updated_at='" + updated_at + '\'' +
                    ", gravatar='" + gravatar + '\'' +
                    ", father_id='" + father_id + '\'' +
                    ", created_at='" + created_at + '\'' +
                    ", comment='" + comment + '\'' +
                    ", dig_num='" + dig_num + '\'' +
                    '}';
        }

    }

    /**
     * Holds four String user attributes reached through ListBean.getUser. It defines no toString,
     * so printing it gives Object's default form.
     */
    public static class UserEntity implements Serializable {

        private String is_vip;
        private String nickname;
        private String gravatar;
        private String is_special_user;

        public String getIs_special_user() {
            return is_special_user;
        }

        public void setIs_special_user(String is_special_user) {
            this.is_special_user = is_special_user;
        }

        public String getGravatar() {
            return gravatar;
        }

        public void setGravatar(String gravatar) {
            this.gravatar = gravatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(String is_vip) {
            this.is_vip = is_vip;
        }
    }
}
