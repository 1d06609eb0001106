/*
 * Holds one course as a tree of plain objects: an outer wrapper with a single Course member, the
 * CourseEntity with the course's scalar fields, schedule, place and pictures, and two nested types
 * for a location and for each image. Every value goes in through a setter and comes out through a
 * getter with no checks or conversion, so what a caller or a JSON mapper writes is exactly what is
 * read back. Only the wrapper's property carries a fastjson name; the nested classes take their
 * keys from their accessor names. All four classes implement Serializable, so the tree can go
 * through Java serialization as long as the list objects placed in it are serializable too.
 */
package cn.quavavio.quavavio.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PublishCourseBean implements Serializable {
    /**
     * The same name is given on the field, setter and getter so that fastjson reads and writes
     * this property under the capitalised key Course; without it, fastjson would write the key as
     * course, the name it derives from getCourse.
     */
    @JSONField(name = "Course")
    private CourseEntity Course;

    @JSONField(name = "Course")
    public void setCourse(CourseEntity Course) {
        this.Course = Course;
    }

    @JSONField(name = "Course")
    public CourseEntity getCourse() {
        // Returns null until setCourse is called or parsed input supplies Course, so callers must
        // check it before reading any course field.
        return Course;
    }

    /**
     * Flat record of one course: primitives for counts, hours, price and start time, Strings for
     * text, region names and codes, and separate collections for the schedule and images.
     * Snake_case accessor names such as setFor_people give property names that match keys like
     * for_people directly. Primitive fields start at 0 and stay 0 when never set, so an absent
     * number cannot be told from a real zero.
     */
    public static class CourseEntity implements Serializable {

        private String title;
        private int level;
        private int for_people;
        private int max_student;
        private float total_hour;
        private int total_course;
        /**
         * Kept as a long with no unit fixed here, so whoever writes it and whoever reads it must
         * agree on the scale.
         */
        private long start_time;
        private float price;
        private int refund_balance;
        private String introduction;
        private String amap_id;
        /**
         * Set separately from location_name and location_address; nothing links the three, so
         * changing one leaves the others as they were.
         */
        private LocationEntity location;
        private String location_name;
        private String location_address;
        /**
         * Province, city and area are each held twice, as a code here and as a name below; the
         * bean keeps no mapping between them, so both must be set together.
         */
        private String province_code;
        private String city_code;
        private String area_code;
        private String province;
        private String city;
        private String area;
        /**
         * An int here, while the comment beans in this package carry document_id as a String.
         */
        private int document_id;
        /**
         * Schedule as a list of lists of Strings. class_schedule_array below can hold the same
         * data, but the two fields are independent and neither setter fills the other.
         */
        private ArrayList<ArrayList<String>> class_schedule;

        /**
         * Array form of the schedule. A caller converting between this and class_schedule must
         * copy the values itself, and rows may differ in length because Java allows ragged
         * two-dimensional arrays.
         */
        private String[][] class_schedule_array;
        /**
         * Three independent image lists: localImages and images_url hold plain Strings, and images
         * holds full ImagesEntity records. None is derived from another, so code that adds a
         * picture must update whichever lists its reader expects.
         */
        private ArrayList<String> localImages;
        private ArrayList<String> images_url;
        private ArrayList<ImagesEntity> images;

        public int getDocument_id() {
            return document_id;
        }

        public void setDocument_id(int document_id) {
            this.document_id = document_id;
        }

        /**
         * Returns the stored list itself, not a copy, so adding to the result changes this bean;
         * every collection and array getter here works the same way.
         */
        public ArrayList<String> getImages_url() {
            return images_url;
        }

        public void setImages_url(ArrayList<String> images_url) {
            this.images_url = images_url;
        }

        public ArrayList<ImagesEntity> getImages() {
            return images;
        }

        public void setImages(ArrayList<ImagesEntity> images) {
            this.images = images;
        }

        public ArrayList<String> getLocalImages() {
            return localImages;
        }

        public String[][] getClass_schedule_array() {
            return class_schedule_array;
        }

        public void setClass_schedule_array(String[][] class_schedule_array) {
            this.class_schedule_array = class_schedule_array;
        }

        public void setLocalImages(ArrayList<String> localImages) {
            this.localImages = localImages;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public void setTotal_hour(float total_hour) {
            this.total_hour = total_hour;
        }

        public void setTotal_course(int total_course) {
            this.total_course = total_course;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public void setRefund_balance(int refund_balance) {
            this.refund_balance = refund_balance;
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

        public void setClass_schedule(ArrayList<ArrayList<String>> class_schedule) {
            this.class_schedule = class_schedule;
        }

        public String getTitle() {
            return title;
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

        public float getTotal_hour() {
            return total_hour;
        }

        public int getTotal_course() {
            return total_course;
        }

        public long getStart_time() {
            return start_time;
        }

        public float getPrice() {
            return price;
        }

        public int getRefund_balance() {
            return refund_balance;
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

        public ArrayList<ArrayList<String>> getClass_schedule() {
            return class_schedule;
        }

        /**
         * Location as a type String plus a list of numbers, the same two keys a GeoJSON geometry
         * uses. The bean does not check the list's length or order, so a reader must not assume
         * that any given number of entries is present.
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
         * One image record. Apart from sort and success every field is a String, including h, w
         * and size, so numeric use needs parsing, which throws NumberFormatException on null or
         * non-numeric text.
         */
        public static class ImagesEntity implements Serializable {

            private String state;
            private String hash;
            private String h;
            private String w;
            private String previewUrl;
            private String url;
            private String key;
            private String size;
            /**
             * A primitive, so it reads false both when set to false and when never set; its getter
             * uses the JavaBeans is-prefix form, which maps to the property name success.
             */
            private boolean success;
            private String fcs;
            private String persistentId;
            /**
             * Defaults to 0, and nothing here orders the images list by it, so any ordering by
             * sort is up to callers.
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
