/*
 * Carries a PublishCourseBean passed at construction and replaceable afterwards.
 */
package cn.quavavio.quavavio.event;

import cn.quavavio.quavavio.bean.PublishCourseBean;

/**
 * 发布课程
 */

public class PublishCourseEvent {

    private PublishCourseBean publishCourseBean;

    public PublishCourseEvent(PublishCourseBean publishCourseBean) {
        this.publishCourseBean = publishCourseBean;
    }

    public PublishCourseBean getPublishCourseBean() {
        return publishCourseBean;
    }

    /**
     * Swaps the held reference. The previous bean is neither copied nor altered.
     */
    public void setPublishCourseBean(PublishCourseBean publishCourseBean) {
        this.publishCourseBean = publishCourseBean;
    }
}
