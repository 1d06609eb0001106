/*
 * Holds a response made of an int status code, a status text and a list of ListEntity records,
 * each made of twelve text fields. These cover identity, VIP state, avatar, a follow flag and
 * counts. The outer class keeps only the list reference, and readers take getList() and read each
 * entry through its getters. Nothing is validated or computed, and no call order is required.
 */
package cn.quavavio.quavavio.bean;

import java.util.List;

public class MyFollowBean {
    private int statusCode;
    private String statusInfo;
    /**
     * Null until setList is called, so a loop over getList() needs a null check; a null list and
     * an empty one are different states.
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
     * All twelve fields are Strings, including the counts dynamic_count and followed_nums and the
     * flag if_follow. Any numeric or boolean use needs a null check and parsing first, and each
     * setter stores its value as given.
     */
    public static class ListEntity {
        private String uid;
        private String user_dimension;
        /**
         * Counts stay as text. For example, Integer.parseInt("12") yields 12, while null or a
         * non-numeric value throws NumberFormatException, so guard before parsing.
         */
        private String dynamic_count;
        private String followed_nums;
        private String nickname;
        private String phone;
        private String is_special_user;
        private String is_vip;
        private String gravatar;
        /**
         * Stored as text with no fixed set of values here. Compare it with equals, never ==, since
         * == tests whether two String objects are the same instance.
         */
        private String if_follow;
        private String vip_title;
        private String gender;

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getVip_title() {
            return vip_title;
        }

        public void setVip_title(String vip_title) {
            this.vip_title = vip_title;
        }

        public String getIf_follow() {
            return if_follow;
        }

        public void setIf_follow(String if_follow) {
            this.if_follow = if_follow;
        }

        public String getGravatar() {
            return gravatar;
        }

        public void setGravatar(String gravatar) {
            this.gravatar = gravatar;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setIs_vip(String is_vip) {
            this.is_vip = is_vip;
        }

        public void setIs_special_user(String is_special_user) {
            this.is_special_user = is_special_user;
        }

        public void setUser_dimension(String user_dimension) {
            this.user_dimension = user_dimension;
        }

        public void setDynamic_count(String dynamic_count) {
            this.dynamic_count = dynamic_count;
        }

        public void setFollowed_nums(String followed_nums) {
            this.followed_nums = followed_nums;
        }

        public String getUid() {
            return uid;
        }

        public String getPhone() {
            return phone;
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

        public String getUser_dimension() {
            return user_dimension;
        }

        public String getDynamic_count() {
            return dynamic_count;
        }

        public String getFollowed_nums() {
            return followed_nums;
        }
    }
}
