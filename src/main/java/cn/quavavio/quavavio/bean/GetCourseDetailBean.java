/*
 * Holds one course-detail reply as plain data: a status code and message, a request timestamp, and
 * a list of CourseEntity records. Each CourseEntity nests further data objects: an owner user, a
 * location, a list of images, an order record and its own status object. Every setter only stores
 * its argument and every getter returns the stored reference, with no checks, defaults or copies,
 * so lists passed in or read out are shared with the caller. The outer class and all six nested
 * classes implement Serializable, so a whole reply can be written as one object graph.
 */
package cn.quavavio.quavavio.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Top-level reply object. Its fields keep Java defaults (0, null) until a setter runs, so a reply
 * whose course list was never set reads as null, not as an empty list.
 */
public class GetCourseDetailBean implements Serializable {

    /**
     * Kept as an int here; GetMsgStatusBean keeps its status code as a String, so code shared
     * between replies cannot treat both the same way.
     */
    private int statusCode;
    private String statusInfo;

    /**
     * Public as well as reachable through getCourse and setCourse, so a write through the field
     * and a call to setCourse replace the same reference, and either is seen by the other.
     */
    public ArrayList<CourseEntity> course;

    /**
     * Stays 0 until setRequestTimestamp is called; the class attaches no unit and never fills it
     * itself.
     */
    private long requestTimestamp;

    public void setRequestTimestamp(long requestTimestamp) {
        this.requestTimestamp = requestTimestamp;
    }

    public long getRequestTimestamp() {
        return requestTimestamp;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    /**
     * Stores the list object itself, so later adds or removes on the caller's list also show
     * through getCourse.
     */
    public void setCourse(ArrayList<CourseEntity> course) {
        this.course = course;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    /**
     * Returns null if no list was ever set, so callers that loop over the result need a null check
     * first.
     */
    public ArrayList<CourseEntity> getCourse() {
        return course;
    }

    /**
     * One course record. Its private fields are declared in two groups, at the top and after the
     * getters; Java does not care about that order, and every field starts at 0, 0.0 or null.
     */
    public static class CourseEntity implements Serializable {
        /**
         * Public like course above, and also reachable through get_status and set_status; both
         * reach the same object.
         */
        public StatusEntity _status;
        /**
         * Whole number only, so any fraction in the source value is lost before it reaches this
         * field.
         */
        private int distance;
        private int document_id;
        private int id;
        private int level;
        private LocationEntity location;
        private String title;
        private int uid;
        private UserEntity user;
        /**
         * A list of rows, each row a list of strings. Nothing here fixes the row length, so rows
         * may differ in size, be empty, or the whole list may be null.
         */
        private ArrayList<ArrayList<String>> class_schedule;
        /**
         * Null until setImages runs; an empty list and a missing one are different states here.
         */
        private ArrayList<ImagesEntity> images;
        private String amap_id;
        private String ease_mob_groupid;

        /**
         * Reads place_order, which is declared just below; inside a method a field may be used
         * before its declaration.
         */
        public PlaceOrderEntity getPlace_order() {
            return place_order;
        }

        public void setPlace_order(PlaceOrderEntity place_order) {
            this.place_order = place_order;
        }

        private PlaceOrderEntity place_order;
        public StatusEntity get_status() {
            return _status;
        }
        public void set_status(StatusEntity _status) {
            this._status = _status;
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

        /**
         * Image entry. url, size and the two one-letter fields are Strings, so any numeric use of
         * them needs parsing first and may throw NumberFormatException. ratio is an int and cannot
         * hold a fraction.
         */
        public static class ImagesEntity implements Serializable{

            private String h;
            private int ratio;
            private String size;
            private String url;
            private String w;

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
         * Owner user of the course. Almost every field is a String, including the amount fields
         * such as balance and gold_amount and the is_ and receive_ flags. Tests on them need
         * equals rather than ==, and amounts must be parsed before any arithmetic.
         */
        public static class UserEntity implements Serializable{

            private String access_reveal;
            private String area;
            private String balance;
            private String birth;
            private String city;
            private String freeze_amount;
            private String gender;
            private String gold_amount;
            private String gravatar;
            private String is_special_user;
            private String is_vip;
            private String like_tennis;
            /**
             * This field, set_coach_reward_at and tennis_grade are typed Object and return
             * whatever was stored. Callers must check the runtime type with instanceof before a
             * cast. Serializing the user only succeeds if the stored values are themselves
             * serializable.
             */
            private Object negative_end_time;
            private String negative_status;
            private String nickname;
            private String open_coach_reward;
            private String phone;
            private String province;
            private String receive_comment_status;
            private String receive_dig_status;
            private String receive_follow_status;
            private String receive_msg_status;
            private String receive_reveal_status;
            private String receive_system_status;
            private Object set_coach_reward_at;
            private String signature;
            private String star_num;
            private Object tennis_grade;
            /**
             * A String here, while CourseEntity keeps its own uid as an int, so comparing the two
             * needs a conversion first.
             */
            private String uid;
            private String vip_title;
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

            public void setSet_coach_reward_at(Object set_coach_reward_at) {
                this.set_coach_reward_at = set_coach_reward_at;
            }

            public void setLike_tennis(String like_tennis) {
                this.like_tennis = like_tennis;
            }

            public void setTennis_grade(Object tennis_grade) {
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

            public Object getSet_coach_reward_at() {
                return set_coach_reward_at;
            }

            public String getLike_tennis() {
                return like_tennis;
            }

            public Object getTennis_grade() {
                return tennis_grade;
            }

            public String getStar_num() {
                return star_num;
            }
        }

        /**
         * Position as a list of boxed Double values plus a type string. A null element throws
         * NullPointerException when it is unboxed to double, and the list length is not checked.
         */
        public static class LocationEntity implements Serializable{

            private ArrayList<Double> coordinates;
            private String type;

            public void setType(String type) {
                this.type = type;
            }

            public void setCoordinates(ArrayList<Double> coordinates) {
                this.coordinates = coordinates;
            }

            public String getType() {
                return type;
            }

            public ArrayList<Double> getCoordinates() {
                return coordinates;
            }
        }

        /**
         * Status pair with public fields and accessors. code defaults to 0 and info to null when
         * the reply held no status.
         */
        public static class StatusEntity implements Serializable {

            public int code;
            public String info;

            public int getCode() {
                return code;
            }

            public void setCode(int code) {
                this.code = code;
            }

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }
        }

        /**
         * Order attached to a course. created_at is an int, so it can hold values only up to
         * 2147483647, while CourseEntity keeps start_time as a long.
         */
        public static class PlaceOrderEntity implements Serializable{
            private int id;
            private String order_no;
            private int pay_status;
            private int created_at;
            public void setId(int id) {
                this.id = id;
            }
            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }
            public void setPay_status(int pay_status) {
                this.pay_status = pay_status;
            }
            public void setCreated_at(int created_at) {
                this.created_at = created_at;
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
            public int getCreated_at() {
                return created_at;
            }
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

        /**
         * Like the getters after it, this reads a field declared further down with the second
         * group of fields.
         */
        public int getFor_people() {
            return for_people;
        }

        public int getMax_student() {
            return max_student;
        }

        public String getTotal_hour() {
            return total_hour;
        }

        public int getTotal_course() {
            return total_course;
        }

        public long getStart_time() {
            return start_time;
        }

        /**
         * Separate from the coordinates in LocationEntity; nothing here keeps these two doubles
         * and that list in step, so they can disagree.
         */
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

        /**
         * Binary float with about seven significant digits. A value such as 0.1 is held only
         * approximately, so printing or summing it can show extra digits unless it is formatted.
         */
        public float getPrice() {
            return price;
        }

        public String getIntroduction() {
            return introduction;
        }

        /**
         * A plain int status, kept apart from the _status object's code; the two are set and read
         * on their own.
         */
        public int getStatus() {
            return status;
        }

        public int getWillnum() {
            return willnum;
        }

        public int getDocument_id() {
            return document_id;
        }

        public LocationEntity getLocation() {
            return location;
        }

        public int getDistance() {
            return distance;
        }

        public UserEntity getUser() {
            return user;
        }

        /**
         * Returns the stored nested list itself, not a copy, so edits to it change this record.
         */
        public ArrayList<ArrayList<String>> getClass_schedule() {
            return class_schedule;
        }

        public ArrayList<ImagesEntity> getImages() {
            return images;
        }
        /**
         * Second group of course fields. Numbers default to 0 or 0.0 and Strings to null when the
         * source left them out.
         */
        private int for_people;
        private int max_student;
        private String total_hour;
        private int total_course;
        private long start_time;
        private double longitude;
        private double latitude;
        private String location_name;
        private String location_address;
        private String province_code;
        private String province;
        private String city_code;
        private String area_code;
        private String city;
        private String area;
        private float price;
        private String introduction;
        private int status;
        private int willnum;
        /**
         * Setters store values as given: a negative count, a zero price or an out-of-range
         * coordinate is accepted unchanged.
         */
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

        public void setStatus(int status) {
            this.status = status;
        }

        public void setWillnum(int willnum) {
            this.willnum = willnum;
        }

        public void setDocument_id(int document_id) {
            this.document_id = document_id;
        }

        /**
         * Replaces the whole location object; the longitude and latitude fields are left as they
         * were.
         */
        public void setLocation(LocationEntity location) {
            this.location = location;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public void setUser(UserEntity user) {
            this.user = user;
        }

        /**
         * Keeps the caller's nested list by reference, with the same sharing as setCourse.
         */
        public void setClass_schedule(ArrayList<ArrayList<String>> class_schedule) {
            this.class_schedule = class_schedule;
        }

        public void setImages(ArrayList<ImagesEntity> images) {
            this.images = images;
        }

    }
}
