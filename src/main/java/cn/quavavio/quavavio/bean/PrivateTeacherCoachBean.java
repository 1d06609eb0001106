/*
 * Holds the parsed form of a response that carries one private-teaching record, together with a
 * status code, status text, a request timestamp and a debug list. Every type here is a plain data
 * holder with no logic: each setter only stores its argument and each getter only returns the
 * stored field. As a result no call order is needed, and nothing is checked or converted. The
 * top-level bean owns one nested record. That record owns nested objects for an id, a location, a
 * status, a place order, an order and a reserving user, plus lists of image and model entries. The
 * fastjson annotations bind the two keys whose names start with an underscore.
 */
package cn.quavavio.quavavio.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Top-level wrapper in which statusCode and statusInfo describe the outcome and privateTeach holds
 * the payload. Nothing here ties a given status code to whether privateTeach is filled, so callers
 * must check privateTeach for null themselves.
 */
public class PrivateTeacherCoachBean {

    /**
     * A primitive int, so a response without this key leaves it at 0, which cannot be told apart
     * from an explicit 0.
     */
    private int statusCode;
    private String statusInfo;
    /**
     * The only payload field of the wrapper. It holds an instance of the static nested type below
     * and stays null until it is set.
     */
    private PrivateTeachEntity privateTeach;
    /**
     * Stored as a 32-bit int, with no range check or conversion of any kind applied in this class.
     */
    private int requestTimestamp;
    /**
     * Declared with a wildcard element type, so items read back are only known as Object and
     * callers must check their type before casting. Only null can be added through this reference
     * without a cast.
     */
    private List<?> debugMessage;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public void setPrivateTeach(PrivateTeachEntity privateTeach) {
        this.privateTeach = privateTeach;
    }

    public void setRequestTimestamp(int requestTimestamp) {
        this.requestTimestamp = requestTimestamp;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list are also
     * seen through getDebugMessage.
     */
    public void setDebugMessage(List<?> debugMessage) {
        this.debugMessage = debugMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    /**
     * Returns null until setPrivateTeach has been called with a non-null value; no empty default
     * record is ever created.
     */
    public PrivateTeachEntity getPrivateTeach() {
        return privateTeach;
    }

    /**
     * Returns the stored int unchanged; it is not compared with or derived from any created_at or
     * updated_at value in the record.
     */
    public int getRequestTimestamp() {
        return requestTimestamp;
    }

    public List<?> getDebugMessage() {
        return debugMessage;
    }

    /**
     * One private-teaching record. Its numeric fields are primitives, so any missing key reads as
     * 0 or 0.0, while object and list fields stay null. The nested types are static, so each can
     * be created without an outer instance.
     */
    public static class PrivateTeachEntity {

        /**
         * The annotation binds this field to the JSON key "_id". Its value is an object wrapping a
         * single string, and it is separate from the int id field below.
         */
        @JSONField(name = "_id")
        private IdEntity _id;
        /**
         * id, document_id and uid are independent ints. Nothing in this class relates them to _id
         * or to the uid strings in OrderEntity and ReservationUserEntity, so any matching is up to
         * callers.
         */
        private int id;
        private int document_id;
        private int uid;
        private String desc;
        /**
         * price is a double with no rounding here, and price_desc is separate text that is not
         * derived from it; changing one does not update the other.
         */
        private double price;
        private String price_desc;
        private int contain_site;
        private String amap_id;
        /**
         * longitude and latitude are kept apart from location.coordinates. No setter copies one
         * into the other, so a record can carry differing values in the two places.
         */
        private double longitude;
        private double latitude;
        private LocationEntity location;
        private String location_name;
        private String location_address;
        /**
         * The three code strings and the province, city and area names are independent fields;
         * setting a code does not look up or fill in the matching name.
         */
        private String province_code;
        private String city_code;
        private String area_code;
        private String province;
        private String city;
        private String area;
        private int status;
        /**
         * created_at and updated_at are ints with no format or ordering check, so nothing
         * guarantees that updated_at is at or after created_at.
         */
        private int created_at;
        private int updated_at;
        private int willnum;
        /**
         * The annotation binds this field to the JSON key "_status", and the same binding is
         * repeated on its setter and getter. It is a code-plus-text object, distinct from the int
         * status field above.
         */
        @JSONField(name = "_status")
        private StatusEntity _status;
        /**
         * place_order and order are separate objects with overlapping names but different types.
         * For example, pay_status is an int in PlaceOrderEntity but a String in OrderEntity, so
         * values must be compared in the form each one uses.
         */
        private PlaceOrderEntity place_order;
        private OrderEntity order;
        private ReservationUserEntity reservation_user;
        /**
         * Either list may be null when its key is absent, which is not the same as an empty list;
         * callers that iterate should check for null first.
         */
        private List<ImagesEntity> images;
        /**
         * Holds ModelEntity entries, each a time string with an int discount. The list order is
         * kept as given, and no entry is merged, sorted or deduplicated here.
         */
        private List<ModelEntity> model;

        public void set_id(IdEntity _id) {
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

        public void setContain_site(int contain_site) {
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

        public void setWillnum(int willnum) {
            this.willnum = willnum;
        }

        /**
         * Carries the same "_status" name as the field, so the key mapping holds whether the
         * library goes through the field or through this setter.
         */
        @JSONField(name = "_status")
        public void set_status(StatusEntity _status) {
            this._status = _status;
        }

        public void setPlace_order(PlaceOrderEntity place_order) {
            this.place_order = place_order;
        }

        public void setOrder(OrderEntity order) {
            this.order = order;
        }

        public void setReservation_user(ReservationUserEntity reservation_user) {
            this.reservation_user = reservation_user;
        }

        /**
         * Stores the given list itself, not a copy, so later edits by the caller change this
         * record's images.
         */
        public void setImages(List<ImagesEntity> images) {
            this.images = images;
        }

        public void setModel(List<ModelEntity> model) {
            this.model = model;
        }

        /**
         * Returns the IdEntity wrapper, not the string inside it. To reach the value, null-check
         * the result and then call get$id on it.
         */
        public IdEntity get_id() {
            return _id;
        }

        /**
         * Returns the int id, which reads 0 both for a missing key and for an explicit 0.
         */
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

        public int getContain_site() {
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

        public int getWillnum() {
            return willnum;
        }

        /**
         * Repeats the "_status" name on the getter, so that when fastjson writes this bean through
         * its getters the output key matches the key read in.
         */
        @JSONField(name = "_status")
        public StatusEntity get_status() {
            return _status;
        }

        public PlaceOrderEntity getPlace_order() {
            return place_order;
        }

        public OrderEntity getOrder() {
            return order;
        }

        public ReservationUserEntity getReservation_user() {
            return reservation_user;
        }

        /**
         * Returns the stored list reference, so changes made to the returned list alter this
         * record.
         */
        public List<ImagesEntity> getImages() {
            return images;
        }

        public List<ModelEntity> getModel() {
            return model;
        }

        /**
         * Wraps the string form of the _id value in a single field, with no logic.
         */
        public static class IdEntity {

            /**
             * The accessors are named set$id and get$id, so the bean property derived from them is
             * "$id", matching this field name.
             */
            private String $id;

            public void set$id(String $id) {
                this.$id = $id;
            }

            public String get$id() {
                return $id;
            }
        }

        /**
         * A type string plus a list of coordinates. Neither is validated, so the list may be null,
         * empty or of any length, and nothing checks the type text.
         */
        public static class LocationEntity {

            private String type;
            /**
             * Uses boxed Double elements, so an element can be null, and unboxing such an element
             * to double throws a NullPointerException.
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

            /**
             * Returns the stored list itself; this class enforces no length or element order.
             */
            public List<Double> getCoordinates() {
                return coordinates;
            }
        }

        /**
         * A small code-and-text pair. code is a primitive int, so an absent code reads as 0.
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
         * Order summary linked to the record, made up of an int id, an order number string, an int
         * pay_status and an int times, with no checks on any of them.
         */
        public static class PlaceOrderEntity {

            private int id;
            private String order_no;
            private int pay_status;
            private int times;

            public void setId(int id) {
                this.id = id;
            }

            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }

            public void setPay_status(int pay_status) {
                this.pay_status = pay_status;
            }

            public void setTimes(int times) {
                this.times = times;
            }

            public int getId() {
                return id;
            }

            public String getOrder_no() {
                return order_no;
            }

            public int getPay_status() {
                return pay_status;
            }

            public int getTimes() {
                return times;
            }
        }

        /**
         * Full order details held almost entirely as strings, including ids, uid, timestamps and
         * status values. Only money is numeric, and the fields typed Object accept whatever value
         * was parsed, including null.
         */
        public static class OrderEntity {

            /**
             * id and content_id are Strings, unlike the int ids in PrivateTeachEntity, so
             * comparing them needs a conversion in one direction.
             */
            private String id;
            private String content_title;
            private String content_id;
            private String order_no;
            private String type;
            private String uid;
            /**
             * money is a double, while refund_money is an Object, so a refund amount must be
             * type-checked before any arithmetic with money.
             */
            private double money;
            private String status;
            private String pay_status;
            private String pay_type;
            private String pay_trade_no;
            private String payed_at;
            private String created_at;
            private String updated_at;
            /**
             * deleted_at and the other fields typed Object can hold null or any parsed value;
             * check them with instanceof before casting.
             */
            private Object deleted_at;
            private String refund_status;
            private Object refund_created_at;
            private Object refund_finished_at;
            private Object refund_money;
            private String payout_time_status;
            private String order_cancel_status;
            private String order_finish_status;
            private String private_teach_del_status;
            private String private_teach_cancel_status;
            private Object private_teach_cancel_reason;

            public void setId(String id) {
                this.id = id;
            }

            public void setContent_title(String content_title) {
                this.content_title = content_title;
            }

            public void setContent_id(String content_id) {
                this.content_id = content_id;
            }

            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setMoney(double money) {
                this.money = money;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setPay_status(String pay_status) {
                this.pay_status = pay_status;
            }

            public void setPay_type(String pay_type) {
                this.pay_type = pay_type;
            }

            public void setPay_trade_no(String pay_trade_no) {
                this.pay_trade_no = pay_trade_no;
            }

            public void setPayed_at(String payed_at) {
                this.payed_at = payed_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }

            public void setDeleted_at(Object deleted_at) {
                this.deleted_at = deleted_at;
            }

            public void setRefund_status(String refund_status) {
                this.refund_status = refund_status;
            }

            public void setRefund_created_at(Object refund_created_at) {
                this.refund_created_at = refund_created_at;
            }

            public void setRefund_finished_at(Object refund_finished_at) {
                this.refund_finished_at = refund_finished_at;
            }

            public void setRefund_money(Object refund_money) {
                this.refund_money = refund_money;
            }

            public void setPayout_time_status(String payout_time_status) {
                this.payout_time_status = payout_time_status;
            }

            public void setOrder_cancel_status(String order_cancel_status) {
                this.order_cancel_status = order_cancel_status;
            }

            public void setOrder_finish_status(String order_finish_status) {
                this.order_finish_status = order_finish_status;
            }

            public void setPrivate_teach_del_status(String private_teach_del_status) {
                this.private_teach_del_status = private_teach_del_status;
            }

            public void setPrivate_teach_cancel_status(String private_teach_cancel_status) {
                this.private_teach_cancel_status = private_teach_cancel_status;
            }

            public void setPrivate_teach_cancel_reason(Object private_teach_cancel_reason) {
                this.private_teach_cancel_reason = private_teach_cancel_reason;
            }

            public String getId() {
                return id;
            }

            public String getContent_title() {
                return content_title;
            }

            public String getContent_id() {
                return content_id;
            }

            public String getOrder_no() {
                return order_no;
            }

            public String getType() {
                return type;
            }

            public String getUid() {
                return uid;
            }

            /**
             * Returns the raw double with no rounding or scale applied, so sums of several amounts
             * can carry floating-point error.
             */
            public double getMoney() {
                return money;
            }

            public String getStatus() {
                return status;
            }

            public String getPay_status() {
                return pay_status;
            }

            public String getPay_type() {
                return pay_type;
            }

            public String getPay_trade_no() {
                return pay_trade_no;
            }

            public String getPayed_at() {
                return payed_at;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public Object getDeleted_at() {
                return deleted_at;
            }

            public String getRefund_status() {
                return refund_status;
            }

            public Object getRefund_created_at() {
                return refund_created_at;
            }

            public Object getRefund_finished_at() {
                return refund_finished_at;
            }

            /**
             * Returns whatever was stored, which may be null or a non-numeric type; cast only
             * after an instanceof check.
             */
            public Object getRefund_money() {
                return refund_money;
            }

            public String getPayout_time_status() {
                return payout_time_status;
            }

            public String getOrder_cancel_status() {
                return order_cancel_status;
            }

            public String getOrder_finish_status() {
                return order_finish_status;
            }

            public String getPrivate_teach_del_status() {
                return private_teach_del_status;
            }

            public String getPrivate_teach_cancel_status() {
                return private_teach_cancel_status;
            }

            public Object getPrivate_teach_cancel_reason() {
                return private_teach_cancel_reason;
            }
        }

        /**
         * Profile and account data of a user, held mostly as strings. Flags such as is_vip and the
         * receive status fields are strings, so their values are compared as text, not as booleans
         * or numbers.
         */
        public static class ReservationUserEntity {

            private String nickname;
            private String phone;
            private String is_vip;
            private String is_special_user;
            private String negative_status;
            private Object negative_end_time;
            private String access_reveal;
            private String uid;
            private String gender;
            private String gravatar;
            private Object birth;
            /**
             * province, city and area are Object here but String in PrivateTeachEntity, so one
             * cannot be assigned to the other without a cast or conversion.
             */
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
             * balance, freeze_amount and gold_amount are strings, so any arithmetic needs parsing
             * first, and parsing fails on text that is not a number.
             */
            private String balance;
            private String freeze_amount;
            private String gold_amount;
            private String open_coach_reward;
            private Object set_coach_reward_at;
            private String like_tennis;
            private String tennis_grade;
            /**
             * The only float field in the file; a missing key leaves it at 0.0f.
             */
            private float star_num;

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setPhone(String phone) {
                this.phone = phone;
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

            public void setAccess_reveal(String access_reveal) {
                this.access_reveal = access_reveal;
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

            public void setBirth(Object birth) {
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

            public void setVip_title(Object vip_title) {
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

            public void setSet_coach_reward_at(Object set_coach_reward_at) {
                this.set_coach_reward_at = set_coach_reward_at;
            }

            public void setLike_tennis(String like_tennis) {
                this.like_tennis = like_tennis;
            }

            public void setTennis_grade(String tennis_grade) {
                this.tennis_grade = tennis_grade;
            }

            /**
             * Stores the float as given, with no clamp to any range.
             */
            public void setStar_num(float star_num) {
                this.star_num = star_num;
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

            public String getUid() {
                return uid;
            }

            public String getGender() {
                return gender;
            }

            public String getGravatar() {
                return gravatar;
            }

            public Object getBirth() {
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

            public Object getVip_title() {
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

            public Object getSet_coach_reward_at() {
                return set_coach_reward_at;
            }

            public String getLike_tennis() {
                return like_tennis;
            }

            public String getTennis_grade() {
                return tennis_grade;
            }

            public float getStar_num() {
                return star_num;
            }
        }

        /**
         * One image entry in which url, w, h and size are strings and ratio is an int, with no
         * check that they agree with each other.
         */
        public static class ImagesEntity {

            private String url;
            /**
             * w and h are strings, so any numeric use must parse them first. ratio is a separate
             * int and is not computed from them.
             */
            private String w;
            private String h;
            private String size;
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
         * One entry of the model list, holding a time string and an int discount, both stored as
         * given.
         */
        public static class ModelEntity {

            private String time;
            /**
             * A primitive int, so a missing key reads as 0, the same as an explicit discount of 0;
             * no range is enforced.
             */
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

            /**
             * Returns the stored discount unchanged; this class never applies it to price.
             */
            public int getDiscount() {
                return discount;
            }
        }
    }
}
