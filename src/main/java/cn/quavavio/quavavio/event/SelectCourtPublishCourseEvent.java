/*
 * Holds a PublishCourseBean supplied to the constructor, which setPublishCourseBean can later
 * replace.
 */
package cn.quavavio.quavavio.event;

import cn.quavavio.quavavio.bean.PublishCourseBean;

/**
 * 选择球场
 */

public class SelectCourtPublishCourseEvent {
    private PublishCourseBean publishCourseBean;

    public SelectCourtPublishCourseEvent(PublishCourseBean publishCourseBean) {
        this.publishCourseBean = publishCourseBean;
    }

    public PublishCourseBean getPublishCourseBean() {
        return publishCourseBean;
    }

    /**
     * Overwrites the stored reference without touching the old bean. Subsequent getter calls
     * return the new one.
     */
    public void setPublishCourseBean(PublishCourseBean publishCourseBean) {
        this.publishCourseBean = publishCourseBean;
    }
}
