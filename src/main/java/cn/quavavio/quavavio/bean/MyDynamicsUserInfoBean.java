/*
 * Holds a response made of a text status code, a status message and one ListEntity carrying
 * nickname, avatar, gender, text and VIP values. Both classes implement Serializable, so the whole
 * object can go through Java serialization. The nested type needs that too, or writing the outer
 * object fails with NotSerializableException.
 */
package cn.quavavio.quavavio.bean;

import java.io.Serializable;

public class MyDynamicsUserInfoBean implements Serializable {

    /**
     * Unlike the int status codes of the sibling beans, this one is a String, so compare it with
     * equals rather than ==.
     */
    private String statusCode;
    private ListEntity list;
    private String statusInfo;

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setList(ListEntity list) {
        this.list = list;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public ListEntity getList() {
        return list;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    /**
     * Neither class declares a serialVersionUID, so Java computes one from the class shape. Adding
     * or removing a field changes it, and copies serialized earlier then fail to read with
     * InvalidClassException. The list field holds just one such record.
     */
    public static class ListEntity implements Serializable {
        private String nickname;
        private String gravatar;
        private String gender;
        private String text;
        private String is_vip;

        public void setText(String text) {
            this.text = text;
        }

        public void setIs_vip(String is_vip) {
            this.is_vip = is_vip;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setGravatar(String gravatar) {
            this.gravatar = gravatar;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getText() {
            return text;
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

        public String getGender() {
            return gender;
        }
    }
}
