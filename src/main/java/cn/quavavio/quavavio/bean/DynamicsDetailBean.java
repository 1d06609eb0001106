/*
 * Holds one detail record as a plain mutable object graph: a top-level status code and message
 * wrapping a single ListEntity, which in turn owns a poster user, a viewing user, and lists of
 * formatted content blocks, images and tags. Apart from View_userEntity.toString, every class only
 * stores and returns what its setters were given, with no validation or defaults beyond Java's, so
 * unset references read null and unset ints read 0. Every class here implements Serializable, so
 * the whole graph can go through Java serialization together.
 */
package cn.quavavio.quavavio.bean;

import java.io.Serializable;
import java.util.List;

public class DynamicsDetailBean implements Serializable {

    /**
     * statusCode is held as a String here, so compare it with equals rather than ==; a code that
     * was never set reads null, not a numeric default.
     */
    private String statusCode;
    /**
     * Holds a single ListEntity, not a collection; getList returns this same object, so changes
     * made through it are seen by every holder of this bean.
     */
    private ListEntity list;
    private String statusInfo;

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setList(ListEntity list) {
        this.list = list;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public ListEntity getList() {
        return list;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    /**
     * Serializable is needed on this nested class too, because Java serialization of the outer
     * bean writes every non-transient field, and a non-serializable ListEntity would raise
     * NotSerializableException there.
     */
    public static class ListEntity implements Serializable {

        private String uid;
        private String content;
        /**
         * The only primitive among these fields, so it reads 0 when never set while the String
         * flags beside it read null; code that tests it cannot tell an unset value from an
         * explicit 0.
         */
        private int is_format_content;
        /**
         * Counts such as comments_num, dig_num, reveal_num and view_num are kept as text;
         * arithmetic needs parsing first, e.g. Integer.parseInt("12") gives 12, while null or
         * non-digit text throws NumberFormatException.
         */
        private String comments_num;
        private String dig_num;
        private String reveal_num;
        private String reveal_msg_num;
        private String created_at;
        private String if_follow;
        private String if_beg_reveal;
        private String is_content;
        /**
         * user and view_user are separate objects of different types with overlapping fields;
         * setting one never updates the other, so they can hold differing data.
         */
        private UserEntity user;
        private String image;
        private String view_num;
        private String video_preview_image;
        private String video_url;

        public int getIs_format_content() {
            return is_format_content;
        }

        public void setIs_format_content(int is_format_content) {
            this.is_format_content = is_format_content;
        }

        /**
         * The three lists are stored by reference and their getters return that same list, so a
         * caller that adds or removes items changes this bean; each reads null until set, which
         * differs from an empty list.
         */
        private List<FormatContentEntity> format_content;
        private List<ImagesEntity> images;
        private List<TagsEntity> tags;
        private View_userEntity view_user;

        public List<FormatContentEntity> getFormat_content() {
            return format_content;
        }

        public void setFormat_content(List<FormatContentEntity> format_content) {
            this.format_content = format_content;
        }

        public String getIf_beg_reveal() {
            return if_beg_reveal;
        }

        public void setIf_beg_reveal(String if_beg_reveal) {
            this.if_beg_reveal = if_beg_reveal;
        }

        public String getIf_follow() {
            return if_follow;
        }

        public void setIf_follow(String if_follow) {
            this.if_follow = if_follow;
        }

        public String getVideo_preview_image() {
            return video_preview_image;
        }

        public void setVideo_preview_image(String video_preview_image) {
            this.video_preview_image = video_preview_image;
        }

        public String getReveal_num() {
            return reveal_num;
        }

        public void setReveal_num(String reveal_num) {
            this.reveal_num = reveal_num;
        }

        public String getReveal_msg_num() {
            return reveal_msg_num;
        }

        public void setReveal_msg_num(String reveal_msg_num) {
            this.reveal_msg_num = reveal_msg_num;
        }

        public List<TagsEntity> getTags() {
            return tags;
        }

        public void setTags(List<TagsEntity> tags) {
            this.tags = tags;
        }

        public View_userEntity getView_user() {
            return view_user;
        }

        public void setView_user(View_userEntity view_user) {
            this.view_user = view_user;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }


        public void setContent(String content) {
            this.content = content;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setComments_num(String comments_num) {
            this.comments_num = comments_num;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setImages(List<ImagesEntity> images) {
            this.images = images;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setView_num(String view_num) {
            this.view_num = view_num;
        }


        public void setIs_content(String is_content) {
            this.is_content = is_content;
        }


        public void setUser(UserEntity user) {
            this.user = user;
        }

        public void setDig_num(String dig_num) {
            this.dig_num = dig_num;
        }

        public String getContent() {
            return content;
        }

        public String getUid() {
            return uid;
        }

        public String getComments_num() {
            return comments_num;
        }

        public String getCreated_at() {
            return created_at;
        }

        public List<ImagesEntity> getImages() {
            return images;
        }

        public String getImage() {
            return image;
        }

        public String getView_num() {
            return view_num;
        }

        public String getIs_content() {
            return is_content;
        }

        public UserEntity getUser() {
            return user;
        }

        public String getDig_num() {
            return dig_num;
        }

        /**
         * All seven fields are Strings, including width and height, so sizes need parsing before
         * use; nothing ties type to which of src, image or content is filled, so any combination
         * may be present.
         */
        public static class FormatContentEntity implements Serializable {
            private String radio;
            private String type;
            private String src;
            private String image;
            private String width;
            private String height;
            private String content;


            public void setType(String type) {
                this.type = type;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getType() {
                return type;
            }

            public String getContent() {
                return content;
            }

            public String getSrc() {
                return src;
            }

            public void setSrc(String src) {
                this.src = src;
            }

            public String getWidth() {
                return width;
            }

            public void setWidth(String width) {
                this.width = width;
            }

            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public String getRadio() {
                return radio;
            }

            public void setRadio(String radio) {
                this.radio = radio;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }

        /**
         * No equals or hashCode override, so two TagsEntity objects with the same id and tag are
         * still distinct in sets, maps or contains checks.
         */
        public static class TagsEntity implements Serializable {

            private String tag;
            private String id;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }
        }

        /**
         * Carries the same six fields as UserEntity minus is_special_user, and unlike it overrides
         * toString.
         */
        public static class View_userEntity implements Serializable {
            private String access_reveal;
            private String gender;
            private String uid;
            private String is_vip;
            private String nickname;
            private String gravatar;

            public String getAccess_reveal() {
                return access_reveal;
            }

            public void setAccess_reveal(String access_reveal) {
                this.access_reveal = access_reveal;
            }

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setIs_vip(String is_vip) {
                this.is_vip = is_vip;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setGravatar(String gravatar) {
                this.gravatar = gravatar;
            }

            public String getUid() {
                return uid;
            }

            public String getIs_vip() {
                return is_vip;
            }

            public String getNickname() {
                return nickname;
            }

            public String getGravatar() {
                return gravatar;
            }

            @Override
            public String toString() {
                // Lists fields in the order uid, is_vip, nickname, gravatar, access_reveal,
                // gender, not declaration order; string concatenation renders unset fields as the
                // text null, e.g. only uid "7" set gives View_userEntity{uid='7', is_vip='null',
                // ...}.
                return "View_userEntity{" +
                        "uid='" + uid + '\'' +
                        ", is_vip='" + is_vip + '\'' +
                        ", nickname='" + nickname + '\'' +
                        ", gravatar='" + gravatar + '\'' +
                        ", access_reveal='" + access_reveal + '\'' +
                        ", gender='" + gender + '\'' +
                        '}';
            }
        }

        /**
         * Has no toString override, so printing it gives Object's class-and-hash form rather than
         * its fields.
         */
        public static class UserEntity implements Serializable {

            private String access_reveal;
            private String uid;

            /**
             * Declared above its field, which Java allows since field order within a class does
             * not matter to methods.
             */
            public String getIs_special_user() {
                return is_special_user;
            }

            public void setIs_special_user(String is_special_user) {
                this.is_special_user = is_special_user;
            }

            private String is_vip;
            private String is_special_user;
            private String nickname;
            private String gravatar;
            private String gender;

            public String getAccess_reveal() {
                return access_reveal;
            }

            public void setAccess_reveal(String access_reveal) {
                this.access_reveal = access_reveal;
            }

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setIs_vip(String is_vip) {
                this.is_vip = is_vip;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setGravatar(String gravatar) {
                this.gravatar = gravatar;
            }

            public String getUid() {
                return uid;
            }

            public String getIs_vip() {
                return is_vip;
            }

            public String getNickname() {
                return nickname;
            }

            public String getGravatar() {
                return gravatar;
            }
        }


        /**
         * ratio, w and h are all text and unchecked against each other, so w "400", h "200" and
         * ratio "1" are accepted together; callers needing numbers must parse them.
         */
        public static class ImagesEntity implements Serializable {
            private String ratio;
            private String url;
            private String w;
            private String h;

            public void setW(String w) {
                this.w = w;
            }

            public void setRatio(String ratio) {
                this.ratio = ratio;
            }

            public void setH(String h) {
                this.h = h;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getW() {
                return w;
            }

            public String getRatio() {
                return ratio;
            }

            public String getH() {
                return h;
            }

            public String getUrl() {
                return url;
            }


        }

    }
}
