/*
 * Holds one timeline page: a status type, code and message, plus a list of ListEntity entries.
 * Each entry is a wide set of mostly String properties, with an optional author UserEntity and
 * lists of images, tags and dynamics. Every class implements Serializable, and every accessor is a
 * plain store or return. Values therefore stay null, or 0 for the int fields, until set, and lists
 * stay shared with whoever passed them in. In ListEntity some field declarations sit between
 * accessors; Java lets any member use them wherever they are declared.
 */
package cn.quavavio.quavavio.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level page holder.
 */
public class TimelineFollowBean implements Serializable {

    /**
     * statusType and statusCode are primitive ints, so an unset value reads as 0, the same as an
     * explicit 0.
     */
    private int statusType;
    private int statusCode;
    private String statusInfo;

    /**
     * Starts null. Callers iterating getList must check for null as well as for an empty list.
     */
    private List<ListEntity> list;

    public void setStatusType(int statusType) {
        this.statusType = statusType;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    /**
     * Stores the caller's list reference without copying. Later edits to that list show up here.
     */
    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public int getStatusType() {
        return statusType;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * One timeline entry. It mixes content fields (title, content, images, video links) with
     * author fields such as gravatar, nickname, is_vip and is_special_user, which also exist in
     * the nested UserEntity. Nothing keeps the two copies in step, so code reading author data
     * must pick one source.
     */
    public static class ListEntity implements Serializable {
        private String id;
        private String type;
        private String uid;
        private String image;
        private String title;
        private String content;
        private String url;
        private String icon;
        /**
         * created_at, updated_at and deleted_at are plain Strings. No date parsing happens here
         * and no format is fixed, so any comparison or formatting is up to the reader.
         */
        private String created_at;
        private String updated_at;
        private String status;
        private String deleted_at;
        /**
         * view_num, comments_num and dig_num are Strings. Displaying them needs no conversion, but
         * arithmetic needs parsing, and Integer.parseInt throws NumberFormatException on null or
         * non-numeric text.
         */
        private String view_num;
        private String comments_num;
        private String dig_num;
        private String video_url;
        private String video_preview_image;
        private String video_oldapp_image;
        private String video_preview_url;
        private String remind_status;
        private String video_share_image;
        private String hot;
        private String re_count_hot;
        private String add_hot;
        private String report_nums;
        private String label;
        /**
         * reveal_num is an int while the neighbouring reveal_msg_num is a String. When reveal_num
         * is unset it reads as 0, not null.
         */
        private int reveal_num;
        private String reveal_msg_num;
        private String play_local;
        private String persistent_id;
        private String vip_title;
        private String if_beg_reveal;

        /**
         * The accessor is written above the field it uses. That is legal because a field is
         * visible to every member of its class regardless of declaration order.
         */
        public String getIf_follow() {
            return if_follow;
        }

        public void setIf_follow(String if_follow) {
            this.if_follow = if_follow;
        }

        private String if_follow;

        public String getVip_title() {
            return vip_title;
        }

        public void setVip_title(String vip_title) {
            this.vip_title = vip_title;
        }

        public String getIf_beg_reveal() {
            return if_beg_reveal;
        }

        public void setIf_beg_reveal(String if_beg_reveal) {
            this.if_beg_reveal = if_beg_reveal;
        }

        public List<DynamicsEntity> getDynamics() {
            return dynamics;
        }

        public void setDynamics(List<DynamicsEntity> dynamics) {
            this.dynamics = dynamics;
        }

        /**
         * Starts null like the other lists in this entry. getDynamics returns the stored
         * reference, so changes made to it affect this entry.
         */
        private List<DynamicsEntity> dynamics;

        public String getGravatar() {
            return gravatar;
        }

        public void setGravatar(String gravatar) {
            this.gravatar = gravatar;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        /**
         * These author fields duplicate ones in UserEntity (gravatar, nickname, is_vip,
         * is_special_user). phone has no counterpart there.
         */
        private String gravatar;
        private String phone;
        private String nickname;
        private String is_vip;
        private String is_special_user;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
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

        public String getUser_dimension() {
            return user_dimension;
        }

        public void setUser_dimension(String user_dimension) {
            this.user_dimension = user_dimension;
        }

        /**
         * A String field with no format or value set defined here. It is only stored and returned.
         */
        private String user_dimension;


        public String getDynamic_count() {
            return dynamic_count;
        }

        public void setDynamic_count(String dynamic_count) {
            this.dynamic_count = dynamic_count;
        }

        public String getFollowed_nums() {
            return followed_nums;
        }

        public void setFollowed_nums(String followed_nums) {
            this.followed_nums = followed_nums;
        }

        /**
         * dynamic_count and followed_nums are Strings and need parsing before any arithmetic, like
         * the other counts in this class.
         */
        private String dynamic_count;
        private String followed_nums;
        private String local_video;
        private String document_id;
        /**
         * if_dig is an int flag, so it reads as 0 when never set. Other flags here, such as
         * if_follow, are Strings, so the two kinds must be tested differently.
         */
        private int if_dig;

        /**
         * user, images and tags are all null until their setters run.
         */
        private UserEntity user;
        private List<ImagesEntity> images;
        private List<TagsEntity> tags;

        public void setId(String id) {
            this.id = id;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setDeleted_at(String deleted_at) {
            this.deleted_at = deleted_at;
        }

        public void setView_num(String view_num) {
            this.view_num = view_num;
        }

        public void setComments_num(String comments_num) {
            this.comments_num = comments_num;
        }

        public void setDig_num(String dig_num) {
            this.dig_num = dig_num;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public void setVideo_preview_image(String video_preview_image) {
            this.video_preview_image = video_preview_image;
        }

        public void setVideo_oldapp_image(String video_oldapp_image) {
            this.video_oldapp_image = video_oldapp_image;
        }

        public void setVideo_preview_url(String video_preview_url) {
            this.video_preview_url = video_preview_url;
        }

        public void setRemind_status(String remind_status) {
            this.remind_status = remind_status;
        }

        public void setVideo_share_image(String video_share_image) {
            this.video_share_image = video_share_image;
        }

        public void setHot(String hot) {
            this.hot = hot;
        }

        public void setRe_count_hot(String re_count_hot) {
            this.re_count_hot = re_count_hot;
        }

        public void setAdd_hot(String add_hot) {
            this.add_hot = add_hot;
        }

        public void setReport_nums(String report_nums) {
            this.report_nums = report_nums;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        /**
         * Takes an int, unlike most setters here, so a textual count must be parsed before it is
         * passed in.
         */
        public void setReveal_num(int reveal_num) {
            this.reveal_num = reveal_num;
        }

        public void setReveal_msg_num(String reveal_msg_num) {
            this.reveal_msg_num = reveal_msg_num;
        }

        public void setPlay_local(String play_local) {
            this.play_local = play_local;
        }

        public void setPersistent_id(String persistent_id) {
            this.persistent_id = persistent_id;
        }

        public void setLocal_video(String local_video) {
            this.local_video = local_video;
        }

        public void setDocument_id(String document_id) {
            this.document_id = document_id;
        }

        /**
         * Takes an int, matching the if_dig field.
         */
        public void setIf_dig(int if_dig) {
            this.if_dig = if_dig;
        }

        public void setUser(UserEntity user) {
            this.user = user;
        }

        public void setImages(List<ImagesEntity> images) {
            this.images = images;
        }

        public void setTags(List<TagsEntity> tags) {
            this.tags = tags;
        }

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getUid() {
            return uid;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public String getIcon() {
            return icon;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public String getStatus() {
            return status;
        }

        public String getDeleted_at() {
            return deleted_at;
        }

        public String getView_num() {
            return view_num;
        }

        public String getComments_num() {
            return comments_num;
        }

        public String getDig_num() {
            return dig_num;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String getVideo_preview_image() {
            return video_preview_image;
        }

        public String getVideo_oldapp_image() {
            return video_oldapp_image;
        }

        public String getVideo_preview_url() {
            return video_preview_url;
        }

        public String getRemind_status() {
            return remind_status;
        }

        public String getVideo_share_image() {
            return video_share_image;
        }

        public String getHot() {
            return hot;
        }

        public String getRe_count_hot() {
            return re_count_hot;
        }

        public String getAdd_hot() {
            return add_hot;
        }

        public String getReport_nums() {
            return report_nums;
        }

        public String getLabel() {
            return label;
        }

        /**
         * Returns 0 when setReveal_num was never called, so "unset" and "zero" cannot be
         * distinguished.
         */
        public int getReveal_num() {
            return reveal_num;
        }

        public String getReveal_msg_num() {
            return reveal_msg_num;
        }

        public String getPlay_local() {
            return play_local;
        }

        public String getPersistent_id() {
            return persistent_id;
        }

        public String getLocal_video() {
            return local_video;
        }

        public String getDocument_id() {
            return document_id;
        }

        public int getIf_dig() {
            return if_dig;
        }

        /**
         * May return null; guard before reading nickname or gravatar through it.
         */
        public UserEntity getUser() {
            return user;
        }

        public List<ImagesEntity> getImages() {
            return images;
        }

        public List<TagsEntity> getTags() {
            return tags;
        }

        /**
         * Author of an entry, with six String fields. gender and is_special_user have their
         * accessors grouped above the others, but all six are plain store-and-return.
         */
        public static class UserEntity implements Serializable {
            private String gravatar;
            private String nickname;
            private String uid;
            private String is_vip;
            private String is_special_user;
            private String gender;

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }


            public String getIs_special_user() {
                return is_special_user;
            }

            public void setIs_special_user(String is_special_user) {
                this.is_special_user = is_special_user;
            }


            public void setGravatar(String gravatar) {
                this.gravatar = gravatar;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setIs_vip(String is_vip) {
                this.is_vip = is_vip;
            }

            public String getGravatar() {
                return gravatar;
            }

            public String getNickname() {
                return nickname;
            }

            public String getUid() {
                return uid;
            }

            public String getIs_vip() {
                return is_vip;
            }
        }

        /**
         * w, h and ratio are all Strings. For example, w "640" and h "480" must go through
         * Integer.parseInt, giving 640 and 480, before any scaling. ratio is stored on its own and
         * is never computed from w and h here.
         */
        public static class ImagesEntity implements Serializable {
            private String url;
            private String w;
            private String h;
            private String ratio;

            public void setUrl(String url) {
                this.url = url;
            }

            public void setW(String w) {
                this.w = w;
            }

            public void setH(String h) {
                this.h = h;
            }

            public void setRatio(String ratio) {
                this.ratio = ratio;
            }

            /**
             * Returns the stored URL unchanged. No validation or resolution happens in this class.
             */
            public String getUrl() {
                return url;
            }

            public String getW() {
                return w;
            }

            public String getH() {
                return h;
            }

            public String getRatio() {
                return ratio;
            }
        }

        /**
         * A plain id/tag String pair, with both values kept exactly as set.
         */
        public static class TagsEntity implements Serializable {
            private String id;
            private String tag;

            public void setId(String id) {
                this.id = id;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public String getId() {
                return id;
            }

            public String getTag() {
                return tag;
            }
        }

        /**
         * Pairs a document_id with a dynamic_image. Both are Strings stored and returned
         * unchanged, inside the dynamics list of a ListEntity.
         */
        public static class DynamicsEntity implements Serializable {
            private String document_id;
            private String dynamic_image;

            public String getDocument_id() {
                return document_id;
            }

            public void setDocument_id(String document_id) {
                this.document_id = document_id;
            }

            public String getDynamic_image() {
                return dynamic_image;
            }

            public void setDynamic_image(String dynamic_image) {
                this.dynamic_image = dynamic_image;
            }
        }
    }
}
