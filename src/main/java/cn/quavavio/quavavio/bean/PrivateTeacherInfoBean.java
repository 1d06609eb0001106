/*
 * Models a nested response: a status code and message, a request timestamp and a debug list sit
 * around one DataEntity payload. That payload holds an IdEntity, a LocationEntity, a UserEntity
 * and lists of ImagesEntity and ModelEntity. Callers reach any detail by walking getData() and
 * then the nested getters, checking each step for null, because every reference starts null and
 * stays so until its setter runs. All classes are mutable holders with no-argument constructors,
 * paired setters and getters, no validation and no derived values, and numbers that are never set
 * read back as 0 or 0.0.
 */
package cn.quavavio.quavavio.bean;

import java.util.List;

/**
 * Top-level holder in which statusCode and data are independent, so a caller must not assume data
 * is present for any particular code and should null-check getData().
 */
public class PrivateTeacherInfoBean {

    /**
     * Defaults to 0 until setStatusCode runs, so an explicit zero cannot be told apart from a code
     * that was never set.
     */
    private int statusCode;
    /**
     * Kept as the exact String passed in, with no trimming and no fallback text when it is null.
     */
    private String statusInfo;

    private DataEntity data;

    /**
     * A signed 32-bit int, so it only holds values up to 2147483647; any conversion to a date or
     * to a long is left to callers.
     */
    private int requestTimestamp;

    /**
     * The wildcard type lets setDebugMessage accept a list of any element type, but through this
     * reference elements can only be read as Object and nothing except null can be added.
     */
    private List<?> debugMessage;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    /**
     * Stores the reference as given with no copy, so later changes to that DataEntity object show
     * up through getData().
     */
    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setRequestTimestamp(int requestTimestamp) {
        this.requestTimestamp = requestTimestamp;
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

    /**
     * Returns the stored DataEntity itself, or null before setData is called; editing the returned
     * object edits this bean's payload.
     */
    public DataEntity getData() {
        return data;
    }

    public int getRequestTimestamp() {
        return requestTimestamp;
    }


    /**
     * Payload record combining identifiers, pricing, a map position, region codes and names,
     * counters, an owning user and two lists. Primitive fields default to 0 or 0.0 and object
     * fields to null, so both lists are null rather than empty until they are set.
     */
    public static class DataEntity {

        /**
         * Holds an identifier wrapped in an IdEntity, apart from the plain int id field below; the
         * two are stored and read independently and nothing here keeps them in agreement.
         */
        private IdEntity _id;
        private int id;
        private int document_id;
        private int uid;
        private String desc;
        /**
         * A binary double, so a decimal amount such as 19.9 is held only approximately; price_desc
         * is separate text and is never built from this number.
         */
        private double price;
        private String price_desc;
        private int contain_site;
        /**
         * amap_id is a String stored exactly as given, with no lookup or format check here.
         */
        private String amap_id;
        /**
         * longitude and latitude are standalone doubles beside the LocationEntity coordinates
         * list; the class never syncs them, so each must be set on its own and the two can
         * disagree.
         */
        private double longitude;
        private double latitude;

        private LocationEntity location;
        private String location_name;
        private String location_address;
        /**
         * Codes and names for province, city and area are six independent Strings; setting a code
         * never fills in its name, and setting a name never fills in its code.
         */
        private String province_code;
        private String city_code;
        private String area_code;
        private String province;
        private String city;
        private String area;
        private int status;
        /**
         * created_at and updated_at are ints with no conversion and no check that updated_at is
         * not earlier than created_at.
         */
        private int created_at;
        private int updated_at;
        /**
         * willnum, teach_num and distance are stored as ints with no range check, so negative
         * values are kept as given and fractional input must be rounded by the caller before a
         * setter can take it.
         */
        private int willnum;
        private int teach_num;
        private int distance;

        /**
         * The owning UserEntity keeps its uid as a String while this class uses an int uid, so
         * matching the two requires converting one side; an equals call between a String and an
         * Integer is always false.
         */
        private UserEntity user;
        private String teaching_experience;
        private String objectType;

        /**
         * images and model are typed List, so any List implementation can be assigned; the getters
         * hand back that same instance, so edits made through a returned list change this bean.
         */
        private List<ImagesEntity> images;

        private List<ModelEntity> model;

        /**
         * Named set_id and get_id, keeping the underscore, because setId and getId already belong
         * to the int id field.
         */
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

        /**
         * Stores the LocationEntity reference without copying it and leaves the longitude and
         * latitude fields untouched.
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

        public void setWillnum(int willnum) {
            this.willnum = willnum;
        }

        public void setTeach_num(int teach_num) {
            this.teach_num = teach_num;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public void setUser(UserEntity user) {
            this.user = user;
        }

        public void setTeaching_experience(String teaching_experience) {
            this.teaching_experience = teaching_experience;
        }

        public void setObjectType(String objectType) {
            this.objectType = objectType;
        }

        public void setImages(List<ImagesEntity> images) {
            this.images = images;
        }

        public void setModel(List<ModelEntity> model) {
            this.model = model;
        }

        /**
         * Returns the stored IdEntity, or null until set_id is called, so get_id().get$id() throws
         * NullPointerException on an instance that never received one.
         */
        public IdEntity get_id() {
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

        public int getTeach_num() {
            return teach_num;
        }

        public int getDistance() {
            return distance;
        }

        public UserEntity getUser() {
            return user;
        }

        public String getTeaching_experience() {
            return teaching_experience;
        }

        public String getObjectType() {
            return objectType;
        }

        /**
         * Returns the list held by this object, or null if setImages never ran, so callers should
         * check for null before iterating.
         */
        public List<ImagesEntity> getImages() {
            return images;
        }

        public List<ModelEntity> getModel() {
            return model;
        }

        /**
         * Single-String wrapper whose field and accessors contain a dollar sign, which Java allows
         * in identifiers, giving the names set$id and get$id.
         */
        public static class IdEntity {
            private String $id;

            public void set$id(String $id) {
                this.$id = $id;
            }

            public String get$id() {
                return $id;
            }
        }

        /**
         * Pairs a type String with a list of Double coordinates; neither the list length nor the
         * order of its values is checked.
         */
        public static class LocationEntity {
            private String type;
            /**
             * Elements are boxed Double, so any one of them may be null, and unboxing a null
             * element into a double throws NullPointerException.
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
             * Returns the stored list itself, so changes made to it change this location.
             */
            public List<Double> getCoordinates() {
                return coordinates;
            }
        }

        /**
         * Flat profile holder in which most values are Strings, including numeric-looking ones
         * such as balance, gold_amount and star_num, while a few are typed Object; nothing is
         * parsed or checked when a value is set.
         */
        public static class UserEntity {
            private String uid;
            private String nickname;
            private String gender;
            private String gravatar;
            private String birth;
            /**
             * province, city, area and signature are Object, so each keeps whatever runtime type
             * was set; test with instanceof before casting, because a wrong cast throws
             * ClassCastException.
             */
            private Object province;
            private Object city;
            private Object area;
            private Object signature;
            private String vip_title;
            private String receive_msg_status;
            private String receive_comment_status;
            private String receive_dig_status;
            private String receive_system_status;
            private String receive_reveal_status;
            private String receive_follow_status;
            private String is_special_user;
            /**
             * balance, freeze_amount and gold_amount are text, so sums or comparisons need parsing
             * first, and parsers such as new BigDecimal reject malformed text with
             * NumberFormatException.
             */
            private String balance;
            private String freeze_amount;
            private String gold_amount;
            private String open_coach_reward;
            /**
             * set_coach_reward_at and negative_end_time are Object while
             * restriction_releaser_end_time and updated_at are Strings, so time values in this
             * class come in two shapes that need different handling.
             */
            private Object set_coach_reward_at;
            private String negative_status;
            private Object negative_end_time;
            private String access_reveal;
            private String like_tennis;
            private String tennis_grade;
            private String restriction_releaser;
            private String restriction_releaser_end_time;
            private String publish_dismiss_audit;
            private String is_vip;
            private String updated_at;
            private String star_num;
            private String phone;

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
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

            public void setReceive_system_status(String receive_system_status) {
                this.receive_system_status = receive_system_status;
            }

            public void setReceive_reveal_status(String receive_reveal_status) {
                this.receive_reveal_status = receive_reveal_status;
            }

            public void setReceive_follow_status(String receive_follow_status) {
                this.receive_follow_status = receive_follow_status;
            }

            public void setIs_special_user(String is_special_user) {
                this.is_special_user = is_special_user;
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

            public void setNegative_status(String negative_status) {
                this.negative_status = negative_status;
            }

            public void setNegative_end_time(Object negative_end_time) {
                this.negative_end_time = negative_end_time;
            }

            public void setAccess_reveal(String access_reveal) {
                this.access_reveal = access_reveal;
            }

            public void setLike_tennis(String like_tennis) {
                this.like_tennis = like_tennis;
            }

            public void setTennis_grade(String tennis_grade) {
                this.tennis_grade = tennis_grade;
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

            public void setIs_vip(String is_vip) {
                this.is_vip = is_vip;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }

            public void setStar_num(String star_num) {
                this.star_num = star_num;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getUid() {
                return uid;
            }

            public String getNickname() {
                return nickname;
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

            /**
             * Returns the Object exactly as stored; its runtime type is whatever was passed to
             * setProvince, or null.
             */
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

            public String getReceive_system_status() {
                return receive_system_status;
            }

            public String getReceive_reveal_status() {
                return receive_reveal_status;
            }

            public String getReceive_follow_status() {
                return receive_follow_status;
            }

            public String getIs_special_user() {
                return is_special_user;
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

            public String getNegative_status() {
                return negative_status;
            }

            public Object getNegative_end_time() {
                return negative_end_time;
            }

            public String getAccess_reveal() {
                return access_reveal;
            }

            public String getLike_tennis() {
                return like_tennis;
            }

            public String getTennis_grade() {
                return tennis_grade;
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

            public String getIs_vip() {
                return is_vip;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public String getStar_num() {
                return star_num;
            }

            public String getPhone() {
                return phone;
            }
        }

        /**
         * Image record holding size, url, an int ratio, and width and height as Strings; ratio is
         * never derived from w and h, and w and h must be parsed before any arithmetic.
         */
        public static class ImagesEntity {
            private String size;
            private String url;
            /**
             * An int, so a fractional ratio such as 1.5 must be rounded or truncated by the
             * caller; nothing recomputes it when w or h change.
             */
            private int ratio;
            private String w;
            private String h;

            public void setSize(String size) {
                this.size = size;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setRatio(int ratio) {
                this.ratio = ratio;
            }

            public void setW(String w) {
                this.w = w;
            }

            public void setH(String h) {
                this.h = h;
            }

            public String getSize() {
                return size;
            }

            public String getUrl() {
                return url;
            }

            public int getRatio() {
                return ratio;
            }

            public String getW() {
                return w;
            }

            public String getH() {
                return h;
            }
        }

        /**
         * Pairs an int discount with a free-form time String; discount has no range check, so
         * negative or very large values are kept as given.
         */
        public static class ModelEntity {
            private int discount;
            private String time;

            public void setDiscount(int discount) {
                this.discount = discount;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public int getDiscount() {
                return discount;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
