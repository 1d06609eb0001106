/*
 * Models, for fastjson, the answer of an appointment detail request: a server timestamp plus the
 * detail record. The record is built from nested types for location, images, organiser, order and
 * status. Nothing here computes anything; each class is a getter/setter pair per JSON key.
 * Accessor names follow the snake_case keys, except _status, which is pinned by annotation.
 */
package cn.quavavio.quavavio.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * Answer of an appointment ("activity") detail request: APPOINTMENT/{id} and MYAPPOINTMENT_DETAIL.
 * The detail arrives as a one-element list under "activity". ActivityEntity carries the fields of
 * GetActivityBean.ItemsEntity that the detail screens read or copy back into the list item, with
 * the same types, except that coordinates are an ArrayList here.
 */
public class GetActivityDetailBean {

    /**
     * Server time of the answer, in seconds. The cancel cutoff (six hours before the start) is
     * measured from it, not from the device clock.
     */
    private long requestTimestamp;
    /**
     * A one-element list rather than a single object. It stays null when the answer carries no
     * activity key, because fastjson never calls the setter then.
     */
    private ArrayList<ActivityEntity> activity;

    public long getRequestTimestamp() {
        return requestTimestamp;
    }

    public void setRequestTimestamp(long requestTimestamp) {
        this.requestTimestamp = requestTimestamp;
    }

    public ArrayList<ActivityEntity> getActivity() {
        return activity;
    }

    public void setActivity(ArrayList<ActivityEntity> activity) {
        this.activity = activity;
    }

    /**
     * Every primitive field reads 0 or false, and every object field null, when its key is
     * missing. A reader therefore cannot tell an absent value from a real zero.
     */
    public static class ActivityEntity {

        /**
         * Int id, the same type as in the list item, so it copies back without conversion.
         */
        private int document_id;
        private String title;
        private String introduction;
        /**
         * Kept as a string, so any numeric comparison of levels needs parsing first.
         */
        private String lowest_ntrp;
        /**
         * The start, end and registration-end times are longs, like requestTimestamp, so they can
         * be compared with it without conversion.
         */
        private long start_unixstamp;
        private long end_unixstamp;
        private long reg_end_unixstamp;
        /**
         * price holds a float amount and price_show a separate string; neither is derived from the
         * other here.
         */
        private float price;
        private String price_show;
        private int price_type;
        /**
         * Both counts are plain ints; nothing here checks willnum against max_people.
         */
        private int max_people;
        /**
         * Held as an int rather than a boolean; an absent key leaves 0.
         */
        private int is_include_creater;
        private int willnum;
        private String ease_mob_groupid;
        private String amap_id;
        /**
         * An object with type and coordinates (see LocationEntity); the place's name and address
         * come in the separate string fields below.
         */
        private LocationEntity location;
        private String location_name;
        private String location_address;
        /**
         * Region codes and region names are separate strings, each code next to its readable name.
         */
        private String province_code;
        private String city_code;
        private String area_code;
        private String province;
        private String city;
        private String area;
        /**
         * Keeps the array order of the answer; the per-entry sort values are not applied here.
         */
        private ArrayList<ImagesEntity> images;
        private UserEntity user;
        /**
         * Null when the answer has no place_order key; otherwise pay_status gives the order state.
         */
        private PlaceOrderEntity place_order;

        public int getDocument_id() {
            return document_id;
        }

        public void setDocument_id(int document_id) {
            this.document_id = document_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getLowest_ntrp() {
            return lowest_ntrp;
        }

        public void setLowest_ntrp(String lowest_ntrp) {
            this.lowest_ntrp = lowest_ntrp;
        }

        public long getStart_unixstamp() {
            return start_unixstamp;
        }

        public void setStart_unixstamp(long start_unixstamp) {
            this.start_unixstamp = start_unixstamp;
        }

        public long getEnd_unixstamp() {
            return end_unixstamp;
        }

        public void setEnd_unixstamp(long end_unixstamp) {
            this.end_unixstamp = end_unixstamp;
        }

        public long getReg_end_unixstamp() {
            return reg_end_unixstamp;
        }

        public void setReg_end_unixstamp(long reg_end_unixstamp) {
            this.reg_end_unixstamp = reg_end_unixstamp;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public String getPrice_show() {
            return price_show;
        }

        public void setPrice_show(String price_show) {
            this.price_show = price_show;
        }

        public int getPrice_type() {
            return price_type;
        }

        public void setPrice_type(int price_type) {
            this.price_type = price_type;
        }

        public int getMax_people() {
            return max_people;
        }

        public void setMax_people(int max_people) {
            this.max_people = max_people;
        }

        public int getIs_include_creater() {
            return is_include_creater;
        }

        public void setIs_include_creater(int is_include_creater) {
            this.is_include_creater = is_include_creater;
        }

        public int getWillnum() {
            return willnum;
        }

        public void setWillnum(int willnum) {
            this.willnum = willnum;
        }

        public String getEase_mob_groupid() {
            return ease_mob_groupid;
        }

        public void setEase_mob_groupid(String ease_mob_groupid) {
            this.ease_mob_groupid = ease_mob_groupid;
        }

        public String getAmap_id() {
            return amap_id;
        }

        public void setAmap_id(String amap_id) {
            this.amap_id = amap_id;
        }

        public LocationEntity getLocation() {
            return location;
        }

        public void setLocation(LocationEntity location) {
            this.location = location;
        }

        public String getLocation_name() {
            return location_name;
        }

        public void setLocation_name(String location_name) {
            this.location_name = location_name;
        }

        public String getLocation_address() {
            return location_address;
        }

        public void setLocation_address(String location_address) {
            this.location_address = location_address;
        }

        public String getProvince_code() {
            return province_code;
        }

        public void setProvince_code(String province_code) {
            this.province_code = province_code;
        }

        public String getCity_code() {
            return city_code;
        }

        public void setCity_code(String city_code) {
            this.city_code = city_code;
        }

        public String getArea_code() {
            return area_code;
        }

        public void setArea_code(String area_code) {
            this.area_code = area_code;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public ArrayList<ImagesEntity> getImages() {
            return images;
        }

        public void setImages(ArrayList<ImagesEntity> images) {
            this.images = images;
        }

        public UserEntity getUser() {
            return user;
        }

        public void setUser(UserEntity user) {
            this.user = user;
        }

        public PlaceOrderEntity getPlace_order() {
            return place_order;
        }

        public void setPlace_order(PlaceOrderEntity place_order) {
            this.place_order = place_order;
        }

        /**
         * The JSON key is "_status"; pinned on both accessors so the name is not derived from them.
         */
        private StatusEntity _status;

        /**
         * The getter's annotation governs writing JSON and the setter's governs reading it, so
         * removing either breaks only that direction.
         */
        @JSONField(name = "_status")
        public StatusEntity get_status() {
            return _status;
        }

        @JSONField(name = "_status")
        public void set_status(StatusEntity _status) {
            this._status = _status;
        }

        /**
         * Coordinates are longitude then latitude.
         */
        public static class LocationEntity {
            private String type;
            /**
             * Boxed Doubles, so an entry can be null, and a list with fewer than two entries has
             * no latitude.
             */
            private ArrayList<Double> coordinates;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public ArrayList<Double> getCoordinates() {
                return coordinates;
            }

            public void setCoordinates(ArrayList<Double> coordinates) {
                this.coordinates = coordinates;
            }
        }

        public static class ImagesEntity {
            private String url;
            /**
             * url and previewUrl are separate strings; nothing here derives one from the other.
             */
            private String previewUrl;
            private String key;
            private String name;
            private String state;
            private String w;
            private String h;
            /**
             * size and most other values are strings and need parsing before any arithmetic. Only
             * sort (int) and success (boolean) are typed, and they default to 0 and false when
             * absent.
             */
            private String size;
            private String fcs;
            private String persistentId;
            private int sort;
            private boolean success;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getPreviewUrl() {
                return previewUrl;
            }

            public void setPreviewUrl(String previewUrl) {
                this.previewUrl = previewUrl;
            }

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getW() {
                return w;
            }

            public void setW(String w) {
                this.w = w;
            }

            public String getH() {
                return h;
            }

            public void setH(String h) {
                this.h = h;
            }

            public String getSize() {
                return size;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public String getFcs() {
                return fcs;
            }

            public void setFcs(String fcs) {
                this.fcs = fcs;
            }

            public String getPersistentId() {
                return persistentId;
            }

            public void setPersistentId(String persistentId) {
                this.persistentId = persistentId;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public boolean isSuccess() {
                return success;
            }

            public void setSuccess(boolean success) {
                this.success = success;
            }
        }

        /**
         * The organiser. uid and the flags are text, as in GetActivityBean.ItemsEntity.UserEntity.
         */
        public static class UserEntity {
            /**
             * Held as text, so "12" matches another uid only through String.equals, not == and not
             * a numeric comparison.
             */
            private String uid;
            private String nickname;
            private String gravatar;
            private String gender;
            private String phone;
            private String vip_title;
            /**
             * Both flags are strings, tested by their text with equals; each is null when its key
             * is absent.
             */
            private String is_vip;
            private String is_special_user;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getGravatar() {
                return gravatar;
            }

            public void setGravatar(String gravatar) {
                this.gravatar = gravatar;
            }

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getVip_title() {
                return vip_title;
            }

            public void setVip_title(String vip_title) {
                this.vip_title = vip_title;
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
        }

        /**
         * My order for this appointment. pay_status 1 means paid, 0 an unpaid order and -1 no
         * order yet.
         */
        public static class PlaceOrderEntity {
            private String order_no;
            /**
             * An int, so an answer without this key reads as 0, the unpaid-order value, not -1 for
             * no order.
             */
            private int pay_status;

            public String getOrder_no() {
                return order_no;
            }

            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }

            public int getPay_status() {
                return pay_status;
            }

            public void setPay_status(int pay_status) {
                this.pay_status = pay_status;
            }
        }

        /**
         * code 0 is a plain appointment; 201-208 are the states of my booking.
         */
        public static class StatusEntity {
            /**
             * An absent key leaves 0, which reads the same as a plain appointment.
             */
            private int code;

            public int getCode() {
                return code;
            }

            public void setCode(int code) {
                this.code = code;
            }
        }
    }
}
