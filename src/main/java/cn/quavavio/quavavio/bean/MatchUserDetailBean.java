/*
 * Holds one response made of an integer status code, a status text and a single nested record of a
 * user's profile, settings, money amounts and league statistics. The outer object carries the
 * nested InfoEntity only by reference, so a caller reads the status first and then walks into
 * getInfo() for the details. Every member is a plain field with a getter and a setter that store
 * or return it unchanged. Nothing is checked, converted or computed, and no call order is
 * required. Fields never set keep Java defaults: null for references, 0 for int and 0.0f for
 * float.
 */
package cn.quavavio.quavavio.bean;

public class MatchUserDetailBean {

    /**
     * Defaults to 0 until set, so an object whose status was never filled cannot be told apart
     * from one whose status really is 0.
     */
    private int statusCode;
    /**
     * Free text paired with statusCode, null until set and never derived from the code.
     */
    private String statusInfo;
    /**
     * Null until setInfo is called, so callers that chain getInfo().getX() must handle that case
     * or they get a NullPointerException.
     */
    private InfoEntity info;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public InfoEntity getInfo() {
        return info;
    }

    /**
     * Stores the reference as given, so later changes made through the caller's InfoEntity are
     * also seen through getInfo(); passing null clears the record.
     */
    public void setInfo(InfoEntity info) {
        this.info = info;
    }

    /**
     * Static nested, so it can be created on its own with new MatchUserDetailBean.InfoEntity() and
     * attached afterwards through setInfo. Field and accessor names keep their underscores, as in
     * is_vip with getIs_vip and setIs_vip, so a rename has to change all three together.
     */
    public static class InfoEntity {
        private String nickname;
        private String phone;
        /**
         * Flags like this one are kept as text rather than boolean, so callers compare string
         * values with equals; null means it was never set.
         */
        private String is_vip;
        private String is_special_user;
        private String negative_status;
        /**
         * Typed as Object, so it can hold any value type, unlike its String neighbours. Readers
         * must check with instanceof before casting, since a wrong cast throws ClassCastException.
         * The same holds for province, city, area, signature and set_coach_reward_at.
         */
        private Object negative_end_time;
        private String access_reveal;
        /**
         * Identity fields such as uid, phone and nickname are stored exactly as given, with no
         * trimming or format check.
         */
        private String uid;
        private String gender;
        private String gravatar;
        /**
         * Kept as text with no parsing, so its format is whatever the setter received; updated_at
         * and restriction_releaser_end_time work the same way.
         */
        private String birth;
        private Object province;
        private Object city;
        private Object area;
        private Object signature;
        private String vip_title;
        /**
         * The six receive_*_status fields from here on are independent text values; setting one
         * never touches the others.
         */
        private String receive_msg_status;
        private String receive_comment_status;
        private String receive_dig_status;
        private String receive_system_status;
        private String receive_reveal_status;
        private String receive_follow_status;
        /**
         * This and freeze_amount and gold_amount are text, so arithmetic needs parsing first. For
         * example, new java.math.BigDecimal("12.50") keeps both decimals, while a null value or a
         * non-numeric one makes the parse throw.
         */
        private String balance;
        private String freeze_amount;
        private String gold_amount;
        private String open_coach_reward;
        private Object set_coach_reward_at;
        private String like_tennis;
        private String tennis_grade;
        private String restriction_releaser;
        private String restriction_releaser_end_time;
        private String publish_dismiss_audit;
        private String updated_at;
        /**
         * All league points, rankings and counts down to league_doubles_win_number are Strings,
         * and nothing here ties them together. For example, league_win_number is not derived from
         * league_singles_win_number plus league_doubles_win_number, so callers must not assume
         * totals match their parts. Compare rankings only after parsing, since as strings "10"
         * sorts before "9".
         */
        private String league_singles_points;
        private String league_doubles_points;
        private String league_singles_ranking;
        private String league_doubles_ranking;
        private String league_gold_number;
        private String league_win_number;
        private String league_lose_number;
        private String league_singles_gold_number;
        private String league_doubles_gold_number;
        private String league_singles_win_number;
        private String league_doubles_lose_number;
        private String league_singles_lose_number;
        private String league_doubles_win_number;
        /**
         * Unlike the counts above, the two winning percentages are primitive floats. An unset
         * value reads as 0.0f, the same as a real zero, and no scaling is applied on get or set.
         */
        private float league_singles_winning_percentage;
        private float league_doubles_winning_percentage;
        /**
         * Text like the other counts, so parse it before any numeric comparison.
         */
        private String star_num;
        /**
         * The three league_*_number fields are ints while the other league counts are Strings, so
         * they default to 0 and never hold null. league_number is stored on its own and is not
         * computed from the singles and doubles numbers.
         */
        private int league_number;
        private int league_singles_number;
        private int league_doubles_number;
        /**
         * Text, while the per-type percentages above are floats, so the two kinds are read and
         * formatted differently; none is derived from another inside this class.
         */
        private String league_win_rate;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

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

        public String getNegative_status() {
            return negative_status;
        }

        public void setNegative_status(String negative_status) {
            this.negative_status = negative_status;
        }

        public Object getNegative_end_time() {
            return negative_end_time;
        }

        public void setNegative_end_time(Object negative_end_time) {
            this.negative_end_time = negative_end_time;
        }

        public String getAccess_reveal() {
            return access_reveal;
        }

        public void setAccess_reveal(String access_reveal) {
            this.access_reveal = access_reveal;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getGravatar() {
            return gravatar;
        }

        public void setGravatar(String gravatar) {
            this.gravatar = gravatar;
        }

        public String getBirth() {
            return birth;
        }

        public void setBirth(String birth) {
            this.birth = birth;
        }

        /**
         * Returns the stored object without conversion, so a caller expecting a String must check
         * its type first.
         */
        public Object getProvince() {
            return province;
        }

        public void setProvince(Object province) {
            this.province = province;
        }

        public Object getCity() {
            return city;
        }

        public void setCity(Object city) {
            this.city = city;
        }

        public Object getArea() {
            return area;
        }

        public void setArea(Object area) {
            this.area = area;
        }

        public Object getSignature() {
            return signature;
        }

        public void setSignature(Object signature) {
            this.signature = signature;
        }

        public String getVip_title() {
            return vip_title;
        }

        public void setVip_title(String vip_title) {
            this.vip_title = vip_title;
        }

        public String getReceive_msg_status() {
            return receive_msg_status;
        }

        public void setReceive_msg_status(String receive_msg_status) {
            this.receive_msg_status = receive_msg_status;
        }

        public String getReceive_comment_status() {
            return receive_comment_status;
        }

        public void setReceive_comment_status(String receive_comment_status) {
            this.receive_comment_status = receive_comment_status;
        }

        public String getReceive_dig_status() {
            return receive_dig_status;
        }

        public void setReceive_dig_status(String receive_dig_status) {
            this.receive_dig_status = receive_dig_status;
        }

        public String getReceive_system_status() {
            return receive_system_status;
        }

        public void setReceive_system_status(String receive_system_status) {
            this.receive_system_status = receive_system_status;
        }

        public String getReceive_reveal_status() {
            return receive_reveal_status;
        }

        public void setReceive_reveal_status(String receive_reveal_status) {
            this.receive_reveal_status = receive_reveal_status;
        }

        public String getReceive_follow_status() {
            return receive_follow_status;
        }

        public void setReceive_follow_status(String receive_follow_status) {
            this.receive_follow_status = receive_follow_status;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getFreeze_amount() {
            return freeze_amount;
        }

        public void setFreeze_amount(String freeze_amount) {
            this.freeze_amount = freeze_amount;
        }

        public String getGold_amount() {
            return gold_amount;
        }

        public void setGold_amount(String gold_amount) {
            this.gold_amount = gold_amount;
        }

        public String getOpen_coach_reward() {
            return open_coach_reward;
        }

        public void setOpen_coach_reward(String open_coach_reward) {
            this.open_coach_reward = open_coach_reward;
        }

        public Object getSet_coach_reward_at() {
            return set_coach_reward_at;
        }

        public void setSet_coach_reward_at(Object set_coach_reward_at) {
            this.set_coach_reward_at = set_coach_reward_at;
        }

        public String getLike_tennis() {
            return like_tennis;
        }

        public void setLike_tennis(String like_tennis) {
            this.like_tennis = like_tennis;
        }

        public String getTennis_grade() {
            return tennis_grade;
        }

        public void setTennis_grade(String tennis_grade) {
            this.tennis_grade = tennis_grade;
        }

        public String getRestriction_releaser() {
            return restriction_releaser;
        }

        public void setRestriction_releaser(String restriction_releaser) {
            this.restriction_releaser = restriction_releaser;
        }

        public String getRestriction_releaser_end_time() {
            return restriction_releaser_end_time;
        }

        public void setRestriction_releaser_end_time(String restriction_releaser_end_time) {
            this.restriction_releaser_end_time = restriction_releaser_end_time;
        }

        public String getPublish_dismiss_audit() {
            return publish_dismiss_audit;
        }

        public void setPublish_dismiss_audit(String publish_dismiss_audit) {
            this.publish_dismiss_audit = publish_dismiss_audit;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public String getLeague_singles_points() {
            return league_singles_points;
        }

        public void setLeague_singles_points(String league_singles_points) {
            this.league_singles_points = league_singles_points;
        }

        public String getLeague_doubles_points() {
            return league_doubles_points;
        }

        public void setLeague_doubles_points(String league_doubles_points) {
            this.league_doubles_points = league_doubles_points;
        }

        public String getLeague_singles_ranking() {
            return league_singles_ranking;
        }

        public void setLeague_singles_ranking(String league_singles_ranking) {
            this.league_singles_ranking = league_singles_ranking;
        }

        public String getLeague_doubles_ranking() {
            return league_doubles_ranking;
        }

        public void setLeague_doubles_ranking(String league_doubles_ranking) {
            this.league_doubles_ranking = league_doubles_ranking;
        }

        public String getLeague_gold_number() {
            return league_gold_number;
        }

        public void setLeague_gold_number(String league_gold_number) {
            this.league_gold_number = league_gold_number;
        }

        public String getLeague_win_number() {
            return league_win_number;
        }

        public void setLeague_win_number(String league_win_number) {
            this.league_win_number = league_win_number;
        }

        public String getLeague_lose_number() {
            return league_lose_number;
        }

        public void setLeague_lose_number(String league_lose_number) {
            this.league_lose_number = league_lose_number;
        }

        public String getLeague_singles_gold_number() {
            return league_singles_gold_number;
        }

        public void setLeague_singles_gold_number(String league_singles_gold_number) {
            this.league_singles_gold_number = league_singles_gold_number;
        }

        public String getLeague_doubles_gold_number() {
            return league_doubles_gold_number;
        }

        public void setLeague_doubles_gold_number(String league_doubles_gold_number) {
            this.league_doubles_gold_number = league_doubles_gold_number;
        }

        public String getLeague_singles_win_number() {
            return league_singles_win_number;
        }

        public void setLeague_singles_win_number(String league_singles_win_number) {
            this.league_singles_win_number = league_singles_win_number;
        }

        public String getLeague_doubles_lose_number() {
            return league_doubles_lose_number;
        }

        public void setLeague_doubles_lose_number(String league_doubles_lose_number) {
            this.league_doubles_lose_number = league_doubles_lose_number;
        }

        public String getLeague_singles_lose_number() {
            return league_singles_lose_number;
        }

        public void setLeague_singles_lose_number(String league_singles_lose_number) {
            this.league_singles_lose_number = league_singles_lose_number;
        }

        public String getLeague_doubles_win_number() {
            return league_doubles_win_number;
        }

        public void setLeague_doubles_win_number(String league_doubles_win_number) {
            this.league_doubles_win_number = league_doubles_win_number;
        }

        public float getLeague_singles_winning_percentage() {
            return league_singles_winning_percentage;
        }

        public void setLeague_singles_winning_percentage(float league_singles_winning_percentage) {
            this.league_singles_winning_percentage = league_singles_winning_percentage;
        }

        public float getLeague_doubles_winning_percentage() {
            return league_doubles_winning_percentage;
        }

        public void setLeague_doubles_winning_percentage(float league_doubles_winning_percentage) {
            this.league_doubles_winning_percentage = league_doubles_winning_percentage;
        }

        public String getStar_num() {
            return star_num;
        }

        public void setStar_num(String star_num) {
            this.star_num = star_num;
        }

        public int getLeague_number() {
            return league_number;
        }

        /**
         * Accepts any int, including negatives, since no range check is made.
         */
        public void setLeague_number(int league_number) {
            this.league_number = league_number;
        }

        public int getLeague_singles_number() {
            return league_singles_number;
        }

        public void setLeague_singles_number(int league_singles_number) {
            this.league_singles_number = league_singles_number;
        }

        public int getLeague_doubles_number() {
            return league_doubles_number;
        }

        public void setLeague_doubles_number(int league_doubles_number) {
            this.league_doubles_number = league_doubles_number;
        }

        public String getLeague_win_rate() {
            return league_win_rate;
        }

        /**
         * Stores the text unchanged; no parsing or range check happens here.
         */
        public void setLeague_win_rate(String league_win_rate) {
            this.league_win_rate = league_win_rate;
        }
    }
}
