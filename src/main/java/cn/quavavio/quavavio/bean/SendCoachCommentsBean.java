/*
 * Holds a numeric status code, its message and one nested comment record. The data nests three
 * levels deep: the top-level dynamic property is a DynamicEntity, which carries a UserEntity under
 * user and its own dynamic property, typed DynamicEntity2. So getDynamic().getDynamic() reaches
 * the innermost record, and each step returns null if that part was never filled. Values pass
 * through setters and getters unchanged, with no checks or conversion.
 */
package cn.quavavio.quavavio.bean;

import java.io.Serializable;

public class SendCoachCommentsBean implements Serializable {
    private DynamicEntity dynamic;
    /**
     * An int here, while SendCommentsBean keeps statusCode as a String; an unset code reads 0.
     */
    private int statusCode;
    private String statusInfo;

    public void setDynamic(DynamicEntity dynamic) {
        this.dynamic = dynamic;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    /**
     * Returns null when no dynamic was set, so check it before reaching into the comment record.
     */
    public DynamicEntity getDynamic() {
        return dynamic;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    /**
     * Comment record whose ids, counts and times are ints, plus the comment text, a user and an
     * inner record. id is the only identifier kept as a String; uid, buid, content_id and
     * father_id are ints.
     */
    public static class DynamicEntity {
        private UserEntity user;
        private int buid;
        private String id;
        private String comment;
        private int type;
        /**
         * created_at, updated_at and deleted_at are ints with no unit fixed here. An int holds
         * values only up to 2147483647, so any larger time value cannot be stored in these fields.
         */
        private int created_at;

        private int uid;
        private int status;
        private int deleted_at;
        private int content_id;
        private int updated_at;
        private int father_id;
        private int report_nums;
        private int dig_num;
        /**
         * Shares the outer field's name dynamic but has a different type, DynamicEntity2, whose
         * fields are all Strings, so the two levels cannot be swapped or assigned to each other.
         */
        private DynamicEntity2 dynamic;

        public void setDynamic(DynamicEntity2 dynamic) {
            this.dynamic = dynamic;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setDeleted_at(int deleted_at) {
            this.deleted_at = deleted_at;
        }

        public void setBuid(int buid) {
            this.buid = buid;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setContent_id(int content_id) {
            this.content_id = content_id;
        }

        public void setUpdated_at(int updated_at) {
            this.updated_at = updated_at;
        }

        public void setFather_id(int father_id) {
            this.father_id = father_id;
        }

        public void setCreated_at(int created_at) {
            this.created_at = created_at;
        }

        public void setReport_nums(int report_nums) {
            this.report_nums = report_nums;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setUser(UserEntity user) {
            this.user = user;
        }

        public void setDig_num(int dig_num) {
            this.dig_num = dig_num;
        }

        /**
         * Returns null when no inner record was set; checking it before calls such as
         * getDynamic().getTitle() avoids a NullPointerException.
         */
        public DynamicEntity2 getDynamic() {
            return dynamic;
        }

        public int getUid() {
            return uid;
        }

        public int getStatus() {
            return status;
        }

        public int getDeleted_at() {
            return deleted_at;
        }

        public int getBuid() {
            return buid;
        }

        public int getType() {
            return type;
        }

        public int getContent_id() {
            return content_id;
        }

        public int getUpdated_at() {
            return updated_at;
        }

        public int getFather_id() {
            return father_id;
        }

        public int getCreated_at() {
            return created_at;
        }

        public int getReport_nums() {
            return report_nums;
        }

        public String getComment() {
            return comment;
        }

        public UserEntity getUser() {
            return user;
        }

        public int getDig_num() {
            return dig_num;
        }

        /**
         * Every field here is a String, including uid, which is an int on DynamicEntity. Comparing
         * the two needs a conversion, for example String.valueOf on the int.
         */
        public static class UserEntity {

            private String gender;
            private String is_vip;
            private String gravatar;
            private String nickname;
            private String uid;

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

            public void setGender(String gender) {
                this.gender = gender;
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

            public String getGender() {
                return gender;
            }
        }

        /**
         * Every field is a String, even those holding counts and times such as view_num, dig_num,
         * comments_num and created_at. Several of the same names are ints on DynamicEntity, so
         * reading these as numbers needs Integer.parseInt or a similar method, which throws
         * NumberFormatException on null or non-numeric text.
         */
        public static class DynamicEntity2 {

            private String view_num;
            private String uid;
            private String add_hot;
            private String type;
            private String id;
            private String title;
            private String video_url;
            private String content;
            private String created_at;
            private String reveal_msg_num;
            private String dig_num;
            private String icon;
            private String status;
            private String remind_status;
            private String comments_num;
            private String deleted_at;
            /**
             * image and images are both single Strings. images is not a collection here, unlike
             * the image lists in PublishCourseBean, and the bean does no splitting of it.
             */
            private String image;
            private String label;
            private String url;
            private String images;
            private String updated_at;
            private String hot;
            private String re_count_hot;
            private String report_nums;
            private String reveal_num;

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setAdd_hot(String add_hot) {
                this.add_hot = add_hot;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setVideo_url(String video_url) {
                this.video_url = video_url;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setReveal_msg_num(String reveal_msg_num) {
                this.reveal_msg_num = reveal_msg_num;
            }

            public void setDig_num(String dig_num) {
                this.dig_num = dig_num;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }


            public void setStatus(String status) {
                this.status = status;
            }

            public void setRemind_status(String remind_status) {
                this.remind_status = remind_status;
            }


            public void setComments_num(String comments_num) {
                this.comments_num = comments_num;
            }

            public void setDeleted_at(String deleted_at) {
                this.deleted_at = deleted_at;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setView_num(String view_num) {
                this.view_num = view_num;
            }

            public void setLabel(String label) {
                this.label = label;
            }


            public void setUrl(String url) {
                this.url = url;
            }


            public void setContent(String content) {
                this.content = content;
            }

            public void setReveal_num(String reveal_num) {
                this.reveal_num = reveal_num;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }

            public void setImages(String images) {
                this.images = images;
            }

            public void setHot(String hot) {
                this.hot = hot;
            }

            public void setRe_count_hot(String re_count_hot) {
                this.re_count_hot = re_count_hot;
            }

            public void setReport_nums(String report_nums) {
                this.report_nums = report_nums;
            }


            public String getUid() {
                return uid;
            }

            public String getAdd_hot() {
                return add_hot;
            }

            public String getType() {
                return type;
            }

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getVideo_url() {
                return video_url;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getReveal_msg_num() {
                return reveal_msg_num;
            }

            public String getDig_num() {
                return dig_num;
            }

            public String getIcon() {
                return icon;
            }

            public String getStatus() {
                return status;
            }

            public String getRemind_status() {
                return remind_status;
            }

            public String getComments_num() {
                return comments_num;
            }

            public String getDeleted_at() {
                return deleted_at;
            }

            public String getImage() {
                return image;
            }

            public String getView_num() {
                return view_num;
            }


            public String getLabel() {
                return label;
            }

            public String getUrl() {
                return url;
            }


            public String getContent() {
                return content;
            }

            public String getReveal_num() {
                return reveal_num;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public String getImages() {
                return images;
            }

            public String getHot() {
                return hot;
            }

            public String getRe_count_hot() {
                return re_count_hot;
            }

            public String getReport_nums() {
                return report_nums;
            }
        }
    }

}
