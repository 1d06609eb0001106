/*
 * Holds a status code and one DataEntity of text fields, set and read through plain accessors with
 * no parsing.
 */
package cn.quavavio.quavavio.bean;

/**
 * A complaint notice. time is Unix seconds, or for type "2" a JSON array of [day, start, end]
 * arrays.
 */
public class MDReportBean {
    /**
     * An int, so a missing code reads as 0.
     */
    private int statusCode;
    private DataEntity data;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String cid;
        private String title;
        /**
         * Text, so compare it with "2".equals(type), which stays false rather than throwing when
         * type is null.
         */
        private String type;
        private String location_name;
        private String content;
        /**
         * Kept as raw text, so check type before choosing how to read it. Long.parseLong on the
         * array form throws NumberFormatException.
         */
        private String time;

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setLocation_name(String location_name) {
            this.location_name = location_name;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getCid() {
            return cid;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getLocation_name() {
            return location_name;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }
}
