/*
 * Describes a list of course records entirely through public fields with no accessors, so any code
 * can read or overwrite every value directly. The top level carries a request timestamp, a status
 * message and code, and the course list. Each CourseEntity nests small holder classes for a link,
 * two code/info status pairs, a location, an order, a user and images. Primitive fields read as 0
 * and reference fields as null until assigned.
 */
package cn.quavavio.quavavio.bean;

import java.util.List;

public class TestBean {

    public int requestTimestamp;
    public String statusInfo;
    public int statusCode;

    /**
     * Not initialised, so iterating course before it is assigned throws NullPointerException.
     */
    public List<CourseEntity> course;

    public static class CourseEntity {
        public HrefEntity _href;
        public int distance;
        public String location_name;
        public String location_address;
        public String amap_id;
        public String city;
        public String area;
        public int price;
        public int start_time;
        public int willnum;
        public StatusEntity _status;
        /**
         * A list of integer lists with no fixed inner length. Nothing here enforces a shape, so
         * readers must check each inner list's size before indexing.
         */
        public List<List<Integer>> class_schedule;
        public int document_id;
        public int level;
        public String city_code;
        public String area_code;
        public String province_code;
        public double longitude;
        public double latitude;
        /**
         * The location object and the longitude/latitude pair are kept side by side, and nothing
         * keeps them consistent.
         */
        public LocationEntity location;
        /**
         * Declared long, so it holds values beyond the int range that the other id fields are
         * limited to.
         */
        public long ease_mob_groupid;
        public int id;
        public String title;
        public StatusInfoEntity status_info;
        public String objectType;
        public int status;
        public String introduction;
        public PlaceOrderEntity place_order;
        public UserEntity user;
        public int uid;
        public int total_course;
        public int total_hour;
        public int remaining_course;
        public int for_people;
        public int course_status;
        /**
         * Fields typed Object accept any value. Callers need an instanceof check before casting
         * them.
         */
        public Object course_cancel_reason;
        public int max_student;
        public List<ImagesEntity> images;

        public static class ImagesEntity {
            public String url;
            public String size;
            public String w;
            public String h;
            /**
             * ratio is an int here, while the ImagesEntity in TimelineFollowBean stores ratio as a
             * String, so the two image types are not interchangeable.
             */
            public int ratio;
        }

        public static class HrefEntity {
            public String next;
        }

        public static class StatusEntity {
            public int code;
            public String info;
        }

        public static class LocationEntity {
            public String type;
            /**
             * Coordinates come as a list of Doubles of any length. Reading element 0 or 1 without
             * a size check throws IndexOutOfBoundsException on a short list.
             */
            public List<Double> coordinates;
        }

        public static class StatusInfoEntity {
            public int code;
            public String info;
        }

        public static class PlaceOrderEntity {

            public int id;
            public String order_no;
            public int times;
            public int pay_status;
        }

        public static class UserEntity {

            public String access_reveal;
            public String uid;
            public String phone;
            public String gender;
            public String nickname;
            public String gravatar;
            public String is_vip;
            public String like_tennis;
            public String tennis_grade;
            public String star_num;
            public String balance;
            public String freeze_amount;
            public String gold_amount;
            public String negative_status;
            public Object negative_end_time;
            public String birth;
            public String publish_dismiss_audit;
            public String restriction_releaser;
            public String restriction_releaser_end_time;
            public Object area;
            public Object province;
            public Object city;
            public String open_coach_reward;
            public String receive_system_status;
            public String receive_comment_status;
            public String receive_dig_status;
            public String receive_reveal_status;
            public String receive_follow_status;
            public String receive_msg_status;
            public String is_special_user;
            public Object signature;
            public String vip_title;
            public String set_coach_reward_at;
        }
    }
}
