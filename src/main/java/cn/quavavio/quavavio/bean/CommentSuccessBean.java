/*
 * Carries a status code and message together with one comment record, its document id and nested
 * author details, all held in fields set and read through plain accessors. Every nested type also
 * implements Serializable, so the whole graph from CommentSuccessBean through CommentEntity to
 * BuserEntity and UserEntity can go through Java serialization. Each field is a String, an int or
 * one of these types.
 */
package cn.quavavio.quavavio.bean;

import java.io.Serializable;

public class CommentSuccessBean implements Serializable{

    private int statusCode;
    /**
     * This is an int, while CommentEntity keeps its own document_id as a String; the two are
     * separate fields, and setting one never updates the other.
     */
    private int document_id;
    /**
     * Null until setComment is called; getComment returns this same instance, so changes made
     * through it show in this bean.
     */
    private CommentEntity comment;
    private String statusInfo;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setDocument_id(int document_id) {
        this.document_id = document_id;
    }

    public void setComment(CommentEntity comment) {
        this.comment = comment;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getDocument_id() {
        return document_id;
    }

    public CommentEntity getComment() {
        return comment;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    /**
     * Holds one comment's text, ids, timestamp and type, all as Strings, plus two nested objects
     * for user details. Nothing is parsed or checked, so values such as created_at or type come
     * back exactly as set.
     */
    public static class CommentEntity implements Serializable {

        private String uid;
        private BuserEntity buser;
        private String document_id;
        private String father_id;
        private String created_at;
        private String buid;
        private String comment;
        private String type;
        private UserEntity user;

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setBuser(BuserEntity buser) {
            this.buser = buser;
        }

        public void setDocument_id(String document_id) {
            this.document_id = document_id;
        }

        public void setFather_id(String father_id) {
            this.father_id = father_id;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setBuid(String buid) {
            this.buid = buid;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUser(UserEntity user) {
            this.user = user;
        }

        public String getUid() {
            return uid;
        }

        public BuserEntity getBuser() {
            return buser;
        }

        public String getDocument_id() {
            return document_id;
        }

        public String getFather_id() {
            return father_id;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getBuid() {
            return buid;
        }

        public String getComment() {
            return comment;
        }

        public String getType() {
            return type;
        }

        public UserEntity getUser() {
            return user;
        }
        /**
         * Single-field holder for by_nickname; it is kept apart from UserEntity, which has its own
         * nickname field.
         */
        public static class BuserEntity implements Serializable {

            private String by_nickname;

            public void setBy_nickname(String by_nickname) {
                this.by_nickname = by_nickname;
            }

            public String getBy_nickname() {
                return by_nickname;
            }
        }
        public static class UserEntity implements Serializable {

            /**
             * Kept as a String rather than a boolean, so whatever value is set is stored without
             * conversion.
             */
            private String is_vip;
            private String nickname;
            private String gravatar;

            public void setIs_vip(String is_vip) {
                this.is_vip = is_vip;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setGravatar(String gravatar) {
                this.gravatar = gravatar;
            }

            public String getIs_vip() {
                return is_vip;
            }

            public String getNickname() {
                return nickname;
            }

            public String getGravatar() {
                return gravatar;
            }
        }
    }
}
