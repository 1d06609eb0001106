/*
 * Holds one page of a listing response: a status code and text, page counters, a timestamp, a
 * top-level location and a list of items, where each item carries place data, a user, a model list
 * and an image list. Each type is a plain holder of private fields with a setter and a getter per
 * field, so a JSON mapper can fill it through the setters and readers pull values out through the
 * getters. No method checks, converts or copies what it is given. Instances share no state and no
 * call order is required beyond setting a value before reading it; unset references read as null
 * and unset numbers read as 0 or 0.0.
 */
package cn.quavavio.quavavio.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 私教响应
 */

public class PrivateTeacherBean {

    /**
     * Status code and its text are stored exactly as given; nothing here decides which code means
     * success, so that judgement lies with the caller.
     */
    private int statusCode;
    private String statusInfo;
    /**
     * Paging counters are kept as given and never compared here, so any check that currentPage has
     * not passed maxPage belongs to the caller; both read 0 if their setters are never called.
     */
    private int currentPage;
    private int maxPage;
    /**
     * A 32-bit int holds at most 2147483647, so only values up to that size can be stored in this
     * timestamp.
     */
    private int timestamp;

    /**
     * This resolves to the top-level LocationEntity declared below, whose coordinates are strings;
     * items use a different nested LocationEntity with Double coordinates.
     */
    private LocationEntity location;

    /**
     * The list reference is stored as passed, with no copy, so later changes to that list, or to
     * the one returned by getItems, show through this object; it is null until setItems is called.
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

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setLocation(LocationEntity location) {
        this.location = location;
    }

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

    public int getTimestamp() {
        return timestamp;
    }

    public LocationEntity getLocation() {
        return location;
    }

    public List<ItemsEntity> getItems() {
        return items;
    }

    /**
     * Location with a type string and a coordinate list held as strings; callers that need numbers
     * must parse each entry themselves and deal with text that is not numeric.
     */
    public static class LocationEntity {
        private String type;
        private List<String> coordinates;

        public void setType(String type) {
            this.type = type;
        }

        public void setCoordinates(List<String> coordinates) {
            this.coordinates = coordinates;
        }

        public String getType() {
            return type;
        }

        public List<String> getCoordinates() {
            return coordinates;
        }
    }

    /**
     * One listing entry: identifiers, a price and description, place data in several forms
     * (longitude and latitude doubles, a nested location, region names and codes, a distance
     * string), status and time ints, and the attached user, model list and image list.
     */
    public static class ItemsEntity {
        /**
         * _id and id are two separate fields with no link between them; setting one never changes
         * the other, and each reads 0 until its own setter runs.
         */
        private int _id;
        private int id;
        private int document_id;
        private int uid;
        private String desc;
        private int price;
        private String price_desc;
        private String contain_site;
        private String amap_id;
        /**
         * As primitive doubles, an unset longitude or latitude reads 0.0, which cannot be told
         * apart from a real zero coordinate; the nested location keeps its own coordinate list and
         * nothing here keeps the two in step.
         */
        private double longitude;
        private double latitude;

        /**
         * Inside ItemsEntity the simple name LocationEntity resolves to the nested
         * ItemsEntity.LocationEntity with Double coordinates, which hides the outer one; moving
         * this field or its accessors out of ItemsEntity would switch its type to the
         * String-coordinate version.
         */
        private LocationEntity location;
        private String location_name;
        private String location_address;
        /**
         * Region codes are strings kept beside the region names further down; nothing checks that
         * a code matches its name.
         */
        private String province_code;
        private String city_code;
        private String area_code;
        private String province;
        private String city;
        private String area;
        private int status;
        /**
         * Both times are ints, so they share the 2147483647 ceiling noted for the outer timestamp.
         */
        private int created_at;
        private int updated_at;
        private int teach_num;
        /**
         * Distance is text, unlike the numeric coordinates, so sorting by it needs parsing first:
         * compared as strings, "10" sorts before "9".
         */
        private String distance;

        private UserEntity user;

        /**
         * Declared as a list of the nested ModelEntity; it stays null until setModel is called.
         */
        private List<ModelEntity> model;

        private List<ImagesEntity> images;

        /**
         * The fastjson annotation binds the JSON key "_id" to this setter by name, so the match
         * does not depend on how the library derives a property name from set_id.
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

        public void setPrice(int price) {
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

        public void setTeach_num(int teach_num) {
            this.teach_num = teach_num;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setUser(UserEntity user) {
            this.user = user;
        }

        public void setImages(List<ImagesEntity> images) {
            this.images = images;
        }

        public void setModel(List<ModelEntity> model) {
            this.model = model;
        }

        /**
         * Returns the underscore-prefixed id, which is independent of the value returned by getId.
         */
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

        public int getPrice() {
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

        public int getTeach_num() {
            return teach_num;
        }

        public String getDistance() {
            return distance;
        }

        public UserEntity getUser() {
            return user;
        }

        public List<ImagesEntity> getImages() {
            return images;
        }

        /**
         * Returns the stored list reference itself, or null if setModel was never called.
         */
        public List<ModelEntity> getModel() {
            return model;
        }

        /**
         * Same shape as the outer LocationEntity but with Double coordinates; the entries are
         * boxed, so any element may be null, and unboxing a null entry to double throws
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

            public List<Double> getCoordinates() {
                return coordinates;
            }
        }

        /**
         * User attached to an item; every field here is a String, including numeric-looking ones,
         * so this uid cannot be compared with the int uid of ItemsEntity without converting one
         * side.
         */
        public static class UserEntity {
            private String uid;
            private String nickname;
            private String gravatar;
            /**
             * Amounts are kept as the exact text received; any arithmetic needs a parse first, and
             * parsing to double turns "0.10" into the nearest binary value rather than exactly one
             * tenth.
             */
            private String balance;
            private String freeze_amount;
            private String gold_amount;
            private String open_coach_reward;
            private String set_coach_reward_at;
            private String negative_status;
            private String negative_end_time;
            /**
             * Flags are stored as strings, not booleans; nothing here defines which text stands
             * for true, so each reader must apply its own rule.
             */
            private String is_special_user;
            private String is_vip;
            private String access_reveal;
            private String gender;
            private String birth;
            private String province;
            private String city;
            private String area;
            private String signature;
            private String vip_title;
            private String phone;
            /**
             * Each receive_*_status string is set and read on its own; no shared encoding or
             * relation between them is enforced here.
             */
            private String receive_msg_status;
            private String receive_comment_status;
            private String receive_dig_status;
            private String receive_system_status;
            private String receive_reveal_status;
            private String receive_follow_status;

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setGravatar(String gravatar) {
                this.gravatar = gravatar;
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

            public void setSet_coach_reward_at(String set_coach_reward_at) {
                this.set_coach_reward_at = set_coach_reward_at;
            }

            public void setNegative_status(String negative_status) {
                this.negative_status = negative_status;
            }

            public void setNegative_end_time(String negative_end_time) {
                this.negative_end_time = negative_end_time;
            }

            public void setIs_special_user(String is_special_user) {
                this.is_special_user = is_special_user;
            }

            public void setIs_vip(String is_vip) {
                this.is_vip = is_vip;
            }

            public void setAccess_reveal(String access_reveal) {
                this.access_reveal = access_reveal;
            }

            public void setGender(String gender) {
                this.gender = gender;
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

            public void setPhone(String phone) {
                this.phone = phone;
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

            /**
             * Returns the String uid of the user, not the int uid returned by ItemsEntity.getUid.
             */
            public String getUid() {
                return uid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getGravatar() {
                return gravatar;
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

            public String getSet_coach_reward_at() {
                return set_coach_reward_at;
            }

            public String getNegative_status() {
                return negative_status;
            }

            public String getNegative_end_time() {
                return negative_end_time;
            }

            public String getIs_special_user() {
                return is_special_user;
            }

            public String getIs_vip() {
                return is_vip;
            }

            public String getAccess_reveal() {
                return access_reveal;
            }

            public String getGender() {
                return gender;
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

            public String getPhone() {
                return phone;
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
        }

        /**
         * Pairs a time string with an int discount; neither is validated, and discount reads 0 if
         * setDiscount is never called.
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

        /**
         * w, h and size are strings while ratio is an int; working out an aspect from w and h
         * needs parsing first, and ratio is stored with no link to w and h.
         */
        public static class ImagesEntity {
            private String url;
            private String w;
            private String h;
            private String size;
            /**
             * As an int, ratio cannot hold a fraction; whatever scale it uses is not defined in
             * this class.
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
    }
}
