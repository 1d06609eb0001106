/*
 * Wraps one ActivityEntity in a Serializable holder so the whole object graph can pass through
 * Java serialization. The wrapper, ActivityEntity, LocationEntity and ImagesEntity all implement
 * Serializable, and their lists are typed ArrayList, which is itself Serializable. ActivityEntity
 * carries times as longs, price and headcount settings, region and map fields, and three separate
 * lists: image records, image URL strings and localImages strings. The toString overrides nest, so
 * printing the wrapper prints the activity, which prints its images list through each
 * ImagesEntity.toString.
 */
package cn.quavavio.quavavio.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class structure; adding,
 * removing or renaming members changes it, and instances serialized before the change then fail to
 * deserialize with InvalidClassException.
 */
public class PublishActivityBean implements Serializable{

    private ActivityEntity activity;

    /**
     * Delegates to ActivityEntity.toString, and prints activity=null when no activity has been
     * set, because string concatenation renders a null reference as null.
     */
    @Override
    public String toString() {
        return "PublishActivityBean{" +
                "activity=" + activity +
                '}';
    }

    public void setActivity(ActivityEntity activity) {
        this.activity = activity;
    }

    public ActivityEntity getActivity() {
        return activity;
    }

    /**
     * Java serialization writes every non-transient field, so a new field of a non-serializable
     * type would make writing fail with NotSerializableException whenever that field holds a
     * value.
     */
    public static class ActivityEntity implements Serializable {

        private String lowest_ntrp;
        /**
         * The three timestamps are long, so values beyond the int range fit; nothing checks that
         * start precedes end or that registration ends before start.
         */
        private long start_unixstamp;
        private long end_unixstamp;
        private long reg_end_unixstamp;
        /**
         * A float keeps only about seven significant decimal digits, so amounts are approximate;
         * price_type is a separate int whose values are not interpreted here.
         */
        private float price;
        private int price_type;
        private int max_people;
        /**
         * Stored as an int rather than a boolean, so any value, not only 0 or 1, can be kept.
         */
        private int is_include_creater;
        private String introduction;
        private String amap_id;
        private LocationEntity location;
        private String location_name;
        private String location_address;
        private String province_code;
        private String city_code;
        private String area_code;
        private String province;
        private String city;
        private String area;
        private int document_id;
        /**
         * images, images_url and localImages are three independent lists; setting one never
         * updates the others, and each stays null until its setter runs.
         */
        private ArrayList<ImagesEntity> images;
        private ArrayList<String> images_url;
        private ArrayList<String> localImages;

        public int getDocument_id() {
            return document_id;
        }

        public void setDocument_id(int document_id) {
            this.document_id = document_id;
        }

        /**
         * Returns the stored ArrayList itself, so adding to or removing from it changes this
         * entity.
         */
        public ArrayList<ImagesEntity> getImages() {
            return images;
        }

        public void setImages(ArrayList<ImagesEntity> images) {
            this.images = images;
        }

        public ArrayList<String> getImages_url() {
            return images_url;
        }

        public void setImages_url(ArrayList<String> images_url) {
            this.images_url = images_url;
        }

        public ArrayList<String> getLocalImages() {
            return localImages;
        }

        public void setLocalImages(ArrayList<String> localImages) {
            this.localImages = localImages;
        }

        /**
         * Builds one line of text from the fields. String fields are wrapped in single quotes and
         * numbers are not, so a price of 30 appears as price=30.0. Lists print through
         * ArrayList.toString in the form [a, b]. location prints in Object's default
         * class-name-and-hash form because LocationEntity has no toString override.
         */
        @Override
        public String toString() {
            return "ActivityEntity{" +
                    "lowest_ntrp='" + lowest_ntrp + '\'' +
                    ", start_unixstamp=" + start_unixstamp +
                    ", end_unixstamp=" + end_unixstamp +
                    ", reg_end_unixstamp=" + reg_end_unixstamp +
                    ", price=" + price +
                    ", price_type=" + price_type +
                    ", max_people=" + max_people +
                    ", is_include_creater=" + is_include_creater +
                    ", introduction='" + introduction + '\'' +
                    ", amap_id='" + amap_id + '\'' +
                    ", location=" + location +
                    ", location_name='" + location_name + '\'' +
                    ", location_address='" + location_address + '\'' +
                    ", province_code='" + province_code + '\'' +
                    ", city_code='" + city_code + '\'' +
                    ", area_code='" + area_code + '\'' +
                    ", province='" + province + '\'' +
                    ", city='" + city + '\'' +
                    ", area='" + area + '\'' +
                    ", images_url=" + images_url +
                    ", localImages=" + localImages +
                    ", images=" + images +
                    '}';
        }

        public void setLowest_ntrp(String lowest_ntrp) {
            this.lowest_ntrp = lowest_ntrp;
        }

        public void setStart_unixstamp(long start_unixstamp) {
            this.start_unixstamp = start_unixstamp;
        }

        public void setEnd_unixstamp(long end_unixstamp) {
            this.end_unixstamp = end_unixstamp;
        }

        public void setReg_end_unixstamp(long reg_end_unixstamp) {
            this.reg_end_unixstamp = reg_end_unixstamp;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public void setPrice_type(int price_type) {
            this.price_type = price_type;
        }

        public void setMax_people(int max_people) {
            this.max_people = max_people;
        }

        public void setIs_include_creater(int is_include_creater) {
            this.is_include_creater = is_include_creater;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setAmap_id(String amap_id) {
            this.amap_id = amap_id;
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

        public String getLowest_ntrp() {
            return lowest_ntrp;
        }

        public long getStart_unixstamp() {
            return start_unixstamp;
        }

        public long getEnd_unixstamp() {
            return end_unixstamp;
        }

        public long getReg_end_unixstamp() {
            return reg_end_unixstamp;
        }

        public float getPrice() {
            return price;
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

        public String getIntroduction() {
            return introduction;
        }

        public String getAmap_id() {
            return amap_id;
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

        /**
         * Same type-plus-coordinates shape as the other location holder, but Serializable and
         * backed by an ArrayList so it can be written as part of the activity; its elements are
         * boxed Double and may be null.
         */
        public static class LocationEntity implements Serializable{
            private String type;
            private ArrayList<Double> coordinates;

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
         * Per-image record with state, hash, key, two URL strings, size, a success flag, a
         * persistentId, a sort position and a name, plus width and height kept as Strings.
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
             * A primitive boolean, so an unset value reads false and cannot be told apart from an
             * explicit false; its accessor takes the isSuccess form.
             */
            private boolean success;
            private String fcs;
            private String persistentId;
            /**
             * An int defaulting to 0; nothing in this class orders the images list by it, so any
             * ordering is up to callers.
             */
            private int sort;
            private String name;

            /**
             * Prints all thirteen fields with Strings quoted and success and sort unquoted, so a
             * fresh instance prints state='null', success=false and sort=0.
             */
            @Override
            public String toString() {
                return "ImagesEntity{" +
                        "state='" + state + '\'' +
                        ", hash='" + hash + '\'' +
                        ", h='" + h + '\'' +
                        ", w='" + w + '\'' +
                        ", previewUrl='" + previewUrl + '\'' +
                        ", url='" + url + '\'' +
                        ", key='" + key + '\'' +
                        ", size='" + size + '\'' +
                        ", success=" + success +
                        ", fcs='" + fcs + '\'' +
                        ", persistentId='" + persistentId + '\'' +
                        ", sort=" + sort +
                        ", name='" + name + '\'' +
                        '}';
            }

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
    }
}
