/*
 * Holds one page of course listings as read from a JSON reply: a status code and message, paging
 * counters, a timestamp, and a list of course items. Each ItemsEntity carries scheduling,
 * location, pricing and count fields, plus nested objects for the posting user, an order, a
 * location, a status and images. Data only goes in through setters and comes out through getters,
 * and no method computes, checks or copies anything. Keys missing from the input leave object
 * fields null and numeric fields 0 or false. The only direct use of fastjson here pins the key
 * name of the nested status object.
 */
package cn.quavavio.quavavio.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable, so Java serialization needs every nested type reachable from its fields
 * to be Serializable too; each of the five nested classes below declares it, and a new nested type
 * added here must do the same or writing the bean throws NotSerializableException.
 */
public class GetCourseBean implements Serializable {

    /**
     * statusCode and statusInfo are stored exactly as received; nothing in this class compares
     * them to any success value, so callers must check them before relying on items.
     */
    private int statusCode;
    private String statusInfo;
    /**
     * Nothing enforces currentPage <= maxPage or that either is positive; both stay 0 when the
     * input lacks them, so a loop that runs while currentPage < maxPage would not run at all in
     * that case.
     */
    private int currentPage;
    private int maxPage;
    private long timestamp;

    /**
     * Stays null until setItems is called, so callers must tell a missing list (null) from an
     * empty one (size 0) and guard both before iterating.
     */
    private List<ItemsEntity> items;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Keeps the caller's list reference without copying it, so later changes to that list show
     * through getItems and through any serialized copy made afterwards.
     */
    public void setItems(List<ItemsEntity> items) {
        this.items = items;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getMaxPage() {
        return maxPage;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Hands back the stored list itself, not a copy, and may return null.
     */
    public List<ItemsEntity> getItems() {
        return items;
    }

    /**
     * One course entry in items. Its snake_case setter and getter names are what a name-based
     * binder matches against, so renaming an accessor changes which input key fills the field.
     */
    public static class ItemsEntity implements Serializable {

        private int position;
        private LocationEntity location;
        /**
         * model_type, level, for_people and course_status are plain ints with no range check; any
         * meaning given to particular values is decided by callers, not here.
         */
        private int model_type;
        /**
         * remaining_course and total_course are set independently; nothing keeps remaining_course
         * <= total_course or non-negative.
         */
        private int remaining_course;
        private int id;

        private UserEntity user;

        private PlaceOrderEntity place_order;
        /**
         * This uid is an int, while UserEntity.uid is a String, so matching an item to its user
         * needs an explicit conversion.
         */
        private int uid;
        private int willnum;
        /**
         * is_overdue and is_full are ints rather than booleans, so callers test a number; if the
         * input lacks them they read as 0.
         */
        private int is_overdue;
        private int is_full;
        /**
         * total_hour is a String, unlike the int course counts beside it, so any arithmetic on it
         * needs parsing by the caller, and parsing can fail.
         */
        private String total_hour;
        private int level;
        /**
         * distance and price are float, which keeps about seven significant digits: 123456789.5
         * stored as a float reads back as 123456792.0. Smaller values such as 99.5 are exact.
         */
        private float distance;
        private int total_course;
        private String amap_id;
        private String title;
        private int for_people;
        /**
         * latitude and longitude are separate doubles next to the coordinate list in location;
         * each is set on its own, and nothing keeps the two sources in agreement.
         */
        private double latitude;
        private int document_id;
        private int status;
        private String ease_mob_groupid;
        /**
         * start_time is a long passed through unchanged; no unit or time-zone conversion happens
         * in this class.
         */
        private long start_time;
        private double longitude;
        private int max_student;
        private int course_status;
        private String location_name;
        private String location_address;
        private String city_code;
        private String province_code;
        private String province;
        private String area_code;
        private String city;
        private String area;
        private String introduction;
        private float price;
        /**
         * The annotation on the field, getter and setter all give the same key, "_status". Reading
         * and writing therefore use that exact key, not a name derived from the underscore
         * accessor, and it stays apart from the int status field.
         */
        @JSONField(name = "_status")
        private StatusEntity _status;
        /**
         * A list of string lists with no shape rule: inner lists may differ in length, be empty or
         * be null, so callers must check sizes before indexing.
         */
        private ArrayList<ArrayList<String>> class_schedule;
        /**
         * Declared as the concrete ArrayList, so a setter caller must pass an ArrayList, not just
         * any List.
         */
        private ArrayList<ImagesEntity> images;

        /**
         * Returns the nested StatusEntity, or null when the input had no "_status" object; it is
         * unrelated to getStatus, which returns the int field.
         */
        @JSONField(name = "_status")
        public StatusEntity get_status() {
            return _status;
        }

        /**
         * Keep this name identical to the field's and getter's annotation, or reading and writing
         * would use different keys.
         */
        @JSONField(name = "_status")
        public void set_status(StatusEntity _status) {
            this._status = _status;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getIs_overdue() {
            return is_overdue;
        }

        public void setIs_overdue(int is_overdue) {
            this.is_overdue = is_overdue;
        }

        public int getIs_full() {
            return is_full;
        }

        public void setIs_full(int is_full) {
            this.is_full = is_full;
        }

        /**
         * Returns the stored list directly, possibly null; elements added through it change this
         * item.
         */
        public ArrayList<ImagesEntity> getImages() {
            return images;
        }

        public void setImages(ArrayList<ImagesEntity> images) {
            this.images = images;
        }

        public String getAmap_id() {
            return amap_id;
        }

        public void setAmap_id(String amap_id) {
            this.amap_id = amap_id;
        }

        public String getEase_mob_groupid() {
            return ease_mob_groupid;
        }

        public void setEase_mob_groupid(String ease_mob_groupid) {
            this.ease_mob_groupid = ease_mob_groupid;
        }

        public PlaceOrderEntity getPlace_order() {
            return place_order;
        }

        /**
         * May receive null when an item has no order; getPlace_order then returns null, and
         * callers must check before reading order counts.
         */
        public void setPlace_order(PlaceOrderEntity place_order) {
            this.place_order = place_order;
        }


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

        public void setTotal_hour(String total_hour) {
            this.total_hour = total_hour;
        }


        public void setRemaining_course(int remaining_course) {
            this.remaining_course = remaining_course;
        }

        public void setTotal_course(int total_course) {
            this.total_course = total_course;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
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

        public void setProvince(String province) {
            this.province = province;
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

        public void setPrice(float price) {
            this.price = price;
        }


        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        /**
         * Sets the int status only; the nested _status object is written separately through
         * set_status.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public void setWillnum(int willnum) {
            this.willnum = willnum;
        }

        public void setCourse_status(int course_status) {
            this.course_status = course_status;
        }

        public void setDocument_id(int document_id) {
            this.document_id = document_id;
        }

        public void setLocation(LocationEntity location) {
            this.location = location;
        }

        public void setDistance(float distance) {
            this.distance = distance;
        }

        public void setUser(UserEntity user) {
            this.user = user;
        }

        public void setModel_type(int model_type) {
            this.model_type = model_type;
        }

        /**
         * Stores the given nested lists by reference, without copying either level.
         */
        public void setClass_schedule(ArrayList<ArrayList<String>> class_schedule) {
            this.class_schedule = class_schedule;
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

        public String getTotal_hour() {
            return total_hour;
        }


        public int getRemaining_course() {
            return remaining_course;
        }

        public int getTotal_course() {
            return total_course;
        }

        public long getStart_time() {
            return start_time;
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

        public String getProvince() {
            return province;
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

        public float getPrice() {
            return price;
        }


        public String getIntroduction() {
            return introduction;
        }

        public int getStatus() {
            return status;
        }

        public int getWillnum() {
            return willnum;
        }

        public int getCourse_status() {
            return course_status;
        }

        public int getDocument_id() {
            return document_id;
        }

        /**
         * May return null when the input had no location object.
         */
        public LocationEntity getLocation() {
            return location;
        }

        public float getDistance() {
            return distance;
        }

        /**
         * May return null; callers reading nickname or gravatar must guard against that.
         */
        public UserEntity getUser() {
            return user;
        }

        public int getModel_type() {
            return model_type;
        }

        public ArrayList<ArrayList<String>> getClass_schedule() {
            return class_schedule;
        }

        /**
         * A type string plus a list of boxed Double coordinates. The list's length and order are
         * not checked and its elements may be null, so unboxing an element can throw
         * NullPointerException.
         */
        public static class LocationEntity implements Serializable {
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

            public List<Double> getCoordinates() {
                return coordinates;
            }
        }

        /**
         * A code and info pair held as an item's nested status. It is separate from the top-level
         * statusCode and statusInfo, and setting one never changes the other.
         */
        public static class StatusEntity implements Serializable {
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
         * The posting user's profile. Every field is a String except gender, including count- and
         * money-like ones such as gold_amount, freeze_amount and star_num, so numeric use needs
         * parsing that may fail on empty or malformed text.
         */
        public static class UserEntity implements Serializable {
            private String uid;
            private String nickname;
            private String gravatar;
            /**
             * gender is an int and reads as 0 when absent, so an absent value cannot be told from
             * an explicit 0.
             */
            private int gender;
            private String birth;
            private String province;
            private String city;
            private String area;
            private String signature;
            private String vip_title;
            private String receive_msg_status;
            private String receive_comment_status;
            private String freeze_amount;
            private String gold_amount;
            private String open_coach_reward;
            private String set_coach_reward_at;
            private String tennis_grade;
            private String phone;
            /**
             * is_vip and is_special_user are Strings, not booleans; callers compare text, and null
             * is possible.
             */
            private String is_vip;
            private String is_special_user;
            private String negative_status;
            private String access_reveal;
            private String star_num;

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

            public void setAccess_reveal(String access_reveal) {
                this.access_reveal = access_reveal;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setGender(int gender) {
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

            public void setFreeze_amount(String freeze_amount) {
                this.freeze_amount = freeze_amount;
            }

            public void setGold_amount(String gold_amount) {
                this.gold_amount = gold_amount;
            }

            public void setOpen_coach_reward(String open_coach_reward) {
                this.open_coach_reward = open_coach_reward;
            }

            public void setSet_coach_reward_at(String set_coach_reward_at) {
                this.set_coach_reward_at = set_coach_reward_at;
            }

            public void setTennis_grade(String tennis_grade) {
                this.tennis_grade = tennis_grade;
            }

            public void setStar_num(String star_num) {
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

            public String getAccess_reveal() {
                return access_reveal;
            }

            public String getUid() {
                return uid;
            }

            public int getGender() {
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

            public String getTennis_grade() {
                return tennis_grade;
            }

            public String getStar_num() {
                return star_num;
            }
        }

        /**
         * Order data attached to an item. times and surplus_times are set independently; nothing
         * keeps surplus_times <= times or non-negative, and id is unrelated to the item's id.
         */
        public static class PlaceOrderEntity implements Serializable {
            private int id;
            /**
             * order_no is a String, so any leading zeros in it are kept, unlike in the int fields.
             */
            private String order_no;
            /**
             * pay_status is an int with no range check; it reads 0 when absent.
             */
            private int pay_status;
            private int times;
            private int surplus_times;

            public int getSurplus_times() {
                return surplus_times;
            }

            public void setSurplus_times(int surplus_times) {
                this.surplus_times = surplus_times;
            }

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
         * One image attached to an item. Size-like fields such as size are Strings, so any numeric
         * use needs parsing.
         */
        public static class ImagesEntity implements Serializable{

            private String state;
            private String hash;
            private String h;
            private String w;
            private String previewUrl;
            private String url;
            private String key;
            private String size;
            /**
             * A boolean that defaults to false, so a missing key cannot be told from an explicit
             * false.
             */
            private boolean success;
            private String fcs;
            private String persistentId;
            /**
             * Defaults to 0 when absent; if callers order images by it, every image lacking the
             * key ties at 0 and keeps whatever order a stable sort preserves.
             */
            private int sort;
            private String name;

            /**
             * Like the other setters here, it stores the value without trimming or checking it.
             */
            public void setState(String state) {
                this.state = state;
            }

            public void setHash(String hash) {
                this.hash = hash;
            }

            public void setH(String h) {
                this.h = h;
            }

            public void setW(String w) {
                this.w = w;
            }

            public void setPreviewUrl(String previewUrl) {
                this.previewUrl = previewUrl;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public void setSuccess(boolean success) {
                this.success = success;
            }

            public void setFcs(String fcs) {
                this.fcs = fcs;
            }

            public void setPersistentId(String persistentId) {
                this.persistentId = persistentId;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getState() {
                return state;
            }

            public String getHash() {
                return hash;
            }

            public String getH() {
                return h;
            }

            public String getW() {
                return w;
            }

            public String getPreviewUrl() {
                return previewUrl;
            }

            public String getUrl() {
                return url;
            }

            public String getKey() {
                return key;
            }

            public String getSize() {
                return size;
            }

            /**
             * Uses the is-prefix boolean getter form, so a name-based binder sees the property as
             * success.
             */
            public boolean isSuccess() {
                return success;
            }

            public String getFcs() {
                return fcs;
            }

            public String getPersistentId() {
                return persistentId;
            }

            /**
             * Returns the raw int sort value; this class never sorts the images list itself.
             */
            public int getSort() {
                return sort;
            }

            public String getName() {
                return name;
            }
        }
    }
}
