/*
 * Models one page of a timeline: the outer bean carries paging data and status, and each
 * ListEntity carries one post with its author, images, tags, video fields and counters. Besides
 * the server fields, ListEntity has client-only state (publish and failure flags,
 * privateTeacherInfo, itemType) that lives next to the post data. Every class here implements
 * Serializable, so a whole page, nested users and images included, can go through Java
 * serialization as long as the TagBean elements in tags are serializable too.
 */
package cn.quavavio.quavavio.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or removing
 * a field changes it, and streams written before the change then fail to deserialize.
 */
public class TimelineNewBean implements Serializable{

    /**
     * statusCode, maxPage and pageSize are strings while currentPage is an int, so checking
     * whether more pages remain means parsing maxPage first, and Integer.parseInt throws on
     * non-numeric text.
     */
    private String statusCode;
    private String maxPage;
    private String pageSize;
    private List<ListEntity> list;
    private int currentPage;
    private String statusInfo;

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setMaxPage(String maxPage) {
        this.maxPage = maxPage;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * The list is stored as given, not copied, so later changes to the caller's list show up here.
     */
    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getMaxPage() {
        return maxPage;
    }

    public String getPageSize() {
        return pageSize;
    }

    /**
     * Returns the stored reference, or null if setList was never called; edits through it change
     * this bean.
     */
    public List<ListEntity> getList() {
        return list;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    /**
     * One timeline post; counters view_num, dig_num and comments_num are strings while reveal_num
     * and if_dig are ints, so arithmetic on the string counters needs parsing.
     */
    public static class ListEntity implements Serializable{

        private String view_num;
        private String content;
        private String dig_num;
        private String uid;
        private String comments_num;
        private String created_at;
        private String document_id;
        private List<ImagesEntity> images;
        private String image;
        private UserEntity user;

        /**
         * if_beg_reveal (String) and ifBegReveal (boolean) are independent fields: neither setter
         * updates the other, so code that sets one must keep the other in step itself.
         */
        private String if_beg_reveal;
        private boolean ifBegReveal;
        private String video_preview_image;
        private String play_local;
        private String local_video;
        private String video_url;
        private String label;
        private List<TagBean> tags;
        /**
         * Held apart from tags; nothing here keeps tagsNumber the same length as tags or in the
         * same order.
         */
        private List<String> tagsNumber;
        private int reveal_num;
        private int if_dig;
        /**********************My Variables*********************/
        private boolean isPublish;
        /**
         * isPublish and isFailed each have two setters (setPublish and setIsPublish, setFailed and
         * setIsFailed) that write the same field, so either name works.
         */
        private boolean isFailed;
        private String privateTeacherInfo;
        /**
         * Stays 0 until setItemType is called.
         */
        private int itemType;
        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
        public String getPrivateTeacherInfo() {
            return privateTeacherInfo;
        }

        public void setPrivateTeacherInfo(String privateTeacherInfo) {
            this.privateTeacherInfo = privateTeacherInfo;
        }
        /**
         * Writes the same field as setIsFailed.
         */
        public void setFailed(boolean failed) {
            isFailed = failed;
        }

        /**
         * Writes the same field as setIsPublish.
         */
        public void setPublish(boolean publish) {
            isPublish = publish;
        }
        public void setIf_dig(int if_dig) {
            this.if_dig = if_dig;
        }

        public String getIf_beg_reveal() {
            return if_beg_reveal;
        }

        public void setIf_beg_reveal(String if_beg_reveal) {
            this.if_beg_reveal = if_beg_reveal;
        }

        public boolean isIfBegReveal() {
            return ifBegReveal;
        }

        public void setIfBegReveal(boolean ifBegReveal) {
            this.ifBegReveal = ifBegReveal;
        }

        public String getVideo_preview_image() {
            return video_preview_image;
        }

        public void setVideo_preview_image(String video_preview_image) {
            this.video_preview_image = video_preview_image;
        }

        public String getPlay_local() {
            return play_local;
        }

        public void setPlay_local(String play_local) {
            this.play_local = play_local;
        }

        public String getLocal_video() {
            return local_video;
        }

        public void setLocal_video(String local_video) {
            this.local_video = local_video;
        }

        public int getReveal_num() {
            return reveal_num;
        }

        public void setReveal_num(int reveal_num) {
            this.reveal_num = reveal_num;
        }

        public List<String> getTagsNumber() {
            return tagsNumber;
        }

        public void setTagsNumber(List<String> tagsNumber) {
            this.tagsNumber = tagsNumber;
        }

        public List<TagBean> getTags() {
            return tags;
        }

        public void setTags(List<TagBean> tags) {
            this.tags = tags;
        }


        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public boolean isPublish() {
            return isPublish;
        }

        public void setIsPublish(boolean isPublish) {
            this.isPublish = isPublish;
        }

        public boolean isFailed() {
            return isFailed;
        }

        public void setIsFailed(boolean isFailed) {
            this.isFailed = isFailed;
        }

        public int getIf_dig() {
            return if_dig;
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
        public void setDocument_id(String document_id) {
            this.document_id = document_id;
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
        public String getDocument_id() {
            return document_id;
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
        /**
         * Returns null when no author was set, so callers must check before reading nickname or
         * gravatar.
         */
        public UserEntity getUser() {
            return user;
        }
        public String getDig_num() {
            return dig_num;
        }

        public static class TagsEntity implements Serializable{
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
         * is_vip and is_special_user are strings, so callers compare them as text rather than as
         * booleans.
         */
        public static class UserEntity implements Serializable{

            private String gender;
            private String gravatar;
            private String is_special_user;
            private String is_vip;
            private String nickname;
            private String uid;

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
         * Width, height and ratio are all strings; computing a displayed size, for example height
         * from a width, needs them parsed to numbers first.
         */
        public static class ImagesEntity implements Serializable{

            private String h;
            private String ratio;
            private String url;
            private String w;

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
