/*
 * Holds a list of users' avatar entries together with a status code, a message and two count
 * values, all set through accessors. Both this class and ListEntity implement Serializable, and
 * the outer toString prints the list by calling each ListEntity's own toString.
 */
package cn.quavavio.quavavio.bean;

import java.io.Serializable;
import java.util.List;

public class DynamicDetailLikeAvatarBean implements Serializable{

    /**
     * Here statusCode is a String, unlike the int statusCode in CommentSuccessBean and
     * ConfirmCourseBean, so checks against it must compare text.
     */
    private String statusCode;
    private String digs_count;
    private List<ListEntity> list;
    /**
     * Not included in toString, so printed beans never show it.
     */
    private String counts;
    public String getCounts() {
        return counts;
    }

    public void setCounts(String counts) {
        this.counts = counts;
    }

    private String statusInfo;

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

    /**
     * Returns the stored list reference itself, or null if none was set; edits made through it
     * change this bean's list.
     */
    public List<ListEntity> getList() {
        return list;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    @Override
    public String toString() {
        // String concatenation prints a null field or list as the text null. statusCode is shown
        // without quotes although it is a String.
        return "DynamicDetailLikeAvatarBean{" +
                "statusCode=" + statusCode +
                ", digs_count='" + digs_count + '\'' +
                ", list=" + list +
                ", statusInfo='" + statusInfo + '\'' +
                '}';
    }

    /**
     * Holds one user's uid, avatar, VIP and special-user markers, gender, nickname and VIP title,
     * all as Strings. The field declarations sit between the accessors, but their order has no
     * effect.
     */
    public static class ListEntity implements Serializable {

        private String uid;
        private String gravatar;

        @Override
        public String toString() {
            // Shows only uid and gravatar; the other five fields are left out of the printed form.
            return "ListEntity{" +
                    "uid='" + uid + '\'' +
                    ", gravatar='" + gravatar + '\'' +
                    '}';
        }

        public String getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(String is_vip) {
            this.is_vip = is_vip;
        }

        private String is_vip;

        public String getIs_special_user() {
            return is_special_user;
        }

        public void setIs_special_user(String is_special_user) {
            this.is_special_user = is_special_user;
        }

        public String getVip_title() {
            return vip_title;
        }

        public void setVip_title(String vip_title) {
            this.vip_title = vip_title;
        }

        private String is_special_user;
        private String gender;
        private String nickname;
        private String vip_title;

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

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
    }
}
