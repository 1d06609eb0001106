package cn.quavavio.quavavio.bean;

/**
 * Hot feed item shapes; only the tag of a dynamic is read.
 */
public class TimelineHotBean {

    public static class ListEntity {

        /**
         * A tag on a dynamic: its id (highlighted when "-1" or "-2") and its text.
         */
        public static class TagsEntity {
            private String id;
            private String tag;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }
        }
    }
}
