/*
 * Holds one response payload as plain mutable objects: a numeric status code and message, a
 * requesting-user profile, a timestamp, and a list whose elements are DynamicsHotBean.ItemsEntity.
 * Each setter stores its argument exactly as given and each getter hands back the stored value or
 * reference, with no checks, conversion or copying, so whatever fills these objects decides their
 * content. The nested RequestUserEntity carries a flat profile block, while ModelEntity and its
 * own nested types describe a record with title, counters, price, schedule, location, user, order,
 * status and image data. No method relies on another being called first, and any field that is
 * never set keeps the Java default of 0, 0.0 or null.
 */
package cn.quavavio.quavavio.bean;

import java.util.List;

/**
 * A new instance starts empty, so statusInfo, requestUser and model read as null and statusCode
 * and requestTimestamp read as 0 until their setters run. Any reader must allow for each of these
 * defaults.
 */
public class GetChatGroupBean {

    /**
     * Because this is a primitive int, an unset code and an explicit 0 look the same. For example,
     * getStatusCode returns 0 both before setStatusCode runs and after setStatusCode(0).
     */
    private int statusCode;
    private String statusInfo;
    private RequestUserEntity requestUser;
    /**
     * Stored as a 32-bit int, so this field can hold values only up to 2147483647, and anything
     * larger cannot be represented here. The unit of the value is not fixed by this class.
     */
    private int requestTimestamp;

    /**
     * The element type is DynamicsHotBean.ItemsEntity, not the ModelEntity declared further down,
     * so code calling getModel works with that other type. Switching the element type to
     * ModelEntity would change the type seen by every caller of getModel and setModel.
     */
    private List<DynamicsHotBean.ItemsEntity> model;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public void setRequestUser(RequestUserEntity requestUser) {
        this.requestUser = requestUser;
    }

    public void setRequestTimestamp(int requestTimestamp) {
        this.requestTimestamp = requestTimestamp;
    }

    /**
     * Only the list reference is stored. Items that the caller later adds to or removes from that
     * same list show up through getModel, and changes made through getModel reach the caller's
     * list in the same way.
     */
    public void setModel(List<DynamicsHotBean.ItemsEntity> model) {
        this.model = model;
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

    public int getRequestTimestamp() {
        return requestTimestamp;
    }

    /**
     * Returns the stored list itself, or null if setModel was never called. Callers that iterate
     * should therefore check for null as well as for an empty list.
     */
    public List<DynamicsHotBean.ItemsEntity> getModel() {
        return model;
    }

    /**
     * A flat record of about three dozen profile and setting fields, most typed String and some
     * typed Object. Its field set matches ModelEntity.UserEntity except that birth and vip_title
     * are Object here and String there, so values cannot be assigned straight across between the
     * two types without a conversion.
     */
    public static class RequestUserEntity {

        private String uid;
        private String nickname;
        private String gravatar;
        /**
         * Fields typed Object, such as signature, province, city, area, birth, vip_title,
         * negative_end_time and set_coach_reward_at, accept any value. A reader must use an
         * instanceof check or call toString before treating one of them as text, and must handle
         * null first.
         */
        private Object signature;
        private Object province;
        private Object city;
        private String phone;
        /**
         * Flag-like fields such as is_special_user, is_vip and the receive_*_status group are
         * Strings, not booleans. They have to be compared with equals against whatever values the
         * data source uses, because nothing here converts them to true or false.
         */
        private String is_special_user;
        private Object area;
        private String receive_follow_status;
        private String access_reveal;
        private String is_vip;
        private String receive_msg_status;
        private String receive_comment_status;
        private String receive_dig_status;
        private String receive_system_status;
        private String receive_reveal_status;
        private String gender;
        private Object birth;
        private Object vip_title;
        private String negative_status;
        private Object negative_end_time;
        private String like_tennis;
        private String tennis_grade;
        /**
         * balance, gold_amount, star_num and freeze_amount are kept as Strings. They must be
         * parsed before any arithmetic; new BigDecimal(balance), for example, throws
         * NullPointerException when the field is unset and NumberFormatException when the text is
         * not numeric.
         */
        private String balance;
        private String gold_amount;
        /**
         * updated_at is kept as unparsed text, and this class neither fixes nor checks its format.
         * Comparing two values by string order is only as reliable as the format the source sends.
         */
        private String updated_at;
        private String star_num;
        private String freeze_amount;
        private String open_coach_reward;
        private Object set_coach_reward_at;
        private String restriction_releaser;
        /**
         * restriction_releaser_end_time is a String, while negative_end_time and
         * set_coach_reward_at are typed Object, so time-like fields in this record need different
         * handling depending on which one is read.
         */
        private String restriction_releaser_end_time;
        private String publish_dismiss_audit;

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setGravatar(String gravatar) {
            this.gravatar = gravatar;
        }

        /**
         * The parameter type is Object, so any value is accepted and nothing about its shape is
         * enforced. The matching getter likewise returns Object, which leaves the cast to the
         * caller.
         */
        public void setSignature(Object signature) {
            this.signature = signature;
        }

        public void setProvince(Object province) {
            this.province = province;
        }

        public void setCity(Object city) {
            this.city = city;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setIs_special_user(String is_special_user) {
            this.is_special_user = is_special_user;
        }

        public void setArea(Object area) {
            this.area = area;
        }

        public void setReceive_follow_status(String receive_follow_status) {
            this.receive_follow_status = receive_follow_status;
        }

        public void setAccess_reveal(String access_reveal) {
            this.access_reveal = access_reveal;
        }

        public void setIs_vip(String is_vip) {
            this.is_vip = is_vip;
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

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setBirth(Object birth) {
            this.birth = birth;
        }

        public void setVip_title(Object vip_title) {
            this.vip_title = vip_title;
        }

        public void setNegative_status(String negative_status) {
            this.negative_status = negative_status;
        }

        public void setNegative_end_time(Object negative_end_time) {
            this.negative_end_time = negative_end_time;
        }

        public void setLike_tennis(String like_tennis) {
            this.like_tennis = like_tennis;
        }

        public void setTennis_grade(String tennis_grade) {
            this.tennis_grade = tennis_grade;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setGold_amount(String gold_amount) {
            this.gold_amount = gold_amount;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setStar_num(String star_num) {
            this.star_num = star_num;
        }

        public void setFreeze_amount(String freeze_amount) {
            this.freeze_amount = freeze_amount;
        }

        public void setOpen_coach_reward(String open_coach_reward) {
            this.open_coach_reward = open_coach_reward;
        }

        public void setSet_coach_reward_at(Object set_coach_reward_at) {
            this.set_coach_reward_at = set_coach_reward_at;
        }

        public void setRestriction_releaser(String restriction_releaser) {
            this.restriction_releaser = restriction_releaser;
        }

        public void setRestriction_releaser_end_time(String restriction_releaser_end_time) {
            this.restriction_releaser_end_time = restriction_releaser_end_time;
        }

        public void setPublish_dismiss_audit(String publish_dismiss_audit) {
            this.publish_dismiss_audit = publish_dismiss_audit;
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

        /**
         * Returns Object, so the caller has to cast or convert the value. A cast to String throws
         * ClassCastException if something other than a String was stored through setSignature.
         */
        public Object getSignature() {
            return signature;
        }

        public Object getProvince() {
            return province;
        }

        public Object getCity() {
            return city;
        }

        public String getPhone() {
            return phone;
        }

        public String getIs_special_user() {
            return is_special_user;
        }

        public Object getArea() {
            return area;
        }

        public String getReceive_follow_status() {
            return receive_follow_status;
        }

        public String getAccess_reveal() {
            return access_reveal;
        }

        public String getIs_vip() {
            return is_vip;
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

        public String getGender() {
            return gender;
        }

        public Object getBirth() {
            return birth;
        }

        public Object getVip_title() {
            return vip_title;
        }

        public String getNegative_status() {
            return negative_status;
        }

        public Object getNegative_end_time() {
            return negative_end_time;
        }

        public String getLike_tennis() {
            return like_tennis;
        }

        public String getTennis_grade() {
            return tennis_grade;
        }

        public String getBalance() {
            return balance;
        }

        public String getGold_amount() {
            return gold_amount;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public String getStar_num() {
            return star_num;
        }

        public String getFreeze_amount() {
            return freeze_amount;
        }

        public String getOpen_coach_reward() {
            return open_coach_reward;
        }

        public Object getSet_coach_reward_at() {
            return set_coach_reward_at;
        }

        public String getRestriction_releaser() {
            return restriction_releaser;
        }

        public String getRestriction_releaser_end_time() {
            return restriction_releaser_end_time;
        }

        public String getPublish_dismiss_audit() {
            return publish_dismiss_audit;
        }
    }

    /**
     * Groups integer counters, a price, text fields and several nested objects into one record.
     * Location appears twice, as longitude and latitude doubles and as the nested LocationEntity,
     * and nothing in this class keeps the two in agreement; each form is only what its own setter
     * was last given.
     */
    public static class ModelEntity {
        private int id;
        private String title;
        private int uid;
        private int level;
        private int for_people;
        private int max_student;
        /**
         * total_hour, remaining_course and total_course are independent ints. No relation such as
         * remaining_course being at most total_course is enforced, and the setters accept negative
         * values as readily as positive ones.
         */
        private int total_hour;
        private int remaining_course;
        private int total_course;
        /**
         * start_time is an int, so it has the same upper limit of 2147483647 as requestTimestamp,
         * and 0 stands for both unset and an explicit zero.
         */
        private int start_time;
        private String amap_id;
        /**
         * Both coordinates default to 0.0, which is itself a valid coordinate pair. Reading 0.0
         * from these getters therefore does not prove that a value was supplied.
         */
        private double longitude;
        private double latitude;
        private String location_name;
        private String location_address;
        private String province_code;
        private String city_code;
        private String area_code;
        private String city;
        private String area;
        /**
         * Because price is an int, it holds whole numbers only, and any fractional amount cannot
         * be stored in this field. The unit is not set by this class.
         */
        private int price;
        private String introduction;
        /**
         * This int status is one of four independent status holders, alongside course_status,
         * _status and status_info. None of them is derived from another, so updating one leaves
         * the others unchanged.
         */
        private int status;
        /**
         * ease_mob_groupid is a 64-bit long, so it can carry identifiers larger than an int
         * allows. It still reads 0 when it has never been set.
         */
        private long ease_mob_groupid;
        private int willnum;
        private int course_status;
        /**
         * course_cancel_reason and audit_failure_reason are typed Object, so either may hold text,
         * another structure or null. A reader should check the runtime type before use.
         */
        private Object course_cancel_reason;
        private Object audit_failure_reason;
        private int document_id;
        private LocationEntity location;
        /**
         * distance is stored, not computed; this class never derives it from longitude, latitude
         * or location. It reads 0.0 until setDistance is called.
         */
        private double distance;

        private UserEntity user;

        private PlaceOrderEntity place_order;

        /**
         * The accessors for _status keep the leading underscore, giving set_status and get_status.
         * That pair is separate from setStatus and getStatus, which handle the int status field,
         * and renaming either pair must avoid a clash between the two.
         */
        private StatusEntity _status;

        private StatusInfoEntity status_info;

        /**
         * Like _status, _href is reached through set_href and get_href. Those names differ from
         * the usual camel-case pattern used by the other accessors in this class.
         */
        private HrefEntity _href;
        private String objectType;
        /**
         * Each element of class_schedule is its own list of Strings. Neither the inner lists'
         * lengths nor their contents are checked, so a reader must not assume a fixed number of
         * entries per row.
         */
        private List<List<String>> class_schedule;

        private List<ImagesEntity> images;

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setFor_people(int for_people) {
            this.for_people = for_people;
        }

        public void setMax_student(int max_student) {
            this.max_student = max_student;
        }

        public void setTotal_hour(int total_hour) {
            this.total_hour = total_hour;
        }

        public void setRemaining_course(int remaining_course) {
            this.remaining_course = remaining_course;
        }

        public void setTotal_course(int total_course) {
            this.total_course = total_course;
        }

        public void setStart_time(int start_time) {
            this.start_time = start_time;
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

        public void setCity(String city) {
            this.city = city;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setEase_mob_groupid(long ease_mob_groupid) {
            this.ease_mob_groupid = ease_mob_groupid;
        }

        public void setWillnum(int willnum) {
            this.willnum = willnum;
        }

        public void setCourse_status(int course_status) {
            this.course_status = course_status;
        }

        public void setCourse_cancel_reason(Object course_cancel_reason) {
            this.course_cancel_reason = course_cancel_reason;
        }

        public void setAudit_failure_reason(Object audit_failure_reason) {
            this.audit_failure_reason = audit_failure_reason;
        }

        public void setDocument_id(int document_id) {
            this.document_id = document_id;
        }

        public void setLocation(LocationEntity location) {
            this.location = location;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public void setUser(UserEntity user) {
            this.user = user;
        }

        public void setPlace_order(PlaceOrderEntity place_order) {
            this.place_order = place_order;
        }

        public void set_status(StatusEntity _status) {
            this._status = _status;
        }

        public void setStatus_info(StatusInfoEntity status_info) {
            this.status_info = status_info;
        }

        public void set_href(HrefEntity _href) {
            this._href = _href;
        }

        public void setObjectType(String objectType) {
            this.objectType = objectType;
        }

        /**
         * Only the outer list reference is stored, and the inner lists remain shared with whoever
         * built them. A change made to either level is visible through getClass_schedule.
         */
        public void setClass_schedule(List<List<String>> class_schedule) {
            this.class_schedule = class_schedule;
        }

        public void setImages(List<ImagesEntity> images) {
            this.images = images;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getUid() {
            return uid;
        }

        public int getLevel() {
            return level;
        }

        public int getFor_people() {
            return for_people;
        }

        public int getMax_student() {
            return max_student;
        }

        public int getTotal_hour() {
            return total_hour;
        }

        public int getRemaining_course() {
            return remaining_course;
        }

        public int getTotal_course() {
            return total_course;
        }

        public int getStart_time() {
            return start_time;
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

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public int getPrice() {
            return price;
        }

        public String getIntroduction() {
            return introduction;
        }

        public int getStatus() {
            return status;
        }

        public long getEase_mob_groupid() {
            return ease_mob_groupid;
        }

        public int getWillnum() {
            return willnum;
        }

        public int getCourse_status() {
            return course_status;
        }

        public Object getCourse_cancel_reason() {
            return course_cancel_reason;
        }

        public Object getAudit_failure_reason() {
            return audit_failure_reason;
        }

        public int getDocument_id() {
            return document_id;
        }

        public LocationEntity getLocation() {
            return location;
        }

        public double getDistance() {
            return distance;
        }

        public UserEntity getUser() {
            return user;
        }

        public PlaceOrderEntity getPlace_order() {
            return place_order;
        }

        /**
         * Returns null when _status was never set. getStatus, by contrast, returns 0 in the same
         * situation, so code switching between the two must handle both defaults.
         */
        public StatusEntity get_status() {
            return _status;
        }

        public StatusInfoEntity getStatus_info() {
            return status_info;
        }

        public HrefEntity get_href() {
            return _href;
        }

        public String getObjectType() {
            return objectType;
        }

        public List<List<String>> getClass_schedule() {
            return class_schedule;
        }

        public List<ImagesEntity> getImages() {
            return images;
        }

        /**
         * Declared inside ModelEntity, so outside code names it as ModelEntity.UserEntity. Its
         * fields match RequestUserEntity one for one, but birth and vip_title are Strings here,
         * which lets them be read as text without a cast.
         */
        public static class UserEntity {
            private String uid;
            private String nickname;
            private String gravatar;
            private Object signature;
            private Object province;
            private Object city;
            private String phone;
            private String is_special_user;
            private Object area;
            private String receive_follow_status;
            private String access_reveal;
            private String is_vip;
            private String receive_msg_status;
            private String receive_comment_status;
            private String receive_dig_status;
            private String receive_system_status;
            private String receive_reveal_status;
            private String gender;
            /**
             * In this type birth is a String, whereas RequestUserEntity stores birth as Object.
             * Copying between the two therefore works in this direction only after converting the
             * Object value to text.
             */
            private String birth;
            private String vip_title;
            private String negative_status;
            private Object negative_end_time;
            private String like_tennis;
            private String tennis_grade;
            private String balance;
            private String gold_amount;
            private String updated_at;
            private String star_num;
            private String freeze_amount;
            private String open_coach_reward;
            private Object set_coach_reward_at;
            private String restriction_releaser;
            private String restriction_releaser_end_time;
            private String publish_dismiss_audit;

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setGravatar(String gravatar) {
                this.gravatar = gravatar;
            }

            public void setSignature(Object signature) {
                this.signature = signature;
            }

            public void setProvince(Object province) {
                this.province = province;
            }

            public void setCity(Object city) {
                this.city = city;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setIs_special_user(String is_special_user) {
                this.is_special_user = is_special_user;
            }

            public void setArea(Object area) {
                this.area = area;
            }

            public void setReceive_follow_status(String receive_follow_status) {
                this.receive_follow_status = receive_follow_status;
            }

            public void setAccess_reveal(String access_reveal) {
                this.access_reveal = access_reveal;
            }

            public void setIs_vip(String is_vip) {
                this.is_vip = is_vip;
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

            public void setGender(String gender) {
                this.gender = gender;
            }

            public void setBirth(String birth) {
                this.birth = birth;
            }

            public void setVip_title(String vip_title) {
                this.vip_title = vip_title;
            }

            public void setNegative_status(String negative_status) {
                this.negative_status = negative_status;
            }

            public void setNegative_end_time(Object negative_end_time) {
                this.negative_end_time = negative_end_time;
            }

            public void setLike_tennis(String like_tennis) {
                this.like_tennis = like_tennis;
            }

            public void setTennis_grade(String tennis_grade) {
                this.tennis_grade = tennis_grade;
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }

            public void setGold_amount(String gold_amount) {
                this.gold_amount = gold_amount;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }

            public void setStar_num(String star_num) {
                this.star_num = star_num;
            }

            public void setFreeze_amount(String freeze_amount) {
                this.freeze_amount = freeze_amount;
            }

            public void setOpen_coach_reward(String open_coach_reward) {
                this.open_coach_reward = open_coach_reward;
            }

            public void setSet_coach_reward_at(Object set_coach_reward_at) {
                this.set_coach_reward_at = set_coach_reward_at;
            }

            public void setRestriction_releaser(String restriction_releaser) {
                this.restriction_releaser = restriction_releaser;
            }

            public void setRestriction_releaser_end_time(String restriction_releaser_end_time) {
                this.restriction_releaser_end_time = restriction_releaser_end_time;
            }

            public void setPublish_dismiss_audit(String publish_dismiss_audit) {
                this.publish_dismiss_audit = publish_dismiss_audit;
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

            public Object getSignature() {
                return signature;
            }

            public Object getProvince() {
                return province;
            }

            public Object getCity() {
                return city;
            }

            public String getPhone() {
                return phone;
            }

            public String getIs_special_user() {
                return is_special_user;
            }

            public Object getArea() {
                return area;
            }

            public String getReceive_follow_status() {
                return receive_follow_status;
            }

            public String getAccess_reveal() {
                return access_reveal;
            }

            public String getIs_vip() {
                return is_vip;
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

            public String getGender() {
                return gender;
            }

            public String getBirth() {
                return birth;
            }

            public String getVip_title() {
                return vip_title;
            }

            public String getNegative_status() {
                return negative_status;
            }

            public Object getNegative_end_time() {
                return negative_end_time;
            }

            public String getLike_tennis() {
                return like_tennis;
            }

            public String getTennis_grade() {
                return tennis_grade;
            }

            public String getBalance() {
                return balance;
            }

            public String getGold_amount() {
                return gold_amount;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public String getStar_num() {
                return star_num;
            }

            public String getFreeze_amount() {
                return freeze_amount;
            }

            public String getOpen_coach_reward() {
                return open_coach_reward;
            }

            public Object getSet_coach_reward_at() {
                return set_coach_reward_at;
            }

            public String getRestriction_releaser() {
                return restriction_releaser;
            }

            public String getRestriction_releaser_end_time() {
                return restriction_releaser_end_time;
            }

            public String getPublish_dismiss_audit() {
                return publish_dismiss_audit;
            }
        }

        /**
         * Pairs a statusInfo string with an int pay_status. The two fields are set separately and
         * never checked against each other, and pay_status reads 0 when it is unset.
         */
        public static class PlaceOrderEntity {
            private String statusInfo;
            private int pay_status;

            public void setStatusInfo(String statusInfo) {
                this.statusInfo = statusInfo;
            }

            public void setPay_status(int pay_status) {
                this.pay_status = pay_status;
            }

            public String getStatusInfo() {
                return statusInfo;
            }

            public int getPay_status() {
                return pay_status;
            }
        }

        /**
         * StatusEntity and StatusInfoEntity have the same two fields, code and info, but they are
         * distinct classes. An instance of one cannot be assigned to a field of the other's type,
         * so moving data between them means copying code and info by hand.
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

        public static class StatusInfoEntity {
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
         * Holds a single next string, which stays null until setNext runs. This class never
         * fetches or follows that value itself.
         */
        public static class HrefEntity {
            private String next;

            public void setNext(String next) {
                this.next = next;
            }

            public String getNext() {
                return next;
            }
        }

        /**
         * url, w, h and size are Strings, while ratio is an int, so any arithmetic on w, h or size
         * requires parsing them first. ratio holds whole numbers only.
         */
        public static class ImagesEntity {
            private String url;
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
         * Holds a type string and a list of Double values whose length is never checked. For
         * example, calling getCoordinates().get(1) on a one-element list throws
         * IndexOutOfBoundsException, and unboxing a null element into a double throws
         * NullPointerException.
         */
        public static class LocationEntity {
            private String type;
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
             * Returns the stored list itself, which may be null. Any change made through it also
             * changes this entity's coordinates.
             */
            public List<Double> getCoordinates() {
                return coordinates;
            }
        }
    }
}
