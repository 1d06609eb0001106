/*
 * Holds a status, a message, a document id and one comment record with two nested user records,
 * user and buser. Every value, statusCode included, is a String that is set and read through plain
 * accessors with no checks.
 */
package cn.quavavio.quavavio.bean;

import java.io.Serializable;

public class SendCommentsBean implements Serializable {
    private CommentEntity comment;
    /**
     * A String here, unlike the int codes in SendCoachCommentsBean and SpecialStarBean, so
     * comparisons must use equals on text rather than ==.
     */
    private String statusCode;
    /**
     * This document_id and the one inside CommentEntity are separate fields; setting one leaves
     * the other unchanged.
     */
    private String document_id;
    private String statusInfo;

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setDocument_id(String document_id) {
        this.document_id = document_id;
    }

    public void setComment(CommentEntity comment) {
        this.comment = comment;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getDocument_id() {
        return document_id;
    }

    public CommentEntity getComment() {
        return comment;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public static class CommentEntity implements Serializable {
        private String uid;
        private String buid;
        private String document_id;
        private String father_id;
        private String created_at;
        /**
         * buser and its accessors come before the remaining field declarations, which makes no
         * difference in Java; the record holds only by_nickname.
         */
        private BuserEntity buser;

        public void setBuser(BuserEntity buser) {
            this.buser = buser;
        }

        public BuserEntity getBuser() {
            return buser;
        }

        private String comment;
        private String type;
        /**
         * This UserEntity has no uid or gender, unlike the user class of the same name in
         * SendCoachCommentsBean. The two are distinct nested types and cannot be assigned to each
         * other.
         */
        private UserEntity user;
        public void setUid(String uid) {
            this.uid = uid;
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


            private String is_vip;
            private String gravatar;
            private String nickname;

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
