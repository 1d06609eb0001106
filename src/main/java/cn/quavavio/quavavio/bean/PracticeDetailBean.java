/*
 * Holds a detail response as a plain object graph. PracticeDetailBean carries a status code,
 * status text and one ListEntity. That ListEntity holds one IntroVideoEntity and a list of
 * VideosEntity, and each VideosEntity points to a TencentUrlsEntity made of three lists. Nothing
 * here computes or validates: values arrive through the no-argument constructor followed by
 * setters or reflective field binding, and leave through the matching getters. The outer class and
 * every type reachable through its fields implement Serializable, so the whole filled graph can be
 * written with Java serialization.
 */
package cn.quavavio.quavavio.bean;

import java.io.Serializable;
import java.util.List;

/**
 * With no declared constructor, a new instance starts with statusCode 0 and both list and
 * statusInfo null. An unfilled bean therefore looks like a zero status with no payload, so callers
 * should check list for null before reaching into it.
 */
public class PracticeDetailBean implements Serializable {
    /**
     * A plain int, so an absent status stays 0 and cannot be told apart from a real 0.
     */
    private int statusCode;
    /**
     * Despite its name this holds a single ListEntity, not a collection; the only collection below
     * it is ListEntity.videos.
     */
    private ListEntity list;
    /**
     * Stored exactly as received; nothing ties it to statusCode, so the two can disagree and both
     * need reading.
     */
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
     * Returns the stored reference itself rather than a copy, so changes made through it are seen
     * by every holder of this bean.
     */
    public ListEntity getList() {
        return list;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    /**
     * Java serialization of the outer bean follows this field. This type and every object
     * reachable from it must therefore be serializable, including the List implementation used for
     * videos, its elements and the contents of the nested lists. Otherwise writing throws
     * NotSerializableException.
     */
    public static class ListEntity implements Serializable {
        /**
         * This count and the other count-like fields, as well as price, are kept as String. Any
         * arithmetic needs parsing by the caller, which must cope with null or non-numeric text:
         * Integer.parseInt throws NumberFormatException on both.
         */
        private String view_num;
        private String type;
        private String content;
        private IntroVideoEntity intro_video;
        /**
         * The third_* fields and from_type exist only in this ListEntity, not in the one in
         * PracticeDetailReserveBean, so copying a value from here into that type drops them.
         */
        private String third_url;
        private String comments_num;
        private String document_id;
        private String third_video_cover;
        private String image;
        private String price;
        private String introduction;
        private String share_play_video;
        private String created_at;
        private String uid;
        private String dig_num;
        private String from_type;
        private String title;
        /**
         * Null when never set. An empty list and null are different states, and getVideos returns
         * whichever was stored.
         */
        private List<VideosEntity> videos;
        private String third_video_url;
        private String third_play_status;

        public String getThird_video_cover() {
            return third_video_cover;
        }

        public void setThird_video_cover(String third_video_cover) {
            this.third_video_cover = third_video_cover;
        }

        public String getFrom_type() {
            return from_type;
        }

        public void setFrom_type(String from_type) {
            this.from_type = from_type;
        }

        public String getThird_url() {

            return third_url;
        }

        public void setThird_url(String third_url) {
            this.third_url = third_url;
        }

        public String getThird_play_status() {
            return third_play_status;
        }

        public void setThird_play_status(String third_play_status) {
            this.third_play_status = third_play_status;
        }

        public String getThird_video_url() {
            return third_video_url;
        }

        public void setThird_video_url(String third_video_url) {
            this.third_video_url = third_video_url;
        }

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
         * Keeps the caller's list reference without copying, so later changes to that list show
         * through getVideos.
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
         * Null unless set, so check it before reading its fields.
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
         * Has the same field set as VideosEntity minus tencent_urls, yet it is a separate type, so
         * one cannot be assigned to the other. Code that treats the intro video and the list
         * videos alike must convert them field by field.
         */
        public static class IntroVideoEntity implements Serializable {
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
             * A distinct type from VideosEntity.TencentUrlsEntity despite the identical shape.
             * Unlike that one, it does not implement Serializable.
             */
            public static class TencentUrlsEntity {
                private List<String> v_20;
                /**
                 * The element type is unspecified, so reading v_30 yields Object elements that
                 * need a check or cast. v_10 and v_20, by contrast, are typed as String lists.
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
         * The type of each element of ListEntity.videos, and the only video type here that carries
         * a tencent_urls value.
         */
        public static class VideosEntity implements Serializable {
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
             * Resolves to VideosEntity.TencentUrlsEntity, declared below, not to the class nested
             * in IntroVideoEntity. A member type of the enclosing class is found first, and the
             * sibling's member is not in scope here.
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
             * Stores the reference as given. Null is accepted and is also the default, so readers
             * of getTencent_urls must handle it.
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
             * Implements Serializable, as writing the tencent_urls field requires. Its lists are
             * written along with it, so whatever objects were bound into v_30 must be serializable
             * too.
             */
            public static class TencentUrlsEntity implements Serializable {
                private List<String> v_20;
                private List<?> v_30;
                /**
                 * The three lists are independent: nothing keeps their lengths equal, so an index
                 * valid in v_10 need not be valid in v_20 or v_30.
                 */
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
    }
}
