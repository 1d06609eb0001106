/*
 * Holds the parsed form of a paged list of matches, where each match is an ItemsEntity. The nested
 * entity classes hold its sub-objects: the match's order, a status code with a message, its
 * location, its battles and the users in each battle. Every class is a plain field-per-key bean
 * with a public getter and setter for each field, so fastjson can fill it through those accessors.
 * No accessor checks, converts or copies anything. Keys missing from the payload leave object
 * fields null and numeric fields at zero, and callers must handle both cases.
 */
package cn.quavavio.quavavio.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * The base type is typed on ItemsEntity, so code written against BaseNewListBean gets this class's
 * entries through the overridden getItems and setItems. The only extra field on top of those is
 * maxPage.
 */
public class MatchRecentListBean extends BaseNewListBean<MatchRecentListBean.ItemsEntity>{
    /**
     * Plain int, so a payload without this key leaves it at 0. Callers cannot tell that apart from
     * a real 0 sent by the server.
     */
    private int maxPage;
    /**
     * Declared as ArrayList rather than List to match the overridden accessor signatures below. It
     * stays null until setItems runs, and after parsing that happens only if the payload carries
     * an items key.
     */
    private ArrayList<ItemsEntity> items;

    public int getMaxPage() {
        return maxPage;
    }

    public void setMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }

    /**
     * Returns the same list instance that was stored, not a copy. Adding or removing entries
     * through the result changes this bean's contents directly, and the result can be null if
     * items was never set.
     */
    @Override
    public ArrayList<ItemsEntity> getItems() {
        return items;
    }

    /**
     * Stores the given reference as is, null included. Any later changes the caller makes to that
     * list show up through getItems, because the two share one instance.
     */
    @Override
    public void setItems(ArrayList<ItemsEntity> items) {
        this.items = items;
    }

    /**
     * One match entry in the list, made visible to the generic base through BaseNewListItems. Its
     * identifiers use mixed types: id and uid are ints here, while the matching keys in
     * OrderEntity and BattlesEntity are strings. Comparing them across these classes needs an
     * explicit conversion first.
     */
    public static class ItemsEntity implements BaseNewListItems{
        /**
         * Kept as a String here, and OrderEntity also stores a content_id as a String. If the two
         * are compared, use equals rather than identity, since both are objects.
         */
        private String content_id;
        private String location_address;
        private String ease_mob_groupid;
        /**
         * Both point values arrive as text, not numbers. Any arithmetic on them needs parsing
         * first, and that parse fails if either value is null or not numeric.
         */
        private String points_base;
        private String points_multiplication;
        private String edit_status;
        /**
         * This int and round_number just below default to 0 when absent. A 0 here therefore means
         * either "not sent" or an actual zero value.
         */
        private int awards_ranking;
        private int round_number;
        /**
         * A single nested object, not a list. It is null when the payload has no order key or
         * sends null for it, so dereference it only after a null check.
         */
        private OrderEntity order;
        private int id;
        /**
         * This uid is an int, while OrderEntity.uid and the BattlesEntity uid_* fields are
         * Strings. Compare them through String.valueOf or Integer.parseInt, not directly.
         */
        private int uid;
        private String title;
        private int rule;
        private String league_type;
        /**
         * Stored as a double, so compare it with a tolerance rather than exact equality when
         * testing it against thresholds.
         */
        private double lowest_ntrp;
        /**
         * A long numeric timestamp, unlike BattlesEntity.created_at, which stays a String. Its
         * unit is whatever the payload uses, and nothing here converts it.
         */
        private long start_unixstamp;
        private double price;
        private int max_people;
        /**
         * This int status is separate from the _status object below. The two fields map to
         * different JSON keys, and reading one never fills or changes the other.
         */
        private int status;
        private int willnum;
        private int cancel_status;
        private int league_status;
        /**
         * Also a long here, while a key with the same name on BattlesEntity is a String. Code
         * shared between the two entities cannot treat them the same way.
         */
        private long created_at;
        private String icon;
        private String location_name;
        /**
         * Nested position data, or null if the payload has none. The coordinates list inside it
         * can also be null on its own, even when this object is present.
         */
        private LocationEntity location;
        private int document_id;
        /**
         * The annotation fixes the JSON key to the literal "_status" for the field, getter and
         * setter alike. Without it, the field would not stay distinct from the plain status
         * property served by getStatus and setStatus. Keep all three annotations when renaming.
         */
        @JSONField(name = "_status" )
        private StatusEntity _status;
        private double distance;
        /**
         * The wildcard element type means parsed elements arrive as whatever generic objects the
         * parser produces. Callers must inspect or cast each element before use, and the list
         * itself can be null.
         */
        private List<?> album;
        /**
         * The battles inside this match, in payload order. The list can be null or empty, so check
         * for both before indexing into it.
         */
        private List<BattlesEntity> battles;

        /**
         * Carries the same explicit key as the field, so serialising the bean back out writes
         * "_status" rather than a name derived from the method.
         */
        @JSONField(name = "_status" )
        public StatusEntity get_status() {
            return _status;
        }
        /**
         * Must carry the same key as the getter and field. Otherwise parsing could route a
         * "_status" object through a different property name and leave this field null.
         */
        @JSONField(name = "_status" )
        public void set_status(StatusEntity _status) {
            this._status = _status;
        }

        public String getContent_id() {
            return content_id;
        }

        public void setContent_id(String content_id) {
            this.content_id = content_id;
        }

        public String getLocation_address() {
            return location_address;
        }

        public void setLocation_address(String location_address) {
            this.location_address = location_address;
        }

        public String getEase_mob_groupid() {
            return ease_mob_groupid;
        }

        public void setEase_mob_groupid(String ease_mob_groupid) {
            this.ease_mob_groupid = ease_mob_groupid;
        }

        public String getPoints_base() {
            return points_base;
        }

        public void setPoints_base(String points_base) {
            this.points_base = points_base;
        }

        public String getPoints_multiplication() {
            return points_multiplication;
        }

        public void setPoints_multiplication(String points_multiplication) {
            this.points_multiplication = points_multiplication;
        }

        public String getEdit_status() {
            return edit_status;
        }

        public void setEdit_status(String edit_status) {
            this.edit_status = edit_status;
        }

        public int getAwards_ranking() {
            return awards_ranking;
        }

        public void setAwards_ranking(int awards_ranking) {
            this.awards_ranking = awards_ranking;
        }

        public int getRound_number() {
            return round_number;
        }

        public void setRound_number(int round_number) {
            this.round_number = round_number;
        }

        public OrderEntity getOrder() {
            return order;
        }

        public void setOrder(OrderEntity order) {
            this.order = order;
        }

        /**
         * Returns the stored list reference directly, so edits through it change this entry. It
         * returns null when battles was never set.
         */
        public List<BattlesEntity> getBattles() {
            return battles;
        }

        public void setBattles(List<BattlesEntity> battles) {
            this.battles = battles;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getRule() {
            return rule;
        }

        public void setRule(int rule) {
            this.rule = rule;
        }

        public String getLeague_type() {
            return league_type;
        }

        public void setLeague_type(String league_type) {
            this.league_type = league_type;
        }

        public double getLowest_ntrp() {
            return lowest_ntrp;
        }

        public void setLowest_ntrp(double lowest_ntrp) {
            this.lowest_ntrp = lowest_ntrp;
        }

        public long getStart_unixstamp() {
            return start_unixstamp;
        }

        public void setStart_unixstamp(long start_unixstamp) {
            this.start_unixstamp = start_unixstamp;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getMax_people() {
            return max_people;
        }

        public void setMax_people(int max_people) {
            this.max_people = max_people;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getWillnum() {
            return willnum;
        }

        public void setWillnum(int willnum) {
            this.willnum = willnum;
        }

        public int getCancel_status() {
            return cancel_status;
        }

        public void setCancel_status(int cancel_status) {
            this.cancel_status = cancel_status;
        }

        public int getLeague_status() {
            return league_status;
        }

        public void setLeague_status(int league_status) {
            this.league_status = league_status;
        }

        public long getCreated_at() {
            return created_at;
        }

        public void setCreated_at(long created_at) {
            this.created_at = created_at;
        }

        public String getLocation_name() {
            return location_name;
        }

        public void setLocation_name(String location_name) {
            this.location_name = location_name;
        }

        public LocationEntity getLocation() {
            return location;
        }

        public void setLocation(LocationEntity location) {
            this.location = location;
        }

        public int getDocument_id() {
            return document_id;
        }

        public void setDocument_id(int document_id) {
            this.document_id = document_id;
        }


        /**
         * A double that defaults to 0.0 when absent. A real distance of 0 cannot be told apart
         * from a missing one, and the unit is not set here.
         */
        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        /**
         * Hands back the untyped list unchanged. Each element needs a type check before a cast, or
         * the cast can throw ClassCastException at the call site.
         */
        public List<?> getAlbum() {
            return album;
        }

        public void setAlbum(List<?> album) {
            this.album = album;
        }

        /**
         * Nested inside ItemsEntity rather than beside the other entities, so outside code refers
         * to it as ItemsEntity.LocationEntity.
         */
        public static class LocationEntity {
            private String type;
            /**
             * Holds boxed Doubles whose count and order come straight from the payload, with no
             * check here. Unboxing a null element throws, and indexing assumes enough entries were
             * sent.
             */
            private List<Double> coordinates;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public List<Double> getCoordinates() {
                return coordinates;
            }

            public void setCoordinates(List<Double> coordinates) {
                this.coordinates = coordinates;
            }
        }
    }

    /**
     * Declared at the outer class level, not inside ItemsEntity, even though only
     * ItemsEntity.order refers to it. Its accessors follow the same pass-through pattern as the
     * rest.
     */
    public static class OrderEntity {
        private String order_no;
        private int id;
        private String content_id;
        /**
         * A String here, unlike the int uid on ItemsEntity, so comparing the two needs a
         * conversion first.
         */
        private String uid;
        private String league_type;

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getContent_id() {
            return content_id;
        }

        public void setContent_id(String content_id) {
            this.content_id = content_id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getLeague_type() {
            return league_type;
        }

        public void setLeague_type(String league_type) {
            this.league_type = league_type;
        }
    }

    /**
     * A numeric code paired with a text message, reached only through ItemsEntity's _status. Its
     * code defaults to 0 and its info to null when the keys are missing.
     */
    public static class StatusEntity {
        private int code;
        private String info;

        public void setCode(int code) {
            this.code = code;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public int getCode() {
            return code;
        }

        public String getInfo() {
            return info;
        }
    }

    /**
     * One battle inside a match. Two sides, a and b, each have two player slots, and each slot has
     * both a uid string and a full MatchUserEntity. Nothing keeps a slot's uid and its user object
     * consistent, and any slot may be null when unused or absent.
     */
    public static class BattlesEntity {
        private String created_at;
        private String edit_status;
        /**
         * The id and the league and round references are all Strings here, whereas ItemsEntity.id
         * is an int. Linking a battle to its match needs a conversion.
         */
        private String id;
        private String league_id;
        private String round_id;
        /**
         * These four uid fields are set independently of user_a1 through user_b2. A non-null uid
         * does not guarantee the matching user object was sent.
         */
        private String uid_a1;
        private String uid_a2;
        private String uid_b1;
        private String uid_b2;
        /**
         * Kept as the raw string from the payload. This class never unpacks it into the individual
         * ids, so any such parsing happens elsewhere.
         */
        private String userids_serialize;
        private String status;
        /**
         * The two side scores are ints that default to 0. A battle with no scores sent therefore
         * looks the same as one scored 0 to 0.
         */
        private int score_a;
        private int score_b;
        private String updated_at;
        /**
         * The user_* objects are parsed as separate MatchUserEntity instances. The same person
         * showing up in several battles yields separate objects, not one shared instance.
         */
        private MatchUserEntity user_a1;
        private MatchUserEntity user_a2;
        private MatchUserEntity user_b1;
        private MatchUserEntity user_b2;
        /**
         * Mirrors the ItemsEntity field of the same name, but the two are filled independently
         * from their own keys.
         */
        private int round_number;

        public int getRound_number() {
            return round_number;
        }

        public void setRound_number(int round_number) {
            this.round_number = round_number;
        }

        /**
         * Declared after some accessors, which Java allows because field order has no effect on
         * the class. It still follows the same 0 default as the other int fields.
         */
        private int points;

        public int getPoints() {
            return points;
        }

        public void setPoints(int points) {
            this.points = points;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLeague_id() {
            return league_id;
        }

        public void setLeague_id(String league_id) {
            this.league_id = league_id;
        }

        public String getRound_id() {
            return round_id;
        }

        public void setRound_id(String round_id) {
            this.round_id = round_id;
        }

        public String getUid_a1() {
            return uid_a1;
        }

        public void setUid_a1(String uid_a1) {
            this.uid_a1 = uid_a1;
        }

        public String getUid_a2() {
            return uid_a2;
        }

        public void setUid_a2(String uid_a2) {
            this.uid_a2 = uid_a2;
        }

        public String getUid_b1() {
            return uid_b1;
        }

        public void setUid_b1(String uid_b1) {
            this.uid_b1 = uid_b1;
        }

        public String getUid_b2() {
            return uid_b2;
        }

        public void setUid_b2(String uid_b2) {
            this.uid_b2 = uid_b2;
        }

        public String getUserids_serialize() {
            return userids_serialize;
        }

        public void setUserids_serialize(String userids_serialize) {
            this.userids_serialize = userids_serialize;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getScore_a() {
            return score_a;
        }

        public void setScore_a(int score_a) {
            this.score_a = score_a;
        }

        public int getScore_b() {
            return score_b;
        }

        public void setScore_b(int score_b) {
            this.score_b = score_b;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public String getEdit_status() {
            return edit_status;
        }

        public void setEdit_status(String edit_status) {
            this.edit_status = edit_status;
        }

        public MatchUserEntity getUser_a1() {
            return user_a1;
        }

        public void setUser_a1(MatchUserEntity user_a1) {
            this.user_a1 = user_a1;
        }

        public MatchUserEntity getUser_a2() {
            return user_a2;
        }

        public void setUser_a2(MatchUserEntity user_a2) {
            this.user_a2 = user_a2;
        }

        public MatchUserEntity getUser_b1() {
            return user_b1;
        }

        public void setUser_b1(MatchUserEntity user_b1) {
            this.user_b1 = user_b1;
        }

        public MatchUserEntity getUser_b2() {
            return user_b2;
        }

        public void setUser_b2(MatchUserEntity user_b2) {
            this.user_b2 = user_b2;
        }
    }

    /**
     * Profile and league statistics for one player in a battle. Nearly every value is kept as a
     * String or a raw Object instead of a parsed number, flag or date, so callers convert at the
     * point of use. A failed parse there is the caller's to handle.
     */
    public static class MatchUserEntity {
        private String nickname;
        private String phone;
        private String is_vip;
        private String is_special_user;
        private String negative_status;
        /**
         * These Object-typed fields take whatever the parser yields for the key, which may be
         * null, a string, a number or a nested structure. Check the runtime type before casting
         * any of them.
         */
        private Object negative_end_time;
        private String access_reveal;
        private String uid;
        private String gender;
        private String gravatar;
        private Object birth;
        private Object province;
        private Object city;
        private Object area;
        private Object signature;
        private Object vip_title;
        private String receive_msg_status;
        private String receive_comment_status;
        private String receive_dig_status;
        private String receive_system_status;
        private String receive_reveal_status;
        private String receive_follow_status;
        /**
         * Amounts are kept as Strings rather than numeric types. Convert them to BigDecimal or
         * another number before comparing or adding them, since string comparison orders them by
         * character.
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
         * All the league points, rankings and win, loss and gold counters are Strings. Sorting or
         * summing them as text gives wrong orders, so parse them first and treat null as absent
         * rather than zero.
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
         * The only floating-point field in this class, defaulting to 0.0f when missing. Compare it
         * with a tolerance if exact star values matter.
         */
        private float star_num;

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

        public Object getBirth() {
            return birth;
        }

        public void setBirth(Object birth) {
            this.birth = birth;
        }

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

        public Object getVip_title() {
            return vip_title;
        }

        public void setVip_title(Object vip_title) {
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

        /**
         * Returns the primitive value directly, so there is no null to handle. A missing key
         * simply reads back as 0.0f.
         */
        public float getStar_num() {
            return star_num;
        }

        public void setStar_num(float star_num) {
            this.star_num = star_num;
        }
    }
}
