/*
 * Holds the users behind a like count: a status code and message, a digs_count string and two
 * separate lists, list and data, both of DataEntity records. The two lists are independent fields
 * with their own accessors, so filling one leaves the other null. DataEntity carries up to eleven
 * user attributes and can be built empty or with six of them; ListEntity is a smaller user record
 * with six fields. All three types implement Serializable.
 */
package cn.quavavio.quavavio.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DynamicLikeListBean implements Serializable{

    private int statusCode;
    private String digs_count;
    private String statusInfo;
    /**
     * Declared as an ArrayList, so setList needs an ArrayList even though getList hands it back
     * typed as List.
     */
    private ArrayList<DataEntity> list;
    /**
     * Has the same element type as list but is a distinct field; getData returns the ArrayList
     * itself, which is null until setData is called.
     */
    private ArrayList<DataEntity> data;

    public ArrayList<DataEntity> getData() {
        return data;
    }

    public void setData(ArrayList<DataEntity> data) {
        this.data = data;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setDigs_count(String digs_count) {
        this.digs_count = digs_count;
    }

    public void setList(ArrayList<DataEntity> list) {
        this.list = list;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getDigs_count() {
        return digs_count;
    }

    /**
     * The returned reference is the stored ArrayList, so callers adding or removing through the
     * List view change this bean.
     */
    public List<DataEntity> getList() {
        return list;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    /**
     * Six String fields with paired accessors; it is not the element type of list or data, which
     * both hold DataEntity.
     */
    public static class ListEntity implements Serializable{

        private String uid;
        private String nickname;
        private String gravatar;
        private String vip_title;
        private String is_vip;
        private String is_special_user;

        public String getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(String is_vip) {
            this.is_vip = is_vip;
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

        public void setNickname(String nickname) {
            this.nickname = nickname;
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

        public String getNickname() {
            return nickname;
        }

        public String getGravatar() {
            return gravatar;
        }

        public String getVip_title() {
            return vip_title;
        }
    }

    /**
     * One user record with eleven String fields; all start null and are stored exactly as given,
     * with no parsing of values such as balance or gender.
     */
    public static class DataEntity implements Serializable{

        private String uid;
        private String phone;
        private String nickname;
        private String is_vip;
        private String access_reveal;
        private String is_special_user;
        private String gravatar;
        private String gender;
        private String vip_title;
        private String open_coach_reward;
        private String balance;
        /**
         * Leaves every field null, so each value must come from a setter.
         */
        public DataEntity(){

        }

        /**
         * Fills uid, phone, nickname, is_vip, is_special_user and gravatar in that argument order;
         * access_reveal, gender, vip_title, open_coach_reward and balance stay null until their
         * setters run. Because all six parameters are Strings, swapping two arguments still
         * compiles without error.
         */
        public DataEntity(String uid, String phone, String nickname, String is_vip, String is_special_user, String gravatar) {
            this.uid = uid;
            this.phone = phone;
            this.nickname = nickname;
            this.is_vip = is_vip;
            this.is_special_user = is_special_user;
            this.gravatar = gravatar;
        }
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
