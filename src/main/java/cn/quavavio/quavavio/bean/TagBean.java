package cn.quavavio.quavavio.bean;

import java.io.Serializable;

/**
 * One tag of a dynamic. Serializable because it travels inside the timeline beans.
 */
public class TagBean implements Serializable {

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
