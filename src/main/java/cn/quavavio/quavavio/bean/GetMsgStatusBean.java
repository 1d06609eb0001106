/*
 * Holds a reply with a String status code, a message and a UserInfoEntity of five receive_ status
 * strings. Setters store and getters return values unchanged, with no parsing of the status
 * strings.
 */
package cn.quavavio.quavavio.bean;

import java.io.Serializable;

public class GetMsgStatusBean implements Serializable {

    /**
     * A String here, unlike the int status codes in the other reply classes, so it is compared
     * with equals and may be null when unset.
     */
    private String statusCode;

    private UserInfoEntity userInfo;
    private String statusInfo;

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setUserInfo(UserInfoEntity userInfo) {
        this.userInfo = userInfo;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public UserInfoEntity getUserInfo() {
        return userInfo;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    /**
     * Five String status fields, each null until set. Two of the fields are declared between
     * accessors; the order has no effect. Tests on the values need equals rather than ==.
     */
    public static class UserInfoEntity {
        private String receive_msg_status;
        private String receive_comment_status;
        private String receive_dig_status;

        public String getReceive_follow_status() {
            return receive_follow_status;
        }

        public void setReceive_follow_status(String receive_follow_status) {
            this.receive_follow_status = receive_follow_status;
        }

        private String receive_follow_status;

        public String getReceive_reveal_status() {
            return receive_reveal_status;
        }

        public void setReceive_reveal_status(String receive_reveal_status) {
            this.receive_reveal_status = receive_reveal_status;
        }

        private String receive_reveal_status;


        public void setReceive_msg_status(String receive_msg_status) {
            this.receive_msg_status = receive_msg_status;
        }

        public void setReceive_dig_status(String receive_dig_status) {
            this.receive_dig_status = receive_dig_status;
        }

        public void setReceive_comment_status(String receive_comment_status) {
            this.receive_comment_status = receive_comment_status;
        }


        public String getReceive_msg_status() {
            return receive_msg_status;
        }

        public String getReceive_dig_status() {
            return receive_dig_status;
        }

        public String getReceive_comment_status() {
            return receive_comment_status;
        }
    }
}
