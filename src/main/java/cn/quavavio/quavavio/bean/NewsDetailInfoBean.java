/*
 * Holds a detail response: an int status code, a status message, and one InfoEntity with the
 * item's text fields. Values are only stored and returned, with no checks or conversion.
 */
package cn.quavavio.quavavio.bean;

public class NewsDetailInfoBean {

    /**
     * Unlike the String status in the comment and notification list beans, this status is an int.
     * It therefore reads as 0 when it was never set.
     */
    private int statusCode;
    private String statusInfo;
    /**
     * info is null until setInfo is called. A chained read such as getInfo().getTitle() therefore
     * needs a null check first.
     */
    private InfoEntity info;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public void setInfo(InfoEntity info) {
        this.info = info;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public InfoEntity getInfo() {
        return info;
    }

    /**
     * Every field of this class is a String, comments_num included. A count that is compared or
     * incremented has to be parsed by the caller, and a missing value stays null rather than 0.
     */
    public static class InfoEntity {
        private String content;
        private String title;
        private String comments_num;
        private String document_id;
        private String created_at;
        private String image;
        private String introduction;

        public void setContent(String content) {
            this.content = content;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public void setImage(String image) {
            this.image = image;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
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

        public String getImage() {
            return image;
        }

        public String getIntroduction() {
            return introduction;
        }
    }
}
