/*
 * Holds a status code, a status message and a list of ListEntity entries. Each entry has nine
 * String properties: an id, a title, two images, a link with its type, an inner id with its type,
 * and a share flag. All accessors simply store or return the field, so everything is null until
 * set and lists are shared by reference.
 */
package cn.quavavio.quavavio.bean;

import java.io.Serializable;
import java.util.List;

public class TimelineHotADsBean implements Serializable {

    /**
     * statusCode is a String here, while the other holders use int. Comparisons need equals,
     * because == on Strings compares object identity, not text.
     */
    private String statusCode;

    /**
     * Starts null. Callers must check for null before iterating getList.
     */
    private List<ListEntity> list;
    private String statusInfo;

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    /**
     * image and image_v2 are kept side by side, as are url_type and inner_url_type. Nothing here
     * chooses between them or interprets the type values; that is left to the caller.
     */
    public static class ListEntity implements Serializable {
        private String id;
        private String title;
        private String url_type;
        private String image;
        private String url;
        private String inner_url_type;
        private String image_v2;
        private String inner_id;
        /**
         * A String flag with no accepted values defined here. Compare it with equals.
         */
        private String if_share;

        public void setIf_share(String if_share) {
            this.if_share = if_share;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl_type(String url_type) {
            this.url_type = url_type;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setInner_url_type(String inner_url_type) {
            this.inner_url_type = inner_url_type;
        }

        public void setImage_v2(String image_v2) {
            this.image_v2 = image_v2;
        }

        public void setInner_id(String inner_id) {
            this.inner_id = inner_id;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getIf_share() {
            return if_share;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl_type() {
            return url_type;
        }

        public String getImage() {
            return image;
        }

        public String getInner_url_type() {
            return inner_url_type;
        }

        public String getImage_v2() {
            return image_v2;
        }

        public String getInner_id() {
            return inner_id;
        }

        public String getUrl() {
            return url;
        }
    }
}
