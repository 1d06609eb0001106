/*
 * Wraps a status code, a message and a list of tags, each tag a pair of String id and text. Both
 * types implement Serializable and store only what their setters receive.
 */
package cn.quavavio.quavavio.bean;

import java.io.Serializable;
import java.util.List;

public class DynamicTagsBean implements Serializable {

    private int statusCode;
    private String statusInfo;
    /**
     * Null until setTags is called; getTags returns this same list, so changes made through it
     * show here.
     */
    private List<TagsEntity> tags;

    public void setTags(List<TagsEntity> tags) {
        this.tags = tags;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public List<TagsEntity> getTags() {
        return tags;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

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
}
