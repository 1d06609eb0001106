/*
 * Carries one page of a list response: a status code and text, page counters and a list of
 * entries, each with an optional nested descriptor object. The setters store and the getters
 * return values unchanged, so an instance is filled field by field and then read back. The outer
 * class implements Serializable so the whole bean can go through Java object serialization.
 */
package cn.quavavio.quavavio.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding or
 * removing fields changes it, and earlier serialized copies then fail to deserialize.
 */
public class NewsBean implements Serializable{

    private int statusCode;
    private String statusInfo;
    /**
     * currentPage and maxPage are separate ints. Nothing relates them here, and both read 0 when
     * their keys are absent.
     */
    private int currentPage;
    private int maxPage;
    /**
     * Held by reference and null if never set. getList() returns this same instance, so edits
     * through it change the bean.
     */
    private List<ListEntity> list;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getMaxPage() {
        return maxPage;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * One list entry. Most of its fields, counts included, are Strings, and only if_exclusive and
     * from_type are ints.
     */
    public static class ListEntity {

        private String document_id;
        private String title;
        private String introduction;
        private String image;
        private String updated_at;
        /**
         * view_num and comments_num are text. Integer.parseInt("1200") gives 1200, while non-digit
         * text throws NumberFormatException, and null input fails too.
         */
        private String view_num;
        private String source;
        private String comments_num;
        private String dynamic_id;
        private String uid;
        private String url;
        /**
         * An int that stays 0 when absent.
         */
        private int if_exclusive;
        /**
         * from_type and from_type_data are set independently. Nothing here checks that the
         * descriptor matches the type number, and from_type_data stays null when its key is
         * missing.
         */
        private int from_type;
        private FromTypeDataEntity from_type_data;

        public void setDocument_id(String document_id) {
            this.document_id = document_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setView_num(String view_num) {
            this.view_num = view_num;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setComments_num(String comments_num) {
            this.comments_num = comments_num;
        }

        public void setDynamic_id(String dynamic_id) {
            this.dynamic_id = dynamic_id;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setIf_exclusive(int if_exclusive) {
            this.if_exclusive = if_exclusive;
        }

        public void setFrom_type(int from_type) {
            this.from_type = from_type;
        }

        public void setFrom_type_data(FromTypeDataEntity from_type_data) {
            this.from_type_data = from_type_data;
        }

        public String getDocument_id() {
            return document_id;
        }

        public String getTitle() {
            return title;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getImage() {
            return image;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public String getView_num() {
            return view_num;
        }

        public String getSource() {
            return source;
        }

        public String getComments_num() {
            return comments_num;
        }

        public String getDynamic_id() {
            return dynamic_id;
        }

        public String getUid() {
            return uid;
        }

        public String getUrl() {
            return url;
        }

        public int getIf_exclusive() {
            return if_exclusive;
        }

        public int getFrom_type() {
            return from_type;
        }

        public FromTypeDataEntity getFrom_type_data() {
            return from_type_data;
        }

        /**
         * Nested descriptor holding two plain strings, type and content_id, with no validation or
         * conversion.
         */
        public static class FromTypeDataEntity {

            private String type;
            private String content_id;

            public void setType(String type) {
                this.type = type;
            }

            public void setContent_id(String content_id) {
                this.content_id = content_id;
            }

            public String getType() {
                return type;
            }

            public String getContent_id() {
                return content_id;
            }
        }
    }
}
