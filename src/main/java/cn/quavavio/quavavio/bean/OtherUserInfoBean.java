/*
 * Holds a profile response: an int status, a status message and one UserInfoEntity. Nearly all
 * profile values are Strings, counts included, and star_num alone is a float. Values are stored
 * and returned without validation.
 */
package cn.quavavio.quavavio.bean;

import java.io.Serializable;

/**
 * Profile response. The outer class and UserInfoEntity both implement Serializable.
 */
public class OtherUserInfoBean implements Serializable {

    /**
     * The status is an int, so it reads 0 when never set.
     */
    private int statusCode;
    private String statusInfo;
    /**
     * userInfo is null until setUserInfo is called, and getUserInfo returns that same reference.
     */
    private UserInfoEntity userInfo;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public void setUserInfo(UserInfoEntity userInfo) {
        this.userInfo = userInfo;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public UserInfoEntity getUserInfo() {
        return userInfo;
    }

    public static class UserInfoEntity implements Serializable {
        /**
         * Counts are held as text, so displaying them needs no conversion but arithmetic needs a
         * parse. For example, Integer.parseInt("12") + 1 = 13, while a null count makes parseInt
         * throw NumberFormatException.
         */
        private String fans_count;
        private String follow_count;
        /**
         * is_vip, is_special_user and access_reveal are kept as raw text with no parsing here. Any
         * check on them therefore compares strings.
         */
        private String is_vip;
        private String gravatar;
        private String access_reveal;
        private String vip_title;
        private String nickname;
        private String is_special_user;
        private String gender;
        /**
         * star_num is a float and defaults to 0.0f. A value such as 4.1f is stored as the nearest
         * binary float, so showing it may need rounding to the wanted number of decimals.
         */
        private float star_num;

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setIs_vip(String is_vip) {
            this.is_vip = is_vip;
        }

        public void setIs_special_user(String is_special_user) {
            this.is_special_user = is_special_user;
        }

        public void setAccess_reveal(String access_reveal) {
            this.access_reveal = access_reveal;
        }

        public void setVip_title(String vip_title) {
            this.vip_title = vip_title;
        }

        public void setGravatar(String gravatar) {
            this.gravatar = gravatar;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setFans_count(String fans_count) {
            this.fans_count = fans_count;
        }

        public void setFollow_count(String follow_count) {
            this.follow_count = follow_count;
        }

        public void setStar_num(float star_num) {
            this.star_num = star_num;
        }

        public String getNickname() {
            return nickname;
        }

        public String getIs_vip() {
            return is_vip;
        }

        public String getIs_special_user() {
            return is_special_user;
        }

        public String getAccess_reveal() {
            return access_reveal;
        }

        public String getVip_title() {
            return vip_title;
        }

        public String getGravatar() {
            return gravatar;
        }

        public String getGender() {
            return gender;
        }

        public String getFans_count() {
            return fans_count;
        }

        public String getFollow_count() {
            return follow_count;
        }

        public float getStar_num() {
            return star_num;
        }
    }
}
