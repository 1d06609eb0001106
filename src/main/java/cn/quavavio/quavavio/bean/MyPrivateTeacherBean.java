/*
 * Holds one paged response as plain data: a status code and text, the requesting user's profile,
 * page counters, a timestamp, a list of item records and an untyped debug list. Each nested class
 * mirrors one JSON object level, and its public setters and getters only store or return values,
 * so a key-matching JSON mapper can fill the tree; the fastjson @JSONField annotations pin the
 * keys the mapper cannot take from a method name. The mapper builds the nested objects and passes
 * them to setters, then calling code reads getItems() and each item's user, order, images and
 * model. Nothing validates or links fields.
 */
package cn.quavavio.quavavio.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * No constructor is declared, so Java supplies a public no-argument one; bean-style mappers need
 * it to create an empty instance before calling the setters.
 */
public class MyPrivateTeacherBean {

    /**
     * A primitive int starts at 0, so a response without this key reads as 0 and cannot be told
     * apart from a real 0. The same holds for every int, double and float field below.
     */
    private int statusCode;
    private String statusInfo;

    /**
     * Profile of the requesting user. It is a separate class from ItemsEntity.UserEntity even
     * though the field lists nearly match: tennis_grade is Object here but String there, so values
     * cannot be moved between the two without a type check.
     */
    private RequestUserEntity requestUser;
    /**
     * currentPage and maxPage are stored independently. Nothing here checks that currentPage stays
     * at or below maxPage, so any test for a further page is left to the caller.
     */
    private int currentPage;
    private int maxPage;
    /**
     * Held in a 32-bit Java int, so only values up to 2147483647 fit.
     */
    private int timestamp;
    /**
     * Null when the key is absent and empty when the JSON array is empty, so callers iterating it
     * need a null check as well as a size check.
     */
    private List<ItemsEntity> items;
    /**
     * The wildcard leaves the element type open. Reading an element gives only an Object, and any
     * other use needs an instanceof check and a cast.
     */
    private List<?> debugMessage;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public void setRequestUser(RequestUserEntity requestUser) {
        this.requestUser = requestUser;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getItems().
     */
    public void setItems(List<ItemsEntity> items) {
        this.items = items;
    }

    public void setDebugMessage(List<?> debugMessage) {
        this.debugMessage = debugMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public RequestUserEntity getRequestUser() {
        return requestUser;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getMaxPage() {
        return maxPage;
    }

    public int getTimestamp() {
        return timestamp;
    }

    /**
     * Returns the same list instance the bean holds, so removing or adding items through it
     * changes this bean's contents too.
     */
    public List<ItemsEntity> getItems() {
        return items;
    }

    public List<?> getDebugMessage() {
        return debugMessage;
    }

    /**
     * Flat, bean-style profile record whose setters assign and whose getters return the stored
     * value with no conversion, so every value arrives exactly as it was set.
     */
    public static class RequestUserEntity {
        private String uid;
        private String nickname;
        private String phone;
        private String gravatar;
        private String gender;
        private String birth;
        /**
         * province, city, area and signature are declared as Object, so whatever value the mapper
         * supplies (text, number, nested object or null) can be stored without a type mismatch.
         * Readers have to check the runtime type before casting.
         */
        private Object province;
        private Object city;
        private Object area;
        private Object signature;
        private String vip_title;
        /**
         * The receive_*_status flags are kept as text, not boolean, so any check on them is a
         * string comparison and has to allow for null.
         */
        private String receive_msg_status;
        private String receive_comment_status;
        private String receive_dig_status;
        private String receive_follow_status;
        private String receive_reveal_status;
        private String receive_system_status;
        /**
         * balance, freeze_amount and gold_amount are Strings. Arithmetic needs a parse first, for
         * example new BigDecimal("12.50"), which throws NumberFormatException on non-numeric text
         * or NullPointerException on null.
         */
        private String balance;
        private String freeze_amount;
        private String gold_amount;
        private String open_coach_reward;
        /**
         * Declared as Object, so no date or number conversion happens here; the caller receives
         * whatever value was stored.
         */
        private Object set_coach_reward_at;
        private String like_tennis;
        /**
         * Object in this class, while the item-level UserEntity declares the same name as String.
         */
        private Object tennis_grade;
        /**
         * is_vip and is_special_user are text flags rather than booleans, so code reading them
         * compares strings and must handle null.
         */
        private String is_vip;
        private String is_special_user;
        private String negative_status;
        private Object negative_end_time;
        /**
         * Binary float: a value such as 4.7 is stored only approximately, so exact equality tests
         * on it can fail; round or compare with a tolerance.
         */
        private float star_num;
        private String access_reveal;

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setGravatar(String gravatar) {
            this.gravatar = gravatar;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setBirth(String birth) {
            this.birth = birth;
        }

        public void setProvince(Object province) {
            this.province = province;
        }

        public void setCity(Object city) {
            this.city = city;
        }

        public void setArea(Object area) {
            this.area = area;
        }

        public void setSignature(Object signature) {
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

        public void setReceive_follow_status(String receive_follow_status) {
            this.receive_follow_status = receive_follow_status;
        }

        public void setReceive_reveal_status(String receive_reveal_status) {
            this.receive_reveal_status = receive_reveal_status;
        }

        public void setReceive_system_status(String receive_system_status) {
            this.receive_system_status = receive_system_status;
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

        public void setSet_coach_reward_at(Object set_coach_reward_at) {
            this.set_coach_reward_at = set_coach_reward_at;
        }

        public void setLike_tennis(String like_tennis) {
            this.like_tennis = like_tennis;
        }

        public void setTennis_grade(Object tennis_grade) {
            this.tennis_grade = tennis_grade;
        }

        public void setIs_vip(String is_vip) {
            this.is_vip = is_vip;
        }

        public void setIs_special_user(String is_special_user) {
            this.is_special_user = is_special_user;
        }

        public void setNegative_status(String negative_status) {
            this.negative_status = negative_status;
        }

        public void setNegative_end_time(Object negative_end_time) {
            this.negative_end_time = negative_end_time;
        }

        /**
         * Takes a primitive float, so this setter cannot record a null; an unset value stays at
         * 0.0f.
         */
        public void setStar_num(float star_num) {
            this.star_num = star_num;
        }

        public void setAccess_reveal(String access_reveal) {
            this.access_reveal = access_reveal;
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

        public String getGravatar() {
            return gravatar;
        }

        public String getGender() {
            return gender;
        }

        public String getBirth() {
            return birth;
        }

        public Object getProvince() {
            return province;
        }

        public Object getCity() {
            return city;
        }

        public Object getArea() {
            return area;
        }

        public Object getSignature() {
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

        public String getReceive_follow_status() {
            return receive_follow_status;
        }

        public String getReceive_reveal_status() {
            return receive_reveal_status;
        }

        public String getReceive_system_status() {
            return receive_system_status;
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

        public Object getSet_coach_reward_at() {
            return set_coach_reward_at;
        }

        public String getLike_tennis() {
            return like_tennis;
        }

        public Object getTennis_grade() {
            return tennis_grade;
        }

        public String getIs_vip() {
            return is_vip;
        }

        public String getIs_special_user() {
            return is_special_user;
        }

        public String getNegative_status() {
            return negative_status;
        }

        public Object getNegative_end_time() {
            return negative_end_time;
        }

        public float getStar_num() {
            return star_num;
        }

        public String getAccess_reveal() {
            return access_reveal;
        }
    }

    /**
     * One entry of the items list. Scalar fields sit beside nested objects (location, user,
     * _status, order) and two nested lists (images, model), each of which may be null when its key
     * is absent.
     */
    public static class ItemsEntity {

        /**
         * _id and id are two separate int fields, filled from the keys "_id" and "id". Nothing
         * here keeps them equal.
         */
        private int _id;
        private int id;
        private int document_id;
        private int uid;
        private String desc;
        /**
         * Binary double, so decimal prices are approximate. For example, 0.1 + 0.2 yields
         * 0.30000000000000004, so format or round before display or comparison.
         */
        private double price;
        /**
         * Text stored separately from price. Neither value is derived from the other, so they can
         * disagree.
         */
        private String price_desc;
        private String contain_site;
        private String amap_id;
        /**
         * longitude and latitude are filled from their own keys, independently of
         * location.coordinates, so nothing here keeps the two representations in step.
         */
        private double longitude;
        private double latitude;
        private LocationEntity location;
        private String location_name;
        private String location_address;
        /**
         * The region codes are Strings, so leading zeros survive. "010" would lose its zero and
         * become 10 if stored as an int.
         */
        private String province_code;
        private String city_code;
        private String area_code;
        /**
         * Plain Strings here, whereas the user classes declare their province, city and area as
         * Object.
         */
        private String province;
        private String city;
        private String area;
        private int status;
        /**
         * created_at and updated_at are 32-bit ints, so only values up to 2147483647 fit. No
         * ordering between them is checked.
         */
        private int created_at;
        private int updated_at;
        private UserEntity user;
        /**
         * Pins the JSON key to "_status" on the field itself. The setter and getter below carry
         * the same annotation, so reading and writing use one key.
         */
        @JSONField(name = "_status")
        private StatusEntity _status;
        /**
         * Null when the item has no "order" key, so callers reading getOrder().getTimes() need a
         * null check first.
         */
        private OrderEntity order;
        private List<ImagesEntity> images;
        private List<ModelEntity> model;

        /**
         * Fixes the key this setter reads as "_id" rather than leaving it to the name the library
         * derives from an underscore-leading method name, which would sit close to the separate id
         * property.
         */
        @JSONField(name = "_id")
        public void set_id(int _id) {
            this._id = _id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setDocument_id(int document_id) {
            this.document_id = document_id;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setPrice_desc(String price_desc) {
            this.price_desc = price_desc;
        }

        public void setContain_site(String contain_site) {
            this.contain_site = contain_site;
        }

        public void setAmap_id(String amap_id) {
            this.amap_id = amap_id;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        /**
         * Stores the given object reference; the nested LocationEntity is shared with whoever
         * built it.
         */
        public void setLocation(LocationEntity location) {
            this.location = location;
        }

        public void setLocation_name(String location_name) {
            this.location_name = location_name;
        }

        public void setLocation_address(String location_address) {
            this.location_address = location_address;
        }

        public void setProvince_code(String province_code) {
            this.province_code = province_code;
        }

        public void setCity_code(String city_code) {
            this.city_code = city_code;
        }

        public void setArea_code(String area_code) {
            this.area_code = area_code;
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

        public void setStatus(int status) {
            this.status = status;
        }

        public void setCreated_at(int created_at) {
            this.created_at = created_at;
        }

        public void setUpdated_at(int updated_at) {
            this.updated_at = updated_at;
        }

        /**
         * Stores the UserEntity reference as given. That object is separate from the top-level
         * requestUser, even when both describe the same account.
         */
        public void setUser(UserEntity user) {
            this.user = user;
        }
        /**
         * Same "_status" key as the field, so deserialization through this setter fills _status
         * rather than a differently named property.
         */
        @JSONField(name = "_status")
        public void set_status(StatusEntity _status) {
            this._status = _status;
        }

        public void setOrder(OrderEntity order) {
            this.order = order;
        }

        /**
         * Stores the caller's list without copying, and getImages() returns that same list.
         */
        public void setImages(List<ImagesEntity> images) {
            this.images = images;
        }

        public void setModel(List<ModelEntity> model) {
            this.model = model;
        }

        public int get_id() {
            return _id;
        }

        public int getId() {
            return id;
        }

        public int getDocument_id() {
            return document_id;
        }

        public int getUid() {
            return uid;
        }

        public String getDesc() {
            return desc;
        }

        public double getPrice() {
            return price;
        }

        public String getPrice_desc() {
            return price_desc;
        }

        public String getContain_site() {
            return contain_site;
        }

        public String getAmap_id() {
            return amap_id;
        }

        public double getLongitude() {
            return longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public LocationEntity getLocation() {
            return location;
        }

        public String getLocation_name() {
            return location_name;
        }

        public String getLocation_address() {
            return location_address;
        }

        public String getProvince_code() {
            return province_code;
        }

        public String getCity_code() {
            return city_code;
        }

        public String getArea_code() {
            return area_code;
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

        public int getStatus() {
            return status;
        }

        public int getCreated_at() {
            return created_at;
        }

        public int getUpdated_at() {
            return updated_at;
        }

        public UserEntity getUser() {
            return user;
        }

        /**
         * The annotation on the getter makes serialization write the value under "_status",
         * matching the key the setter reads.
         */
        @JSONField(name = "_status")
        public StatusEntity get_status() {
            return _status;
        }

        public OrderEntity getOrder() {
            return order;
        }

        public List<ImagesEntity> getImages() {
            return images;
        }

        public List<ModelEntity> getModel() {
            return model;
        }

        /**
         * Location as a type string plus a coordinate list. This class does not check the type
         * text or how many numbers the list holds.
         */
        public static class LocationEntity {

            private String type;
            /**
             * Boxed Doubles: an element can be null, and unboxing it into a double throws
             * NullPointerException. The order and count of values are whatever the source sent.
             */
            private List<Double> coordinates;

            public void setType(String type) {
                this.type = type;
            }

            public void setCoordinates(List<Double> coordinates) {
                this.coordinates = coordinates;
            }

            public String getType() {
                return type;
            }

            public List<Double> getCoordinates() {
                return coordinates;
            }
        }

        /**
         * Per-item user profile with the same field names as RequestUserEntity. It is a distinct
         * class, and tennis_grade is String here, so values cannot simply be cast from one class
         * to the other.
         */
        public static class UserEntity {

            private String uid;
            private String nickname;
            private String phone;
            private String gravatar;
            private String gender;
            private String birth;
            /**
             * Object typed like the request-level profile, so the runtime type must be checked
             * before casting.
             */
            private Object province;
            private Object city;
            private Object area;
            private Object signature;
            private String vip_title;
            private String receive_msg_status;
            private String receive_comment_status;
            private String receive_dig_status;
            private String receive_follow_status;
            private String receive_reveal_status;
            private String receive_system_status;
            /**
             * Amounts kept as text, the same as in RequestUserEntity; parse before any arithmetic.
             */
            private String balance;
            private String freeze_amount;
            private String gold_amount;
            private String open_coach_reward;
            private Object set_coach_reward_at;
            private String like_tennis;
            /**
             * String here, unlike the Object-typed tennis_grade in RequestUserEntity.
             */
            private String tennis_grade;
            private String is_vip;
            private String is_special_user;
            private String negative_status;
            private Object negative_end_time;
            /**
             * Binary float; defaults to 0.0f when unset, and approximate values such as 4.7 need a
             * tolerance when compared.
             */
            private float star_num;
            private String access_reveal;

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setGravatar(String gravatar) {
                this.gravatar = gravatar;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public void setBirth(String birth) {
                this.birth = birth;
            }

            public void setProvince(Object province) {
                this.province = province;
            }

            public void setCity(Object city) {
                this.city = city;
            }

            public void setArea(Object area) {
                this.area = area;
            }

            public void setSignature(Object signature) {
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

            public void setReceive_follow_status(String receive_follow_status) {
                this.receive_follow_status = receive_follow_status;
            }

            public void setReceive_reveal_status(String receive_reveal_status) {
                this.receive_reveal_status = receive_reveal_status;
            }

            public void setReceive_system_status(String receive_system_status) {
                this.receive_system_status = receive_system_status;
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

            public void setSet_coach_reward_at(Object set_coach_reward_at) {
                this.set_coach_reward_at = set_coach_reward_at;
            }

            public void setLike_tennis(String like_tennis) {
                this.like_tennis = like_tennis;
            }

            public void setTennis_grade(String tennis_grade) {
                this.tennis_grade = tennis_grade;
            }

            public void setIs_vip(String is_vip) {
                this.is_vip = is_vip;
            }

            public void setIs_special_user(String is_special_user) {
                this.is_special_user = is_special_user;
            }

            public void setNegative_status(String negative_status) {
                this.negative_status = negative_status;
            }

            public void setNegative_end_time(Object negative_end_time) {
                this.negative_end_time = negative_end_time;
            }

            public void setStar_num(float star_num) {
                this.star_num = star_num;
            }
            public float getStar_num() {
                return star_num;
            }

            public void setAccess_reveal(String access_reveal) {
                this.access_reveal = access_reveal;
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

            public String getGravatar() {
                return gravatar;
            }

            public String getGender() {
                return gender;
            }

            public String getBirth() {
                return birth;
            }

            public Object getProvince() {
                return province;
            }

            public Object getCity() {
                return city;
            }

            public Object getArea() {
                return area;
            }

            public Object getSignature() {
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

            public String getReceive_follow_status() {
                return receive_follow_status;
            }

            public String getReceive_reveal_status() {
                return receive_reveal_status;
            }

            public String getReceive_system_status() {
                return receive_system_status;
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

            public Object getSet_coach_reward_at() {
                return set_coach_reward_at;
            }

            public String getLike_tennis() {
                return like_tennis;
            }

            public String getTennis_grade() {
                return tennis_grade;
            }

            public String getIs_vip() {
                return is_vip;
            }

            public String getIs_special_user() {
                return is_special_user;
            }

            public String getNegative_status() {
                return negative_status;
            }

            public Object getNegative_end_time() {
                return negative_end_time;
            }

            public String getAccess_reveal() {
                return access_reveal;
            }
        }

        /**
         * Status object attached to each item under "_status", separate from the response-wide
         * statusCode and statusInfo, so one item can carry a different code from the whole
         * response.
         */
        public static class StatusEntity {

            /**
             * A primitive int that reads as 0 when the nested object lacks "code".
             */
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
         * Order record whose identifiers are all Strings, while ItemsEntity's id fields are ints.
         * Comparing across the two needs a conversion, for example String.valueOf(42) to match
         * "42".
         */
        public static class OrderEntity {

            private String content_id;
            private String id;
            private String uid;
            private String order_no;
            /**
             * surplus_times and times are independent ints. Nothing here keeps surplus_times
             * between 0 and times, so derived values such as times minus surplus_times can come
             * out negative if the data allows it.
             */
            private int surplus_times;
            private int times;

            public int getTimes() {
                return times;
            }

            public void setTimes(int times) {
                this.times = times;
            }

            public int getSurplus_times() {
                return surplus_times;
            }

            public void setSurplus_times(int surplus_times) {
                this.surplus_times = surplus_times;
            }

            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setContent_id(String content_id) {
                this.content_id = content_id;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getOrder_no() {
                return order_no;
            }

            public String getId() {
                return id;
            }

            public String getContent_id() {
                return content_id;
            }

            public String getUid() {
                return uid;
            }
        }

        /**
         * One image entry. Its url, w, h and size are all Strings, so any arithmetic on w, h or
         * size needs a parse first, for example Integer.parseInt("640") giving 640.
         */
        public static class ImagesEntity {

            private String url;
            private String w;
            private String h;
            private String size;
            /**
             * An int, so only whole numbers can be stored here.
             */
            private int ratio;

            public void setUrl(String url) {
                this.url = url;
            }

            public void setW(String w) {
                this.w = w;
            }

            public void setH(String h) {
                this.h = h;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public void setRatio(int ratio) {
                this.ratio = ratio;
            }

            public String getUrl() {
                return url;
            }

            public String getW() {
                return w;
            }

            public String getH() {
                return h;
            }

            public String getSize() {
                return size;
            }

            public int getRatio() {
                return ratio;
            }
        }

        /**
         * Entry of the model list: time is kept as text with no parsing, and discount is an int
         * that stays 0 when absent.
         */
        public static class ModelEntity {

            private String time;
            private int discount;

            public void setTime(String time) {
                this.time = time;
            }

            public void setDiscount(int discount) {
                this.discount = discount;
            }

            public String getTime() {
                return time;
            }

            public int getDiscount() {
                return discount;
            }
        }
    }
}
