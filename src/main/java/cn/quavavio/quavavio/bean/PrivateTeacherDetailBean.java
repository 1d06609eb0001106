/*
 * Holds the parsed form of a JSON reply whose top level carries a status code, a status message
 * and one data object, for use with fastjson. Each @JSONField name ties a Java field to a JSON
 * key, so parsing, for example with JSON.parseObject(text, PrivateTeacherDetailBean.class), fills
 * this outer bean, then DataEntity, then the nested LocationEntity and UserEntity and the lists of
 * ImagesEntity and ModelEntity. The classes hold no logic and share no state: each getter returns
 * the value or reference its setter last stored. Keys absent from the JSON leave ints, floats and
 * doubles at zero and references at null. All six classes implement Serializable so a whole parsed
 * tree can go through Java serialization.
 */
package cn.quavavio.quavavio.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level envelope of the reply; the status fields and the payload are read independently, so a
 * caller that wants only valid payloads has to inspect statusCode itself before using getData().
 */
public class PrivateTeacherDetailBean implements Serializable {
    /**
     * Stays 0 when the key is missing, so a reply without "statusCode" cannot be told apart from
     * one that sends 0.
     */
    @JSONField(name = "statusCode")
    private int statusCode;
    @JSONField(name = "statusInfo")
    private String statusInfo;

    /**
     * Null when the key is absent or holds JSON null, so a chain such as getData().getUser()
     * throws NullPointerException unless data is checked first.
     */
    @JSONField(name = "data")
    private DataEntity data;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Payload object; Serializable here matters because the outer bean holds a reference to it,
     * and serializing a tree that reaches a non-serializable object throws
     * NotSerializableException.
     */
    public static class DataEntity implements Serializable {
        @JSONField(name = "id")
        private int id;
        @JSONField(name = "document_id")
        private int documentId;
        @JSONField(name = "uid")
        private int uid;
        /**
         * Copied from the JSON as text; null when the key is absent, empty when the JSON sends "".
         */
        @JSONField(name = "desc")
        private String desc;
        /**
         * Held as a float, which keeps about seven significant digits, so 19.99 is stored as the
         * nearest float, roughly 19.9899998; converting with new BigDecimal(getPrice()) shows that
         * error, while BigDecimal.valueOf(getPrice()) widens the float to a double first.
         */
        @JSONField(name = "price")
        private float price;
        @JSONField(name = "price_desc")
        private String priceDesc;
        @JSONField(name = "contain_site")
        private String containSite;
        @JSONField(name = "amap_id")
        private String amapId;
        /**
         * These two doubles and the location object below are filled from separate keys; no setter
         * updates the others, so they agree only if the JSON sends matching values.
         */
        @JSONField(name = "longitude")
        private double longitude;
        @JSONField(name = "latitude")
        private double latitude;

        /**
         * Null when the key is missing; otherwise a nested object with a type string and a list of
         * numbers.
         */
        @JSONField(name = "location")
        private LocationEntity location;
        @JSONField(name = "location_name")
        private String locationName;
        @JSONField(name = "location_address")
        private String locationAddress;
        /**
         * The code and name fields for province, city and area are separate strings, so a name can
         * be present while its code is null, or the reverse.
         */
        @JSONField(name = "province_code")
        private String provinceCode;
        @JSONField(name = "city_code")
        private String cityCode;
        @JSONField(name = "area_code")
        private String areaCode;
        @JSONField(name = "province")
        private String province;
        @JSONField(name = "city")
        private String city;
        @JSONField(name = "area")
        private String area;
        @JSONField(name = "status")
        private int status;
        /**
         * Both timestamps are 32-bit ints, whose largest value is 2147483647; they default to 0
         * when the key is absent.
         */
        @JSONField(name = "created_at")
        private int createdAt;
        @JSONField(name = "updated_at")
        private int updatedAt;
        @JSONField(name = "teach_num")
        private int teachNum;
        /**
         * A double read straight from the JSON; 0.0 when the key is missing, which is also a
         * possible real value.
         */
        @JSONField(name = "distance")
        private double distance;
        @JSONField(name = "teaching_experience")
        private String teachingExperience;

        /**
         * Nested user record; null when the key is absent, so getUser() needs a null check before
         * its getters are called.
         */
        @JSONField(name = "user")
        private UserEntity user;

        /**
         * Null when the key is absent and empty when the JSON sends [], so loops over getImages()
         * should guard against null.
         */
        @JSONField(name = "images")
        private List<ImagesEntity> images;

        /**
         * List of time and discount pairs; the same null and empty cases apply as for images.
         */
        @JSONField(name = "model")
        private List<ModelEntity> model;

        public void setId(int id) {
            this.id = id;
        }

        public void setDocumentId(int documentId) {
            this.documentId = documentId;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public void setPriceDesc(String priceDesc) {
            this.priceDesc = priceDesc;
        }

        public void setContainSite(String containSite) {
            this.containSite = containSite;
        }

        public void setAmapId(String amapId) {
            this.amapId = amapId;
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

        public void setLocationName(String locationName) {
            this.locationName = locationName;
        }

        public void setLocationAddress(String locationAddress) {
            this.locationAddress = locationAddress;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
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

        public void setCreatedAt(int createdAt) {
            this.createdAt = createdAt;
        }

        public void setUpdatedAt(int updatedAt) {
            this.updatedAt = updatedAt;
        }

        public void setTeachNum(int teachNum) {
            this.teachNum = teachNum;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public void setUser(UserEntity user) {
            this.user = user;
        }

        public void setTeachingExperience(String teachingExperience) {
            this.teachingExperience = teachingExperience;
        }

        public void setImages(List<ImagesEntity> images) {
            this.images = images;
        }

        public void setModel(List<ModelEntity> model) {
            this.model = model;
        }

        public int getId() {
            return id;
        }

        public int getDocumentId() {
            return documentId;
        }

        public int getUid() {
            return uid;
        }

        public String getDesc() {
            return desc;
        }

        public float getPrice() {
            return price;
        }

        public String getPriceDesc() {
            return priceDesc;
        }

        public String getContainSite() {
            return containSite;
        }

        public String getAmapId() {
            return amapId;
        }

        public double getLongitude() {
            return longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        /**
         * Returns the stored object itself; null when the payload had no "location".
         */
        public LocationEntity getLocation() {
            return location;
        }

        public String getLocationName() {
            return locationName;
        }

        public String getLocationAddress() {
            return locationAddress;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getAreaCode() {
            return areaCode;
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

        public int getCreatedAt() {
            return createdAt;
        }

        public int getUpdatedAt() {
            return updatedAt;
        }

        public int getTeachNum() {
            return teachNum;
        }

        public double getDistance() {
            return distance;
        }

        public UserEntity getUser() {
            return user;
        }

        public String getTeachingExperience() {
            return teachingExperience;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing entries through it
         * changes this bean.
         */
        public List<ImagesEntity> getImages() {
            return images;
        }

        public List<ModelEntity> getModel() {
            return model;
        }

        /**
         * Location given as a type string plus a list of numbers; the order and meaning of the
         * numbers are not fixed by this class.
         */
        public static class LocationEntity implements Serializable{
            @JSONField(name = "type")
            private String type;
            /**
             * Entries are boxed Doubles, so a JSON null inside the array becomes a null entry, and
             * unboxing it into a double, as in double x = getCoordinates().get(0), throws
             * NullPointerException.
             */
            @JSONField(name = "coordinates")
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
         * User record carried inside the payload; almost every field is a String or an Object
         * rather than a number or a boolean, so callers parse or type-check values before using
         * them.
         */
        public static class UserEntity implements Serializable{
            /**
             * A String here while DataEntity.uid is an int, so comparing them needs a conversion:
             * for uid 42, Integer.valueOf(42).equals("42") is false, but
             * String.valueOf(42).equals("42") is true.
             */
            @JSONField(name = "uid")
            private String uid;
            @JSONField(name = "nickname")
            private String nickname;
            @JSONField(name = "phone")
            private String phone;
            @JSONField(name = "gender")
            private String gender;
            @JSONField(name = "gravatar")
            private String gravatar;
            /**
             * These flag and status fields arrive as text, so compare them with equals on the
             * expected string rather than ==, which compares references and can be false for equal
             * text.
             */
            @JSONField(name = "is_vip")
            private String isVip;
            @JSONField(name = "is_special_user")
            private String isSpecialUser;
            /**
             * The three amounts are strings; arithmetic needs a parse, such as new
             * BigDecimal("12.50"), which throws NumberFormatException on null-free invalid text
             * like "" and NullPointerException on null.
             */
            @JSONField(name = "balance")
            private String balance;
            @JSONField(name = "gold_amount")
            private String goldAmount;
            @JSONField(name = "freeze_amount")
            private String freezeAmount;
            /**
             * Typed as Object, so it holds whatever fastjson builds for the JSON value, such as a
             * String, a number or a JSONObject, or null; callers must test the runtime type with
             * instanceof before casting.
             */
            @JSONField(name = "signature")
            private Object signature;
            /**
             * Province, city and area are Objects here, unlike the String fields of the same names
             * in DataEntity, so the two sets cannot be compared with equals directly without
             * converting these values first.
             */
            @JSONField(name = "province")
            private Object province;
            @JSONField(name = "city")
            private Object city;
            @JSONField(name = "area")
            private Object area;

            /**
             * Float field, 0.0f when the key is absent; a JSON string such as "4.5" is converted
             * to the number by fastjson, while text that is not a number makes parsing fail.
             */
            @JSONField(name = "star_num")
            private float starNum;
            @JSONField(name = "like_tennis")
            private String likeTennis;
            @JSONField(name = "access_reveal")
            private String accessReveal;
            @JSONField(name = "receive_msg_status")
            private String receiveMsgStatus;
            @JSONField(name = "receive_comment_status")
            private String receiveCommentStatus;
            @JSONField(name = "receive_dig_status")
            private String receiveDigStatus;
            @JSONField(name = "receive_system_status")
            private String receiveSystemStatus;
            @JSONField(name = "receive_reveal_status")
            private String receiveRevealStatus;
            @JSONField(name = "receive_follow_status")
            private String receiveFollowStatus;
            @JSONField(name = "birth")
            private String birth;
            @JSONField(name = "vip_title")
            private String vipTitle;
            /**
             * Object for the same reason as signature: the stored value's runtime type depends on
             * the JSON and must be checked before use.
             */
            @JSONField(name = "tennis_grade")
            private Object tennisGrade;
            @JSONField(name = "open_coach_reward")
            private String openCoachReward;
            /**
             * Kept as the raw text from the JSON; no parsing into a date or number happens here.
             */
            @JSONField(name = "set_coach_reward_at")
            private String setCoachRewardAt;
            @JSONField(name = "negative_status")
            private String negativeStatus;
            /**
             * Object, so it may be null, a number or a string depending on the reply; the negative
             * status string above is stored separately and not checked against it.
             */
            @JSONField(name = "negative_end_time")
            private Object negativeEndTime;

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setIsVip(String isVip) {
                this.isVip = isVip;
            }

            public void setIsSpecialUser(String isSpecialUser) {
                this.isSpecialUser = isSpecialUser;
            }

            public void setNegativeStatus(String negativeStatus) {
                this.negativeStatus = negativeStatus;
            }

            public void setNegativeEndTime(Object negativeEndTime) {
                this.negativeEndTime = negativeEndTime;
            }

            public void setAccessReveal(String accessReveal) {
                this.accessReveal = accessReveal;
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

            public void setVipTitle(String vipTitle) {
                this.vipTitle = vipTitle;
            }

            public void setReceiveMsgStatus(String receiveMsgStatus) {
                this.receiveMsgStatus = receiveMsgStatus;
            }

            public void setReceiveCommentStatus(String receiveCommentStatus) {
                this.receiveCommentStatus = receiveCommentStatus;
            }

            public void setReceiveDigStatus(String receiveDigStatus) {
                this.receiveDigStatus = receiveDigStatus;
            }

            public void setReceiveSystemStatus(String receiveSystemStatus) {
                this.receiveSystemStatus = receiveSystemStatus;
            }

            public void setReceiveRevealStatus(String receiveRevealStatus) {
                this.receiveRevealStatus = receiveRevealStatus;
            }

            public void setReceiveFollowStatus(String receiveFollowStatus) {
                this.receiveFollowStatus = receiveFollowStatus;
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }

            public void setFreezeAmount(String freezeAmount) {
                this.freezeAmount = freezeAmount;
            }

            public void setGoldAmount(String goldAmount) {
                this.goldAmount = goldAmount;
            }

            public void setOpenCoachReward(String openCoachReward) {
                this.openCoachReward = openCoachReward;
            }

            public void setSetCoachRewardAt(String setCoachRewardAt) {
                this.setCoachRewardAt = setCoachRewardAt;
            }

            public void setLikeTennis(String likeTennis) {
                this.likeTennis = likeTennis;
            }

            public void setTennisGrade(Object tennisGrade) {
                this.tennisGrade = tennisGrade;
            }

            public void setStarNum(float starNum) {
                this.starNum = starNum;
            }

            public String getNickname() {
                return nickname;
            }

            public String getPhone() {
                return phone;
            }

            public String getIsVip() {
                return isVip;
            }

            public String getIsSpecialUser() {
                return isSpecialUser;
            }

            public String getNegativeStatus() {
                return negativeStatus;
            }

            public Object getNegativeEndTime() {
                return negativeEndTime;
            }

            public String getAccessReveal() {
                return accessReveal;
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

            public String getVipTitle() {
                return vipTitle;
            }

            public String getReceiveMsgStatus() {
                return receiveMsgStatus;
            }

            public String getReceiveCommentStatus() {
                return receiveCommentStatus;
            }

            public String getReceiveDigStatus() {
                return receiveDigStatus;
            }

            public String getReceiveSystemStatus() {
                return receiveSystemStatus;
            }

            public String getReceiveRevealStatus() {
                return receiveRevealStatus;
            }

            public String getReceiveFollowStatus() {
                return receiveFollowStatus;
            }

            public String getBalance() {
                return balance;
            }

            public String getFreezeAmount() {
                return freezeAmount;
            }

            public String getGoldAmount() {
                return goldAmount;
            }

            public String getOpenCoachReward() {
                return openCoachReward;
            }

            public String getSetCoachRewardAt() {
                return setCoachRewardAt;
            }

            public String getLikeTennis() {
                return likeTennis;
            }

            public Object getTennisGrade() {
                return tennisGrade;
            }

            public float getStarNum() {
                return starNum;
            }
        }

        /**
         * One image entry of the payload list; width, height and size are strings while ratio is
         * an int.
         */
        public static class ImagesEntity implements Serializable{
            @JSONField(name = "url")
            private String url;
            /**
             * Width and height are text, so numeric use needs a parse: Integer.parseInt("800")
             * yields 800, while null throws NumberFormatException, as does "800.5".
             */
            @JSONField(name = "w")
            private String w;
            @JSONField(name = "h")
            private String h;
            @JSONField(name = "size")
            private String size;
            /**
             * Parsed as an int, so it stays 0 when the key is absent; it is not computed from w
             * and h anywhere in these classes.
             */
            @JSONField(name = "ratio")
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
         * Pair of ints taken from each element of the model list.
         */
        public static class ModelEntity implements Serializable{
            /**
             * Both values default to 0 when their keys are missing, so a pair of zeros can mean an
             * empty JSON object.
             */
            @JSONField(name = "time")
            private int time;
            @JSONField(name = "discount")
            private int discount;

            public void setTime(int time) {
                this.time = time;
            }

            public void setDiscount(int discount) {
                this.discount = discount;
            }

            public int getTime() {
                return time;
            }

            public int getDiscount() {
                return discount;
            }
        }
    }
}
