/*
 * Holds a numeric status code, its message and a list of user records. Each ListEntity keeps its
 * counts and flags as Strings except if_follow, which is an int, and every value passes through
 * plain setters and getters.
 */
package cn.quavavio.quavavio.bean;

import java.io.Serializable;
import java.util.List;

public class SpecialStarBean implements Serializable{

    private int statusCode;
    private String statusInfo;

    /**
     * Null until set, and distinct from an empty list, so callers should check for null before
     * iterating.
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

    public static class ListEntity implements Serializable {
        /**
         * dig_count, followed_nums, dynamic_count and reveal_count are Strings, so arithmetic
         * needs parsing first, and parsing throws NumberFormatException on null or non-numeric
         * text.
         */
        private String dig_count;
        /**
         * is_special_user and is_vip are Strings, so a test must compare text; nothing here fixes
         * which text counts as set.
         */
        private String is_special_user;
        private String followed_nums;
        private String uid;
        private String dynamic_count;
        private String nickname;
        private String reveal_count;
        private String gender;
        private String is_vip;
        private String gravatar;
        private String phone;
        private String vip_title;
        /**
         * The only int field in the record. It reads 0 when never set, so an absent value looks
         * the same as 0.
         */
        private int if_follow;

        public int getIf_follow() {
            return if_follow;
        }

        public void setIf_follow(int if_follow) {
            this.if_follow = if_follow;
        }

        public String getDynamic_count() {
            return dynamic_count;
        }

        public void setDynamic_count(String dynamic_count) {
            this.dynamic_count = dynamic_count;
        }

        public String getDig_count() {
            return dig_count;
        }

        public void setDig_count(String dig_count) {
            this.dig_count = dig_count;
        }

        public String getFollowed_nums() {
            return followed_nums;
        }

        public void setFollowed_nums(String followed_nums) {
            this.followed_nums = followed_nums;
        }

        public String getReveal_count() {
            return reveal_count;
        }

        public void setReveal_count(String reveal_count) {
            this.reveal_count = reveal_count;
        }

        public String getIs_special_user() {
            return is_special_user;
        }

        public void setIs_special_user(String is_special_user) {
            this.is_special_user = is_special_user;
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

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setGravatar(String gravatar) {
            this.gravatar = gravatar;
        }

        public void setVip_title(String vip_title) {
            this.vip_title = vip_title;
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

        public String getGender() {
            return gender;
        }

        public String getGravatar() {
            return gravatar;
        }

        public String getVip_title() {
            return vip_title;
        }
    }
}
