/*
 * Holds a status code, a status message and one UserDataEntity that groups three lists of user
 * records: coach, person and star users. Each record is a flat set of String properties reached
 * through getters and setters. Nothing here validates or converts data. Every setter stores the
 * given reference as is and every getter returns the stored field, so a value stays null (or 0 for
 * statusCode) until something sets it. The nested classes are static, so they can be created
 * without an enclosing instance.
 */
package cn.quavavio.quavavio.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level holder. statusCode is a primitive int, so an unset code reads as 0 and cannot be told
 * apart from an explicit 0.
 */
public class SpecialUsersBean implements Serializable {

    /**
     * The field keeps the snake_case spelling and the accessors copy it (getUser_data,
     * setUser_data). Anything that matches keys to fields or accessors by name has to use these
     * exact spellings, and renaming one side without the other breaks that match.
     */
    private UserDataEntity user_data;
    private int statusCode;
    private String statusInfo;

    /**
     * Stores the caller's object itself, not a copy, so later changes made through either
     * reference are visible through getUser_data.
     */
    public void setUser_data(UserDataEntity user_data) {
        this.user_data = user_data;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    /**
     * Returns null until setUser_data has run, so a chained call such as
     * getUser_data().getStar_users() throws NullPointerException in that state.
     */
    public UserDataEntity getUser_data() {
        return user_data;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    /**
     * The three lists are independent of each other: any of them may be null, empty or filled.
     * Nothing checks uids across lists, so the same uid can appear in more than one list.
     */
    public static class UserDataEntity {

        /**
         * None of the lists is initialised here, so each getter returns null until its setter is
         * called.
         */
        private List<CoachUsersEntity> coach_users;

        private List<PersonUsersEntity> person_users;

        private List<StarUsersEntity> star_users;

        /**
         * Keeps the passed list reference. Adding to or clearing that list elsewhere changes what
         * getCoach_users returns.
         */
        public void setCoach_users(List<CoachUsersEntity> coach_users) {
            this.coach_users = coach_users;
        }

        public void setPerson_users(List<PersonUsersEntity> person_users) {
            this.person_users = person_users;
        }

        public void setStar_users(List<StarUsersEntity> star_users) {
            this.star_users = star_users;
        }

        /**
         * Returns the stored list itself, so callers that modify it modify this holder's contents.
         */
        public List<CoachUsersEntity> getCoach_users() {
            return coach_users;
        }

        public List<PersonUsersEntity> getPerson_users() {
            return person_users;
        }

        public List<StarUsersEntity> getStar_users() {
            return star_users;
        }

        /**
         * One coach record with ten String fields. It matches StarUsersEntity field for field,
         * except that it also has reveal_count.
         */
        public static class CoachUsersEntity {
            private String uid;
            private String phone;
            private String is_vip;
            private String nickname;
            private String gravatar;
            private String gender;
            /**
             * Kept as a String, so arithmetic needs parsing first. Integer.parseInt throws
             * NumberFormatException on null or on non-numeric text, so a missing count has to be
             * handled before parsing.
             */
            private String reveal_count;
            private String vip_title;
            /**
             * is_special_user and if_follow are String flags with no accepted values defined here.
             * Test them with equals rather than ==, because == on Strings compares object
             * identity, not text.
             */
            private String is_special_user;
            private String if_follow;

            public String getIf_follow() {
                return if_follow;
            }

            public void setIf_follow(String if_follow) {
                this.if_follow = if_follow;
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

            public void setReveal_count(String reveal_count) {
                this.reveal_count = reveal_count;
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

            public String getReveal_count() {
                return reveal_count;
            }

            public String getVip_title() {
                return vip_title;
            }
        }

        /**
         * One person record with twelve String fields. It adds dynamic_count, dig_count and
         * followed_nums to the common set and has no reveal_count.
         */
        public static class PersonUsersEntity {
            private String uid;
            private String phone;
            private String is_vip;
            private String nickname;
            private String gravatar;
            private String gender;
            private String vip_title;
            /**
             * These three counts are Strings like every other field here. Summing them needs
             * parsing, and a null or non-numeric value throws NumberFormatException in
             * Integer.parseInt.
             */
            private String dynamic_count;
            private String dig_count;
            private String followed_nums;
            private String is_special_user;
            /**
             * Declared last, but it can still be used by accessors written anywhere in the class,
             * because Java resolves fields class-wide.
             */
            private String if_follow;

            public String getIf_follow() {
                return if_follow;
            }

            public void setIf_follow(String if_follow) {
                this.if_follow = if_follow;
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

            public String getIs_special_user() {
                return is_special_user;
            }

            public void setIs_special_user(String is_special_user) {
                this.is_special_user = is_special_user;
            }

            public void setDynamic_count(String dynamic_count) {
                this.dynamic_count = dynamic_count;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setPhone(String phone) {
                this.phone = phone;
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

            public void setVip_title(String vip_title) {
                this.vip_title = vip_title;
            }

            public String getDynamic_count() {
                return dynamic_count;
            }

            public String getUid() {
                return uid;
            }

            public String getPhone() {
                return phone;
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

            public String getVip_title() {
                return vip_title;
            }
        }

        /**
         * One star record with nine String fields. This is the common set that CoachUsersEntity
         * and PersonUsersEntity also carry, with nothing added.
         */
        public static class StarUsersEntity {
            private String uid;
            private String phone;
            private String is_vip;
            private String nickname;
            private String gravatar;
            private String gender;
            private String vip_title;
            /**
             * Same String flag pair as in the other two record types. Compare the values with
             * equals, not ==.
             */
            private String is_special_user;
            private String if_follow;

            public String getIf_follow() {
                return if_follow;
            }

            public void setIf_follow(String if_follow) {
                this.if_follow = if_follow;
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

            public void setVip_title(String vip_title) {
                this.vip_title = vip_title;
            }

            public String getUid() {
                return uid;
            }

            public String getPhone() {
                return phone;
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

            public String getVip_title() {
                return vip_title;
            }
        }
    }
}
