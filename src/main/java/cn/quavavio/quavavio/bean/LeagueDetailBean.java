/*
 * Holds one parsed league-detail response: a status code, status text and request timestamp wrap a
 * ContentEntity, whose public fields keep the payload's underscore spelling (amap_id, _status,
 * place_order). Nested classes model the sub-objects that content points to: location, organiser,
 * order, status, images, album and applicants. There are no getters or setters, so callers read
 * and write the fields directly, and any code that fills them by field name must use these exact
 * spellings.
 */
package cn.quavavio.quavavio.bean;

import java.util.List;

public class LeagueDetailBean {

    public ContentEntity content;
    public int statusCode;
    public int requestTimestamp;
    public String statusInfo;

    public static class ContentEntity {

        public int rule;
        public String amap_id;
        public int max_people;
        public int edit_status;
        public int document_id;
        /**
         * Typed as Object, so its shape is decided by whatever fills it; callers must check the
         * runtime type before casting.
         */
        public Object cancel_reason;
        public int league_status;
        public int willnum;
        public int points_base;
        public String location_name;
        public String icon;
        public int start_unixstamp;
        public String title;
        public int cancel_status;
        public String league_type;
        public int deleted_at;
        public PlaceOrderEntity place_order;
        public double lowest_ntrp;
        public int price;
        public String location_address;
        public int uid;
        public UserEntity user;
        public String introduction;
        public LocationEntity location;
        public GoldsilverEntity goldsilver;
        public StatusEntity _status;
        /**
         * Wildcard lists, so battles and editors can only be read back as plain Object elements.
         */
        public List<?> battles;
        public List<?> editors;
        public List<ApplicantsEntity> applicants;
        public List<AlbumEntity> album;
        public List<ImagesEntity> images;
        public int points_multiplication;

        /*******************Nested Classes*********************/

        public static class GoldsilverEntity {

            /**
             * Both infos are Object for the same reason as cancel_reason and need a type check
             * before use.
             */
            public Object gold_info;
            public Object silver_info;
        }

        public static class LocationEntity {

            public String type;
            /**
             * Boxed Double values; this class does not fix which element is longitude and which is
             * latitude.
             */
            public List<Double> coordinates;
        }

        public static class StatusEntity {
            public int code;
            public String info;

        }

        public static class PlaceOrderEntity {

            public int id;
            public int times;
            public int pay_status;
            public String order_no;
        }

        public static class UserEntity {
            public String nickname;
            public String phone;
            public String gravatar;
            public String is_vip;
            public String vip_title;
            public String uid;
        }

        public static class ImagesEntity {
            public String url;
            public String w;
            public String h;
            public String size;
            /**
             * Here ratio is an int, while AlbumEntity keeps ratio as a String and both keep w and
             * h as strings, so any size arithmetic needs parsing first.
             */
            public int ratio;
        }

        public static class AlbumEntity {

            public String id;
            public String w;
            public String h;
            public String ratio;
            public String size;
            public String url;
        }

        public static class ApplicantsEntity {
            public String nickname;
            public String phone;
            /**
             * Every applicant field is a String, including flags and balance, so comparisons are
             * textual unless parsed.
             */
            public String open_coach_reward;
            public String gravatar;
            public String is_vip;
            public String vip_title;
            public String uid;
            public String is_special_user;
            public String gender;
            public String balance;
            public String access_reveal;
        }
    }
}
