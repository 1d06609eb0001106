/*
 * Holds an int statusCode and one InfoEntity of text fields, whose images are a list of
 * ImagesEntity that each carry only a url. Every field is a plain private value behind a getter
 * and setter pair, with no checks, defaults or copying, so anything never set reads as null (or 0
 * for statusCode).
 */
package cn.quavavio.quavavio.bean;

import java.util.List;

/**
 * The last certification the user applied for, read back to fill in a re-application.
 */
public class GetApproveInfoBean {

    /**
     * A primitive int, so an absent value reads as 0 and a caller cannot tell a missing code from
     * an explicit 0.
     */
    private int statusCode;
    /**
     * Null until set, and getInfo hands it back as is, so test it before reading its members.
     */
    private InfoEntity info;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public InfoEntity getInfo() {
        return info;
    }

    public void setInfo(InfoEntity info) {
        this.info = info;
    }

    /**
     * type "1" is identity, "3" coach (with teaching_experience and the referee). status "1" means
     * refused, with the reason in refuse_desc.
     */
    public static class InfoEntity {
        private String realname;
        /**
         * Both type and status are Strings, so tests against the values described above must use
         * equals on the text, such as "1".equals(type), not numeric or == checks.
         */
        private String type;
        private String text;
        private String teaching_experience;
        private String recommend_name;
        private String recommend_phone;
        private String status;
        /**
         * Nothing here ties this field to status; the class stores it whatever the status holds.
         */
        private String refuse_desc;
        /**
         * The setter stores the given list and the getter returns that same list, so a caller's
         * later changes to it show through this entity.
         */
        private List<ImagesEntity> images;

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTeaching_experience() {
            return teaching_experience;
        }

        public void setTeaching_experience(String teaching_experience) {
            this.teaching_experience = teaching_experience;
        }

        public String getRecommend_name() {
            return recommend_name;
        }

        public void setRecommend_name(String recommend_name) {
            this.recommend_name = recommend_name;
        }

        public String getRecommend_phone() {
            return recommend_phone;
        }

        public void setRecommend_phone(String recommend_phone) {
            this.recommend_phone = recommend_phone;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getRefuse_desc() {
            return refuse_desc;
        }

        public void setRefuse_desc(String refuse_desc) {
            this.refuse_desc = refuse_desc;
        }

        public List<ImagesEntity> getImages() {
            return images;
        }

        public void setImages(List<ImagesEntity> images) {
            this.images = images;
        }
    }

    /**
     * Declared at the outer level rather than inside InfoEntity, and a separate type from the
     * other ImagesEntity classes of this package, though they share the name.
     */
    public static class ImagesEntity {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
