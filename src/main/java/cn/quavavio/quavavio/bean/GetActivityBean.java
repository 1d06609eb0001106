/*
 * Holds one page of activity records read from JSON, with a top-level status code and info, the
 * current and maximum page numbers, a timestamp and a list of items. Each item carries flat
 * activity fields plus nested objects for its creator, an order, a location, a list of images and
 * a small status pair bound to the JSON key "_status" through fastjson's JSONField annotation.
 * Every class here is a plain getter/setter holder: no value is checked, derived from another
 * field or kept in step with another. Every class implements Serializable, so a whole page and its
 * nested objects can go through Java serialization as one object graph.
 */
package cn.quavavio.quavavio.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Top-level response holder; a key missing from the payload leaves its field at the Java default,
 * so statusCode, currentPage and maxPage read 0 and items reads null.
 */
public class GetActivityBean implements Serializable {
    
    /**
     * statusCode 状态码
     * statusInfo 状态信息
     * items 数据列表
     * currentPage 当前页
     * maxPage 最大页
     * timestamp 时间戳
     */
    private int statusCode;
    private String statusInfo;
    /**
     * Declared as ArrayList, so setItems accepts only an ArrayList, while getItems hands the same
     * object back typed as List.
     */
    private ArrayList<ItemsEntity> items;
    private int currentPage;
    private int maxPage;
    /**
     * Kept as a long and passed through as received; no unit is applied or converted here.
     */
    private long timestamp;

    /**
     * One activity in the page; the element type in the outer setItems signature is what lets
     * fastjson build these objects instead of generic maps.
     */
    public static class ItemsEntity implements Serializable{

        //是否过期 0：否 1：是
        private int is_overdue;

        //是否报名满了 0：否 1：是
        private int is_full;


        //保存 item 在 list 中的位置
        private int position;

        //活动价格
        public float price;

        //活动在 list 中显示的价格
        public String price_show;

        //环信群组 id
        private String ease_mob_groupid;

        //活动名
        private String title;

        //最低水平
        private String lowest_ntrp;

        //活动的创建者
        private UserEntity user;

        //订单信息
        private PlaceOrderEntity place_order;

        //活动位置信息
        private LocationEntity location;

        //活动图片及信息
        private ArrayList<ImagesEntity> images;

        //活动 id
        private int id;

        //创建这个活动的用户的 id
        private int uid;

        //活动开始时间戳
        private long start_unixstamp;

        //活动结束时间戳
        private long end_unixstamp;

        //报名截止时间戳
        private long reg_end_unixstamp;

        //收费类型
        private int price_type;

        //最大参与人数
        private int max_people;

        //是否包括发起人
        private int is_include_creater;

        //活动图片
        private String image;

        //活动备注信息
        private String introduction;

        //状态
        private int status;

        //排序
        private int sort;

        //推荐
        private int recommend;

        /**
         * Stored as an int, unlike the long *_unixstamp fields below, so widen it to long before
         * doing arithmetic that mixes the two kinds.
         */
        private int created_at;

        /**
         * Same int width as created_at; nothing here compares or orders the two.
         */
        private int updated_at;

        /**
         * Reads 0 when the key is absent, so 0 cannot be told apart from a real value of 0.
         */
        private int deleted_at;

        //高德地图上的唯一标识
        private String amap_id;

        /**
         * Kept as a double next to the coordinates list in location; nothing here copies one into
         * the other or checks that they agree.
         */
        private double longitude;

        /**
         * Independent of longitude and of location; each is filled only from its own JSON key.
         */
        private double latitude;

        //详细地址的地点名
        private String location_name;

        //详细地址
        private String location_address;

        //地址所在省份代码
        private String province_code;

        //地址所在城市代码
        private String city_code;

        //地址所在区代码
        private String area_code;

        //活动地址所在省份
        private String province;

        //活动地址所在城市
        private String city;

        //活动地址所在区
        private String area;

        //报名人数统计
        private int willnum;

        //取消活动的状态
        private int cancel_status;

        //取消的原因
        private String cancel_reason;

        //发起方完成状态
        private int sponsor_finish_status;

        /**
         * No setter or getter ties this to sponsor_finish_status; each is stored and returned on
         * its own.
         */
        private int user_finish_status;

        //当前活动状态
        private int activity_status;

        /**
         * Plain int that defaults to 0 when the key is missing.
         */
        private int document_id;

        //当前活动距离当前位置的距离
        private float distance;

        /**
         * The annotation fixes the JSON key to "_status", so binding does not depend on how
         * fastjson turns the setter name into a property name.
         */
        @JSONField(name = "_status")
        private StatusEntity _status;

        /**
         * Stays 0 until setPosition runs or the payload carries a position key; because 0 is also
         * the first list index, an unset position looks the same as the first slot.
         */
        public int getPosition() {
            return position;
        }

        /**
         * Overwrites any earlier value, so after the list is reordered it must be called again for
         * the stored index to match the item's place.
         */
        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * Returns the float exactly as set; price_show is a separate string and is never computed
         * from this value here.
         */
        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        /**
         * Display text kept apart from price, so changing one leaves the other untouched.
         */
        public String getPrice_show() {
            return price_show;
        }

        public void setPrice_show(String price_show) {
            this.price_show = price_show;
        }

        /**
         * Null when the payload has no such key.
         */
        public String getEase_mob_groupid() {
            return ease_mob_groupid;
        }

        public void setEase_mob_groupid(String ease_mob_groupid) {
            this.ease_mob_groupid = ease_mob_groupid;
        }

        /**
         * Flag as an int; per the field comment 1 means yes, so test it with equality to 1 rather
         * than as a boolean.
         */
        public int getIs_overdue() {
            return is_overdue;
        }

        public void setIs_overdue(int is_overdue) {
            this.is_overdue = is_overdue;
        }

        /**
         * Whatever the payload sends; nothing here works this out from willnum and max_people.
         */
        public int getIs_full() {
            return is_full;
        }

        public void setIs_full(int is_full) {
            this.is_full = is_full;
        }

        /**
         * Fills the activity id; the creator's id is in uid, and the nested user carries its own
         * uid as a string.
         */
        public void setId(int id) {
            this.id = id;
        }

        /**
         * Stored as an int, while UserEntity.uid is a String, so comparing the two needs a
         * conversion first.
         */
        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setLowest_ntrp(String lowest_ntrp) {
            this.lowest_ntrp = lowest_ntrp;
        }

        /**
         * The three *_unixstamp setters take longs and do no ordering check, so start, end and
         * registration end may come in any order.
         */
        public void setStart_unixstamp(long start_unixstamp) {
            this.start_unixstamp = start_unixstamp;
        }

        public void setEnd_unixstamp(long end_unixstamp) {
            this.end_unixstamp = end_unixstamp;
        }

        public void setReg_end_unixstamp(long reg_end_unixstamp) {
            this.reg_end_unixstamp = reg_end_unixstamp;
        }

        public void setPrice_type(int price_type) {
            this.price_type = price_type;
        }

        /**
         * Holds the cap exactly as sent; is_include_creater and willnum are separate fields and
         * nothing here combines them.
         */
        public void setMax_people(int max_people) {
            this.max_people = max_people;
        }

        public void setIs_include_creater(int is_include_creater) {
            this.is_include_creater = is_include_creater;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setRecommend(int recommend) {
            this.recommend = recommend;
        }

        public void setCreated_at(int created_at) {
            this.created_at = created_at;
        }

        public void setUpdated_at(int updated_at) {
            this.updated_at = updated_at;
        }

        public void setDeleted_at(int deleted_at) {
            this.deleted_at = deleted_at;
        }

        public void setAmap_id(String amap_id) {
            this.amap_id = amap_id;
        }

        /**
         * Overwrites only this field; location.coordinates is left as it was.
         */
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

        public void setProvince(String province) {
            this.province = province;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setArea(String area) {
            this.area = area;
        }

        /**
         * Count as sent; it is not checked against max_people.
         */
        public void setWillnum(int willnum) {
            this.willnum = willnum;
        }

        /**
         * Int status with no range check; cancel_reason is a separate string that may be null even
         * when this is set.
         */
        public void setCancel_status(int cancel_status) {
            this.cancel_status = cancel_status;
        }

        public void setCancel_reason(String cancel_reason) {
            this.cancel_reason = cancel_reason;
        }

        public void setSponsor_finish_status(int sponsor_finish_status) {
            this.sponsor_finish_status = sponsor_finish_status;
        }

        public void setUser_finish_status(int user_finish_status) {
            this.user_finish_status = user_finish_status;
        }

        public void setActivity_status(int activity_status) {
            this.activity_status = activity_status;
        }

        public void setDocument_id(int document_id) {
            this.document_id = document_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setLocation(LocationEntity location) {
            this.location = location;
        }

        /**
         * Float, as received or as set by a caller; nothing here computes it from longitude or
         * latitude.
         */
        public void setDistance(float distance) {
            this.distance = distance;
        }

        public void setUser(UserEntity user) {
            this.user = user;
        }

        /**
         * Keeps the same "_status" key on the setter so fastjson uses it when reading that key
         * into this field.
         */
        @JSONField(name = "_status")
        public void set_status(StatusEntity _status) {
            this._status = _status;
        }

        public void setPlace_order(PlaceOrderEntity place_order) {
            this.place_order = place_order;
        }

        /**
         * Stores the given list reference as is, so later changes made through the caller's list
         * show up here too.
         */
        public void setImages(ArrayList<ImagesEntity> images) {
            this.images = images;
        }

        /**
         * Returns the activity id, 0 if it was never set.
         */
        public int getId() {
            return id;
        }

        public int getUid() {
            return uid;
        }

        public String getLowest_ntrp() {
            return lowest_ntrp;
        }

        /**
         * Returns the raw long as stored, with no unit conversion.
         */
        public long getStart_unixstamp() {
            return start_unixstamp;
        }

        public long getEnd_unixstamp() {
            return end_unixstamp;
        }

        public long getReg_end_unixstamp() {
            return reg_end_unixstamp;
        }

        public int getPrice_type() {
            return price_type;
        }

        public int getMax_people() {
            return max_people;
        }

        public int getIs_include_creater() {
            return is_include_creater;
        }

        public String getImage() {
            return image;
        }

        public String getIntroduction() {
            return introduction;
        }

        public int getStatus() {
            return status;
        }

        public int getSort() {
            return sort;
        }

        public int getRecommend() {
            return recommend;
        }

        /**
         * Returns the int form; widen before mixing with the long timestamps.
         */
        public int getCreated_at() {
            return created_at;
        }

        public int getUpdated_at() {
            return updated_at;
        }

        public int getDeleted_at() {
            return deleted_at;
        }

        public String getAmap_id() {
            return amap_id;
        }

        /**
         * Returns the stored double, 0.0 when never set.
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

        /**
         * Returns the sign-up count as sent, never recounted here.
         */
        public int getWillnum() {
            return willnum;
        }

        public int getCancel_status() {
            return cancel_status;
        }

        public String getCancel_reason() {
            return cancel_reason;
        }

        public int getSponsor_finish_status() {
            return sponsor_finish_status;
        }

        public int getUser_finish_status() {
            return user_finish_status;
        }

        public int getActivity_status() {
            return activity_status;
        }

        public int getDocument_id() {
            return document_id;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Null when the payload had no location object, so callers must check before reading type
         * or coordinates.
         */
        public LocationEntity getLocation() {
            return location;
        }

        public float getDistance() {
            return distance;
        }

        public UserEntity getUser() {
            return user;
        }

        /**
         * The same key on the getter makes fastjson write this field back out as "_status" when
         * the item is serialized to JSON.
         */
        @JSONField(name = "_status")
        public StatusEntity get_status() {
            return _status;
        }

        public PlaceOrderEntity getPlace_order() {
            return place_order;
        }

        /**
         * Returns the stored list itself, not a copy, and null when no images were set.
         */
        public ArrayList<ImagesEntity> getImages() {
            return images;
        }

        /**
         * Order data attached to an activity; every field is independent and defaults to 0 or
         * null.
         */
        public static class PlaceOrderEntity implements Serializable {
            private int id;
            private String order_no;
            /**
             * Int count with no range check.
             */
            private int times;
            /**
             * Int status; its meaning is not defined by this code.
             */
            private int pay_status;
            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getOrder_no() {
                return order_no;
            }

            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }

            public int getTimes() {
                return times;
            }

            public void setTimes(int times) {
                this.times = times;
            }

            /**
             * Plain setter; its getter follows right after.
             */
            public void setPay_status(int pay_status) {
                this.pay_status = pay_status;
            }
            public int getPay_status() {
                return pay_status;
            }
        }

        /*              活动位置信息        */
        public static class LocationEntity implements Serializable {
            /**
             * String tag sent with the coordinates; it is stored but not read or used by this
             * code.
             */
            private String type;
            /**
             * Boxed Doubles, so an entry can be null and unboxing it would throw a
             * NullPointerException; the order of the entries is whatever the payload gives.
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
             * Returns the stored list itself, or null if none was set.
             */
            public List<Double> getCoordinates() {
                return coordinates;
            }
        }

        /**
         * One image record; apart from sort and success, every field is a String.
         */
        public static class ImagesEntity implements Serializable {

            private String state;
            /**
             * Kept as a String like h and w, so numeric use needs parsing, and Integer.parseInt on
             * null or non-digit text throws NumberFormatException.
             */
            private String size;
            private String h;
            private String hash;
            private String w;
            private String previewUrl;
            private String url;
            private String key;
            /**
             * Primitive boolean, so a missing key reads as false.
             */
            private boolean success;
            private String fcs;
            private String persistentId;
            /**
             * Int order value; this class does not sort by it, so callers must sort the images
             * list themselves.
             */
            private int sort;
            private String name;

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

            /**
             * Bean setter paired with isSuccess; fastjson treats both as the property "success".
             */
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
             * Uses the is prefix that the JavaBean convention allows for a boolean getter, so the
             * property is still named "success".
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

            public int getSort() {
                return sort;
            }

            public String getName() {
                return name;
            }
        }


        /**
         * Creator profile; apart from negative_end_time, every field is a String, numeric and flag
         * values included.
         */
        public static class UserEntity implements Serializable {

            private String nickname;
            private String phone;
            private String negative_status;
            /**
             * The only int in this class; a missing key reads 0.
             */
            private int negative_end_time;
            private String access_reveal;
            /**
             * A String here but an int on ItemsEntity.uid, so matching a user to an item's uid
             * needs a conversion.
             */
            private String uid;
            private String gender;
            private String gravatar;
            private String birth;
            /**
             * Flag kept as text, so compare it as a string; unlike the int flags on the item, a
             * missing key reads null, not 0.
             */
            private String is_vip;

            private String is_special_user;

            private String province;
            private String city;
            private String area;
            private String vip_title;
            private String receive_msg_status;
            private String receive_comment_status;
            private String receive_dig_status;
            private String receive_system_status;
            private String receive_reveal_status;
            private String receive_follow_status;
            /**
             * Balance, freeze_amount and gold_amount are all Strings and must be parsed before any
             * arithmetic.
             */
            private String balance;
            private String freeze_amount;
            private String gold_amount;
            private String like_tennis;
            private String tennis_grade;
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

            /**
             * Takes an int while the status beside it is a String.
             */
            public void setNegative_end_time(int negative_end_time) {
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

            public void setLike_tennis(String like_tennis) {
                this.like_tennis = like_tennis;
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

            /**
             * Returns the raw string, possibly null.
             */
            public String getIs_vip() {
                return is_vip;
            }

            public String getIs_special_user() {
                return is_special_user;
            }

            public String getNegative_status() {
                return negative_status;
            }

            public int getNegative_end_time() {
                return negative_end_time;
            }

            public String getAccess_reveal() {
                return access_reveal;
            }

            /**
             * Returns the String id, null when the key was absent.
             */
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

            /**
             * Returns the text exactly as received; no number is formed here.
             */
            public String getBalance() {
                return balance;
            }

            public String getFreeze_amount() {
                return freeze_amount;
            }

            public String getGold_amount() {
                return gold_amount;
            }

            public String getLike_tennis() {
                return like_tennis;
            }

            public String getTennis_grade() {
                return tennis_grade;
            }

            public String getStar_num() {
                return star_num;
            }
        }

        /**
         * Code and info pair with the same shape as the outer statusCode and statusInfo, but held
         * per item under "_status".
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
    }

    /**
     * Sets the top-level code; nothing here ties it to the per-item status codes.
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    /**
     * No check keeps this between 1 and maxPage; the two page numbers are stored independently.
     */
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
     * Needs an ArrayList because of the field type; a null argument leaves getItems returning
     * null.
     */
    public void setItems(ArrayList<ItemsEntity> items) {
        this.items = items;
    }

    /**
     * Returns the code as set, 0 when the key was absent.
     */
    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    /**
     * Returns the current page as stored; no range check is applied.
     */
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Returns the maximum page number as stored, with no check against currentPage.
     */
    public int getMaxPage() {
        return maxPage;
    }

    /**
     * Returns the raw long with no unit applied.
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Returns the same ArrayList typed as List, not a copy, so adding or removing through it
     * changes this bean; it is null when no items were set.
     */
    public List<ItemsEntity> getItems() {
        return items;
    }
}
