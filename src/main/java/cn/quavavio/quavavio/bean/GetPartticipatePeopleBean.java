/*
 * Holds a reply listing people as DataEntity records, along with an int status code and a message.
 * DataEntity keeps eleven String fields for each person, all stored and returned unchanged.
 * Setters keep the list passed in by reference, so changes made through the caller's list show
 * through getData.
 */
package cn.quavavio.quavavio.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetPartticipatePeopleBean implements Serializable {

    private int statusCode;
    private String statusInfo;

    /**
     * Null until setData runs, which differs from an empty list; loops over getData need a null
     * check.
     */
    private ArrayList<DataEntity> data;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public void setData(ArrayList<DataEntity> data) {
        this.data = data;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public ArrayList<DataEntity> getData() {
        return data;
    }

    /**
     * Every field is a String, including uid and balance. uid is an int in CourseEntity, so
     * matching the two needs a conversion. balance must be parsed before any arithmetic, and
     * parsing may throw NumberFormatException.
     */
    public static class DataEntity implements Serializable{
        private String uid;
        private String nickname;
        private String phone;
        /**
         * Kept as a String, not a boolean, so any test on it is a string comparison with equals.
         */
        private String is_vip;
        private String access_reveal;
        private String is_special_user;
        private String gravatar;
        private String gender;
        private String vip_title;
        private String open_coach_reward;
        private String balance;

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setIs_vip(String is_vip) {
            this.is_vip = is_vip;
        }

        public void setAccess_reveal(String access_reveal) {
            this.access_reveal = access_reveal;
        }

        public void setIs_special_user(String is_special_user) {
            this.is_special_user = is_special_user;
        }

        public void setGravatar(String gravatar) {
            this.gravatar = gravatar;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setVip_title(String vip_title) {
            this.vip_title = vip_title;
        }

        public void setOpen_coach_reward(String open_coach_reward) {
            this.open_coach_reward = open_coach_reward;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        /**
         * Returns the stored String, or null if the source gave none.
         */
        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        public String getIs_vip() {
            return is_vip;
        }

        public String getAccess_reveal() {
            return access_reveal;
        }

        public String getIs_special_user() {
            return is_special_user;
        }

        public String getGravatar() {
            return gravatar;
        }

        public String getGender() {
            return gender;
        }

        public String getVip_title() {
            return vip_title;
        }

        public String getOpen_coach_reward() {
            return open_coach_reward;
        }

        public String getBalance() {
            return balance;
        }
    }
}
