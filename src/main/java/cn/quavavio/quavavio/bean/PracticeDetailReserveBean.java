/*
 * Holds the same kind of status-plus-payload response as PracticeDetailBean, but with a slimmer
 * ListEntity that lacks the third_* and from_type fields. PracticeDetailReserveBean wraps one
 * ListEntity, which holds one IntroVideoEntity and a list of VideosEntity, each pointing to its
 * own TencentUrlsEntity. Every type is a plain holder, filled through setters or reflective
 * binding and read through getters, with no validation or derived values. These nested types are
 * distinct from the like-named ones in PracticeDetailBean, so values move between the two only by
 * copying field by field.
 */
package cn.quavavio.quavavio.bean;

import java.io.Serializable;
import java.util.List;

/**
 * New instances start with statusCode 0 and both list and statusInfo null, so check list before
 * reading nested values.
 */
public class PracticeDetailReserveBean implements Serializable {

    /**
     * Reads 0 both when the status was absent and when it was really 0, since an int has no null.
     */
    private int statusCode;
    /**
     * A single ListEntity rather than a collection, despite the field name.
     */
    private ListEntity list;
    private String statusInfo;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setList(ListEntity list) {
        this.list = list;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Returns the stored reference, so edits made through it change this bean's contents.
     */
    public ListEntity getList() {
        return list;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    /**
     * Unlike the outer class, this type and the types nested in it do not implement Serializable.
     */
    public static class ListEntity {
        /**
         * Count-like fields and price are Strings. Callers parse them and must handle null or
         * non-numeric text, which makes Integer.parseInt throw NumberFormatException.
         */
        private String view_num;
        private String type;
        private String content;
        private IntroVideoEntity intro_video;
        private String comments_num;
        private String document_id;
        private String image;
        private String price;
        private String introduction;
        private String share_play_video;
        private String created_at;
        private String uid;
        private String dig_num;
        private String title;
        /**
         * Null until set, which is distinct from an empty list; getVideos hands back whichever was
         * stored.
         */
        private List<VideosEntity> videos;

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setDocument_id(String document_id) {
            this.document_id = document_id;
        }

        public void setComments_num(String comments_num) {
            this.comments_num = comments_num;
        }

        /**
         * Stores the caller's list without copying, so later edits to that list are visible here.
         */
        public void setVideos(List<VideosEntity> videos) {
            this.videos = videos;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setView_num(String view_num) {
            this.view_num = view_num;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setShare_play_video(String share_play_video) {
            this.share_play_video = share_play_video;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setIntro_video(IntroVideoEntity intro_video) {
            this.intro_video = intro_video;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setDig_num(String dig_num) {
            this.dig_num = dig_num;
        }

        public String getUid() {
            return uid;
        }

        public String getDocument_id() {
            return document_id;
        }

        public String getComments_num() {
            return comments_num;
        }

        public List<VideosEntity> getVideos() {
            return videos;
        }

        public String getImage() {
            return image;
        }

        public String getView_num() {
            return view_num;
        }

        public String getType() {
            return type;
        }

        public String getShare_play_video() {
            return share_play_video;
        }

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Null unless set; check it before reading its fields.
         */
        public IntroVideoEntity getIntro_video() {
            return intro_video;
        }

        public String getPrice() {
            return price;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getDig_num() {
            return dig_num;
        }

        /**
         * Shares every field with VideosEntity except tencent_urls, but it is a separate type, so
         * converting between them means copying field by field.
         */
        public static class IntroVideoEntity {
            private String video_type;
            private String tencent_app_id;
            private String document_id;
            private String updated_at;
            private String train_id;
            private String video_vu;
            private String title;
            private String letv_video_id;
            private String video_uu;
            private String tencent_video_id;
            private String tencent_cover;
            private String created_at;

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }

            public void setVideo_type(String video_type) {
                this.video_type = video_type;
            }

            public void setVideo_uu(String video_uu) {
                this.video_uu = video_uu;
            }

            public void setDocument_id(String document_id) {
                this.document_id = document_id;
            }

            public void setTencent_app_id(String tencent_app_id) {
                this.tencent_app_id = tencent_app_id;
            }

            public void setTencent_video_id(String tencent_video_id) {
                this.tencent_video_id = tencent_video_id;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setTrain_id(String train_id) {
                this.train_id = train_id;
            }

            public void setLetv_video_id(String letv_video_id) {
                this.letv_video_id = letv_video_id;
            }

            public void setTencent_cover(String tencent_cover) {
                this.tencent_cover = tencent_cover;
            }

            public void setVideo_vu(String video_vu) {
                this.video_vu = video_vu;
            }

            public String getTitle() {
                return title;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public String getVideo_type() {
                return video_type;
            }

            public String getVideo_uu() {
                return video_uu;
            }

            public String getDocument_id() {
                return document_id;
            }

            public String getTencent_app_id() {
                return tencent_app_id;
            }

            public String getTencent_video_id() {
                return tencent_video_id;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getTrain_id() {
                return train_id;
            }

            public String getLetv_video_id() {
                return letv_video_id;
            }

            public String getTencent_cover() {
                return tencent_cover;
            }

            public String getVideo_vu() {
                return video_vu;
            }

            /**
             * Has the same three lists as VideosEntity.TencentUrlsEntity, yet the two classes are
             * not interchangeable.
             */
            public static class TencentUrlsEntity {
                private List<String> v_20;
                /**
                 * Wildcard element type: values read from v_30 come back as Object and need a
                 * check or cast, unlike the String lists v_10 and v_20.
                 */
                private List<?> v_30;
                private List<String> v_10;

                public void setV_20(List<String> v_20) {
                    this.v_20 = v_20;
                }

                public void setV_30(List<?> v_30) {
                    this.v_30 = v_30;
                }

                public void setV_10(List<String> v_10) {
                    this.v_10 = v_10;
                }

                public List<String> getV_20() {
                    return v_20;
                }

                public List<?> getV_30() {
                    return v_30;
                }

                public List<String> getV_10() {
                    return v_10;
                }
            }
        }

        /**
         * The element type of ListEntity.videos, and the only video type in this file with a
         * tencent_urls value.
         */
        public static class VideosEntity {
            private String video_type;
            private String tencent_app_id;
            private String document_id;
            private String updated_at;
            private String train_id;
            private String video_vu;
            private String title;
            private String letv_video_id;
            private String video_uu;
            private String tencent_video_id;
            private String tencent_cover;
            private String created_at;
            /**
             * Refers to VideosEntity.TencentUrlsEntity below, not the class nested in
             * IntroVideoEntity, because the enclosing class's own member type is the one in scope.
             */
            private TencentUrlsEntity tencent_urls;

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }

            public void setVideo_type(String video_type) {
                this.video_type = video_type;
            }

            /**
             * Accepts null, which is also the default, so readers of getTencent_urls must allow
             * for it.
             */
            public void setTencent_urls(TencentUrlsEntity tencent_urls) {
                this.tencent_urls = tencent_urls;
            }

            public void setVideo_uu(String video_uu) {
                this.video_uu = video_uu;
            }

            public void setDocument_id(String document_id) {
                this.document_id = document_id;
            }

            public void setTencent_app_id(String tencent_app_id) {
                this.tencent_app_id = tencent_app_id;
            }

            public void setTencent_video_id(String tencent_video_id) {
                this.tencent_video_id = tencent_video_id;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setTrain_id(String train_id) {
                this.train_id = train_id;
            }

            public void setLetv_video_id(String letv_video_id) {
                this.letv_video_id = letv_video_id;
            }

            public void setTencent_cover(String tencent_cover) {
                this.tencent_cover = tencent_cover;
            }

            public void setVideo_vu(String video_vu) {
                this.video_vu = video_vu;
            }

            public String getTitle() {
                return title;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public String getVideo_type() {
                return video_type;
            }

            public TencentUrlsEntity getTencent_urls() {
                return tencent_urls;
            }

            public String getVideo_uu() {
                return video_uu;
            }

            public String getDocument_id() {
                return document_id;
            }

            public String getTencent_app_id() {
                return tencent_app_id;
            }

            public String getTencent_video_id() {
                return tencent_video_id;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getTrain_id() {
                return train_id;
            }

            public String getLetv_video_id() {
                return letv_video_id;
            }

            public String getTencent_cover() {
                return tencent_cover;
            }

            public String getVideo_vu() {
                return video_vu;
            }

            /**
             * Holds three independent lists. Nothing ties their lengths together, so an index
             * valid in v_10 need not be valid in v_20 or v_30.
             */
            public static class TencentUrlsEntity {
                private List<String> v_20;
                private List<?> v_30;
                private List<String> v_10;

                public void setV_20(List<String> v_20) {
                    this.v_20 = v_20;
                }

                public void setV_30(List<?> v_30) {
                    this.v_30 = v_30;
                }

                public void setV_10(List<String> v_10) {
                    this.v_10 = v_10;
                }

                public List<String> getV_20() {
                    return v_20;
                }

                public List<?> getV_30() {
                    return v_30;
                }

                /**
                 * Returns the stored list itself, so changes a caller makes to it change this
                 * object too.
                 */
                public List<String> getV_10() {
                    return v_10;
                }
            }
        }
    }
}
