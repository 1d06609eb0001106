/*
 * Carries a PublishCourseBean from the constructor and lets setPublishCourseBean replace it later.
 */
package cn.quavavio.quavavio.event;

import cn.quavavio.quavavio.bean.PublishCourseBean;

/**
 * 重新发布课程
 */

public class RePublishCourseEvent {

    private PublishCourseBean publishCourseBean;

    public RePublishCourseEvent(PublishCourseBean publishCourseBean) {
        this.publishCourseBean = publishCourseBean;
    }

    public PublishCourseBean getPublishCourseBean() {
        return publishCourseBean;
    }

    /**
     * Changes only which bean is referenced. The previous one is left as it was.
     */
    public void setPublishCourseBean(PublishCourseBean publishCourseBean) {
        this.publishCourseBean = publishCourseBean;
    }
}
