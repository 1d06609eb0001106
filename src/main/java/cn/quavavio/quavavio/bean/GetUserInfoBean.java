/*
 * Holds a status code, a status text and one user profile record as plain fields, with paired
 * getters and setters and no logic between them. The outer bean is a wrapper whose only payload is
 * the nested UserInfoEntity. That entity carries identity, location, notification switches, money
 * amounts, tennis preferences and account flags. Nothing is validated or derived: each getter
 * returns exactly what its setter last stored, so reference fields stay null and numeric fields
 * stay zero until set.
 */
package cn.quavavio.quavavio.bean;

import java.io.Serializable;

/**
 * Marked Serializable, so instances can go through Java serialization. Its statusCode is text,
 * unlike the integer status codes in MDReturnBean and MDWithdrawBean.
 */
public class GetUserInfoBean implements Serializable {
    /**
     * Kept as a String, so callers compare it as text rather than as a number; it is null until
     * setStatusCode runs.
     */
    private String statusCode;
    private String statusInfo;
    /**
     * Null until setUserInfo runs, so callers must check it before reading any profile field.
     */
    private UserInfoEntity userInfo;

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public void setUserInfo(UserInfoEntity userInfo) {
        this.userInfo = userInfo;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public UserInfoEntity getUserInfo() {
        return userInfo;
    }

    /**
     * Flat record of one user's profile. Most values, including yes/no style switches and money
     * amounts, are stored as Strings, so any numeric or boolean meaning has to be parsed by the
     * caller. Field names keep their underscore style and the accessors mirror them exactly, so
     * vip_title pairs with getVip_title and setVip_title.
     */
    public static class UserInfoEntity {
        private String id;
        private String uid;
        private String gender;
        private String gravatar;
        private String birth;
        private String province;
        private String city;
        private String area;
        private String signature;
        private String vip_title;
        /**
         * The six receive_*_status fields are independent Strings with no shared default and no
         * check on allowed values; each stays null until its own setter is called.
         */
        private String receive_msg_status;
        private String receive_comment_status;
        private String receive_dig_status;
        private String receive_system_status;
        private String receive_reveal_status;
        private String receive_follow_status;
        /**
         * balance, freeze_amount and gold_amount are text, not numbers. Any arithmetic needs an
         * explicit parse by the caller, and a malformed or null value fails at that parse rather
         * than here.
         */
        private String balance;
        private String freeze_amount;
        private String gold_amount;
        private String open_coach_reward;
        /**
         * Declared as Object, so it can hold a value of any type; callers must check its runtime
         * type before casting.
         */
        private Object set_coach_reward_at;
        private String like_tennis;
        private String tennis_grade;
        private String phone;
        private String nickname;
        private String is_vip;
        private String access_reveal;
        private String is_special_user;
        private String approve;
        /**
         * Stored as a float rather than as text, and reads 0.0 when never set.
         */
        private float star_num;
        /**
         * These four int and long fields default to 0 when never set, so a stored 0 cannot be told
         * apart from an absent value.
         */
        private int publish_dismiss_audit;
        private int restriction_releaser;
        /**
         * Stored as a long, so values beyond the int range fit without truncation.
         */
        private long restriction_releaser_end_time;
        /**
         * This int is kept separately from the String like_tennis field, and no code here keeps
         * the two in step.
         */
        private int have_like_tennis;

        /**
         * Accessors for the four numeric fields come first, and the remaining ones follow in
         * setter-then-getter blocks; none does more than store or return.
         */
        public int getPublish_dismiss_audit() {
            return publish_dismiss_audit;
        }

        public void setPublish_dismiss_audit(int publish_dismiss_audit) {
            this.publish_dismiss_audit = publish_dismiss_audit;
        }

        public int getRestriction_releaser() {
            return restriction_releaser;
        }

        public void setRestriction_releaser(int restriction_releaser) {
            this.restriction_releaser = restriction_releaser;
        }

        public long getRestriction_releaser_end_time() {
            return restriction_releaser_end_time;
        }

        public void setRestriction_releaser_end_time(long restriction_releaser_end_time) {
            this.restriction_releaser_end_time = restriction_releaser_end_time;
        }

        public int getHave_like_tennis() {
            return have_like_tennis;
        }

        public void setHave_like_tennis(int have_like_tennis) {
            this.have_like_tennis = have_like_tennis;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setGravatar(String gravatar) {
            this.gravatar = gravatar;
        }

        public void setBirth(String birth) {
            this.birth = birth;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setVip_title(String vip_title) {
            this.vip_title = vip_title;
        }

        public void setReceive_msg_status(String receive_msg_status) {
            this.receive_msg_status = receive_msg_status;
        }

        public void setReceive_comment_status(String receive_comment_status) {
            this.receive_comment_status = receive_comment_status;
        }

        public void setReceive_dig_status(String receive_dig_status) {
            this.receive_dig_status = receive_dig_status;
        }

        public void setReceive_system_status(String receive_system_status) {
            this.receive_system_status = receive_system_status;
        }

        public void setReceive_reveal_status(String receive_reveal_status) {
            this.receive_reveal_status = receive_reveal_status;
        }

        public void setReceive_follow_status(String receive_follow_status) {
            this.receive_follow_status = receive_follow_status;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setFreeze_amount(String freeze_amount) {
            this.freeze_amount = freeze_amount;
        }

        public void setGold_amount(String gold_amount) {
            this.gold_amount = gold_amount;
        }

        public void setOpen_coach_reward(String open_coach_reward) {
            this.open_coach_reward = open_coach_reward;
        }

        /**
         * Accepts any object, including null, and stores it as given.
         */
        public void setSet_coach_reward_at(Object set_coach_reward_at) {
            this.set_coach_reward_at = set_coach_reward_at;
        }

        public void setLike_tennis(String like_tennis) {
            this.like_tennis = like_tennis;
        }

        public void setTennis_grade(String tennis_grade) {
            this.tennis_grade = tennis_grade;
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

        public void setAccess_reveal(String access_reveal) {
            this.access_reveal = access_reveal;
        }

        public void setIs_special_user(String is_special_user) {
            this.is_special_user = is_special_user;
        }

        public void setApprove(String approve) {
            this.approve = approve;
        }

        /**
         * Stores the float as passed, with no rounding or range check.
         */
        public void setStar_num(float star_num) {
            this.star_num = star_num;
        }

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getGender() {
            return gender;
        }

        public String getGravatar() {
            return gravatar;
        }

        public String getBirth() {
            return birth;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public String getSignature() {
            return signature;
        }

        public String getVip_title() {
            return vip_title;
        }

        public String getReceive_msg_status() {
            return receive_msg_status;
        }

        public String getReceive_comment_status() {
            return receive_comment_status;
        }

        public String getReceive_dig_status() {
            return receive_dig_status;
        }

        public String getReceive_system_status() {
            return receive_system_status;
        }

        public String getReceive_reveal_status() {
            return receive_reveal_status;
        }

        public String getReceive_follow_status() {
            return receive_follow_status;
        }

        public String getBalance() {
            return balance;
        }

        public String getFreeze_amount() {
            return freeze_amount;
        }

        public String getGold_amount() {
            return gold_amount;
        }

        public String getOpen_coach_reward() {
            return open_coach_reward;
        }

        /**
         * Returns whatever was stored, typed as Object. A cast to the wrong type throws
         * ClassCastException in the caller.
         */
        public Object getSet_coach_reward_at() {
            return set_coach_reward_at;
        }

        public String getLike_tennis() {
            return like_tennis;
        }

        public String getTennis_grade() {
            return tennis_grade;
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

        public String getAccess_reveal() {
            return access_reveal;
        }

        public String getIs_special_user() {
            return is_special_user;
        }

        public String getApprove() {
            return approve;
        }

        public float getStar_num() {
            return star_num;
        }
    }
}
