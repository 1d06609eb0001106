/*
 * Holds a status code, a page count and one page of ListEntity items, each made of text fields
 * plus an int flag, all filled and read through plain accessors. maxPage is the bound to test
 * before asking for another page. This class stores it without checking it against the list.
 */
package cn.quavavio.quavavio.bean;

import java.util.List;

/**
 * A page of practice videos or albums. from_type "0" is the app's own video, "1" a third party's
 * (opened at third_url).
 */
public class PracticeBean {
    private int statusCode;
    /**
     * An int that is 0 when never set, so a test such as page < maxPage stops at once when the
     * value is missing.
     */
    private int maxPage;
    /**
     * Null until set, so a missing list differs from an empty page; check for null before
     * iterating. It is stored and returned by reference.
     */
    private List<ListEntity> list;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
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

    public int getMaxPage() {
        return maxPage;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {
        private String document_id;
        private String title;
        private String image;
        private String introduction;
        /**
         * Counts arrive as text, so parse them before summing or sorting, since "100" sorts before
         * "99" as a string.
         */
        private String view_num;
        private String comments_num;
        /**
         * Compare with equals, since == on Strings tests identity and can be false for equal text
         * built at run time.
         */
        private String from_type;
        private String third_url;
        /**
         * 1 marks an album with new videos.
         */
        private int is_new;
        /**
         * Declared after is_new, but its accessors come last in the class. Like the other counts,
         * it is a String.
         */
        private String learn_count;

        public void setDocument_id(String document_id) {
            this.document_id = document_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setView_num(String view_num) {
            this.view_num = view_num;
        }

        public void setComments_num(String comments_num) {
            this.comments_num = comments_num;
        }

        public void setFrom_type(String from_type) {
            this.from_type = from_type;
        }

        public void setThird_url(String third_url) {
            this.third_url = third_url;
        }

        public void setIs_new(int is_new) {
            this.is_new = is_new;
        }

        public String getDocument_id() {
            return document_id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getView_num() {
            return view_num;
        }

        public String getComments_num() {
            return comments_num;
        }

        public String getFrom_type() {
            return from_type;
        }

        public String getThird_url() {
            return third_url;
        }

        public int getIs_new() {
            return is_new;
        }

        /**
         * How many have learned it (the older practice list screen shows it).
         */
        public String getLearn_count() {
            return learn_count;
        }

        public void setLearn_count(String learn_count) {
            this.learn_count = learn_count;
        }
    }
}
